/*
 * Robolectric tests that seed hourly and daily traffic rows through TrafficRows, open DateCounter,
 * and read its pager, tab strip, total fields and achartengine charts. Most rows hold 2048 bytes
 * GPRS and 1024 WiFi, which is where KB's 2.0, 1.0 and 3.0 come from. Page views exist only once
 * the pager has laid them out, so each open runs the looper, and tests that read all three charts
 * first switch to the WiFi page so its neighbours are built too. Reset tests pick an options-menu
 * item and expect the screen to finish and start itself again.
 */
package com.evlelor.operatorha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ActionMenuView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DateCounter: totals, tabs, the three pages with their charts, and the reset menu. */
@RunWith(RobolectricTestRunner.class)
public class DateCounterTest {

	/** Per page (GPRS, WiFi, both): chart container, day, week and month boxes. */
	private static final int[][] PAGES = {
			{ R.id.chartcontainer1, R.id.rlGprsDay, R.id.rlGprsWeekly, R.id.rlGprsMonth },
			{ R.id.chartcontainer2, R.id.rlWiFiDay, R.id.rlWiFiWeekly, R.id.rlWiFiMonth },
			{ R.id.chartcontainer3, R.id.rlTotalDay, R.id.rlTotalWeekly, R.id.rlTotalMonth } };
	/** Rows hold 2048 bytes GPRS and 1024 WiFi: 2.0, 1.0 and 3.0 KB on the three pages. */
	private static final double[] KB = { 2.0, 1.0, 3.0 };
	/**
	 * Tab indicators, one per page; only the current page's is visible.
	 */
	private static final int[] TABS = { R.id.first_tab, R.id.second_tab, R.id.third_tab };
	private static final int[] TAB_TEXTS = { R.id.tvTab1, R.id.tvTab2, R.id.tvTab3 };

	private Application app;
	/**
	 * One instant shared by seeding and assertions, so both agree on hour, day and month.
	 */
	private final Calendar now = Calendar.getInstance();

	@Before
	public void setUp() throws Exception {
		app = Launcher.grantPermissions();
	}

