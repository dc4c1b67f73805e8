/*
 * Drives the plan screens under Robolectric. The operator list opens ListOfPlan for one operator,
 * a group there opens listOfEntryPlan, and each plan's call button opens an activation dialog.
 * setUp seeds four plans over two operators before every test. The helpers build listOfEntryPlan
 * from the same two extras the group list sends, tap a plan's call button, and take the next
 * activity the application started. The tests then check what activation leaves behind: a
 * DataHelper log row, an AlarmReciever alarm, a call or KeyboardView intent, or a toast with the
 * dialog still open when a field is empty.
 */
package com.evlelor.operatorha;

import static com.evlelor.operatorha.PlanFixtures.child;
import static com.evlelor.operatorha.PlanFixtures.plan;
import static com.evlelor.operatorha.PlanFixtures.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

/** Operators -> ListOfPlan -> listOfEntryPlan, and activating a plan there. */
@RunWith(RobolectricTestRunner.class)
public class PlansTest {
	/**
	 * Group names used both when seeding plans and when opening a group's screen, so a test
	 * reaches its plans only through these exact strings.
	 */
	static final String WEEKLY = "بسته‌های هفتگی", GIFT = "بسته هدیه", FREE = "بدون محدودیت زمانی";
	/**
	 * Label placed inside a code as a fillable slot; the dialog shows it as the first field's
	 * caption, and the typed number replaces it in the code.
	 */
	static final String PHONE = "شماره موبایل گیرنده";
	/**
	 * Application returned by Launcher.grantPermissions; next() reads the activities it started.
	 */
	Application app;

	@Before
	public void setUp() throws Exception {
		// Runs before seeding, because the Application it returns is the one every later step
		// uses.
		app = Launcher.grantPermissions();
		plan("irancellehtebari", WEEKLY, "هفتگی ۲ گیگ", "*555*4*2*1#", "7");
		plan("irancellehtebari", GIFT, "هدیه ۵ گیگ", "*555*4*3*2*" + PHONE + "#", "30");
		// Three slot labels between the stars give this plan a dialog with three fields, which
		// emptyPlaceholderFieldShowsToastAndDialsNothing relies on.
		plan("irancellehtebari", GIFT, "هدیه با رمز", "*555*مبلغ*شماره تلفن*رمز#", "30");
		// Zero days: dayZeroPlanLogsAndDialsWithoutAlarm expects this plan to schedule no alarm.
		plan("hamrahavaldahemi", FREE, "۲ گیگ بی‌انقضا", "*100*5*2#", "0");
	}

	/**
	 * Builds listOfEntryPlan with the operator and plangroup extras that the first test sees
	 * ListOfPlan send.
	 */
	private listOfEntryPlan plans(String operator, String group) {
		Intent i = new Intent(app, listOfEntryPlan.class).putExtra("operator", operator).putExtra("plangroup", group);
		return Robolectric.buildActivity(listOfEntryPlan.class, i).setup().get();
	}

