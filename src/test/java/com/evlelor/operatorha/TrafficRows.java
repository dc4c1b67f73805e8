package com.evlelor.operatorha;

import android.content.Context;

import java.util.Calendar;
import java.util.HashMap;

/** Traffic rows put in through DataHelper as the sampler writes them (zero-based month). */
final class TrafficRows {

	private TrafficRows() {
	}

	/**
	 * Puts in one row of table today for the hour of t.
	 */
	static void hourRow(Context c, Calendar t, long gprs, long wifi) {
		HashMap<String, String> q = row(t, gprs, wifi);
		q.put("hour", Integer.toString(t.get(Calendar.HOUR_OF_DAY)));
		new DataHelper(c).insertToday(q);
	}

	/**
	 * Puts in one row of table dayofyear, also keyed by weekday and week of year.
	 */
	static void dayRow(Context c, Calendar t, long gprs, long wifi) {
		HashMap<String, String> q = row(t, gprs, wifi);
		q.put("dayofweek", Integer.toString(t.get(Calendar.DAY_OF_WEEK)));
		q.put("week", Integer.toString(t.get(Calendar.WEEK_OF_YEAR)));
		new DataHelper(c).insertTotalInternet(q);
	}

	/** This hour's row of table today, as DataHelper reads it back (empty when there is none). */
	static HashMap<String, Long> thisHour(Context c) {
		Calendar t = Calendar.getInstance();
		// Keys are built the same way row() builds them, month zero-based, so lookups hit the rows
		// put in above.
		return new DataHelper(c).getLastHourInternet(s(t, Calendar.YEAR), s(t, Calendar.MONTH),
				s(t, Calendar.DAY_OF_MONTH), s(t, Calendar.HOUR_OF_DAY));
	}

	/** This day's row of table dayofyear (empty when there is none). */
	static HashMap<String, Long> thisDay(Context c) {
		Calendar t = Calendar.getInstance();
		return new DataHelper(c).getLastInsertTotalInternet(s(t, Calendar.YEAR),
				s(t, Calendar.MONTH), s(t, Calendar.DAY_OF_MONTH));
	}

	private static HashMap<String, String> row(Calendar t, long gprs, long wifi) {
		HashMap<String, String> q = new HashMap<String, String>();
		q.put("year", s(t, Calendar.YEAR));
		q.put("month", s(t, Calendar.MONTH));
		q.put("day", s(t, Calendar.DAY_OF_MONTH));
		q.put("totalinternetgprs", Long.toString(gprs));
		// Download gets the lower half and upload the rest, so the two always sum to the total:
		// 1001 gives 500 and 501.
		q.put("downloadgprs", Long.toString(gprs / 2));
		q.put("uploadgprs", Long.toString(gprs - gprs / 2));
		q.put("totalinternetwifi", Long.toString(wifi));
		q.put("downloadwifi", Long.toString(wifi / 2));
		q.put("uploadwifi", Long.toString(wifi - wifi / 2));
		return q;
	}

	private static String s(Calendar t, int field) {
		return Integer.toString(t.get(field));
	}
}
