/*
 * Drives the app's launcher activity, started through Launcher.launch. It checks that the tiles
 * dial operator codes and open dialogs, help overlays and other screens, and that the tutorial and
 * the last-log frame behave. The SIM operator name is set on the shadow TelephonyManager, and
 * start also marks the tutorial as seen; tests that call Launcher.launch directly get the
 * tutorial. Dial and screen intents are read from the activity's shadow, dialogs from ShadowDialog
 * and toasts from ShadowToast. idle advances the main looper for delayed UI changes, and log
 * entries written through PlanFixtures.log are picked up on the next resume or launch.
 */
package com.evlelor.operatorha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Toast text expected when a tile has no action for the current SIM operator.
	 */
	private static final String NO_OPTION = "این گزینه برای اپراتور شما موجود نمی باشد";

	private final Application app = RuntimeEnvironment.getApplication();

	/** A returning user (tutorial seen) with the given SIM operator name. */
	private ActivityController<Activity> start(String sim) throws Exception {
		// Written with commit before the SIM name is set and the app is launched, so the value is
		// already stored when the activity starts.
		app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit().putString("firststart", "2").commit();
		sim(sim);
		return Launcher.launch();
	}

	private void sim(String name) {
		// Changing the name in the middle of a test is enough: later clicks use the new operator
		// without a relaunch, as job1 shows.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperatorName(name);
	}

	private static void idle(long ms) {
		// Runs the main-looper tasks that fall due within the given time, so posted delays and
		// animations finish in a fixed order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Consumes the next started intent. The '#' of a code arrives percent-encoded as %23 in the
	 * tel: URI, so callers pass codes such as *141*1%23.
	 */
	private static void assertDials(Activity a, String code) {
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + code, call.getDataString());
	}

	@Test
	public void job1_codeTilesDialTheOperatorsCodes() throws Exception {
		Activity a = start("Irancell").get();
		a.findViewById(R.id.gozine1).performClick();
		assertDials(a, "*141*1%23");
		a.findViewById(R.id.gozine2).performClick();
		assertDials(a, "*141*10%23");
		// Switching the SIM name changes the codes that the same two tiles dial.
		sim("MCI");
		a.findViewById(R.id.gozine1).performClick();
		assertDials(a, "*140*11%23");
		a.findViewById(R.id.gozine2).performClick();
		assertDials(a, "*111*32*0%23");
	}

	/** Empty and short numbers are refused with their errors; a full one is dialled with the prefix. */
	private static void checkNumberAndDial(Activity a, Dialog d, String prefix) {
		EditText phone = d.findViewById(R.id.etDialogPhone);
		TextView send = d.findViewById(R.id.dialogbtnactive);
		assertEquals(a.getString(R.string.send), send.getText().toString());
		send.performClick();
		// An empty field gets the empty-number error. 0912123456 (ten digits) gets the
		// wrong-number error, dials nothing and leaves the dialog open. The eleven-digit
		// 09121234567 dials prefix + number + %23 and closes the dialog.
		assertEquals(a.getString(R.string.error_empty_phonenumber), String.valueOf(phone.getError()));
		phone.setText("0912123456");
		send.performClick();
		assertEquals(a.getString(R.string.error_notcorect_phonenumber), String.valueOf(phone.getError()));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(d.isShowing());
		phone.setText("09121234567");
		send.performClick();
		assertDials(a, prefix + "09121234567%23");
		assertFalse(d.isShowing());
	}

	@Test
	public void job2_callMeDialogChecksNumberPicksContactAndDials() throws Exception {
		Activity a = start("Irancell").get();
		a.findViewById(R.id.gozine3).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.tamasBaMan), shadowOf(d).getTitle());
		checkNumberAndDial(a, d, "*150*");

		a.findViewById(R.id.gozine3).performClick();
		d = ShadowDialog.getLatestDialog();
		// The add-contact button starts a pick on the contacts URI. The Contacts provider,
		// registered under the contacts authority, answers the lookups, and returning contact 7
		// must fill the field with +98 (912) 123-4567 in local form, 09121234567.
		d.findViewById(R.id.btnaddphone1).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("09121234567", ((EditText) d.findViewById(R.id.etDialogPhone)).getText().toString());
		// Dismissing closes the dialog without dialling.
		d.findViewById(R.id.dialogbtndismic).performClick();
		assertFalse(d.isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** Contact 7 has the number +98 (912) 123-4567. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A path under /contacts/ is the contact lookup: one row with the id taken from the
			// URI and has_phone_number 1. Any other query is treated as the phone-number lookup
			// and matched on the first selection argument.
			if (uri.getPath().startsWith("/contacts/")) {
				MatrixCursor c = new MatrixCursor(new String[] { "_id", "has_phone_number" });
				c.addRow(new Object[] { uri.getLastPathSegment(), "1" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			// Only contact id 7 has a number; any other id gets an empty cursor.
			if ("7".equals(args[0])) {
				c.addRow(new Object[] { "+98 (912) 123-4567" });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void job3_accessNotificationDialogShowsNotesChecksNumberAndDials() throws Exception {
		Activity a = start("Irancell").get();
		a.findViewById(R.id.gozine4).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.ehlandastrasi), shadowOf(d).getTitle());
		assertEquals(View.VISIBLE, d.findViewById(R.id.tvNote1).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.tvNote2).getVisibility());
		checkNumberAndDial(a, d, "*155*");
	}

	@Test
	public void operatorWithoutTheOptionSeesToastOrItsOwnCode() throws Exception {
		Activity a = start("Rightel").get();
		// With the first SIM name the call-me tile only shows a toast. With the second, call-me
		// dials the operator's own code while the access tile shows a toast again, hence the count
		// of 2. No dialog opens and nothing else is started.
		a.findViewById(R.id.gozine3).performClick();
		assertEquals(NO_OPTION, ShadowToast.getTextOfLatestToast());
		sim("MCI");
		a.findViewById(R.id.gozine3).performClick();
		assertDials(a, "*111*262%23");
		a.findViewById(R.id.gozine4).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(NO_OPTION, ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void job4_longPressShowsHelpOverlayClosedByItsButtonAndByBack() throws Exception {
		Activity a = start("Irancell").get();
		// Each row holds a tile, its help overlay and the overlay's close button. Each tile is
		// long-pressed twice: closed once by the button and once by Back.
		int[][] tiles = { { R.id.gozine3, R.id.helpgozine3, R.id.btnhelpgozine3 },
				{ R.id.gozine4, R.id.helpgozine4, R.id.btnhelpgozine4 },
				{ R.id.help, R.id.helpdatecounter, R.id.btnhelpdatecounter },
				{ R.id.khadamat, R.id.helpkhadamat, R.id.btnhelpkhadamat },
				{ R.id.tarikhche, R.id.helptarikhche, R.id.btnhelptarikhche },
				{ R.id.taradd, R.id.helptaraddrl, R.id.btnhelptaradd } };
		for (int[] t : tiles) {
			for (boolean byBack : new boolean[] { false, true }) {
				assertTrue(a.findViewById(t[0]).performLongClick());
				// Gives the overlay's delayed display 300 ms of looper time before it is checked.
				idle(300);
				View overlay = a.findViewById(t[1]);
				assertTrue(overlay.isShown());
				// The overlay is added directly to the main layout and must be removed entirely
				// when closed, so findViewById then returns null.
				assertSame(a.findViewById(R.id.activity_main_layout), overlay.getParent());
				TextView close = overlay.findViewById(t[2]);
				assertEquals("باشه", close.getText().toString());
				if (byBack) {
					a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				} else {
					close.performClick();
				}
				assertNull(a.findViewById(t[1]));
			}
		}
		// Back handled by an overlay must neither finish the activity nor start another.
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/**
	 * Simulates a horizontal drag at y 100: down at x 300, a move halfway, then up at 300 + dx, 20
	 * ms apart. A dx of -250 drags left to x 50, and 250 drags right to 550.
	 */
	private static void swipe(View v, int dx) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300 + dx / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300 + dx, 100, 0));
	}

	private static void assertPage(Activity a, int shown, int hidden) {
		assertEquals(View.VISIBLE, a.findViewById(shown).getVisibility());
		assertEquals(View.GONE, a.findViewById(hidden).getVisibility());
	}

	/**
	 * After a one-second idle for the exit, the tutorial layout must be gone from the hierarchy
	 * and all three tile rows shown.
	 */
	private static void assertTutorialGoneAndTilesIn(Activity a) {
		idle(1000);
		assertNull(a.findViewById(R.id.help_layout_first));
		for (int row : new int[] { R.id.layoutmain1, R.id.layoutmain2, R.id.layoutmain3 }) {
			assertTrue(a.findViewById(row).isShown());
		}
	}

	@Test
	public void job5_tutorialTurnsPagesBySwipesAndButtonsThenLeftSwipeBringsTiles() throws Exception {
		// A launch without the seen flag shows the tutorial. Page 1 is still up after 2 s and page
		// 2 has replaced it by 3 s, so the automatic turn happens between the two.
		Activity a = Launcher.launch().get();
		assertPage(a, R.id.layouthelp1, R.id.layouthelp2);
		idle(2000);
		assertPage(a, R.id.layouthelp1, R.id.layouthelp2);
		idle(1000);
		assertPage(a, R.id.layouthelp2, R.id.layouthelp1);
		// A left swipe moves from page 2 to page 3 and a right swipe moves back; btnskip23 and
		// btnskip32 do the same.
		swipe(a.findViewById(R.id.swiphelp2), -250);
		assertPage(a, R.id.layouthelp3, R.id.layouthelp2);
		swipe(a.findViewById(R.id.swiphelp3), 250);
		assertPage(a, R.id.layouthelp2, R.id.layouthelp3);
		a.findViewById(R.id.btnskip23).performClick();
		assertPage(a, R.id.layouthelp3, R.id.layouthelp2);
		a.findViewById(R.id.btnskip32).performClick();
		assertPage(a, R.id.layouthelp2, R.id.layouthelp3);
		a.findViewById(R.id.btnskip23).performClick();
		// On page 3 the main tiles are still hidden, and a left swipe there ends the tutorial.
		assertEquals(View.GONE, a.findViewById(R.id.wrapmain).getVisibility());
		swipe(a.findViewById(R.id.swiphelp3), -250);
		assertTutorialGoneAndTilesIn(a);
	}

	@Test
	public void job5_startButtonEndsTutorial() throws Exception {
		Activity a = Launcher.launch().get();
		// 3 s of idle reaches page 2, where btnskip23 moves on to page 3, which holds the start
		// button.
		idle(3000);
		a.findViewById(R.id.btnskip23).performClick();
		a.findViewById(R.id.btnskipstart).performClick();
		assertTutorialGoneAndTilesIn(a);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void job6_lastLogFrameShowsTheLastLogAndIsRefreshedOnResume() throws Exception {
		ActivityController<Activity> c = start("Irancell");
		Activity a = c.get();
		// With no log yet the frame is hidden. The log written after creation only shows after a
		// pause and resume.
		assertEquals(View.GONE, a.findViewById(R.id.rltext).getVisibility());
		// An age of (2 * 24 + 3) * 3600 s is 2 days 3 hours, so the frame must read 2 days 3 hours
		// ago and 30 - 2 = 28 days left, in the colour tied to this operator key.
		PlanFixtures.log("irancellehtebari", "بسته یک ماهه", "*555*4*3#", "30", (2 * 24 + 3) * 3600);
		c.pause().resume();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rltext).getVisibility());
		assertEquals("ایرانسل اعتباری", text(a, R.id.operatortext));
		assertEquals("بسته یک ماهه", text(a, R.id.plantext));
		assertEquals("*555*4*3#", text(a, R.id.codetext));
		assertEquals(Color.parseColor("#ffbd00"), ((ColorDrawable) a.findViewById(R.id.colortext1).getBackground()).getColor());
		assertEquals("2 روز 3 ساعت قبل ", text(a, R.id.datetext));
		assertEquals("28", text(a, R.id.dayexptext));
		assertEquals(a.getString(R.string.rooz), text(a, R.id.tvdayexptext));
	}

	@Test
	public void lastLogFrameHoursLeftNoExpiryEndedLastDayAndDaysLeft() throws Exception {
		// dayexp, seconds ago, days/hours text, unit text (null: unit hidden)
		Object[][] cases = { { "1", 5 * 3600L, "19", "ساعت" }, { "0", 3600L, "بدون\nمحدودیت", null },
				{ "3", 4 * 86400L, "پایان\nطرح", null }, { "3", (2 * 24 + 5) * 3600L, "روز\nآخر", null },
				{ "60", 35 * 86400L, "25", "روز" }, { "365", 366 * 86400L, "پایان\nطرح", null } };
		// The cases in order are: hours left (a 1-day plan with 5 h gone, so 24 - 5 = 19 hours),
		// no expiry (day 0), ended (3 days after 4 days), last day (3 days after 2 days 5 hours),
		// days left (60 after 35, so 25) and ended (365 after 366). Each pass launches a fresh
		// activity that reads the newest log.
		for (Object[] k : cases) {
			PlanFixtures.log("نامشخص", "*123#", "*123#", (String) k[0], (Long) k[1]);
			Activity a = Launcher.launch().get();
			// An unknown operator hides the plan name and shows the fallback operator text.
			assertEquals(View.GONE, a.findViewById(R.id.plantext).getVisibility());
			assertEquals("متفرقه", text(a, R.id.operatortext));
			assertEquals("*123#", text(a, R.id.codetext));
			assertEquals(k[2], text(a, R.id.dayexptext));
			TextView unit = a.findViewById(R.id.tvdayexptext);
			assertEquals(k[3] == null ? View.GONE : View.VISIBLE, unit.getVisibility());
			if (k[3] != null) {
				assertEquals(k[3], unit.getText().toString());
			}
		}
	}

	@Test
	public void lastLogFrameShowsNameUnitAndSizeAgainAfterALogThatHidThem() throws Exception {
		// A log with an unknown operator and no expiry hides the name and unit. The normal log
		// after it must show them again and bring back the text size recorded at start, so the
		// frame does not keep the previous log's layout.
		ActivityController<Activity> c = start("Irancell");
		Activity a = c.get();
		TextView days = a.findViewById(R.id.dayexptext);
		float size = days.getTextSize();
		PlanFixtures.log("نامشخص", "*123#", "*123#", "0", 3600L);
		c.pause().resume();
		PlanFixtures.log("irancellehtebari", "روزانه", "*555*1#", "1", 5 * 3600L);
		c.pause().resume();
		assertEquals(View.VISIBLE, a.findViewById(R.id.plantext).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tvdayexptext).getVisibility());
		assertEquals("19", days.getText().toString());
		assertEquals(size, days.getTextSize(), 0);
	}

	/**
	 * findViewsWithText matches contained text without regard to case; requiring exactly one hit
	 * stops the click from landing on the wrong view.
	 */
	private static void clickText(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		found.get(0).performClick();
	}

	@Test
	public void job7_tilesAndLinksOpenTheirScreens() throws Exception {
		Activity a = start("Irancell").get();
		// Each tile must start its own activity, checked through the component class of the
		// started intent.
		Object[][] tiles = { { R.id.imageViewKey, KeyboardView.class }, { R.id.khadamat, Operators.class },
				{ R.id.tarikhche, LogList.class }, { R.id.taradd, CustomList.class }, { R.id.help, DateCounter.class } };
		for (Object[] t : tiles) {
			a.findViewById((Integer) t[0]).performClick();
			assertEquals(((Class<?>) t[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		clickText(a, "درباره ما");
		assertEquals(About_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The second link opens a store page with ACTION_VIEW instead of starting an activity of
		// this app.
		clickText(a, "دریافت برنامه شارژ");
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://cafebazaar.ir/app/com.evlelor.mesharj/?l=fa", store.getDataString());
	}
}
