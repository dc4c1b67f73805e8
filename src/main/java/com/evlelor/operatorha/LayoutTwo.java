/*
 * Builds the Wi-Fi traffic screen: onCreateView reads stored byte totals from the "MyPreferences"
 * SharedPreferences, shows each as a scaled number with a unit label, and draws today's hourly bar
 * chart in chartcontainer2. Tapping the day, week or month panel redraws that container with the
 * matching chart, built from maps that DataHelper returns. The three chart builders share the
 * mChart field, so each one first detaches the chart it left behind. longToDouble and maxhashmap
 * scale each bar against the period's largest value so every bar uses one unit. giveDate and
 * getFirstAndLastWeek supply the chart titles.
 */
package com.evlelor.operatorha;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LayoutTwo extends Fragment {

	/**
	 * Assigned in onCreateView, so the total-reading code must run after that assignment.
	 */
	SharedPreferences settings;
	int marginT = 50;
	int marginL = 60;
	int marginB = 35;
	int marginR = 10;
	int marginR2 = 20;
	/**
	 * Captures marginT and marginR at field initialisation, so changing the single ints later does
	 * not change these arrays; the charts only use margins2.
	 */
	int[] margins = { marginT, marginL, marginB, marginR };
	int[] margins2 = { marginT, marginL, marginB, marginR2 };
	/**
	 * Sets the day chart's bar count and its x-axis maximum.
	 */
	int numHours = 24;
	/**
	 * Indexed by day number minus one, so week key "1" is labelled SUN and key "7" SAT.
	 */
	private String[] namesOfDays = { "SUN", "MON", "TUE", "WED", "THU", "FRI",
			"SAT" };
	/**
	 * Holds the chart view currently attached to chartcontainer2, so the next chart builder can
	 * remove it before adding its own.
	 */
	private GraphicalView mChart;

	/**
	 * The context argument is not used; the fragment is created with no arguments.
	 */
	public static Fragment newInstance(Context context) {
		LayoutTwo f = new LayoutTwo();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.layout_two, null);
		settings = getActivity().getSharedPreferences("MyPreferences",
				Context.MODE_PRIVATE);

		// The pattern "0.0" forces exactly one fractional digit, so 1536 bytes shows as "1.5" and
		// an exact 2048 as "2.0".
		final DecimalFormat df = new DecimalFormat("0.0");
		df.setMaximumFractionDigits(1);

		// The date parts are captured once here and then reused by the click listeners, so a
		// screen left open past midnight keeps charting the day, week and month it was created in.
		Calendar rightNow = Calendar.getInstance();
		final int today = rightNow.get(Calendar.DAY_OF_MONTH);
		final int week = rightNow.get(Calendar.WEEK_OF_YEAR);
		final int month = rightNow.get(Calendar.MONTH);
		final int daysInMonth = rightNow.getActualMaximum(Calendar.DAY_OF_MONTH);

		// The hourly chart is drawn as soon as the view is created, before any panel is tapped.
		openChartDayWiFi(root, today);

		TextView tvWiFiDayCount = (TextView) root
				.findViewById(R.id.tvWiFiDayCount);
		tvWiFiDayCount.setTypeface(Typeface.create("serif", Typeface.NORMAL));
		TextView tvWiFiDay = (TextView) root.findViewById(R.id.tvWiFiDay);
		setTypeFaceTv(getActivity(), tvWiFiDay);

		TextView tvWiFiWeeklyCount = (TextView) root
				.findViewById(R.id.tvWiFiWeeklyCount);
		tvWiFiWeeklyCount.setTypeface(Typeface.create("serif", Typeface.NORMAL));
		TextView tvWiFiWeekly = (TextView) root.findViewById(R.id.tvWiFiWeekly);
		setTypeFaceTv(getActivity(), tvWiFiWeekly);

		TextView tvWiFiMonthCount = (TextView) root
				.findViewById(R.id.tvWiFiMonthCount);
		tvWiFiMonthCount
				.setTypeface(Typeface.create("serif", Typeface.NORMAL));
		TextView tvWiFiMonth = (TextView) root.findViewById(R.id.tvWiFiMonth);
		setTypeFaceTv(getActivity(), tvWiFiMonth);

		TextView tvWiFiSum = (TextView) root.findViewById(R.id.tvWiFiSum);
		setTypeFaceTv(getActivity(), tvWiFiSum);

		TextView tvWiFiSumCount = (TextView) root
				.findViewById(R.id.tvWiFiSumCount);
		tvWiFiSumCount.setTypeface(Typeface.create("serif", Typeface.NORMAL));

		// Each total defaults to 0 when its key is missing, which setTvTrafficState shows as the
		// raw count "0".
		long WiFiTotalCount = settings.getLong("totalinternetwifi", 0);

		setTvTrafficState(df, tvWiFiSumCount, tvWiFiSum, WiFiTotalCount);

		TextView emrooz = (TextView) root.findViewById(R.id.emrooz_layoutTwo);
		setTypeFaceTv(getActivity(), emrooz);

		TextView hafte = (TextView) root.findViewById(R.id.hafte_layoutTwo);
		setTypeFaceTv(getActivity(), hafte);

		TextView mah = (TextView) root.findViewById(R.id.mah_layoutTwo);
		setTypeFaceTv(getActivity(), mah);

		// Each panel's listener rebuilds the shared chart area, so only the last tapped period's
		// chart is visible.
		root.findViewById(R.id.rlWiFiDay).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openChartDayWiFi(root, today);
					}
				});

		root.findViewById(R.id.rlWiFiWeekly).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openChartDayOfWeekWiFi(root, week);
					}
				});

		root.findViewById(R.id.rlWiFiMonth).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openChartDayOfMonthWiFi(root, month, daysInMonth);
					}
				});

		// The day, week and month totals come from separately stored keys rather than being summed
		// from the chart data.
		long getWiFiCountDay = settings.getLong("totaldayinternetwifi", 0);

		setTvTrafficState(df, tvWiFiDayCount, tvWiFiDay, getWiFiCountDay);

		long getWiFiCountWeek = settings.getLong("totalweekinternetwifi", 0);

		setTvTrafficState(df, tvWiFiWeeklyCount, tvWiFiWeekly, getWiFiCountWeek);

		long getWiFiCountMonth = settings.getLong("totalmonthinternetwifi", 0);

		setTvTrafficState(df, tvWiFiMonthCount, tvWiFiMonth, getWiFiCountMonth);

		// These calls must come after setTvTrafficState, because setTextSize measures the text
		// already set; the lifetime total is not resized.
		setTextSize(tvWiFiDayCount);
		setTextSize(tvWiFiWeeklyCount);
		setTextSize(tvWiFiMonthCount);

		return root;
	}

	/**
	 * Picks one of four scales by the raw byte count: under 1024 shows the integer unchanged,
	 * under 1024*1024 divides by 1024, under 1024^3 divides by 1048576, otherwise by 1073741824,
	 * and sets the unit label for that range on tvSetName. Example: 5,242,880 falls in the third
	 * range and shows "5.0".
	 */
	private void setTvTrafficState(DecimalFormat df, TextView tvSetCount,
			TextView tvSetName, long internetCount) {

		// The thresholds are int products; 1024*1024*1024 still fits in an int, so the comparisons
		// with the long count stay exact.
		if (internetCount < 1024) {
			tvSetCount.setText(Long.toString(internetCount));
			tvSetName.setText("بایت");
		} else if (internetCount < (1024 * 1024)) {
			tvSetCount.setText(df.format(internetCount / 1024D));
			tvSetName.setText("\u06a9\u06cc\u0644\u0648\u0628\u0627\u06cc\u062a");

		} else if (internetCount < (1024 * 1024 * 1024)) {
			tvSetCount.setText(df.format(internetCount / 1048576D));
			tvSetName.setText("مگابایت");
		} else {
			tvSetCount.setText(df.format(internetCount / 1073741824D));
			tvSetName.setText("\u06af\u06cc\u06af\u0627\u0628\u0627\u06cc\u062a");
		}

	}

	/**
	 * Shrinks the font as the text grows: more than 7 characters gets 20, exactly 7 gets 22,
	 * exactly 6 gets 25, and 5 or fewer keep the layout size. Example: "1023.5" has 6 characters
	 * and gets 25.
	 */
	private void setTextSize(TextView tvSetSize) {
		if (tvSetSize.getText().length() > 7) {
			tvSetSize.setTextSize(20);
		} else if (tvSetSize.getText().length() > 6) {
			tvSetSize.setTextSize(22);
		} else if (tvSetSize.getText().length() > 5) {
			tvSetSize.setTextSize(25);
		}
	}

	/** Function to open the chart, passing it the data of each hour. */
	private void openChartDayWiFi(ViewGroup root, int today) {

		// All three chart builders draw into this one container, which is why the previous chart
		// is removed first.
		LinearLayout chartContainer2 = (LinearLayout) root
				.findViewById(R.id.chartcontainer2);

		chartContainer2.removeView(mChart);

		DataHelper dataHelper = new DataHelper(getActivity());

		HashMap<String, Long> TodayWiFiTrafficStats = dataHelper
				.getTodayWiFiTrafficStats(getActivity(), today);

		// The size is checked before maxhashmap is called, because maxhashmap on an empty map
		// returns Integer.MIN_VALUE.
		int TodayWiFiTrafficStatsSize = TodayWiFiTrafficStats.size();

		XYSeries incomeSeries = new XYSeries("WiFi");

		final DecimalFormat df = new DecimalFormat("0.0");
		df.setMaximumFractionDigits(1);

		// check if the value is in byte, kilobyte, megabyte or gigabyte
		String yLable = "مگابایت";
		double maxYValue = 3.0;
		// The unit label and maxYValue follow the largest hourly value, so the axis title matches
		// the scale longToDouble applies to every bar below.
		if (TodayWiFiTrafficStatsSize != 0) {
			// maxYValue is the largest value converted into the chosen unit, e.g. a maximum of
			// 3,145,728 bytes gives 3.0 in the third range.
			long getMaxValueDay = maxhashmap(TodayWiFiTrafficStats);
			Log.v("maxhashmap(TodayWiFiTrafficStats)",
					Long.toString(maxhashmap(TodayWiFiTrafficStats)));
			if (getMaxValueDay < 1024) {
				yLable = "بایت";
				maxYValue = longToDouble(df, getMaxValueDay, getMaxValueDay);

			} else if (getMaxValueDay < (1024 * 1024)) {
				yLable = "\u06a9\u06cc\u0644\u0648\u0628\u0627\u06cc\u062a";
				maxYValue = longToDouble(df, getMaxValueDay, getMaxValueDay);
			} else if (getMaxValueDay < (1024 * 1024 * 1024)) {
				yLable = "مگابایت";
				maxYValue = longToDouble(df, getMaxValueDay, getMaxValueDay);
			} else {
				yLable = "\u06af\u06cc\u06af\u0627\u0628\u0627\u06cc\u062a";
				maxYValue = longToDouble(df, getMaxValueDay, getMaxValueDay);
			}
		}

		// Hours are keyed "0" to "23"; an hour with no key becomes a zero-height bar so all 24
		// slots are always drawn.
		for (int i = 0; i < numHours; i++) {

			if (TodayWiFiTrafficStats.get(Integer.toString(i)) == null) {

				// The 0.5 offset centres hour i's bar between ticks i and i+1 on the 0 to 24 axis.
				incomeSeries.add(i + 0.5, 0.0);

			} else {
				// Each bar is scaled by the map's maximum rather than its own size, so all bars
				// share the unit chosen above; maxhashmap rescans the map on every hour.
				incomeSeries.add(
						i + 0.5,
						longToDouble(
								df,
								TodayWiFiTrafficStats
										.get(Integer.toString(i)),
										maxhashmap(TodayWiFiTrafficStats)));
			}

		}
		// Creating a dataset to hold each series
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// Adding Income Series to the dataset

		dataset.addSeries(incomeSeries);
		// Creating XYSeriesRenderer to customize incomeSeries

		XYSeriesRenderer incomeRenderer = new XYSeriesRenderer();
		incomeRenderer.setColor(Color.WHITE);
		incomeRenderer.setPointStyle(PointStyle.CIRCLE);
		incomeRenderer.setFillPoints(true);
		incomeRenderer.setLineWidth(1f);
		incomeRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
		incomeRenderer.setChartValuesTextSize(20f);
		incomeRenderer.setFillBelowLineColor(getResources().getColor(
				R.color.graphfillcolor));

		incomeRenderer.setColor(Color.WHITE);

		incomeRenderer.setFillBelowLine(true);

		incomeRenderer.setDisplayChartValues(false);

		// Creating a XYMultipleSeriesRenderer to customize the whole chart
		XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

		// Zero automatic labels leaves only the text labels added by the loop further down.
		multiRenderer.setXLabels(0);
		// giveDate(1) gives the current date with the full weekday name.
		multiRenderer.setChartTitle(giveDate(1));
		multiRenderer.setXTitle("ساعت");
		multiRenderer.setYTitle(yLable);
		multiRenderer.setZoomButtonsVisible(false);// show or hide zoom buttons
		multiRenderer.setAxesColor(Color.GRAY);
		multiRenderer.setAxisTitleTextSize(24f);
		multiRenderer.setLabelsTextSize(22f);
		multiRenderer.setLegendTextSize(28f);
		multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		multiRenderer.setShowGrid(true);
		multiRenderer.setChartTitleTextSize(24f);
		multiRenderer.setBarSpacing(0.1);

		multiRenderer.setMargins(margins2);
		multiRenderer.setPanEnabled(false, false);
		multiRenderer.setClickEnabled(false);
		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setBackgroundColor(getResources().getColor(
				R.color.mainbgcolor));
		multiRenderer.setMarginsColor(getResources().getColor(
				R.color.mainbgcolor));

		// Fixing both axis ranges, together with panning disabled, keeps the chart from being
		// scrolled or auto-scaled.
		multiRenderer.setXAxisMin(0);
		multiRenderer.setXAxisMax(numHours);
		multiRenderer.setYAxisMin(0.0);

		// An empty or all-zero day gets a fixed axis of 3.0 so the chart still has a visible
		// range.
		if (TodayWiFiTrafficStats.size() == 0) {
			multiRenderer
					.setYAxisMax(3.0);
		} else {

			if (maxhashmap(TodayWiFiTrafficStats) == 0) {
				multiRenderer.setYAxisMax(3.0);
			} else {
				// Adds half the peak, rounded, as headroom above the tallest bar: maxYValue 2.5
				// gives Math.round(1.25) = 1 and an axis maximum of 3.5.
				multiRenderer
						.setYAxisMax(
								(maxYValue + (Math
										.round(maxYValue / 2))));
			}
		}

		// Labels only every third hour, 3 through 24, to keep the 24-bar axis readable.
		for (int i = 1; i <= numHours; i++) {
			if (i == 3) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			} else if (i == 6) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			} else if (i == 9) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			} else if (i == 12) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			} else if (i == 15) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			} else if (i == 18) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			} else if (i == 21) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			} else if (i == 24) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			}
		}
		// Adding incomeRenderer to multiRenderer
		multiRenderer.addSeriesRenderer(incomeRenderer);
		// Stored in mChart so the next call, from this or another builder, can detach it.
		mChart = ChartFactory.getBarChartView(getActivity()
				.getBaseContext(), dataset, multiRenderer,
				BarChart.Type.DEFAULT);
		// Adding the bar chart to the LinearLayout

		chartContainer2.addView(mChart);

	}

	/**
	 * Builds the chart for the given week of the year the same way as the day chart, with one bar
	 * per weekday at x positions 1 to 7.
	 */
	private void openChartDayOfWeekWiFi(ViewGroup root, int week) {

		LinearLayout chartContainer2 = (LinearLayout) root
				.findViewById(R.id.chartcontainer2);

		// Removes whichever chart was last shown, even if another builder created it.
		chartContainer2.removeView(mChart);

		DataHelper dataHelper = new DataHelper(getActivity());

		// Keys are day indexes as strings, "1" to "7". Missing days are drawn as 0.
		HashMap<String, Long> DayOfWeekTrafficStats = dataHelper
				.getWeekWiFiTrafficStats(getActivity(), week);

		// Checked before maxhashmap for the same reason as in the day chart: an empty map would
		// give Integer.MIN_VALUE.
		int DayOfWeekTrafficStateSize = DayOfWeekTrafficStats.size();

		XYSeries incomeSeries = new XYSeries("WiFi");

		final DecimalFormat df = new DecimalFormat("0.0");
		df.setMaximumFractionDigits(1);

		// check if the value is in byte, kilobyte, megabyte or gigabyte
		String yLable = "مگابایت";
		double maxYValue = 3.0;
		if (DayOfWeekTrafficStateSize != 0) {
			long getMaxValueWeek = maxhashmap(DayOfWeekTrafficStats);
			if (getMaxValueWeek < 1024) {
				yLable = "بایت";
				maxYValue = longToDouble(df, getMaxValueWeek, getMaxValueWeek);

			} else if (getMaxValueWeek < (1024 * 1024)) {
				yLable = "\u06a9\u06cc\u0644\u0648\u0628\u0627\u06cc\u062a";
				maxYValue = longToDouble(df, getMaxValueWeek, getMaxValueWeek);
			} else if (getMaxValueWeek < (1024 * 1024 * 1024)) {
				yLable = "مگابایت";
				maxYValue = longToDouble(df, getMaxValueWeek, getMaxValueWeek);
			} else {
				yLable = "\u06af\u06cc\u06af\u0627\u0628\u0627\u06cc\u062a";
				maxYValue = longToDouble(df, getMaxValueWeek, getMaxValueWeek);
			}
		}

		// Unlike the hourly chart, bars sit on whole positions 1 to 7 with no half offset.
		for (int i = 1; i <= 7; i++) {
			if (DayOfWeekTrafficStats.get(Integer.toString(i)) == null) {

				incomeSeries.add(i, 0.0);
				Log.v(Integer.toString(i), "0.0");

			} else {
				incomeSeries.add(
						i,
						longToDouble(
								df,
								DayOfWeekTrafficStats.get(Integer.toString(i)),
								maxhashmap(DayOfWeekTrafficStats)));
			}

		}

		// Creating a dataset to hold each series
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// Adding Income Series to the dataset

		dataset.addSeries(incomeSeries);
		// Creating XYSeriesRenderer to customize incomeSeries

		XYSeriesRenderer incomeRenderer = new XYSeriesRenderer();
		incomeRenderer.setColor(Color.WHITE);
		incomeRenderer.setPointStyle(PointStyle.CIRCLE);
		incomeRenderer.setFillPoints(true);
		incomeRenderer.setLineWidth(1f);
		incomeRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
		incomeRenderer.setChartValuesTextSize(20f);
		incomeRenderer.setFillBelowLineColor(getResources().getColor(
				R.color.graphfillcolor));

		incomeRenderer.setColor(Color.WHITE);

		incomeRenderer.setFillBelowLine(true);

		incomeRenderer.setDisplayChartValues(false);

		// Creating a XYMultipleSeriesRenderer to customize the whole chart
		XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

		// Zero automatic labels leaves only the weekday names added below.
		multiRenderer.setXLabels(0);

		// Titled with the current week's first and last dates; getFirstAndLastWeek is called
		// twice, building a fresh map each time.
		multiRenderer.setChartTitle(getFirstAndLastWeek().get("first") + " تا "
				+ getFirstAndLastWeek().get("last"));

		multiRenderer.setXTitle("روز");
		multiRenderer.setYTitle(yLable);
		multiRenderer.setZoomButtonsVisible(false);// show or hide zoom buttons
		multiRenderer.setAxesColor(Color.GRAY);
		multiRenderer.setAxisTitleTextSize(24f);
		multiRenderer.setLabelsTextSize(16f);
		multiRenderer.setLegendTextSize(28f);
		multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		multiRenderer.setShowGrid(true);
		multiRenderer.setChartTitleTextSize(24f);
		multiRenderer.setBarSpacing(0.3);

		multiRenderer.setMargins(margins2);
		multiRenderer.setPanEnabled(false, false);
		multiRenderer.setClickEnabled(false);
		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setBackgroundColor(getResources().getColor(
				R.color.mainbgcolor));
		multiRenderer.setMarginsColor(getResources().getColor(
				R.color.mainbgcolor));

		// The range 0 to 7 leaves the slot from 0 to 1 empty, because the first weekday is drawn
		// at x = 1.
		multiRenderer.setXAxisMin(0);
		multiRenderer.setXAxisMax(7);
		multiRenderer.setYAxisMin(0.0);

		if (DayOfWeekTrafficStats.size() == 0) {
			multiRenderer
					.setYAxisMax(3.0);
		} else {

			if (maxhashmap(DayOfWeekTrafficStats) == 0) {
				multiRenderer.setYAxisMax(3.0);
			} else {
				multiRenderer
						.setYAxisMax(
								(maxYValue + (Math
										.round(maxYValue / 2))));
			}

		}

		// Maps position i to namesOfDays[i - 1], so the labels run Sunday first whatever the
		// locale's first day of week.
		for (int i = 1; i <= 7; i++) {
			multiRenderer.addXTextLabel(i, namesOfDays[i - 1]);
		}

		// Adding incomeRenderer to multiRenderer
		multiRenderer.addSeriesRenderer(incomeRenderer);
		mChart = ChartFactory.getBarChartView(getActivity()
				.getBaseContext(), dataset, multiRenderer,
				BarChart.Type.DEFAULT);
		// Adding the bar chart to the LinearLayout

		chartContainer2.addView(mChart);

	}

	/**
	 * Builds the month chart for the given month, one bar per day from 1 to daysInMonth, using the
	 * same scaling and axis rules as the other two charts.
	 */
	private void openChartDayOfMonthWiFi(ViewGroup root, int month,
			int daysInMonth) {

		LinearLayout chartContainer2 = (LinearLayout) root
				.findViewById(R.id.chartcontainer2);

		chartContainer2.removeView(mChart);

		DataHelper dataHelper = new DataHelper(getActivity());

		// Keys are day indexes as strings, "1" to daysInMonth. Missing days are drawn as 0.
		HashMap<String, Long> DayOfMonthTrafficStats = dataHelper
				.getMonthWiFiTrafficStats(getActivity(), month);

		int DayOfMonthTrafficStatsSize = DayOfMonthTrafficStats.size();

		XYSeries incomeSeries = new XYSeries("WiFi");

		final DecimalFormat df = new DecimalFormat("0.0");
		df.setMaximumFractionDigits(1);

		// check if the value is in byte, kilobyte, megabyte or gigabyte
		String yLable = "مگابایت";
		double maxYValue = 3.0;
		// An empty map keeps the default label and 3.0, matching the fixed axis maximum set later.
		if (DayOfMonthTrafficStatsSize != 0) {
			long getMaxValueMonth = maxhashmap(DayOfMonthTrafficStats);
			if (getMaxValueMonth < 1024) {
				yLable = "بایت";
				maxYValue = longToDouble(df, getMaxValueMonth, getMaxValueMonth);

			} else if (getMaxValueMonth < (1024 * 1024)) {
				yLable = "\u06a9\u06cc\u0644\u0648\u0628\u0627\u06cc\u062a";
				maxYValue = longToDouble(df, getMaxValueMonth, getMaxValueMonth);
			} else if (getMaxValueMonth < (1024 * 1024 * 1024)) {
				yLable = "مگابایت";
				maxYValue = longToDouble(df, getMaxValueMonth, getMaxValueMonth);
			} else {
				yLable = "\u06af\u06cc\u06af\u0627\u0628\u0627\u06cc\u062a";
				maxYValue = longToDouble(df, getMaxValueMonth, getMaxValueMonth);
			}
		}

		// Days beyond the data are drawn as 0, so the bar count always equals daysInMonth.
		for (int i = 1; i <= daysInMonth; i++) {

			if (DayOfMonthTrafficStats.get(Integer.toString(i)) == null) {

				incomeSeries.add(i, 0.0);

			} else {
				incomeSeries.add(
						i,
						longToDouble(
								df,
								DayOfMonthTrafficStats.get(Integer.toString(i)),
								maxhashmap(DayOfMonthTrafficStats)));
			}

		}

		// Creating a dataset to hold each series
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// Adding Income Series to the dataset

		dataset.addSeries(incomeSeries);
		// Creating XYSeriesRenderer to customize incomeSeries

		XYSeriesRenderer incomeRenderer = new XYSeriesRenderer();
		incomeRenderer.setColor(Color.WHITE);
		incomeRenderer.setPointStyle(PointStyle.CIRCLE);
		incomeRenderer.setFillPoints(true);
		incomeRenderer.setLineWidth(1f);
		incomeRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
		incomeRenderer.setChartValuesTextSize(20f);
		incomeRenderer.setFillBelowLineColor(getResources().getColor(
				R.color.graphfillcolor));

		incomeRenderer.setColor(Color.WHITE);

		incomeRenderer.setFillBelowLine(true);

		incomeRenderer.setDisplayChartValues(false);

		// Creating a XYMultipleSeriesRenderer to customize the whole chart
		XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

		multiRenderer.setXLabels(0);
		multiRenderer.setChartTitle(giveDate(3));

		multiRenderer.setXTitle("روز");
		multiRenderer.setYTitle(yLable);
		multiRenderer.setZoomButtonsVisible(false);// show or hide zoom buttons
		multiRenderer.setAxesColor(Color.GRAY);
		multiRenderer.setAxisTitleTextSize(24f);
		multiRenderer.setLabelsTextSize(22f);
		multiRenderer.setLegendTextSize(28f);
		multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		multiRenderer.setShowGrid(true);
		multiRenderer.setChartTitleTextSize(24f);
		multiRenderer.setBarSpacing(0.3);

		multiRenderer.setMargins(margins2);
		multiRenderer.setPanEnabled(false, false);
		multiRenderer.setClickEnabled(false);
		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setBackgroundColor(getResources().getColor(
				R.color.mainbgcolor));
		multiRenderer.setMarginsColor(getResources().getColor(
				R.color.mainbgcolor));

		multiRenderer.setXAxisMin(0);
		// The axis ends at daysInMonth, so a 30-day month draws 30 bars whose last label sits on
		// the right edge.
		multiRenderer.setXAxisMax(daysInMonth);

		multiRenderer.setYAxisMin(0.0);

		if (DayOfMonthTrafficStats.size() == 0) {
			multiRenderer
					.setYAxisMax(3.0);
		} else {

			if (maxhashmap(DayOfMonthTrafficStats) == 0) {
				multiRenderer.setYAxisMax(3.0);
			} else {
				multiRenderer
						.setYAxisMax(
								(maxYValue + (Math
										.round(maxYValue / 2))));
			}

		}

		// Labels days 1, 5, 10, 15, 20, 25 and the last day; in a month whose last day is 25 the
		// shared value gets one label.
		for (int i = 1; i <= daysInMonth; i++) {
			if (i == 1) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			} else if (i == 5) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			} else if (i == 10) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			} else if (i == 15) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			} else if (i == 20) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			} else if (i == 25) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			} else if (i == daysInMonth) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			}
		}
		// Adding incomeRenderer to multiRenderer
		multiRenderer.addSeriesRenderer(incomeRenderer);
		mChart = ChartFactory.getBarChartView(getActivity()
				.getBaseContext(), dataset, multiRenderer,
				BarChart.Type.DEFAULT);
		// Adding the bar chart to the LinearLayout
		chartContainer2.addView(mChart);

	}

	/**
	 * Converts a raw byte count into the unit chosen by maxValue, not by the value itself, so a
	 * small bar in a large-scale chart becomes a small fraction. Example: longValue 2,621,440 with
	 * maxValue 5,000,000 falls in the third range and returns 2.5. The value is rounded through df
	 * and then parsed back, so the result carries at most one fractional digit.
	 */
	private double longToDouble(DecimalFormat df, long longValue,
			long maxValue) {
		Log.v("longValue", Long.toString(longValue));
		String ltdString;
		// These thresholds match setTvTrafficState and the chart builders, so the unit label and
		// the scaled numbers agree.
		if (maxValue < 1024) {
			ltdString = df.format((double) longValue);
			Log.v("longValue<1024", df.format((double) longValue));
		} else if (maxValue < (1024 * 1024)) {
			ltdString =  df.format((longValue / 1024D));
			Log.v("longValue<(1024 * 1024)", df.format((longValue / 1024D)));
		} else if (maxValue < (1024 * 1024 * 1024)) {
			ltdString =  df.format((longValue / 1048576D));
			Log.v("longValue < (1024 * 1024 * 1024)", df.format((longValue / 1048576D)));
		} else {
			ltdString =  df.format((longValue / 1073741824D));
			Log.v("longValue (else)", df.format((longValue / 1073741824D)));
		}
		// Any locale's digits (e.g. Arabic-Indic) to ASCII, and its decimal separator (e.g. ",") to "." below
		for (char d = '0'; d <= '9'; d++) {
			// Maps each locale digit, found as zeroDigit plus an offset of 0 to 9, to its ASCII
			// digit; where zeroDigit is already '0' the replacements change nothing.
			ltdString = ltdString.replace((char) (df.getDecimalFormatSymbols().getZeroDigit() + d - '0'), d);
		}
		// Persian digits and decimal separator back to ASCII for parsing
		return Double.parseDouble(ltdString.replace("۰", "0")
										   .replace("۹", "9")
										   .replace("٫", ".")
										   .replace("۵", "5")
										   .replace("۷", "7")
										   .replace("۱", "1")
										   .replace("۳", "3")
										   .replace("۶", "6")
										   .replace("۴", "4")
										   .replace("۲", "2")
										   .replace("۸", "8")
										   .replace(df.getDecimalFormatSymbols().getDecimalSeparator(), '.'));
	}

	/**
	 * Copies the map's values into an array and returns their largest, via max; keys are ignored.
	 */
	public long maxhashmap(HashMap<String, Long> hashMapIn) {
		// Sized from the map, so an empty map gives an empty array and the result is
		// Integer.MIN_VALUE.
		final long[] arr1 = new long[hashMapIn.size()];
		final Set<Map.Entry<String, Long>> set = hashMapIn.entrySet();
		int i = 0;
		for (Map.Entry<String, Long> me : set) {
			arr1[i] = me.getValue();
			i++;
		}
		return max(arr1);
	}

	/**
	 * Starts from Integer.MIN_VALUE rather than Long.MIN_VALUE, so with no arguments it returns
	 * -2147483648, and any list of non-negative byte counts returns its true maximum.
	 */
	public static long max(long... income) {
		long m = Integer.MIN_VALUE;
		for (long a : income) {
			m = Math.max(m, a);
		}
		return m;
	}

	/**
	 * Formats today's date in the default locale: 1 gives year/month/day with the full weekday, 2
	 * the short month name and short weekday, 3 the year and full month name, any other value
	 * plain year/month/day.
	 */
	@SuppressLint("SimpleDateFormat")
	public String giveDate(int i) {

		Calendar cal = Calendar.getInstance();

		SimpleDateFormat sdf;
		if (i == 1) {
			sdf = new SimpleDateFormat("yyyy/MM/dd EEEE");
		} else if (i == 2) {
			sdf = new SimpleDateFormat("yyyy/MMM/dd EEE");
		} else if (i == 3) {
			sdf = new SimpleDateFormat("yyyy MMMM");
		} else {
			sdf = new SimpleDateFormat("yyyy/MM/dd");
		}

		return sdf.format(cal.getTime());
	}

	/**
	 * Returns today's week's first and last dates under the keys "first" and "last", formatted
	 * year/month/day and based on the default locale's first day of week.
	 */
	@SuppressLint("SimpleDateFormat")
	public HashMap<String, String> getFirstAndLastWeek() {
		HashMap<String, String> FirstAndLastWeek = new HashMap<String, String>();

		Calendar cal = Calendar.getInstance();
		// Time of day is reset to midnight so only the date part moves when the day of week is
		// changed.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		// Setting DAY_OF_WEEK moves the date within the current week, to the locale's first day.
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		FirstAndLastWeek.put("first", sdf.format(cal.getTime()));

		// Six days after the first day gives the week's last date; the calendar resolves the value
		// with its default lenient handling.
		cal.set(Calendar.DAY_OF_WEEK, (cal.getFirstDayOfWeek() + 6));
		FirstAndLastWeek.put("last", sdf.format(cal.getTime()));

		return FirstAndLastWeek;
	}

	/**
	 * Applies the bundled font at "fonts/adob2.otf" to a text view, button or edit field; other
	 * view types are left as they are, and the font asset is loaded again on every call.
	 */
	public void setTypeFaceTv(Context context, View v) {

		try {

			if (v instanceof TextView) {

				((TextView) v).setTypeface(Typeface.createFromAsset(context
						.getAssets(), "fonts/adob2.otf"));

			} else if (v instanceof EditText) {

				((EditText) v).setTypeface(Typeface.createFromAsset(context
						.getAssets(), "fonts/adob2.otf"));

			} else if (v instanceof Button) {

				((Button) v).setTypeface(Typeface.createFromAsset(context
						.getAssets(), "fonts/adob2.otf"));
			}

		} catch (Exception ignored) {
			// keep the default typeface if the font can't be loaded
		}
	}

}
