package com.evlelor.operatorha;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Plan rows for the alldata table, log rows, and waits for the app's background work (AsyncTask, http). */
final class PlanFixtures {

	private PlanFixtures() {
	}

	static void plan(String operator, String group, String name, String code, String day) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("operator", operator);
		p.put("plangroup", group);
		p.put("name", name);
		p.put("description", "توضیح " + name);
		p.put("code", code);
		p.put("gheymat", "1000");
		// Codes contain "*" and "#". They are encoded because a raw "#" would start a URI
		// fragment.
		p.put("link", "http://updates.example/plans/" + Uri.encode(code));
		p.put("day", day);
		new DataHelper(RuntimeEnvironment.getApplication()).insertalldata(p);
	}

	/**
	 * Writes a log row as the app does (BasicOnKeyboardActionListener.active), dated the given
	 * seconds before now; returns its date.
	 */
	static String log(String operator, String name, String code, String dayexp, long agoSeconds) {
		Calendar at = Calendar.getInstance();
		// agoSeconds is long, so multiplying by 1000 cannot overflow int.
		at.setTimeInMillis(System.currentTimeMillis() - agoSeconds * 1000);
		return log(operator, name, code, dayexp, at);
	}

	/** The same, dated at. */
	static String log(String operator, String name, String code, String dayexp, Calendar at) {
		HashMap<String, String> row = new HashMap<>();
		row.put("operator", operator);
		row.put("name", name);
		row.put("code", code);
		row.put("editcode", code);
		row.put("dayexp", dayexp);
		// A dialled plan starts with no alarm and is not active until the user confirms it.
		row.put("alarmid", "0");
		row.put("active", "0");
		row.put("year", Integer.toString(at.get(Calendar.YEAR)));
		// Calendar.MONTH counts from 0, so December (11) is stored as "12".
		row.put("month", Integer.toString(at.get(Calendar.MONTH) + 1));
		row.put("day", Integer.toString(at.get(Calendar.DAY_OF_MONTH)));
		row.put("hour", Integer.toString(at.get(Calendar.HOUR_OF_DAY)));
		row.put("minute", Integer.toString(at.get(Calendar.MINUTE)));
		row.put("sec", Integer.toString(at.get(Calendar.SECOND)));
		// Locale.US keeps the digits ASCII whatever the device's default locale is.
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(at.getTime());
		row.put("date", date);
		new DataHelper(RuntimeEnvironment.getApplication()).insertlog(row);
		return date;
	}

	static String count(Context c, String operator) {
		return new DataHelper(c).planNum().get(operator);
	}

	/** Idles the main looper until done holds (background threads finish in real time). */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// At most 300 rounds of 50 ms, about 15 s. Idling delivers results that background threads
		// have posted back to the main thread.
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A final check, so a condition that becomes true during the last sleep still passes.
		assertTrue("timed out", done.call());
	}

	/** Row at position of a laid-out list. */
	static View row(AbsListView list, int position) {
		// A list that is not attached to a window has no children until it is measured and laid
		// out. The 4000 px height makes room for every row.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// getChildAt counts only visible children, so the first visible position is subtracted.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The child row (the plan's details) under group, expanded as a tap on the group does. */
	static View child(ExpandableListView list, int group) {
		list.expandGroup(group);
		return row(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)));
	}
}