	/** Taps btnCall of the plan at group; returns the dialog it opens. */
	private Dialog activate(listOfEntryPlan a, int group) {
		// The call button sits in the group's child view, which PlanFixtures.child returns.
		child((ExpandableListView) a.findViewById(R.id.explist), group).findViewById(R.id.btnCall).performClick();
		// Returns the most recently shown dialog, so a test that activates twice must keep each
		// result separately.
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Each call removes one queued intent, and it returns null when none is left; the empty-field
	 * test relies on that null.
	 */
	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void operatorRowListsPlanGroupsAndGroupOpensItsPlans() {
		Operators ops = Robolectric.buildActivity(Operators.class).setup().get();
		ListView operators = (ListView) ops.findViewById(R.id.listViewope);
		// Row 1 is irancellehtebari, and its count of 3 is the three plans seeded for that
		// operator.
		View row = row(operators, 1);
		assertEquals("3", ((TextView) row.findViewById(R.id.numplantext)).getText().toString());
		operators.performItemClick(row, 1, 1);
		Intent intent = next();
		assertEquals(ListOfPlan.class.getName(), intent.getComponent().getClassName());
		assertEquals("irancellehtebari", intent.getStringExtra("operator"));

		ListOfPlan groups = Robolectric.buildActivity(ListOfPlan.class, intent).setup().get();
		ListView list = (ListView) groups.findViewById(R.id.lvopeplan);
		// Two groups, WEEKLY and GIFT; GIFT is row 0 even though WEEKLY was seeded first.
		assertEquals(2, list.getCount());
		View giftRow = row(list, 0);
		assertEquals(GIFT, ((TextView) giftRow.findViewById(R.id.operatorgpname)).getText().toString());
		list.performItemClick(giftRow, 0, 0);
		intent = next();
		assertEquals(listOfEntryPlan.class.getName(), intent.getComponent().getClassName());
		assertEquals("irancellehtebari", intent.getStringExtra("operator"));
		assertEquals(GIFT, intent.getStringExtra("plangroup"));

		listOfEntryPlan entries = Robolectric.buildActivity(listOfEntryPlan.class, intent).setup().get();
		assertEquals(GIFT, ((TextView) entries.findViewById(R.id.tvtop3)).getText().toString());
		// One group row for each of the two GIFT plans.
		assertEquals(2, ((ExpandableListView) entries.findViewById(R.id.explist)).getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void plainCodeLogsSetsAlarmAndDials() {
		listOfEntryPlan a = plans("irancellehtebari", WEEKLY);
		// The link's path is the code run through Uri.encode, so '#' is escaped in it.
		child((ExpandableListView) a.findViewById(R.id.explist), 0).findViewById(R.id.btnlink).performClick();
		assertEquals("http://updates.example/plans/" + Uri.encode("*555*4*2*1#"), next().getDataString());

		Dialog dialog = activate(a, 0);
		// Confirming a code without slots logs it, sets an alarm and places a call, all checked
		// below.
		dialog.findViewById(R.id.dialogbtnactive).performClick();

		List<HashMap<String, String>> log = new DataHelper(app).getlog();
		assertEquals(1, log.size());
		assertEquals("*555*4*2*1#", log.get(0).get("code"));
		assertEquals("هفتگی ۲ گیگ", log.get(0).get("name"));
		assertEquals("7", log.get(0).get("dayexp"));
		// The alarm's PendingIntent targets AlarmReciever with action "0" and carries the code as
		// codeset.
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("0", fired.getAction());
		assertEquals(AlarmReciever.class.getName(), fired.getComponent().getClassName());
		assertEquals("*555*4*2*1#", fired.getStringExtra("codeset"));
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Activation calls directly; in the tel URI '#' becomes %23 and the stars stay literal.
		assertEquals("tel:*555*4*2*1%23", call.getDataString());
		// A successful activation dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void yearLongPlanWithoutStoredIdIsAlarmedAndDialled() {
		plan("irancellehtebari", "سالانه", "سالانه ۱۰۰ گیگ", "*555*9#", "365");
		// Read before the click, so the expected id assumes the day does not change before the
		// activation runs.
		Calendar now = Calendar.getInstance();
		activate(plans("irancellehtebari", "سالانه"), 0).findViewById(R.id.dialogbtnactive).performClick();
		// Year, one-based month, day of month and days are joined as digits without padding, so a
		// four-digit year, month 11, day 25 and 365 give an 11-digit number. That is above
		// Integer.MAX_VALUE (2147483647), hence the modulo before comparing with the int request
		// code.
		long id = Long.parseLong("" + now.get(Calendar.YEAR) + (now.get(Calendar.MONTH) + 1) + now.get(Calendar.DAY_OF_MONTH) + "365");
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(id % Integer.MAX_VALUE, shadowOf(alarm.operation).getRequestCode());
		assertEquals("tel:*555*9%23", next().getDataString());
	}

	@Test
	public void secondPlanOfEqualDaysOnTheSameDayIsAlarmedWithItsOwnCode() {
		plan("irancellehtebari", WEEKLY, "هفتگی ۵ گیگ", "*555*4*2*2#", "7");
		listOfEntryPlan a = plans("irancellehtebari", WEEKLY);
		activate(a, 0).findViewById(R.id.dialogbtnactive).performClick();
		activate(a, 1).findViewById(R.id.dialogbtnactive).performClick();
		List<HashMap<String, String>> log = new DataHelper(app).getlog();
		// Each activation is logged with its own code.
		assertFalse(log.get(0).get("code").equals(log.get(1).get("code")));
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// Both plans have the same days and are activated on the same day, yet the alarm found
		// must carry the code from log row 0 rather than a code shared by both.
		assertEquals(log.get(0).get("code"), shadowOf(alarm.operation).getSavedIntent().getStringExtra("codeset"));
	}

	@Test
	public void dayZeroPlanLogsAndDialsWithoutAlarm() {
		activate(plans("hamrahavaldahemi", FREE), 0).findViewById(R.id.dialogbtnactive).performClick();
		assertEquals("0", new DataHelper(app).getlog().get(0).get("dayexp"));
		// Zero days schedules no alarm at all, but the call still goes out.
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertEquals("tel:*100*5*2%23", next().getDataString());
	}

	@Test
	public void placeholderFieldFillsCodeAndOpensDialer() {
		listOfEntryPlan a = plans("irancellehtebari", GIFT);
		Dialog dialog = activate(a, 0);
		// One slot: its label is the first field's caption, that field gets a contacts button, and
		// the second field's row is hidden.
		assertEquals(PHONE, ((TextView) dialog.findViewById(R.id.textViewplan1)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnplan1).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.rlplan2).getVisibility());
		dialog.findViewById(R.id.btnplan1).performClick();
		// The contacts button starts an activity on the contacts content URI.
		assertEquals(ContactsContract.Contacts.CONTENT_URI, next().getData());

		((EditText) dialog.findViewById(R.id.editTextplan1)).setText("09121234567");
		// With the slot filled, the number is substituted into the code and handed to KeyboardView
		// as codesend instead of being called, and listOfEntryPlan finishes.
		dialog.findViewById(R.id.dialogbtnactive).performClick();
		Intent keyboard = next();
		assertEquals(KeyboardView.class.getName(), keyboard.getComponent().getClassName());
		assertEquals("*555*4*3*2*09121234567#", keyboard.getStringExtra("codesend"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void emptyPlaceholderFieldShowsToastAndDialsNothing() {
		listOfEntryPlan a = plans("irancellehtebari", GIFT);
		Dialog one = activate(a, 0);
		one.findViewById(R.id.dialogbtnactive).performClick();
		// The toast is the empty field's label plus a fixed suffix, and the dialog stays open.
		assertEquals(PHONE + " خالی است", ShadowToast.getTextOfLatestToast());
		assertTrue(one.isShowing());

		Dialog three = activate(a, 1);
		// In the three-slot plan the second field has a contacts button and the third does not.
		assertEquals(View.VISIBLE, three.findViewById(R.id.btnplan2).getVisibility());
		assertEquals(View.GONE, three.findViewById(R.id.btnplan3).getVisibility());
		((EditText) three.findViewById(R.id.editTextplan1)).setText("5000");
		((EditText) three.findViewById(R.id.editTextplan2)).setText("09121234567");
		three.findViewById(R.id.dialogbtnactive).performClick();
		// With the third field left empty, a general fill-the-fields toast appears instead of one
		// naming the field.
		assertEquals("لطفا فیلد ها را پر کنید", ShadowToast.getTextOfLatestToast());
		assertTrue(three.isShowing());
		// Neither empty case started an activity or wrote a log row.
		assertNull(next());
		assertTrue(new DataHelper(app).getlog().isEmpty());
	}
}