	@Test
	public void screenShowsTheTotalsAndItsTabsSwitchPages() {
		TrafficRows.hourRow(app, now, 2048, 1024);
		TrafficRows.dayRow(app, now, 2048, 1024);
		Calendar earlier = Calendar.getInstance();
		// That 1048576-byte row falls outside this week and month, so it counts only in the sum:
		// 1048576 + 2048 bytes reads 1.0 under the sum's larger unit while day, week and month
		// stay at 2.0.
		earlier.add(Calendar.DAY_OF_MONTH, -40); // another week and month
		TrafficRows.dayRow(app, earlier, 1048576, 0);
		DateCounter a = open(new Intent());

		assertPage(a, 0);
		assertText(a, R.id.tvGprsDayCount, "2.0", R.id.tvGprsDay, "کیلوبایت");
		assertText(a, R.id.tvGprsWeeklyCount, "2.0", R.id.tvGprsWeekly, "کیلوبایت");
		assertText(a, R.id.tvGprsMonthCount, "2.0", R.id.tvGprsMonth, "کیلوبایت");
		assertText(a, R.id.tvGprsSumCount, "1.0", R.id.tvGprsSum, "مگابایت");

		a.findViewById(R.id.second_text).performClick();
		assertPage(a, 1);
		// 1024 WiFi bytes read 1.0 in both the day box and the sum, since the older row has no
		// WiFi traffic.
		assertText(a, R.id.tvWiFiDayCount, "1.0", R.id.tvWiFiSumCount, "1.0");
		a.findViewById(R.id.third_text).performClick();
		assertPage(a, 2);
		// The combined page adds both: 2048 + 1024 bytes today read 3.0.
		assertText(a, R.id.tvTotalDayCount, "3.0", R.id.tvTotalSum, "مگابایت");
		a.findViewById(R.id.first_text).performClick();
		assertPage(a, 0);

		// the top bar's back text, bound to goBack
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.activity_datecounter_layput)).getChildAt(0))
				.getChildAt(0).performClick();
		// The back text is found by position, first child of the root layout's first child, so
		// reordering that layout breaks this step.
		assertTrue(a.isFinishing());
	}

	@Test
	public void pagesShowTheHourChartFirstAndTheirBoxesSwitchToWeekAndMonthCharts() {
		TrafficRows.hourRow(app, now, 2048, 1024);
		DateCounter a = allPages(open(new Intent()));
		// The hour chart has 24 bars centred at hour + 0.5, so a row seeded at 14:00 sits at x
		// 14.5 with y 2.0 on the GPRS page.
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int days = now.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int p = 0; p < 3; p++) {
			GraphicalView c = chart(a, p);
			XYSeries s = c.getDataset().getSeriesAt(0);
			assertEquals("ساعت", c.getRenderer().getXTitle());
			assertEquals(24, s.getItemCount());
			assertEquals(hour + 0.5, s.getX(hour), 0);
			assertEquals(KB[p], s.getY(hour), 0);
			assertEquals("3", c.getRenderer().getXTextLabel(3.0));

			// PAGES[p][2] is the week box; tapping it redraws the chart in the same container with
			// seven bars, Saturday labelled at x 7 and the axis ending there.
			a.findViewById(PAGES[p][2]).performClick();
			XYMultipleSeriesRenderer r = chart(a, p).getRenderer();
			assertEquals(7, chart(a, p).getDataset().getSeriesAt(0).getItemCount());
			assertEquals("روز", r.getXTitle());
			assertEquals("SAT", r.getXTextLabel(7.0));
			assertEquals(7, r.getXAxisMax(), 0);

			a.findViewById(PAGES[p][3]).performClick();
			// The month chart has one bar per day of the current month, so a 30-day month gives 30
			// bars and a last label of 30.
			assertEquals(days, chart(a, p).getDataset().getSeriesAt(0).getItemCount());
			assertEquals(Integer.toString(days), chart(a, p).getRenderer().getXTextLabel((double) days));

			// The day box brings back the 24-bar hour chart, and chart() checks the container
			// still holds a single child.
			a.findViewById(PAGES[p][1]).performClick();
			assertEquals(24, chart(a, p).getDataset().getSeriesAt(0).getItemCount());
		}
	}

	@Test
	public void saturdayAndTheMonthsLastDayAreDrawn() {
		Calendar saturday = Calendar.getInstance();
		// Setting DAY_OF_WEEK stays within the current week as the Calendar defines it, so the
		// seeded Saturday may lie before or after today.
		saturday.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		Calendar last = Calendar.getInstance();
		int days = last.getActualMaximum(Calendar.DAY_OF_MONTH);
		last.set(Calendar.DAY_OF_MONTH, days);
		TrafficRows.dayRow(app, saturday, 2048, 1024);
		// When Saturday is also the month's last day, a second row would double that bar, to 4.0
		// on the GPRS page, so it is seeded once.
		if (saturday.get(Calendar.DAY_OF_YEAR) != last.get(Calendar.DAY_OF_YEAR)) {
			TrafficRows.dayRow(app, last, 2048, 1024);
		}
		DateCounter a = allPages(open(new Intent()));
		for (int p = 0; p < 3; p++) {
			a.findViewById(PAGES[p][2]).performClick();
			XYSeries week = chart(a, p).getDataset().getSeriesAt(0);
			// Saturday is the seventh week bar, index 6 at x 7.0, whatever today's weekday.
			assertEquals(7.0, week.getX(6), 0);
			assertEquals("SAT", chart(a, p).getRenderer().getXTextLabel(7.0));
			assertEquals(KB[p], week.getY(6), 0);

			a.findViewById(PAGES[p][3]).performClick();
			XYSeries month = chart(a, p).getDataset().getSeriesAt(0);
			// The month's last day is its final bar, index days - 1 at x days.
			assertEquals(days, month.getX(days - 1), 0);
			assertEquals(KB[p], month.getY(days - 1), 0);
		}
	}

	@Test
	public void anEmptyWeekDrawsSevenEmptyBarsOnAThreeUnitScale() {
		DateCounter a = allPages(open(new Intent()));
		for (int p = 0; p < 3; p++) {
			a.findViewById(PAGES[p][2]).performClick();
			GraphicalView c = chart(a, p);
			XYSeries week = c.getDataset().getSeriesAt(0);
			assertEquals(7, week.getItemCount());
			for (int i = 0; i < 7; i++) {
				assertEquals(0, week.getY(i), 0);
			}
			// With all seven bars at zero, the y axis is still given a maximum of 3.
			assertEquals(3, c.getRenderer().getYAxisMax(), 0);
		}
	}

	@Test
	public void chartsDrawUnderACommaOrArabicDigitLocale() {
		TrafficRows.hourRow(app, now, 2048, 1024);
		Locale before = Locale.getDefault();
		try {
			// One default locale writes decimals with a comma and the other may use Arabic-Indic
			// digits; the chart values must still come out as 2.0, 1.0 and 3.0 under each.
			for (String tag : new String[] { "de", "ar" }) {
				Locale.setDefault(Locale.forLanguageTag(tag));
				DateCounter a = allPages(open(new Intent()));
				for (int p = 0; p < 3; p++) {
					assertEquals(KB[p], chart(a, p).getDataset().getSeriesAt(0).getY(now.get(Calendar.HOUR_OF_DAY)), 0);
				}
			}
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void dayWeekAndMonthTotalsLeaveOutLastYearsRows() {
		TrafficRows.hourRow(app, now, 2048, 1024);
		TrafficRows.dayRow(app, now, 2048, 1024);
		Calendar old = (Calendar) now.clone();
		// Same month and day one year back: these rows match today's date except for the year and
		// must not be counted.
		old.add(Calendar.YEAR, -1); // same month and day
		TrafficRows.hourRow(app, old, 4096, 0);
		TrafficRows.dayRow(app, old, 4096, 0);
		// This row shares the current week number but not the year, and must also be left out.
		old.set(Calendar.WEEK_OF_YEAR, now.get(Calendar.WEEK_OF_YEAR));
		TrafficRows.dayRow(app, old, 4096, 0);
		DataHelper d = new DataHelper(app);
		// Each total is today's 2048 GPRS bytes alone; counting any 4096-byte row would give 6144.
		assertEquals(Long.valueOf(2048), d.getAllTodayTrafficStat(app).get("totaldayinternetgprs"));
		assertEquals(Long.valueOf(2048), d.getAllWeekTrafficStats(app).get("totalweekinternetgprs"));
		assertEquals(Long.valueOf(2048), d.getAllMonthTrafficStats(app).get("totalmonthinternetgprs"));
	}

	@Test
	public void resetMenuShowsInAnActionBarAboveTheContent() {
		DateCounter a = open(new Intent());
		assertTrue(a.getActionBar().isShowing());
		// The platform's own action_bar view is looked up in the decor view by its system resource
		// id; its second child holds the menu.
		ViewGroup bar = a.getWindow().getDecorView().findViewById(Resources.getSystem().getIdentifier("action_bar", "id", "android"));
		ActionMenuView overflow = (ActionMenuView) bar.getChildAt(1);
		// Three items but a single child means every item sits in the overflow, none as an action
		// button.
		assertEquals(3, overflow.getMenu().size());
		assertEquals(1, overflow.getChildCount()); // the overflow button alone
		int[] at = new int[2];
		a.findViewById(R.id.activity_datecounter_layput).getLocationInWindow(at);
		// The content's top must start at or below the bar's height, so the bar never covers it.
		assertTrue(at[1] >= a.getActionBar().getHeight() && a.getActionBar().getHeight() > 0);
		assertNull(Robolectric.buildActivity(MainActivity.class).setup().get().getActionBar());
	}

	@Test
	public void resetAllEmptiesBothTrafficTablesAndOpensTheScreenAgain() {
		TrafficRows.hourRow(app, now, 2048, 1024);
		TrafficRows.dayRow(app, now, 2048, 1024);
		Intent again = choose(open(new Intent()), R.id.reset_all_internet);
		assertTrue(TrafficRows.thisHour(app).isEmpty());
		assertTrue(TrafficRows.thisDay(app).isEmpty());
		// Resetting everything reopens the screen with no page extra; only the WiFi reset names a
		// page.
		assertNull(again.getStringExtra("page"));
	}

	@Test
	public void resetWifiZeroesOnlyWifiAndOpensTheScreenAgainOnTheWifiPage() {
		TrafficRows.hourRow(app, now, 2048, 1024);
		TrafficRows.dayRow(app, now, 2048, 1024);
		Intent again = choose(open(new Intent()), R.id.reset_wifi);
		// WiFi drops to 0 while the 2048 GPRS bytes stay, in both the hour and the day table.
		assertCounts(0, 2048);
		assertEquals("wifi", again.getStringExtra("page"));
		// Reopening with the page extra set to wifi lands on page 1.
		assertPage(open(again), 1);
	}

	@Test
	public void resetGprsZeroesOnlyGprsAndOpensTheScreenAgain() {
		TrafficRows.hourRow(app, now, 2048, 1024);
		TrafficRows.dayRow(app, now, 2048, 1024);
		Intent again = choose(open(new Intent()), R.id.reset_gprs);
		assertCounts(1024, 0);
		assertNull(again.getStringExtra("page"));
	}

	/**
	 * setClass fills in the component, so a bare Intent or one returned by choose() can be opened
	 * alike.
	 */
	private DateCounter open(Intent intent) {
		intent.setClass(app, DateCounter.class);
		DateCounter a = Robolectric.buildActivity(DateCounter.class, intent).setup().get();
		idle();
		return a;
	}

	/** Shows the WiFi page through its tab: the pager then holds all three pages. */
	private static DateCounter allPages(DateCounter a) {
		a.findViewById(R.id.second_text).performClick();
		idle();
		return a;
	}

	/** Picks an item of the screen's options menu; returns the DateCounter it starts. */
	private static Intent choose(Activity a, int id) {
		// The PopupMenu only supplies an empty Menu; onCreateOptionsMenu fills it and
		// onMenuItemSelected runs the screen's handler as if the item had been picked.
		Menu menu = new PopupMenu(a, a.findViewById(R.id.viewPager)).getMenu();
		a.onCreateOptionsMenu(menu);
		assertEquals(3, menu.size());
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
		assertTrue(a.isFinishing());
		Intent again = shadowOf(a).getNextStartedActivity();
		assertEquals(DateCounter.class.getName(), again.getComponent().getClassName());
		return again;
	}

	private static GraphicalView chart(Activity a, int page) {
		LinearLayout c = (LinearLayout) a.findViewById(PAGES[page][0]);
		// Exactly one child: switching day, week or month must replace the chart, not stack
		// another.
		assertEquals(1, c.getChildCount());
		return (GraphicalView) c.getChildAt(0);
	}

	private static void assertPage(Activity a, int page) {
		// The pager may still be settling after a tab click, so the looper runs before the current
		// item is read.
		idle();
		assertEquals(page, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
		for (int t = 0; t < 3; t++) {
			assertEquals(t == page ? View.VISIBLE : View.INVISIBLE,
					a.findViewById(TABS[t]).getVisibility());
			int colour = a.getResources().getColor(t == page ? R.color.bgtabselect : R.color.bgtabunselect);
			assertEquals(colour, ((ColorDrawable) a.findViewById(TAB_TEXTS[t]).getBackground()).getColor());
		}
	}

	private static void assertText(Activity a, int id1, String text1, int id2, String text2) {
		assertEquals(text1, ((TextView) a.findViewById(id1)).getText().toString());
		assertEquals(text2, ((TextView) a.findViewById(id2)).getText().toString());
	}

	private void assertCounts(long wifi, long gprs) {
		assertEquals(Long.valueOf(wifi), TrafficRows.thisHour(app).get("internetwifix"));
		assertEquals(Long.valueOf(gprs), TrafficRows.thisHour(app).get("internetgprsx"));
		assertEquals(Long.valueOf(wifi), TrafficRows.thisDay(app).get("totalinternetwifi"));
		assertEquals(Long.valueOf(gprs), TrafficRows.thisDay(app).get("totalinternetgprs"));
	}

	/** Runs the main looper, frames included, so the pager lays out its pages. */
	private static void idle() {
		// idleFor moves the clock on 100 ms, so messages posted with a delay inside that window
		// run too, not only those already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
