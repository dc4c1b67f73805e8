/*
 * Records network traffic into hourly and daily totals when its broadcast arrives, then resets the
 * byte baselines kept in the MyPreferences file. Each of the four TrafficStats counters is reduced
 * to the bytes gained since its stored baseline, and the wifi figures are derived as total minus
 * mobile. Those six numbers are added to the current hour's row and to the current day's row
 * through DataHelper. Each row is updated if its lookup returns a non-empty map and inserted
 * otherwise. The baselines are zeroed last, so the next reading counts from the start of the
 * counters.
 */
package com.evlelor.operatorha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;

public class ShutdownReceiver extends BroadcastReceiver {

	/**
	 * Opened afresh on every broadcast; only onReceive uses it, to read the four byte baselines
	 * and then zero them.
	 */
	SharedPreferences settings;

	@Override
	public void onReceive(Context context, Intent intent) {

		DataHelper dataHelper = new DataHelper(context);
		settings = context.getSharedPreferences("MyPreferences",
				Context.MODE_PRIVATE);

		// One Calendar snapshot supplies every key field, so the hour row and the day row written
		// below get the same year, month, day and hour. MONTH is Calendar's zero-based value and
		// is stored as it is, so January goes in as 0.
		Calendar calendar = Calendar.getInstance();

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int dayofweek = calendar.get(Calendar.DAY_OF_WEEK);
		int week = calendar.get(Calendar.WEEK_OF_YEAR);

		// Baselines from an earlier reading; a missing key reads as 0, which makes the delta equal
		// to the whole counter.
		long ptotalDownInstant = settings.getLong("ptotalDownInstant", 0);
		long ptotalUploadInstant = settings.getLong("ptotalUploadInstant", 0);
		long pmobUploadInstant = settings.getLong("pmobUploadInstant", 0);
		long pmobDownInstant = settings.getLong("pmobDownInstant", 0);

		// TrafficStats counts from device boot, so subtracting the baseline leaves the bytes
		// gained since that baseline. Example: counter 5000 and baseline 3000 give 2000.
		// TrafficStats returns -1 where a statistic is unsupported, and -1 never exceeds a
		// baseline of 0 or more, so that case comes out as 0.
		long totalDownInstant = TrafficStats.getTotalRxBytes();
		totalDownInstant = compairTwoLong(totalDownInstant, ptotalDownInstant);

		long totalUploadInstant = TrafficStats.getTotalTxBytes();
		totalUploadInstant = compairTwoLong(totalUploadInstant,
				ptotalUploadInstant);

		long uploadgprs = TrafficStats.getMobileTxBytes();
		uploadgprs = compairTwoLong(uploadgprs, pmobUploadInstant);

		long downloadgprs = TrafficStats.getMobileRxBytes();
		downloadgprs = compairTwoLong(downloadgprs, pmobDownInstant);

		// The wifi figures are the non-mobile remainder: 9000 received in total with 4000 of it
		// mobile gives 5000. Both arguments are deltas already clamped at zero, so a mobile figure
		// at or above the total yields 0, never a negative value.
		long downloadwifi = compairTwoLong(totalDownInstant, downloadgprs);

		long uploadwifi = compairTwoLong(totalUploadInstant, uploadgprs);

		/**
		 * **************************************ذخیره مقادیر تا آخرین ساعت
		 * بوت********************************
		 */

		HashMap<String, Long> lastInsertHour = dataHelper.getLastHourInternet(
				Integer.toString(year), Integer.toString(month),
				Integer.toString(day), Integer.toString(hour));
		// Every value goes in as a string; DataHelper receives the whole row as one map.
		HashMap<String, String> queryvalue = new HashMap<String, String>();
		int lastInserHourtSize = lastInsertHour.size();
		// A non-empty result means this hour already has a row, so this session's bytes are added
		// to its stored totals and the row is updated; otherwise a new hour row holding only this
		// session's bytes is inserted. Each value read from lastInsertHour is unboxed, so a
		// non-empty map has to hold all six keys ending in x. Example: stored internetgprsx 1000
		// plus 200 down and 50 up writes totalinternetgprs 1250.
		if (lastInserHourtSize != 0) {
			queryvalue.put("year", Integer.toString(year));
			queryvalue.put("month", Integer.toString(month));
			queryvalue.put("day", Integer.toString(day));
			queryvalue.put("hour", Integer.toString(hour));
			queryvalue
					.put("totalinternetgprs",
							Long.toString(lastInsertHour
									.get("internetgprsx")
									+ (downloadgprs + uploadgprs)));
			queryvalue.put("downloadgprs", Long.toString(lastInsertHour.get("downloadgprsx")
					+ downloadgprs));
			queryvalue.put("uploadgprs", Long.toString(lastInsertHour.get("uploadgprsx")
					+ uploadgprs));
			queryvalue.put("totalinternetwifi",
					Long.toString(lastInsertHour.get("internetwifix")
							+ (downloadwifi + uploadwifi)));
			queryvalue.put("downloadwifi", Long.toString(lastInsertHour.get("downloadwifix")
					+ downloadwifi));
			queryvalue.put("uploadwifi", Long.toString(lastInsertHour.get("uploadwifix")
					+ uploadwifi));

			Log.v("Update sahat " + Integer.toString(day), "آپدیت ساعت "
					+ Integer.toString(day));

			Log.d("lastInsertHour.get(totalinternetgprs)",
					Long.toString(lastInsertHour.get("internetgprsx")));
			Log.d("lastInsertHour.get(downloadgprs)",
					Long.toString(lastInsertHour.get("downloadgprsx")));
			Log.d("lastInsertHour.get(uploadgprs)",
					Long.toString(lastInsertHour.get("uploadgprsx")));
			Log.d("lastInsertHour.get(totalinternetwifi)",
					Long.toString(lastInsertHour.get("internetwifix")));
			Log.d("lastInsertHour.get(downloadwifi)",
					Long.toString(lastInsertHour.get("downloadwifix")));
			Log.d("lastInsertHour.get(uploadwifi)",
					Long.toString(lastInsertHour.get("uploadwifix")));

			// Writes the hour row using the year, month, day and hour already placed in
			// queryvalue.
			dataHelper.updateLastHourTrafficState(queryvalue);
		} else {

			queryvalue.put("year", Integer.toString(year));
			queryvalue.put("month", Integer.toString(month));
			queryvalue.put("day", Integer.toString(day));
			queryvalue.put("hour", Integer.toString(hour));
			queryvalue
					.put("totalinternetgprs", Long
							.toString(downloadgprs + uploadgprs));
			queryvalue.put("downloadgprs", Long.toString(downloadgprs));
			queryvalue.put("uploadgprs", Long.toString(uploadgprs));
			queryvalue.put("totalinternetwifi",
					Long.toString(downloadwifi + uploadwifi));
			queryvalue.put("downloadwifi", Long.toString(downloadwifi));
			queryvalue.put("uploadwifi", Long.toString(uploadwifi));


			Log.v("Create Rooz " + Integer.toString(hour), "ایجاد یک ساعت جدید"
					+ Integer.toString(hour));

			Log.d("downloadgprs + uploadgprs",
					Long.toString(downloadgprs + uploadgprs));
			Log.d("downloadgprs", Long.toString(downloadgprs));
			Log.d("uploadgprs", Long.toString(uploadgprs));
			Log.d("downloadwifi + uploadwifi",
					Long.toString(downloadwifi + uploadwifi));
			Log.d("downloadwifi", Long.toString(downloadwifi));
			Log.d("uploadwifi", Long.toString(uploadwifi));

			// Reached only when the lookup returned an empty map; the new hour row starts from
			// this session's bytes alone.
			dataHelper.insertToday(queryvalue);
		}

		/**
		 * **************************************ذخیره مقادیر تا آخرین روز قبل از
		 * بوت********************************
		 */

		HashMap<String, Long> lastInsert = dataHelper.getLastInsertTotalInternet(
				Integer.toString(year), Integer.toString(month),
				Integer.toString(day));
		// Same add-or-insert rule for the day row, keyed by year, month and day. This row also
		// carries day of week and week of year, and its stored totals come back under the plain
		// column names rather than the x-suffixed ones used for the hour row.
		HashMap<String, String> queryvalue2 = new HashMap<String, String>();
		int lastInsertSize = lastInsert.size();
		// Example: stored downloadwifi 7000 plus 3000 this session writes 10000; with no stored
		// day row the insert branch writes just 3000.
		if (lastInsertSize != 0) {
			queryvalue2.put("year", Integer.toString(year));
			queryvalue2.put("month", Integer.toString(month));
			queryvalue2.put("day", Integer.toString(day));
			queryvalue2.put("dayofweek", Integer.toString(dayofweek));
			queryvalue2.put("week", Integer.toString(week));
			queryvalue2
					.put("totalinternetgprs",
							Long.toString(lastInsert.get("totalinternetgprs")
									+ (downloadgprs + uploadgprs)));
			queryvalue2.put("downloadgprs", Long.toString(lastInsert.get("downloadgprs")
					+ downloadgprs));
			queryvalue2.put("uploadgprs", Long.toString(lastInsert.get("uploadgprs")
					+ uploadgprs));
			queryvalue2.put("totalinternetwifi", Long.toString(lastInsert
					.get("totalinternetwifi")
					+ (downloadwifi + uploadwifi)));
			queryvalue2.put("downloadwifi", Long.toString(lastInsert.get("downloadwifi")
					+ downloadwifi));
			queryvalue2.put("uploadwifi", Long.toString(lastInsert.get("uploadwifi")
					+ uploadwifi));

			Log.v("Update Befor SH Rooz " + Integer.toString(day), "آپدیت امروز قبل از خاموش کردن "
					+ Integer.toString(day));

			Log.d("lastInsert.get(totalinternetgprs)",
					Long.toString(lastInsert.get("totalinternetgprs")));
			Log.d("lastInsert.get(downloadgprs)",
					Long.toString(lastInsert.get("downloadgprs")));
			Log.d("lastInsert.get(uploadgprs)",
					Long.toString(lastInsert.get("uploadgprs")));
			Log.d("lastInsert.get(totalinternetwifi)",
					Long.toString(lastInsert.get("totalinternetwifi")));
			Log.d("lastInsert.get(downloadwifi)",
					Long.toString(lastInsert.get("downloadwifi")));
			Log.d("lastInsert.get(uploadwifi)",
					Long.toString(lastInsert.get("uploadwifi")));

			dataHelper.updateLastTrafficState(queryvalue2);
		} else {

			queryvalue2.put("year", Integer.toString(year));
			queryvalue2.put("month", Integer.toString(month));
			queryvalue2.put("day", Integer.toString(day));
			queryvalue2.put("dayofweek", Integer.toString(dayofweek));
			queryvalue2.put("week", Integer.toString(week));
			queryvalue2.put("totalinternetgprs",
					Long.toString(downloadgprs + uploadgprs));
			queryvalue2.put("downloadgprs", Long.toString(downloadgprs));
			queryvalue2.put("uploadgprs", Long.toString(uploadgprs));
			queryvalue2.put("totalinternetwifi",
					Long.toString(downloadwifi + uploadwifi));
			queryvalue2.put("downloadwifi", Long.toString(downloadwifi));
			queryvalue2.put("uploadwifi", Long.toString(uploadwifi));


			Log.v("Create Befor Sh Rooz " + Integer.toString(day),
					"ایجاد یک روز جدید قبل از خاموش کردن"
							+ Integer.toString(day));

			Log.d("downloadgprs + uploadgprs",
					Long.toString(downloadgprs + uploadgprs));
			Log.d("downloadgprs", Long.toString(downloadgprs));
			Log.d("uploadgprs", Long.toString(uploadgprs));
			Log.d("downloadwifi + uploadwifi",
					Long.toString(downloadwifi + uploadwifi));
			Log.d("downloadwifi", Long.toString(downloadwifi));
			Log.d("uploadwifi", Long.toString(uploadwifi));

			dataHelper.insertTotalInternet(queryvalue2);
		}

		// store
		SharedPreferences.Editor editor = settings.edit();
		Log.d("sabte maghadire: Sahat " + Integer.toString(hour),
				"ثبت مقادیر آخرین ساعت قبل از خاموش شدن");
		Log.v("totalinternetgprs",
				Long.toString(downloadgprs + uploadgprs));
		Log.v("downloadgprs", Long.toString(downloadgprs));
		Log.v("uploadgprs", Long.toString(uploadgprs));
		Log.v("totalinternetwifi",
				Long.toString(downloadwifi + uploadwifi));
		Log.v("downloadwifi", Long.toString(downloadwifi));
		Log.v("uploadwifi", Long.toString(uploadwifi));


		// Zeroing all four baselines after both rows are written means the next reading counts
		// from zero, in step with counters that restart at boot. commit() writes synchronously
		// before onReceive returns, unlike apply().
		editor.putLong("pmobDownInstant", 0);
		editor.putLong("pmobUploadInstant", 0);
		editor.putLong("ptotalDownInstant", 0);
		editor.putLong("ptotalUploadInstant", 0);
		editor.commit(); // commit changes

	}

	/**
	 * Returns the growth from longPre to longNow, never negative: 5000 and 3000 give 2000, while
	 * equal values or a smaller longNow give 0. onReceive uses it both to subtract stored
	 * baselines and to split totals into mobile and wifi shares.
	 */
	private long compairTwoLong(long longNow, long longPre) {
		long returnLong;
		if (longNow > longPre) {
			returnLong = longNow - longPre;
		} else {
			// counters were reset, so no difference is counted
			returnLong = 0;
		}

		return returnLong;
	}
}
