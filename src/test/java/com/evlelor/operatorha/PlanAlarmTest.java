/*
 * Robolectric tests walk a plan's log row through its life. The "0" alarm posts a notification
 * that opens StateUssd; answering yes there with a lead time schedules a "1" reminder alarm, or a
 * "2" end alarm when the lead is zero. The reminder opens ReminderAlarm, which schedules the "2"
 * alarm, and that alarm opens EndPlan. The row's active column goes "1" after yes, "0" after no,
 * "2" at the reminder and "3" at the end. Alarms are fired through the ShadowAlarmManager and the
 * main looper is idled, so that receivers run and started activities and services can be read
 * back. Further tests cover swiping notifications away, which goes through NotificationService,
 * and the boot broadcast, which starts Service to re-arm or close each plan's alarms.
 */
package com.evlelor.operatorha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/** Plan activation and expiry: the "0"/"1"/"2" alarms, their notifications and screens, swipe-away, boot. */
@RunWith(RobolectricTestRunner.class)
public class PlanAlarmTest {

	/**
	 * Shared by the alldata row and every log row, so that screens looking up a plan by code find
	 * this one.
	 */
	private static final String CODE = "*555*1*2#";
	private static final String NAME = "بسته ماهانه";
	/**
	 * One day in milliseconds, used to build expected trigger delays.
	 */
	private static final long DAY = 86400000L;

