/*
 * Exercises LogList, the screen that lists dialled codes. Tests write plans through DataHelper and
 * log entries through PlanFixtures.log, then build the activity so its adapter reads them. row
 * builds a row straight from the adapter, and click performs an item click and returns the dialog
 * that opens; that dialog's buttons then dial, delete or dismiss. Started intents are read from
 * the application's shadow in next. The last argument to PlanFixtures.log is the entry's age in
 * seconds, from which the elapsed-time text and days left are checked.
 */
package com.evlelor.operatorha;

import static com.evlelor.operatorha.CustomCodesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The history of dialled codes (LogList) and Loglistselected. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	/**
	 * Set fresh in setUp for each test; db reads back the stored log after a delete.
	 */
	private Application app;
	private DataHelper db;

	@Before
	public void setUp() throws Exception {
		app = Launcher.grantPermissions();
		db = new DataHelper(app);
	}

	@Test
	public void rowShowsBadgeTimeSinceDaysLeftAndDialogActivatesTheCode() {
		HashMap<String, String> plan = new HashMap<>();
		plan.put("name", "بسته ماهانه");
		plan.put("operator", "irancelldahemi");
		plan.put("plangroup", "اینترنت");
		plan.put("description", "یک گیگ سی روزه");
		plan.put("code", "*555*4*1#");
		plan.put("day", "30");
		// The stored plan supplies the description that the dialog later shows, since the log call
		// below carries no description.
		db.insertalldata(plan);
		// The entry is logged two days ago against a 30-day plan, so the row must read 2 days 0
		// hours ago and 30 - 2 = 28 days left. The returned date string is what the dialog shows.
		String date = PlanFixtures.log("irancelldahemi", "بسته ماهانه", "*555*4*1#", "30", 2 * 86400L);

		LogList list = Robolectric.buildActivity(LogList.class).setup().get();
		View row = row(list, 0);
		TextView badge = (TextView) row.findViewById(R.id.loglist_image);
		// The operator key maps to a one-letter badge and a background drawable;
		// getCreatedFromResId identifies the drawable by its resource id.
		assertEquals("I", badge.getText().toString());
		assertEquals(R.drawable.logirancellbg, shadowOf(badge.getBackground()).getCreatedFromResId());
		assertEquals("بسته ماهانه", text(row, R.id.logname));
		assertEquals("*555*4*1#", text(row, R.id.logcode));
		assertEquals("2 روز 0 ساعت قبل ", text(row, R.id.logdate2));
		assertEquals("28", text(row, R.id.reminday));

		Dialog dialog = click(list, 0);
		assertEquals("بسته ماهانه", text(dialog, R.id.dialogname));
		assertEquals("*555*4*1#", text(dialog, R.id.dialogcode));
		assertEquals(date, text(dialog, R.id.dialogdate));
		assertEquals("یک گیگ سی روزه", text(dialog, R.id.dialogdes));
		// Activating hands the code to KeyboardView in the "codesend" extra and finishes the list.
		dialog.findViewById(R.id.dialogbtnactive).performClick();
		Intent dial = next();
		assertEquals(KeyboardView.class.getName(), dial.getComponent().getClassName());
		assertEquals("*555*4*1#", dial.getStringExtra("codesend"));
		assertTrue(list.isFinishing());
	}

	@Test
	public void unknownOperatorRowGetsGreyBadgeAndNoDescription() {
		// An operator equal to the app's unknown-operator string gets badge X on the grey
		// background with text colour 0xff888888. Its day value "0" yields the no-limit text
		// instead of a number.
		String unknown = app.getString(R.string.namoshakhas);
		PlanFixtures.log(unknown, "*1*2#", "*1*2#", "0", 0);
		LogList list = Robolectric.buildActivity(LogList.class).setup().get();
		TextView badge = (TextView) row(list, 0).findViewById(R.id.loglist_image);
		assertEquals("X", badge.getText().toString());
		assertEquals(R.drawable.logotherbg, shadowOf(badge.getBackground()).getCreatedFromResId());
		assertEquals(0xff888888, badge.getCurrentTextColor());
		assertEquals("بدون محدودیت", text(row(list, 0), R.id.reminday));

		Dialog dialog = click(list, 0);
		assertEquals("*1*2#", text(dialog, R.id.dialogname));
		// With no stored plan for this entry, the dialog falls back to the no-description text.
		assertEquals("توضیحی برای این طرح موجود نمی باشد.", text(dialog, R.id.dialogdes));
	}

	@Test
	public void daysLeftCountEveryRealDayElapsed() {
		// The 60-day plan is logged second, so it is newest and sits at row 0: 35 days elapsed
		// leaves 60 - 35 = 25. The 365-day plan is 366 days old and has run out, so row 1 shows
		// the ended text instead of a negative count.
		PlanFixtures.log("taliya", "سالانه", "*1#", "365", 366 * 86400L);
		PlanFixtures.log("taliya", "دو ماهه", "*2#", "60", 35 * 86400L);
		LogList list = Robolectric.buildActivity(LogList.class).setup().get();
		assertEquals("25", text(row(list, 0), R.id.reminday));
		assertEquals("پایات طرح", text(row(list, 1), R.id.reminday));
	}

	@Test
	public void deleteRemovesTheRowAndDismissCloses() {
		PlanFixtures.log("rightel", "شارژ", "*140#", "0", 0);
		LogList list = Robolectric.buildActivity(LogList.class).setup().get();
		Dialog dialog = click(list, 0);
		// Dismiss only closes the dialog. Delete, on a freshly opened dialog, empties the log,
		// restarts LogList and finishes this instance.
		dialog.findViewById(R.id.dialogbtndismic).performClick();
		assertFalse(dialog.isShowing());

		click(list, 0).findViewById(R.id.dialogbtndelete).performClick();
		assertTrue(db.getlog().isEmpty());
		assertEquals(LogList.class.getName(), next().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void listHoldsTheLast50NewestFirstAndMayBeEmpty() {
		// An empty log must still give an adapter, with zero rows.
		LogList empty = Robolectric.buildActivity(LogList.class).setup().get();
		assertEquals(0, list(empty).getAdapter().getCount());
		// 51 entries (0 to 50) go in, but only 50 rows come out, newest first: entry 50 is row 0,
		// entry 1 is row 49, and entry 0, the oldest, is dropped.
		for (int i = 0; i <= 50; i++) {
			PlanFixtures.log("taliya", "طرح " + i, "*" + i + "#", "0", 0);
		}
		LogList list = Robolectric.buildActivity(LogList.class).setup().get();
		assertEquals(50, list(list).getAdapter().getCount());
		assertEquals("طرح 50", text(row(list, 0), R.id.logname));
		assertEquals("طرح 1", text(row(list, 49), R.id.logname));
	}

	@Test
	public void goBackAndBackCloseTheList() {
		LogList one = Robolectric.buildActivity(LogList.class).setup().get();
		// goBack is called as a click handler with a null view; closing must not depend on the
		// view.
		one.goBack(null);
		assertTrue(one.isFinishing());
		LogList two = Robolectric.buildActivity(LogList.class).setup().get();
		two.onBackPressed();
		assertTrue(two.isFinishing());
	}

	@Test
	public void loglistselectedIsRegisteredAndOpensWhenStarted() throws Exception {
		// getActivityInfo throws if the manifest does not declare the activity, so a non-null
		// result proves the activity is registered.
		assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, Loglistselected.class), 0));
		Activity shown = Robolectric.buildActivity(Loglistselected.class).setup().get();
		assertTrue(shown.findViewById(R.id.logselected_layout).isShown());
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.loglist);
	}

	/**
	 * getView with no view to recycle inflates a fresh row, so assertions see what the adapter
	 * binds for that position without a layout pass.
	 */
	private static View row(Activity a, int position) {
		return list(a).getAdapter().getView(position, null, list(a));
	}

	/**
	 * The position is also passed as the item id. The latest dialog must be showing, or the click
	 * opened nothing.
	 */
	private static Dialog click(Activity a, int position) {
		list(a).performItemClick(row(a, position), position, position);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/**
	 * Reads from the application's shadow rather than an activity's, so intents started from
	 * either the list or its dialog are seen; each call consumes one intent.
	 */
	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}
}
