package com.evlelor.operatorha;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Plan rows for the alldata table, and waits for the app's background work (AsyncTask, http). */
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
		p.put("link", "http://updates.example/plans/" + Uri.encode(code));
		p.put("day", day);
		new DataHelper(RuntimeEnvironment.getApplication()).insertalldata(p);
	}

	static String count(Context c, String operator) {
		return new DataHelper(c).planNum().get(operator);
	}

	/** Idles the main looper until done holds (background threads finish in real time). */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.call());
	}

	/** Row at position of a laid-out list. */
	static View row(AbsListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The child row (the plan's details) under group, expanded as a tap on the group does. */
	static View child(ExpandableListView list, int group) {
		list.expandGroup(group);
		return row(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)));
	}
}