	private Application app;
	private DataHelper db;
	private AlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		app = Launcher.grantPermissions();
		db = new DataHelper(app);
		alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		HashMap<String, String> plan = new HashMap<String, String>();
		plan.put("name", NAME);
		plan.put("operator", "irancellehtebari");
		plan.put("plangroup", "internet");
		plan.put("description", "یک گیگ اینترنت");
		plan.put("code", CODE);
		plan.put("gheymat", "10000");
		plan.put("link", "");
		plan.put("day", "30");
		// StateUssd reads the description shown on its screen from this alldata row.
		db.insertalldata(plan);
	}

	/** A log row as listOfEntryPlan.showDialogActive writes it when the plan is dialled; returns its id. */
	private String dial(String dayexp, Calendar at) {
		// The row starts with active and alarmid at "0"; lastinsertid is read right after, so it
		// names this row.
		PlanFixtures.log("ایرانسل اعتباری", NAME, CODE, dayexp, at);
		return db.lastinsertid(DataHelper.TABLE_LOG);
	}

	/** The "0" alarm as listOfEntryPlan sets it (plan id "5" as "sid"), fired from the alarm manager. */
	private Notification fireActivationAlarm(String dayexp) {
		// Request code 5 with "idfirst" "5" makes the receiver post under tag "5" and id 5, which
		// is what getNotification looks up below.
		Intent intent = new Intent(app, AlarmReciever.class).setAction("0").putExtra("idfirst", "5")
				.putExtra("dayexp", dayexp).putExtra("planname", NAME).putExtra("codeset", CODE);
		// Scheduled five seconds ahead, but fireNext fires it at once without moving the clock.
		alarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 5000,
				PendingIntent.getBroadcast(app, 5, intent, 0));
		fireNext();
		return shadowOf(notifications).getNotification("5", 5);
	}

	private ScheduledAlarm fireNext() {
		// Fires the earliest scheduled alarm, so callers depend on the alarm they want being
		// first.
		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		shadowOf(alarms).fireAlarm(alarm);
		idle();
		return alarm;
	}

	private static void idle() {
		// Runs the main-thread work that a fired alarm or a sent PendingIntent posts, such as the
		// receiver and activity starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent open(PendingIntent pending) throws Exception {
		// After the send and idle, the shadow has recorded the activity start, and
		// getNextStartedActivity takes it off the queue.
		pending.send();
		idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private StateUssd stateUssd() {
		// Only the code is passed in, so StateUssd must find the plan and its log row in the
		// database by code.
		return Robolectric.buildActivity(StateUssd.class,
				new Intent(app, StateUssd.class).putExtra("codeset", CODE)).setup().get();
	}

	/** Taps yes, types the lead time and taps the dialog's remember button; returns the dialog. */
	private Dialog answerYes(StateUssd screen, String lead) {
		// The yes button opens the lead dialog, taken here as the most recent one ShadowDialog
		// saw.
		screen.findViewById(R.id.btnstateyes).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etdayexp)).setText(lead);
		dialog.findViewById(R.id.dialogbtnremember).performClick();
		return dialog;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static Intent intentOf(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent();
	}

	private static void assertAlarm(ScheduledAlarm alarm, String action, long delayMs) {
		Intent intent = intentOf(alarm);
		assertEquals(action, intent.getAction());
		assertEquals(AlarmReciever.class.getName(), intent.getComponent().getClassName());
		// The PendingIntent request code must equal the alarmid extra parsed as an int, the id
		// kept in the log row.
		assertEquals(Integer.parseInt(intent.getStringExtra("alarmid")), shadowOf(alarm.operation).getRequestCode());
		// The 5000 ms tolerance covers time that passes between scheduling the alarm and this
		// check.
		assertEquals(SystemClock.elapsedRealtime() + delayMs, alarm.triggerAtTime, 5000);
	}

	private String active(String id) {
		return db.getlogwithid(id).get("active");
	}

	private void setSimOperator(String name) {
		// EndPlan chooses its text and whether to show the check button from the SIM operator
		// name.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName(name);
	}

	@Test
	public void activationAlarmAsksWhetherPlanIsActiveAndOpensStateUssd() throws Exception {
		dial("30", Calendar.getInstance());
		Notification n = fireActivationAlarm("30");
		assertEquals(NAME, n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.ask_notiy_planactive), n.extras.getString(Notification.EXTRA_TEXT));

		Intent started = open(n.contentIntent);
		assertEquals(StateUssd.class.getName(), started.getComponent().getClassName());
		StateUssd screen = Robolectric.buildActivity(StateUssd.class, started).setup().get();
		assertEquals(NAME, text(screen, R.id.txtvname));
		assertEquals(CODE, text(screen, R.id.txtviewcode));
		// The "30" dayexp given to the alarm intent reaches the screen through the notification's
		// content intent.
		assertEquals("30", text(screen, R.id.txtviewdayshow));
		assertEquals("یک گیگ اینترنت", text(screen, R.id.textviewdes));
	}

	@Test
	public void validLeadMarksPlanActiveAndSetsReminder() {
		String id = dial("30", Calendar.getInstance());
		StateUssd screen = stateUssd();
		Dialog dialog = answerYes(screen, "2");

		// A valid lead closes the dialog, and the screen switches to its active state.
		assertFalse(dialog.isShowing());
		assertEquals(app.getString(R.string.fahalshode), text(screen, R.id.tvActiveState));
		assertEquals(View.GONE, screen.findViewById(R.id.btnstateyes).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnStateEixt).getVisibility());
		HashMap<String, String> row = db.getlogwithid(id);
		assertEquals("1", row.get("active"));
		assertEquals("2", row.get("remday"));
		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		// 28 days before the end of a 30-day plan, plus the half hour StateUssd allows.
		assertAlarm(alarm, "1", 28 * DAY + 1800000);
		Intent intent = intentOf(alarm);
		// The alarm carries the same alarmid stored in the row, together with the row id and the
		// lead.
		assertEquals(row.get("alarmid"), intent.getStringExtra("alarmid"));
		assertEquals(id, intent.getStringExtra("id"));
		assertEquals("2", intent.getStringExtra("remday"));
	}

	@Test
	public void noMarksPlanNotActiveAndCancelsReminder() {
		String id = dial("30", Calendar.getInstance());
		StateUssd screen = stateUssd();
		answerYes(screen, "2");
		// Exactly one alarm exists after yes, so the no button's cancel shows as an empty list.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

		screen.findViewById(R.id.btnno).performClick();
		TextView state = screen.findViewById(R.id.tvActiveState);
		assertEquals(app.getString(R.string.fahalnashode), state.getText().toString());
		// The not-active state is shown in red.
		assertEquals(Color.RED, state.getCurrentTextColor());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnstateyes).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.btnStateEixt).getVisibility());
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertEquals("0", active(id));
	}

	@Test
	public void emptyOrOutOfRangeLeadIsRefused() {
		dial("30", Calendar.getInstance());
		// An empty lead gets the fieldEmpty error. A lead of 30 on a 30-day plan gets the
		// numberDay error, while the dialog stays open and no alarm is set.
		Dialog dialog = answerYes(stateUssd(), "");
		EditText lead = dialog.findViewById(R.id.etdayexp);
		assertEquals(app.getString(R.string.fieldEmpty), lead.getError().toString());
		lead.setText("30");
		dialog.findViewById(R.id.dialogbtnremember).performClick();
		assertEquals(app.getString(R.string.numberDay), lead.getError().toString());
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}

	@Test
	public void oneDayPlanAsksLeadInHours() {
		// On a one-day plan the dialog asks for hours: its labels change, and 24 is refused with
		// the numberHour error.
		dial("1", Calendar.getInstance());
		Dialog dialog = answerYes(stateUssd(), "24");
		assertEquals(app.getString(R.string.chandSahatGhabl), text(dialog, R.id.dialogtv1));
		assertEquals(app.getString(R.string.sahat), text(dialog, R.id.dialogtv2));
		EditText lead = dialog.findViewById(R.id.etdayexp);
		assertEquals(app.getString(R.string.numberHour), lead.getError().toString());
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

		lead.setText("3");
		dialog.findViewById(R.id.dialogbtnremember).performClick();
		// Worked case: 24 h minus the 3 h lead leaves 21 h, plus the same half hour of 1 800 000
		// ms.
		assertAlarm(shadowOf(alarms).peekNextScheduledAlarm(), "1", 21 * 3600000L + 1800000);
	}

	@Test
	public void zeroLeadOnTwoDigitMonthAndDaySetsEndAlarmWithIntId() {
		Calendar at = Calendar.getInstance();
		// Month and day both have two digits; the alarmid built from this row must still parse as
		// an int and match the request code.
		at.set(2026, Calendar.DECEMBER, 12, 10, 0, 0);
		String id = dial("30", at);
		// A lead of zero skips the reminder and schedules the "2" end alarm straight away.
		answerYes(stateUssd(), "0");

		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		Intent intent = intentOf(alarm);
		assertEquals("2", intent.getAction());
		String alarmid = intent.getStringExtra("alarmid");
		assertEquals(Integer.parseInt(alarmid), shadowOf(alarm.operation).getRequestCode());
		assertEquals(alarmid, db.getlogwithid(id).get("alarmid"));

		fireNext();
		// The end notification is posted with the alarmid as both tag and id.
		Notification n = shadowOf(notifications).getNotification(alarmid, Integer.parseInt(alarmid));
		assertEquals(app.getString(R.string.payaneTar), n.extras.getString(Notification.EXTRA_TITLE));
	}

	/** Activates a 30-day plan with a two-day lead and fires its reminder alarm. */
	private Notification fireReminder() {
		dial("30", Calendar.getInstance());
		answerYes(stateUssd(), "2");
		// After yes with lead 2, the only alarm is the "1" reminder; fireNext fires it and returns
		// it, so its alarmid can be read.
		String alarmid = intentOf(fireNext()).getStringExtra("alarmid");
		return shadowOf(notifications).getNotification(alarmid, Integer.parseInt(alarmid));
	}

	@Test
	public void reminderAlarmNotifiesAndOpensReminderScreenThatSetsEndAlarm() throws Exception {
		Notification n = fireReminder();
		assertEquals(app.getString(R.string.yadavari), n.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(n.extras.getString(Notification.EXTRA_TEXT).contains(NAME));
		// Firing the reminder sets active to "2" on the first log row, whose id is "1" in these
		// tests.
		assertEquals("2", active("1"));

		Intent started = open(n.contentIntent);
		assertEquals(ReminderAlarm.class.getName(), started.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(ReminderAlarm.class, started).setup().get();
		assertEquals(NAME, text(screen, R.id.textView1));
		assertEquals(db.getlogwithid("1").get("date"), text(screen, R.id.textView3));
		assertEquals(CODE, text(screen, R.id.textView5));
		assertEquals("2", text(screen, R.id.textView7));
		assertEquals(app.getString(R.string.roozMibashad), text(screen, R.id.textView8));
		// ReminderAlarm schedules the end alarm at the remaining lead, 2 days ahead.
		assertAlarm(shadowOf(alarms).peekNextScheduledAlarm(), "2", 2 * DAY);
	}

	@Test
	public void endAlarmReplacesReminderAndOpensIrancellEndScreen() throws Exception {
		Notification reminder = fireReminder();
		// Building ReminderAlarm schedules the "2" alarm, which the next line fires.
		Robolectric.buildActivity(ReminderAlarm.class, open(reminder.contentIntent)).setup();
		fireNext();

		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		// Only one notification is left: the end notification has replaced the reminder.
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals(app.getString(R.string.payaneTar), n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("3", active("1"));

		setSimOperator("Irancell");
		Intent started = open(n.contentIntent);
		assertEquals(EndPlan.class.getName(), started.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(EndPlan.class, started).setup().get();
		assertEquals(NAME, text(screen, R.id.textView1));
		assertEquals(CODE, text(screen, R.id.textView5));
		assertEquals("30", text(screen, R.id.textView7));
		assertEquals(app.getString(R.string.endplanTextIrancell), text(screen, R.id.textView9));
		View check = screen.findViewById(R.id.btncheck);
		assertEquals(View.VISIBLE, check.getVisibility());
		check.performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The check button dials a fixed code, with "#" encoded as "%23" in the tel URI.
		assertEquals("tel:*140*7*8*2%23", call.getDataString());
		screen.findViewById(R.id.btnexit).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void endScreenForOtherOperatorHasNoCheckButton() {
		String id = dial("30", Calendar.getInstance());
		// Puts the row straight into the activated state with alarmid 1234, without going through
		// StateUssd.
		db.updateStateWithID(id, "1", "1", "1234", "2");
		setSimOperator("MCI Iran");
		Intent intent = new Intent(app, EndPlan.class).putExtra("dayexp", "30").putExtra("alarmid", "1234")
				.putExtra("id", id).putExtra("remday", "2").putExtra("planname", NAME).putExtra("codeset", CODE);
		Activity screen = Robolectric.buildActivity(EndPlan.class, intent).setup().get();
		assertEquals(NAME, text(screen, R.id.textView1));
		assertEquals(app.getString(R.string.endplanText), text(screen, R.id.textView9));
		assertEquals(View.GONE, screen.findViewById(R.id.btncheck).getVisibility());
		// Opening EndPlan alone marks the row ended.
		assertEquals("3", active(id));
	}

	@Test
	public void remindersOfTwoPlansOpenAndDismissTheirOwnPlan() throws Exception {
		Notification first = fireReminder();
		String firstId = db.lastinsertid(DataHelper.TABLE_LOG);
		Notification second = fireReminder();
		// Both reminders are live at once. Opening the second must carry the second row's id and
		// swiping the first must carry the first's, so their PendingIntents must not overwrite
		// each other.
		assertEquals(db.lastinsertid(DataHelper.TABLE_LOG), open(second.contentIntent).getStringExtra("id"));
		assertEquals(firstId, swipe(first, "2").getStringExtra("id"));
	}

	private Intent swipe(Notification n, String serviceAction) throws Exception {
		// deleteIntent is what the system sends when a notification is swiped away; a null action
		// skips the service checks for swipes that start no service.
		n.deleteIntent.send();
		idle();
		if (serviceAction == null) return null;
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
		assertEquals(serviceAction, service.getAction());
		// The test runs the service itself, because the shadow only records startService.
		Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
		return service;
	}

	@Test
	public void swipingNotificationsAwayResetsReArmsAndEndsThePlan() throws Exception {
		dial("30", Calendar.getInstance());
		Notification question = fireActivationAlarm("30");
		// The activation question's notification is still showing, and the row for this code is
		// still not active.
		assertFalse(db.getlognotactive_withcode(CODE).isEmpty());
		swipe(question, null);
		// Swiping the question away removes the not-active row for this code.
		assertTrue(db.getlognotactive_withcode(CODE).isEmpty());

		Notification reminder = fireReminder();
		String id = db.lastinsertid(DataHelper.TABLE_LOG);
		swipe(reminder, "2");
		assertEquals("2", active(id));
		// Once the reminder is swiped away, the end alarm is set 30 seconds ahead rather than at
		// the remaining lead.
		assertAlarm(shadowOf(alarms).peekNextScheduledAlarm(), "2", 30000);

		String alarmid = intentOf(fireNext()).getStringExtra("alarmid");
		// Swiping away the end notification starts NotificationService with action "3" for the
		// same row, which closes the plan.
		Intent service = swipe(shadowOf(notifications).getNotification(alarmid, Integer.parseInt(alarmid)), "3");
		assertEquals(id, service.getStringExtra("id"));
		assertEquals("3", active(id));
	}

	@Test
	public void bootStartsServiceThatReArmsOrClosesPlanAlarms() {
		Calendar now = Calendar.getInstance();
		// Four activated rows: one that still waits for its reminder, one marked by updatechecklog
		// as past its reminder, one dialled a year ago, and a 365-day plan dialled 366 days ago.
		String reminding = dial("30", now);
		db.updateStateWithID(reminding, "1", "1", "1001", "2");
		String ending = dial("30", now);
		db.updateStateWithID(ending, "1", "1", "1002", "2");
		db.updatechecklog(ending, "2");
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		String expired = dial("30", lastYear);
		db.updateStateWithID(expired, "1", "1", "1003", "2");
		Calendar yearAndADayAgo = Calendar.getInstance();
		yearAndADayAgo.add(Calendar.DAY_OF_MONTH, -366);
		String yearLong = dial("365", yearAndADayAgo);
		db.updateStateWithID(yearLong, "1", "1", "1004", "2");

		// The boot broadcast only starts Service; the test then runs it by hand.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(Service.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(Service.class, started).create().startCommand(0, 1);

		HashMap<String, ScheduledAlarm> byAction = new HashMap<String, ScheduledAlarm>();
		for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
			byAction.put(intentOf(a).getAction(), a);
		}
		// Three alarms with distinct actions: "1" for the waiting row at 28 days, "2" for the row
		// past its reminder at 30 days, and an RTC_WAKEUP "3" alarm with request code 3000. Both
		// rows past their end are closed with active "3".
		assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(3, byAction.size());
		assertEquals(AlarmManager.RTC_WAKEUP, byAction.get("3").type);
		assertEquals(3000, shadowOf(byAction.get("3").operation).getRequestCode());
		assertAlarm(byAction.get("1"), "1", 28 * DAY);
		assertEquals(reminding, intentOf(byAction.get("1")).getStringExtra("id"));
		assertAlarm(byAction.get("2"), "2", 30 * DAY);
		assertEquals(ending, intentOf(byAction.get("2")).getStringExtra("id"));
		assertEquals("3", active(expired));
		assertEquals("3", active(yearLong));
	}
}
