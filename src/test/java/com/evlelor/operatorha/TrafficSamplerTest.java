/*
 * Drives the traffic sampler and the shutdown receiver through Robolectric's TrafficStats
 * counters, its alarm shadow and the snapshot kept in MyPreferences. The sampler tests launch
 * once, so the counters are stored and the action "3" alarm is set, then change the counters and
 * fire that alarm. The shutdown tests seed the snapshot directly and broadcast ACTION_SHUTDOWN.
 * Each test then reads this hour's and this day's rows through TrafficRows, along with the four
 * stored counters.
 */
package com.evlelor.operatorha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.Calendar;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowTrafficStats;

/** The per-minute sampler (AlarmReciever action "3") and the shutdown receiver. */
@RunWith(RobolectricTestRunner.class)
public class TrafficSamplerTest {

	/**
	 * Hour-row columns in the order assertRow takes values: mobile total, down, up, then WiFi
	 * total, down, up.
	 */
	private static final String[] HOUR_KEYS = { "internetgprsx", "downloadgprsx", "uploadgprsx",
			"internetwifix", "downloadwifix", "uploadwifix" };
	private static final String[] DAY_KEYS = { "totalinternetgprs", "downloadgprs", "uploadgprs",
			"totalinternetwifi", "downloadwifi", "uploadwifi" };
	/**
	 * Preference keys of the last sampled counters, in counters' argument order: mobile rx, mobile
	 * tx, total rx, total tx.
	 */
	private static final String[] SNAPSHOT = { "pmobDownInstant", "pmobUploadInstant",
			"ptotalDownInstant", "ptotalUploadInstant" };

	private Application app;
	private ShadowAlarmManager alarms;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		app = Launcher.grantPermissions();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		prefs = app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
	}

	@Test
	public void samplerAddsTheTrafficSinceItsLastSampleToThisHourAndDayAndSetsItselfAgain()
			throws Exception {
		counters(1000, 500, 5000, 2000);
		Launcher.launch(); // the first launch keeps the counters and sets the sampler
		counters(1300, 600, 6300, 2400);
		fire();
		// mobile 300 down + 100 up; WiFi (1300 - 300) down + (400 - 100) up
		assertRow(TrafficRows.thisHour(app), HOUR_KEYS, 400, 300, 100, 1300, 1000, 300);
		assertRow(TrafficRows.thisDay(app), DAY_KEYS, 400, 300, 100, 1300, 1000, 300);
		// The snapshot now holds the counters just read, so the next fire counts from them.
		assertSnapshot(1300, 600, 6300, 2400);

		long next = sampler().triggerAtTime;
		long now = System.currentTimeMillis();
		assertTrue(next > now && next <= now + 120_000);
		// The sampler re-arms itself within two minutes, at second 57 of a minute.
		assertEquals(57, next / 1000 % 60);

		counters(1400, 600, 6500, 2400);
		fire();
		// Second sample: mobile down +100 and total down +200, so WiFi down gains 200 - 100 = 100;
		// uploads are unchanged, giving totals of 500 and 1400.
		assertRow(TrafficRows.thisHour(app), HOUR_KEYS, 500, 400, 100, 1400, 1100, 300);
		assertRow(TrafficRows.thisDay(app), DAY_KEYS, 500, 400, 100, 1400, 1100, 300);
	}

	@Test
	public void samplerAfterARebootCountsNothingAndKeepsTheHigherSnapshot() throws Exception {
		counters(1000, 500, 5000, 2000);
		Launcher.launch();
		counters(200, 100, 900, 300); // the counters restarted
		fire();
		// Counters below the snapshot count as zero rather than as a negative delta, and the
		// higher stored values remain.
		assertRow(TrafficRows.thisHour(app), HOUR_KEYS, 0, 0, 0, 0, 0, 0);
		assertRow(TrafficRows.thisDay(app), DAY_KEYS, 0, 0, 0, 0, 0, 0);
		assertSnapshot(1000, 500, 5000, 2000);
	}

	@Test
	public void shutdownWithoutThisHoursRowMakesTheRowsAndZeroesTheSnapshot() {
		// Seeded directly with no launch, so no sampler alarm exists in this test.
		snapshot(100, 50, 1000, 500);
		counters(400, 150, 2000, 800);
		shutdown();
		// mobile 300 down + 100 up; WiFi (1000 - 300) down + (300 - 100) up
		assertRow(TrafficRows.thisHour(app), HOUR_KEYS, 400, 300, 100, 900, 700, 200);
		assertRow(TrafficRows.thisDay(app), DAY_KEYS, 400, 300, 100, 900, 700, 200);
		// Shutdown resets all four snapshot values to zero.
		assertSnapshot(0, 0, 0, 0);
	}

	@Test
	public void shutdownAddsToThisHoursRowWhenTheSamplerHasWrittenIt() {
		Calendar now = Calendar.getInstance();
		TrafficRows.hourRow(app, now, 1000, 2000);
		TrafficRows.dayRow(app, now, 1000, 2000);
		snapshot(100, 50, 1000, 500);
		counters(400, 150, 2000, 800);
		shutdown();
		// Existing rows of 1000 mobile and 2000 WiFi, each split half down and half up, gain the
		// deltas: mobile 300 down and 100 up give 800 and 600; WiFi 700 down and 200 up give 1700
		// and 1200.
		assertRow(TrafficRows.thisHour(app), HOUR_KEYS, 1400, 800, 600, 2900, 1700, 1200);
		assertRow(TrafficRows.thisDay(app), DAY_KEYS, 1400, 800, 600, 2900, 1700, 1200);
		assertSnapshot(0, 0, 0, 0);
	}

	private static void counters(int mobRx, int mobTx, int totalRx, int totalTx) {
		ShadowTrafficStats.setMobileRxBytes(mobRx);
		ShadowTrafficStats.setMobileTxBytes(mobTx);
		ShadowTrafficStats.setTotalRxBytes(totalRx);
		ShadowTrafficStats.setTotalTxBytes(totalTx);
	}

	private void snapshot(long... values) {
		SharedPreferences.Editor e = prefs.edit();
		for (int i = 0; i < SNAPSHOT.length; i++) {
			e.putLong(SNAPSHOT[i], values[i]);
		}
		e.commit();
	}

	private void assertSnapshot(long... values) {
		for (int i = 0; i < SNAPSHOT.length; i++) {
			// The -1 default makes a missing key fail instead of passing as zero.
			assertEquals(SNAPSHOT[i], values[i], prefs.getLong(SNAPSHOT[i], -1));
		}
	}

	private static void assertRow(HashMap<String, Long> row, String[] keys, long... values) {
		for (int i = 0; i < keys.length; i++) {
			// Compared as Long objects, so a missing column shows up as null in the failure.
			assertEquals(keys[i], Long.valueOf(values[i]), row.get(keys[i]));
		}
	}

	/** The sampler's alarm: a broadcast to AlarmReciever with action "3". */
	private ScheduledAlarm sampler() {
		// Matches by action and target, so any other scheduled alarm is skipped.
		for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			if ("3".equals(i.getAction())
					&& AlarmReciever.class.getName().equals(i.getComponent().getClassName())) {
				return a;
			}
		}
		fail("no sampler alarm");
		return null;
	}

	private void fire() {
		// fireAlarm sends the PendingIntent; the receiver then runs on the main looper, hence the
		// idle.
		alarms.fireAlarm(sampler());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void shutdown() {
		// Goes through the registered receivers like a real broadcast; idling delivers it.
		app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
