/*
 * Robolectric tests that open the dialer activity, take its CustomKeyboardView's loaded Keyboard
 * and call the view's action listener directly with each key's codes, so typing follows the path
 * of a real key press. Plans are seeded with PlanFixtures.plan and log rows through DataHelper;
 * tests then read the edit field, the filtered plan list, stored preferences, the log table,
 * scheduled alarms and the next started intent. Every press idles the main looper so the deferred
 * filter shadow has delivered its result before the next key.
 */
package com.evlelor.operatorha;

import static com.evlelor.operatorha.PlanFixtures.plan;
import static com.evlelor.operatorha.PlanFixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFilter;
import org.robolectric.shadows.ShadowToast;

/** The dialer KeyboardView, driven through its own keyboard (res/xml/keyboard.xml). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DialerTest.DeferredFilter.class, qualifiers = "w360dp-h640dp")
public class DialerTest {

	/**
	 * Android filters on a worker thread, so the result comes after afterTextChanged (which hides
	 * the list); Robolectric's ShadowFilter filters at once. This defers it to the main looper.
	 */
	@Implements(Filter.class)
	public static class DeferredFilter extends ShadowFilter {
		@Implementation
		protected void filter(CharSequence text, Filter.FilterListener listener) {
			// super.filter still does the filtering, only later; press() idles the looper so each
			// key's result arrives before the next key.
			new Handler(Looper.getMainLooper()).post(() -> super.filter(text, listener));
		}
	}

	/** The phone's contacts: contact 5 has the number "(021) 555-0100". */
	public static class Contacts extends ContentProvider {
		/**
		 * Queries whose path starts with /data are phone lookups and get a number only for contact
		 * 5; every other query lists contact 5 with has_phone_number 1.
		 */
		@Override public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
			boolean phones = uri.getPath().startsWith("/data");
			MatrixCursor c = new MatrixCursor(phones ? new String[] { "data1" } : new String[] { "_id", "has_phone_number" });
			if (!phones) c.addRow(new Object[] { "5", "1" });
			else if ("5".equals(args[0])) c.addRow(new Object[] { "(021) 555-0100" });
			return c;
		}
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Labels of the dialer's special keys; press() matches keys by label, so these must equal
	 * keyboard.xml's labels exactly.
	 */
	static final String CONTACTS = "مخاطبین", CLEAR = "پاک", DELETE = "حذف", CALL = "تماس";

	Application app;
	DataHelper db;
	KeyboardView dialer;
	Keyboard keyboard;
	OnKeyboardActionListener keys;

	@Before
	public void setUp() throws Exception {
		app = Launcher.grantPermissions();
		db = new DataHelper(app);
	}

	static HashMap<String, String> map(String... keysAndValues) {
		HashMap<String, String> map = new HashMap<>();
		// Arguments alternate key and value, so map("a", "1", "b", "2") gives a=1 and b=2.
		for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	void open(Intent intent) throws Exception {
		dialer = Robolectric.buildActivity(KeyboardView.class, intent).setup().get();
		// Focus goes to the edit field before any key is pressed, since every test expects the
		// keys to land there.
		field().requestFocus();
		CustomKeyboardView view = dialer.findViewById(R.id.keyboardview);
		keyboard = view.getKeyboard();
		// getOnKeyboardActionListener is protected on the platform KeyboardView, so it is called
		// by reflection to reach onKey directly.
		Method listener = android.inputmethodservice.KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		listener.setAccessible(true);
		keys = (OnKeyboardActionListener) listener.invoke(view);
	}

	/** Presses the key labelled so, with the codes keyboard.xml gives it. */
	void press(String label) {
		// findFirst().get() throws if no key carries the label; a key without a label compares as
		// the string null.
		Keyboard.Key key = keyboard.getKeys().stream().filter(k -> label.equals(String.valueOf(k.label))).findFirst().get();
		// The first code is passed as the primary one, as a real key press reports it.
		keys.onKey(key.codes[0], key.codes);
		idle();
	}

	void type(String text) {
		// One press per character, so every character must be the label of some key.
		for (char c : text.toCharArray()) press(String.valueOf(c));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	EditText field() {
		return dialer.findViewById(R.id.edittext0);
	}

	String text() {
		return field().getText().toString();
	}

	ListView list() {
		return dialer.findViewById(R.id.listview1);
	}

	int shown(int id) {
		return dialer.findViewById(id).getVisibility();
	}

	SharedPreferences prefs() {
		return app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
	}

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The newest log row: operator, name, code and days. */
	String lastLog() {
		HashMap<String, String> log = db.getlog().get(0);
		return log.get("operator") + " " + log.get("name") + " " + log.get("code") + " " + log.get("dayexp");
	}

	/** The plan the dialer has stored as picked. */
	String picked() {
		SharedPreferences p = prefs();
		// Missing keys print as null, so nothing picked reads as false null null null null.
		return p.getBoolean("chose", false) + " " + p.getString("planop", null) + " " + p.getString("planname", null)
				+ " " + p.getString("plancode", null) + " " + p.getString("dayexp", null);
	}

	Intent dialled() {
		// Each call consumes one started intent, so intents are checked in the order they were
		// started.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void keysTypeDeleteAndClear() throws Exception {
		open(null);
		type("*0123456789#");
		assertEquals("*0123456789#", text());
		press(DELETE);
		assertEquals("*0123456789", text());
		// chose is set by hand so the clear key can be seen resetting it.
		prefs().edit().putBoolean("chose", true).commit();
		press(CLEAR);
		assertEquals("", text());
		assertFalse(prefs().getBoolean("chose", true));
	}

	@Test
	public void typingFiltersPlanListInOperatorColour() throws Exception {
		plan("irancelldahemi", "g", "daily", "*555*1#", "1");
		plan("irancelldahemi", "g", "monthly", "*555*2#", "30");
		plan("rightel", "g", "weekly", "*444#", "7");
		open(null);
		// *555 matches the two *555 codes but not *444#.
		type("*555");
		assertEquals(View.VISIBLE, shown(R.id.listview1));
		assertEquals(2, list().getChildCount());
		assertEquals(View.VISIBLE, shown(R.id.lLayoutexp1));
		// The field and the search button take the matched plans' operator colour, 0xffffbd00 text
		// and that operator's button drawable.
		assertEquals(0xffffbd00, field().getCurrentTextColor());
		assertEquals(R.drawable.btnbg_expandirancell,
				shadowOf(dialer.findViewById(R.id.expandedbtnsd).getBackground()).getCreatedFromResId());
		// Typing on to *555*2 leaves one row; lLayoutexp1 shows with two matches but is GONE with
		// one.
		type("*2");
		assertEquals(1, list().getChildCount());
		assertEquals("monthly", ((TextView) list().getChildAt(0).findViewById(R.id.snameplan)).getText().toString());
		assertEquals(View.GONE, shown(R.id.lLayoutexp1));
		press(CLEAR);
		assertEquals(View.GONE, shown(R.id.listview1));
	}

	@Test
	public void searchDialogListsPlansOpensLinkAndPicksCode() throws Exception {
		plan("irancelldahemi", "g", "daily", "*555*1#", "1");
		plan("taliya", "g", "monthly", "*555*2#", "30");
		open(null);
		type("*555");
		// The dialog's list starts hidden behind a progress bar, so the test polls until the list
		// is visible.
		dialer.findViewById(R.id.expandedbtnsd).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ExpandableListView plans = dialog.findViewById(R.id.explistdialogussd);
		waitFor(() -> plans.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, dialog.findViewById(R.id.progressBar1dialoglay).getVisibility());
		assertEquals(2, plans.getExpandableListAdapter().getGroupCount());
		// Expanding group 1 shows the second plan's buttons; findViewById then reaches that only
		// expanded child.
		plans.expandGroup(1);
		idle();
		plans.findViewById(R.id.btnlinkussd).performClick();
		// The link button opens a page keyed by the plan's code, URL-encoded into the path.
		assertEquals(Uri.parse("http://updates.example/plans/" + Uri.encode("*555*2#")), dialled().getData());
		// The call button closes the dialog, fills the field and stores the plan as picked.
		plans.findViewById(R.id.btnCallussd).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("*555*2#", text());
		// picked() joins chose, operator, name, code and days, so this is the second plan with 30
		// days.
		assertEquals("true taliya monthly *555*2# 30", picked());
	}

	@Test
	public void yearLongPlanPutBySearchDialogIsAlarmedAndDialled() throws Exception {
		plan("irancelldahemi", "g", "yearly", "*555*9#", "365");
		open(null);
		type("*555");
		dialer.findViewById(R.id.expandedbtnsd).performClick();
		ExpandableListView plans = ShadowDialog.getLatestDialog().findViewById(R.id.explistdialogussd);
		waitFor(() -> plans.getVisibility() == View.VISIBLE);
		plans.expandGroup(0);
		idle();
		plans.findViewById(R.id.btnCallussd).performClick();
		Calendar now = Calendar.getInstance();
		press(CALL);
		// The id packs year, month counted from 1, day and 365 as decimal digits, giving nine to
		// eleven digits; that can pass Integer.MAX_VALUE, so the expected request code is its
		// remainder.
		long id = Long.parseLong("" + now.get(Calendar.YEAR) + (now.get(Calendar.MONTH) + 1) + now.get(Calendar.DAY_OF_MONTH) + "365");
		assertEquals(id % Integer.MAX_VALUE, shadowOf(alarms().getNextScheduledAlarm().operation).getRequestCode());
		// # is encoded as %23 in the tel: URI, so the dialled code keeps its hash.
		assertEquals("tel:*555*9%23", dialled().getDataString());
	}

	@Test
	public void pickedPlanIsLoggedAlarmedAndDialled() throws Exception {
		plan("irancelldahemi", "g", "daily", "*555*1#", "1");
		plan("irancelldahemi", "g", "monthly", "*555*2#", "30");
		open(null);
		type("*555");
		// Picking row 1 fills the field with that plan's code and stores sid 2.
		list().performItemClick(list().getChildAt(1), 1, list().getItemIdAtPosition(1));
		assertEquals("*555*2#", text());
		assertEquals("2", prefs().getString("sid", null));
		assertEquals("true irancelldahemi monthly *555*2# 30", picked());

		// Calling logs the picked plan, schedules its alarm and dials, then clears the field and
		// the picked flag.
		press(CALL);
		assertEquals("irancelldahemi monthly *555*2# 30", lastLog());
		ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		long in = alarm.getTriggerAtMs() - SystemClock.elapsedRealtime();
		// The alarm fires 1,800,000 ms (30 minutes) ahead; the lower bound allows 10 seconds of
		// test run time.
		assertTrue(in > 1790000 && in <= 1800000);
		// Request code 2, the same value as the sid stored on picking.
		assertEquals(2, shadowOf(alarm.operation).getRequestCode());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReciever.class.getName(), fired.getComponent().getClassName());
		// The alarm intent goes to AlarmReciever with action 0 and the plan's name.
		assertEquals("0", fired.getAction());
		assertEquals("monthly", fired.getStringExtra("planname"));
		Intent call = dialled();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:*555*2%23", call.getDataString());
		assertEquals("", text());
		assertFalse(prefs().getBoolean("chose", true));
	}

	@Test
	public void typedCodeIsLoggedAsItsPlanOrAsUnknown() throws Exception {
		plan("rightel", "g", "weekly", "*444#", "7");
		open(null);
		type("*444#");
		press(CALL);
		// A typed code equal to a seeded plan's code is logged under that plan.
		assertEquals("rightel weekly *444# 7", lastLog());
		ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// Request code 1 here, against 2 when the second of two plans was picked.
		assertEquals(1, shadowOf(alarm.operation).getRequestCode());
		assertEquals("0", shadowOf(alarm.operation).getSavedIntent().getAction());
		assertEquals("tel:*444%23", dialled().getDataString());

		type("*123#");
		press(CALL);
		// An unmatched code is logged with the namoshakhas string as operator, the code as both
		// name and code, and 0 days, and no alarm is set.
		assertEquals(app.getString(R.string.namoshakhas) + " *123# *123# 0", lastLog());
		assertNull(alarms().getNextScheduledAlarm());
		assertEquals("tel:*123%23", dialled().getDataString());
	}

	@Test
	public void contactsKeyInsertsPickedNumberAtCursor() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		open(null);
		// *140* is typed first so the picked number goes in at the cursor at the field's end.
		type("*140*");
		press(CONTACTS);
		Intent pick = shadowOf(dialer).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		// Returning contact 5's URI makes the dialer query the Contacts provider above; the number
		// goes in with its brackets, spaces and dash dropped.
		shadowOf(dialer).receiveResult(pick, android.app.Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5")));
		assertEquals("*140*0215550100", text());

		// doLaunchContactPicker with a null view does what the key does, and the second number is
		// inserted after the first.
		dialer.doLaunchContactPicker(null);
		pick = shadowOf(dialer).getNextStartedActivityForResult().intent;
		shadowOf(dialer).receiveResult(pick, android.app.Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5")));
		assertEquals("*140*02155501000215550100", text());
	}

	@Test
	public void sentCodeIsShownAndDialerCloses() throws Exception {
		// A codesend extra, as CustomList sends it, goes straight into the field.
		open(new Intent(app, KeyboardView.class).putExtra("codesend", "*140*11#"));
		assertEquals("*140*11#", text());
		// firstanim is set so the key image can be seen clearing it on close.
		prefs().edit().putBoolean("firstanim", true).commit();
		dialer.findViewById(R.id.imageViewKey).performClick();
		assertTrue(dialer.isFinishing());
		assertFalse(prefs().getBoolean("firstanim", true));

		// A dialer opened with the keyboard action also finishes on the hardware back key.
		open(new Intent(app, KeyboardView.class).setAction("keyboard"));
		dialer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialer.isFinishing());
	}

	@Test
	public void emptyAndShortInputOnlyToast() throws Exception {
		open(null);
		press(CALL);
		// An empty field and a two-character code each only toast; the field keeps its text and
		// nothing is logged or dialled.
		assertEquals("چیزی وارد نشده است.", ShadowToast.getTextOfLatestToast());
		type("*1");
		press(CALL);
		assertEquals("کد وارد شده خیلی کوتاه است.", ShadowToast.getTextOfLatestToast());
		assertEquals("*1", text());
		assertNull(dialled());
		assertTrue(db.getlog().isEmpty());
	}

	@Test
	public void codeWithoutStarAndHashIsRefused() throws Exception {
		open(null);
		// The key clears the field right after, which hides the error again: catch it before.
		List<String> errors = new ArrayList<>();
		field().addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (field().getError() != null) errors.add(field().getError().toString());
			}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override public void afterTextChanged(Editable s) { }
		});
		// One code lacks the leading star and the other the trailing hash; both must raise the
		// same error once.
		for (String code : new String[] { "1234#", "*1234" }) {
			type(code);
			press(CALL);
		}
		String error = app.getString(R.string.etkeyboard_error_star);
		assertEquals(Arrays.asList(error, error), errors);
		assertNull(dialled());
		assertTrue(db.getlog().isEmpty());
	}

	@Test
	public void activePlanCodeAsksBeforeReactivating() throws Exception {
		plan("irancelldahemi", "g", "monthly", "*555*2#", "30");
		// The log row's state is updated and an alarm with action 1 and request code 77 is
		// scheduled, so the code counts as an active plan.
		db.insertlog(map("operator", "irancelldahemi", "name", "monthly", "code", "*555*2#", "dayexp", "30"));
		db.updateStateWithID(db.getlog().get(0).get("id"), "1", "1", "77", "0");
		AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent reminder = new Intent(app, AlarmReciever.class).setAction("1");
		manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000, PendingIntent.getBroadcast(app, 77, reminder, 0));

		open(null);
		type("*555*2#");
		press(CALL);
		// Calling that code asks first: a dialog shows the reactivation text and nothing is
		// dialled or logged yet.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals(app.getString(R.string.textReactiveKeyboard),
				((TextView) ask.findViewById(R.id.textViewd1)).getText().toString());
		assertNull(dialled());
		assertEquals(1, db.getlog().size());

		// Confirming leaves one alarm, a new action-0 one, so the action-1 alarm is gone; a second
		// log row with active 3 is added and the code is dialled.
		ask.findViewById(R.id.dialogbtnactive).performClick();
		assertFalse(ask.isShowing());
		List<ScheduledAlarm> left = alarms().getScheduledAlarms();
		assertEquals(1, left.size());
		assertEquals("0", shadowOf(left.get(0).operation).getSavedIntent().getAction());
		List<HashMap<String, String>> logs = db.getlog();
		assertEquals(2, logs.size());
		assertEquals("3", logs.get(1).get("active"));
		assertEquals("tel:*555*2%23", dialled().getDataString());
	}

	@Test
	public void planOfUnknownOperatorIsListedInGrey() throws Exception {
		plan("shatel", "g", "other a", "*700*1#", "0");
		plan("shatel", "g", "other b", "*700*2#", "0");
		open(null);
		// Plans of this operator get fallback colours: a white row image, 0xff333333 field text
		// and a 0xff999999 search button.
		type("*700");
		assertEquals(2, list().getChildCount());
		View row = list().getChildAt(0);
		assertEquals(0xffffffff, ((ColorDrawable) row.findViewById(R.id.keylist_image).getBackground()).getColor());
		assertEquals(0xff333333, field().getCurrentTextColor());
		assertEquals(0xff999999, ((ColorDrawable) dialer.findViewById(R.id.expandedbtnsd).getBackground()).getColor());
	}
}
