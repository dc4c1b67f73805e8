/*
 * Hosts AppWidgetOperatorha in Robolectric's ShadowAppWidgetManager, extended by Host, and checks
 * the panels it shows: the active plan, the no-plan panel, and the switch between them after the
 * hourly alarm. activePlan logs a plan through PlanFixtures and sets its state as the plan's alarm
 * would, so the widget treats it as active. click taps a widget view, runs the posted work and
 * returns the activity it started.
 */
package com.evlelor.operatorha;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget AppWidgetOperatorha, hosted by Robolectric's ShadowAppWidgetManager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.Host.class)
public class WidgetTest {

	/**
	 * The provider updates all its widgets by ComponentName, which a home screen applies to
	 * each of them; ShadowAppWidgetManager only applies updates by widget id.
	 */
	@Implements(AppWidgetManager.class)
	public static class Host extends ShadowAppWidgetManager {
		/**
		 * Sends a by-provider update to each id the provider owns, so getViewFor shows what the
		 * provider drew.
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	Application app;
	ShadowAppWidgetManager host;

	@Before
	public void setUp() throws Exception {
		app = Launcher.grantPermissions();
		// Shadow of the app's AppWidgetManager, which @Config makes a Host.
		host = shadowOf(AppWidgetManager.getInstance(app));
	}

	/** Logs an Irancell plan dialled agoSeconds before now and marks it active, as its alarm does. */
	void activePlan(String dayexp, long agoSeconds) {
		DataHelper db = new DataHelper(app);
		PlanFixtures.log("irancelldahemi", "monthly 5GB", "*555*4*3*2#", dayexp, agoSeconds);
		// Log row 0 is the only row in these tests; the values after its id are the state that
		// marks it active here.
		db.updateStateWithID(db.getlog().get(0).get("id"), "1", "1", "9", "0");
	}

	static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	static int shown(View widget, int id) {
		return widget.findViewById(id).getVisibility();
	}

	Intent click(View widget, int id) {
		widget.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void placedWidgetShowsActivePlanAndOpensScreens() {
		activePlan("30", 0);
		// operatorint is set to 1 before the widget is placed; under this setting the code buttons
		// below dial *141 codes.
		app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit().putInt("operatorint", 1).commit();
		// createWidget runs the provider's update for the new id, so the view is filled at once.
		View widget = host.getViewFor(host.createWidget(AppWidgetOperatorha.class, R.layout.widget1));
		assertEquals(View.VISIBLE, shown(widget, R.id.widgetRellayout));
		assertEquals(View.GONE, shown(widget, R.id.widgetRellayoutover));
		assertEquals(View.GONE, shown(widget, R.id.widgetRellayoutover2));
		assertEquals("ایرانسل دائمی", text(widget, R.id.textView1w));
		assertEquals("monthly 5GB", text(widget, R.id.textView2w));
		// The date shown is the log row's date string, unchanged.
		assertEquals(new DataHelper(app).getlog().get(0).get("date"), text(widget, R.id.textView3w));
		assertEquals("30", text(widget, R.id.textView4w));

		Intent dialer = click(widget, R.id.rellayoutbutton1w);
		assertEquals(KeyboardView.class.getName(), dialer.getComponent().getClassName());
		assertEquals("keyboard", dialer.getAction());
		assertEquals(Operators.class.getName(), click(widget, R.id.rellayoutbutton2w).getComponent().getClassName());
		// The code buttons call directly with ACTION_CALL, with '#' encoded as %23.
		Intent code1 = click(widget, R.id.rellayoutbutton3w);
		assertEquals(Intent.ACTION_CALL, code1.getAction());
		assertEquals("tel:*141*1%23", code1.getDataString());
		assertEquals("tel:*141*10%23", click(widget, R.id.rellayoutbutton4w).getDataString());
	}

	@Test
	public void daysLeftCountEveryDayElapsed() {
		// A 60-day plan logged 35 days ago leaves 25: every elapsed day counts.
		activePlan("60", 35 * 86400L);
		View widget = host.getViewFor(host.createWidget(AppWidgetOperatorha.class, R.layout.widget1));
		assertEquals("25", text(widget, R.id.textView4w));
	}

	@Test
	public void widgetWithoutActivePlanShowsNoPlanPanel() {
		View widget = host.getViewFor(host.createWidget(AppWidgetOperatorha.class, R.layout.widget1));
		assertEquals(View.VISIBLE, shown(widget, R.id.widgetRellayoutover));
		assertEquals("هیچ طرحی فعالی موجود نیست", text(widget, R.id.textView1));
		assertEquals(View.GONE, shown(widget, R.id.widgetRellayout));
		assertEquals(View.GONE, shown(widget, R.id.widgetRellayoutover2));
	}

	@Test
	public void hourlyAutoUpdateRedrawsWidget() throws Exception {
		// Placed before any plan exists, so it starts on the no-plan panel.
		int id = host.createWidget(AppWidgetOperatorha.class, R.layout.widget1);
		assertEquals(View.GONE, shown(host.getViewFor(id), R.id.widgetRellayout));
		activePlan("30", 0);
		// Placing the widget set an RTC alarm repeating every 3600000 ms, one hour, which does not
		// wake the device.
		ScheduledAlarm hourly = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, hourly.getType());
		assertEquals(3600000, hourly.getIntervalMs());
		// Sending the PendingIntent directly redraws the same widget id, now with the plan logged
		// after it was placed.
		hourly.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		View widget = host.getViewFor(id);
		assertEquals(View.VISIBLE, shown(widget, R.id.widgetRellayout));
		assertEquals(View.GONE, shown(widget, R.id.widgetRellayoutover));
		assertEquals("monthly 5GB", text(widget, R.id.textView2w));
	}
}
