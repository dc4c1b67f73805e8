/*
 * Shows mobile-data traffic totals and a bar chart for the current day, week or month.
 * onCreateView writes stored byte totals from shared preferences into four count and label pairs
 * through setTvTrafficState, then draws the daily chart. It also wires three rows so that each tap
 * rebuilds the chart from DataHelper stats. Each chart method picks a unit from the largest value
 * in its map and scales every bar with longToDouble against that same maximum, so the bars and the
 * axis share one unit. It then puts the new view into the single container, whose current chart is
 * kept in mChart.
 */
package com.evlelor.operatorha;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint.Align;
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
import java.util.Iterator;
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

/**
 * Fragment whose one shared piece of state is mChart, which the three chart methods replace in
 * turn.
 */
public class LayoutOne extends Fragment {

	LinearLayout chartContainer1;
	/**
	 * Chart view now in chartcontainer1. Each openChart method removes it before adding the new
	 * one, so a tap replaces the previous chart rather than stacking a second one beside it.
	 */
	private GraphicalView mChart;
	SharedPreferences settings;
	int marginT = 50;
	int marginL = 60;
	int marginB = 35;
	int marginR = 10;
	int marginR2 = 20;
	/**
	 * The arrays copy the int values when the instance is created, so changing marginT and the
	 * others later does not change them. The order is top, left, bottom, right, as passed to
	 * setMargins.
	 */
	int[] margins = { marginT, marginL, marginB, marginR };
	/**
	 * Only this array is handed to the charts. It differs from margins only in the right margin.
	 */
	int[] margins2 = { marginT, marginL, marginB, marginR2 };
	/**
	 * Number of hourly bars in the daily chart and the x-axis maximum for it.
	 */
	int numHours = 24;
	/**
	 * Indexed by weekday key minus one in the weekly chart, so key "1" is labelled SUN and key "7"
	 * SAT.
	 */
	private String[] namesOfDays = { "SUN", "MON", "TUE", "WED", "THU", "FRI",
			"SAT" };

	/**
	 * Returns a fresh fragment with no arguments bundle.
	 */
	public static Fragment newInstance(Context context) {
		LayoutOne fragment = new LayoutOne();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.layout_one, null);
		// Any key missing from this file reads as 0, which setTvTrafficState shows as "0" with its
		// first label.
		settings = getActivity().getSharedPreferences("MyPreferences",
				Context.MODE_PRIVATE);
		// Formats with exactly one fraction digit using the default locale's symbols and HALF_EVEN
		// rounding, so 1.25 becomes "1.2". Locale digits are why longToDouble converts the text
		// back before parsing.
		DecimalFormat df = new DecimalFormat("0.0");
		df.setMaximumFractionDigits(1);

		// These date values are read once, when the view is created. The click listeners below
		// capture them, so every redraw uses the day, week and month from that moment.
		final Calendar rightNow = Calendar.getInstance();
		final int today = rightNow.get(Calendar.DAY_OF_MONTH);
		final int week = rightNow.get(Calendar.WEEK_OF_YEAR);
		final int month = rightNow.get(Calendar.MONTH);
		final int daysInMonth = rightNow.getActualMaximum(Calendar.DAY_OF_MONTH);

		// The daily chart is drawn first, so it is what the user sees on open.
		openChartDayGPRS(root, today);

		TextView tvGprsDayCount = (TextView) root
				.findViewById(R.id.tvGprsDayCount);
		// Counts use the serif system face, while the name labels get the asset font through
		// setTypeFaceTv.
		tvGprsDayCount.setTypeface(Typeface.create("serif", Typeface.NORMAL));
		TextView tvGprsDay = (TextView) root.findViewById(R.id.tvGprsDay);
		setTypeFaceTv(getActivity(), tvGprsDay);

		TextView tvGprsWeeklyCount = (TextView) root
				.findViewById(R.id.tvGprsWeeklyCount);
		tvGprsWeeklyCount
				.setTypeface(Typeface.create("serif", Typeface.NORMAL));
		TextView tvGprsWeekly = (TextView) root.findViewById(R.id.tvGprsWeekly);
		setTypeFaceTv(getActivity(), tvGprsWeekly);

		TextView tvGprsMonthCount = (TextView) root
				.findViewById(R.id.tvGprsMonthCount);
		tvGprsMonthCount
				.setTypeface(Typeface.create("serif", Typeface.NORMAL));
		TextView tvGprsMonth = (TextView) root.findViewById(R.id.tvGprsMonth);
		setTypeFaceTv(getActivity(), tvGprsMonth);

		TextView tvGprsSum = (TextView) root.findViewById(R.id.tvGprsSum);
		setTypeFaceTv(getActivity(), tvGprsSum);

		TextView tvGprsSumCount = (TextView) root
				.findViewById(R.id.tvGprsSumCount);
		tvGprsSumCount.setTypeface(Typeface.create("serif", Typeface.NORMAL));

		// Overall total, shown beside the day, week and month totals set further down.
		setTvTrafficState(df, tvGprsSumCount, tvGprsSum,
				settings.getLong("totalinternetgprs", 0));

		TextView emrooz_layoutOne = (TextView) root
				.findViewById(R.id.emrooz_layoutOne);
		setTypeFaceTv(getActivity(), emrooz_layoutOne);
		TextView hafte_layoutOne = (TextView) root
				.findViewById(R.id.hafte_layoutOne);
		setTypeFaceTv(getActivity(), hafte_layoutOne);
		TextView mah_layoutOne = (TextView) root
				.findViewById(R.id.mah_layoutOne);
		setTypeFaceTv(getActivity(), mah_layoutOne);

		// Each row redraws the one chart area. The chosen period depends only on which row was
		// tapped.
		root.findViewById(R.id.rlGprsDay).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						openChartDayGPRS(root, today);
					}
				});

		root.findViewById(R.id.rlGprsWeekly).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						openChartDayOfWeekGPRS(root, week);
					}
				});

		root.findViewById(R.id.rlGprsMonth).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						openChartDayOfMonthGPRS(root, month, daysInMonth);
					}
				});

		setTvTrafficState(df, tvGprsDayCount, tvGprsDay,
				settings.getLong("totaldayinternetgprs", 0));
		setTvTrafficState(df, tvGprsWeeklyCount, tvGprsWeekly,
				settings.getLong("totalweekinternetgprs", 0));
		setTvTrafficState(df, tvGprsMonthCount, tvGprsMonth,
				settings.getLong("totalmonthinternetgprs", 0));

		// Must run after the texts are set, because the size is chosen from the current text
		// length.
		setTextSize(tvGprsDayCount);
		setTextSize(tvGprsWeeklyCount);
		setTextSize(tvGprsMonthCount);

		return root;
	}

	/**
	 * Scales a byte count by powers of 1024 and writes both the number and the label for that
	 * range. For example, 1536 falls in the second range, and 1536 / 1024.0 shows as "1.5".
	 */
	private void setTvTrafficState(DecimalFormat df, TextView tvSetCount,
			TextView tvSetName, long internetCount) {

		// Under 1024 the raw integer is shown without df, so no fraction digit appears.
		if (internetCount < 1024) {

			tvSetCount.setText(Long.toString(internetCount));
			tvSetName.setText("\u0628\u0627\u06cc\u062a");

		} else if (internetCount < (1024 * 1024)) {

			tvSetCount.setText(df.format(internetCount / 1024.0));
			tvSetName.setText("\u06a9\u06cc\u0644\u0648\u0628\u0627\u06cc\u062a");

		} else if (internetCount < (1024 * 1024 * 1024)) {

			tvSetCount.setText(df.format(internetCount / (1024.0 * 1024.0)));
			tvSetName.setText("\u0645\u06af\u0627\u0628\u0627\u06cc\u062a");

		} else {

			tvSetCount.setText(df.format(internetCount
					/ (1024.0 * 1024.0 * 1024.0)));
			tvSetName.setText("\u06af\u06cc\u06af\u0627\u0628\u0627\u06cc\u062a");
		}
	}

	/**
	 * Converts a count to a double in the unit chosen by maxValue, not by longValue. All bars of
	 * one chart therefore share one divisor. For example, with maxValue 5,000,000 (at least
	 * 1,048,576 and below 1,073,741,824), a value of 3,000,000 / 1,048,576 is about 2.861, which
	 * formats to "2.9" and returns 2.9. A value of 300 gives "0.0" and returns 0.0.
	 */
	private double longToDouble(DecimalFormat df, long longValue, long maxValue) {

		String ltdString;
		Log.v("longValue layoutone", Long.toString(longValue));
		// The thresholds match the ones in setTvTrafficState and in the chart methods, so the
		// value returned lines up with the label they chose.
		if (maxValue < 1024) {

			ltdString = df.format((double) longValue);
			Log.v("longValue < 1024", df.format((double) longValue));

		} else if (maxValue < (1024 * 1024)) {

			ltdString = df.format(longValue / 1024.0);
			Log.v("longValue < (1024 * 1024)", df.format(longValue / 1024.0));

		} else if (maxValue < (1024 * 1024 * 1024)) {

			ltdString = df.format(longValue / (1024.0 * 1024.0));
			Log.v("longValue < (1024 * 1024 * 1024)",
					df.format(longValue / (1024.0 * 1024.0)));

		} else {
			ltdString = df.format(longValue / (1024.0 * 1024.0 * 1024.0));
			Log.v("longValue (else)",
					df.format(longValue / (1024.0 * 1024.0 * 1024.0)));
		}

		// Persian digits and decimal separator back to ASCII for parsing
		ltdString = ltdString.replace("\u06f0", "0");
		ltdString = ltdString.replace("\u06f9", "9");
		ltdString = ltdString.replace("\u066b", ".");
		ltdString = ltdString.replace("\u06f5", "5");
		ltdString = ltdString.replace("\u06f7", "7");
		ltdString = ltdString.replace("\u06f1", "1");
		ltdString = ltdString.replace("\u06f3", "3");
		ltdString = ltdString.replace("\u06f6", "6");
		ltdString = ltdString.replace("\u06f4", "4");
		ltdString = ltdString.replace("\u06f2", "2");
		ltdString = ltdString.replace("\u06f8", "8");
		// Any locale's digits (e.g. Arabic-Indic) to ASCII, and its decimal separator (e.g. ",") to "." below
		for (char d = '0'; d <= '9'; d++) {
			// Maps each digit that sits at an offset from the format's zero digit back to the
			// matching ASCII digit. When the zero digit is already '0', each replace swaps a digit
			// for itself.
			ltdString = ltdString.replace((char) (df.getDecimalFormatSymbols().getZeroDigit() + d - '0'), d);
		}
		// Swaps the locale's decimal separator for '.', because Double.parseDouble only accepts
		// '.'. If the separator is already '.', the string is unchanged.
		return Double.parseDouble(ltdString.replace(df.getDecimalFormatSymbols().getDecimalSeparator(), '.'));
	}

	/**
	 * Shrinks long counts so they fit. More than 7 characters gives 20, exactly 7 gives 22,
	 * exactly 6 gives 25, and 5 or fewer keep the size from the layout.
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

	/**
	 * Builds the hourly bar chart for the given day of the month from DataHelper's map, whose keys
	 * are hour numbers as strings.
	 */
	private void openChartDayGPRS(ViewGroup root, int today) {
		LinearLayout chartContainer1 = (LinearLayout) root.findViewById(R.id.chartcontainer1);
		chartContainer1.removeView(mChart);

		DataHelper dataHelper = new DataHelper(getActivity());

		final HashMap<String, Long> TodayGPRSTrafficStats = dataHelper
				.getTodayGPRSTrafficStats(getActivity(), today);
		final int TodayGPRSTrafficStatsSize = TodayGPRSTrafficStats.size();
		final XYSeries incomeSeries = new XYSeries("GPRS");

		DecimalFormat df = new DecimalFormat("0.0");
		df.setMaximumFractionDigits(1);

		String yLable;
		long getMaxValueDay;
		double maxYValue = 3;

		// An empty map skips maxhashmap, which would return Integer.MIN_VALUE for no entries. It
		// falls back to the third label and a y maximum of 3.
		if (TodayGPRSTrafficStatsSize == 0) {

			yLable = "\u0645\u06af\u0627\u0628\u0627\u06cc\u062a";
			maxYValue = 3;

		} else {

			// This largest hourly value picks both the axis label and, through longToDouble, the
			// top value in that unit.
			getMaxValueDay = maxhashmap(TodayGPRSTrafficStats);

			if (getMaxValueDay < 1024) {

				yLable = "\u0628\u0627\u06cc\u062a";
				maxYValue = longToDouble(df, getMaxValueDay, getMaxValueDay);

			} else if (getMaxValueDay < (1024 * 1024)) {

				yLable = "\u06a9\u06cc\u0644\u0648\u0628\u0627\u06cc\u062a";
				maxYValue = longToDouble(df, getMaxValueDay, getMaxValueDay);

			} else if (getMaxValueDay < (1024 * 1024 * 1024)) {

				yLable = "\u0645\u06af\u0627\u0628\u0627\u06cc\u062a";
				maxYValue = longToDouble(df, getMaxValueDay, getMaxValueDay);

			} else {

				yLable = "\u06af\u06cc\u06af\u0627\u0628\u0627\u06cc\u062a";
				maxYValue = longToDouble(df, getMaxValueDay, getMaxValueDay);
			}
		}

		// Reads keys "0" to "23", and any missing hour is plotted as 0. Placing bar i at i + 0.5
		// centres it between ticks i and i + 1 on the 0 to 24 axis.
		for (int i = 0; i < numHours; i++) {

			if (TodayGPRSTrafficStats.get(Integer.toString(i)) == null) {

				incomeSeries.add(i + 0.5, 0);

			} else {

				// Passes the map maximum as the unit selector, so this bar uses the same divisor
				// as maxYValue and the y-axis label.
				incomeSeries.add(i + 0.5, longToDouble(df, TodayGPRSTrafficStats
						.get(Integer.toString(i)), maxhashmap(TodayGPRSTrafficStats)));
			}
		}

		final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(incomeSeries);

		final XYSeriesRenderer incomeRenderer = new XYSeriesRenderer();
		incomeRenderer.setColor(Color.WHITE);
		incomeRenderer.setPointStyle(PointStyle.CIRCLE);
		incomeRenderer.setFillPoints(true);
		incomeRenderer.setLineWidth(1);
		incomeRenderer.setChartValuesTextAlign(Align.CENTER);
		incomeRenderer.setChartValuesTextSize(20);
		incomeRenderer.setFillBelowLineColor(getResources().getColor(
				R.color.graphfillcolor));
		incomeRenderer.setColor(Color.WHITE);
		incomeRenderer.setFillBelowLine(true);
		incomeRenderer.setDisplayChartValues(false);

		// Creating a XYMultipleSeriesRenderer to customize the whole chart
		final XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
		// Zero automatic x labels, so only the text labels added below appear.
		multiRenderer.setXLabels(0);
		// Title is today's date with the weekday name, from giveDate(1).
		multiRenderer.setChartTitle(giveDate(1));
		multiRenderer.setXTitle("\u0633\u0627\u0639\u062a");
		multiRenderer.setYTitle(yLable);
		multiRenderer.setZoomButtonsVisible(false);
		multiRenderer.setAxesColor(Color.GRAY);
		multiRenderer.setAxisTitleTextSize(24);
		multiRenderer.setLabelsTextSize(22);
		multiRenderer.setLegendTextSize(28);
		multiRenderer.setYLabelsAlign(Align.RIGHT);
		multiRenderer.setShowGrid(true);
		multiRenderer.setChartTitleTextSize(24);

		multiRenderer.setBarSpacing(0.1);
		multiRenderer.setMargins(margins2);
		multiRenderer.setPanEnabled(false, false);
		multiRenderer.setClickEnabled(false); // disabel the ontap on the values.
		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setBackgroundColor(getResources().getColor(
				R.color.mainbgcolor));

		multiRenderer.setMarginsColor(getResources().getColor(
				R.color.mainbgcolor)); // set colour of the margins.

		multiRenderer.setXAxisMin(0);
		multiRenderer.setXAxisMax(numHours);
		multiRenderer.setYAxisMin(0);
		// Leaves headroom above the tallest bar. For example, maxYValue 4.2 gives Math.round(2.1)
		// = 2, so the axis top is 6.2. A maxYValue of 0.9 gives Math.round(0.45) = 0, so the axis
		// top stays at 0.9.
		if (TodayGPRSTrafficStats.size() == 0) {
			multiRenderer.setYAxisMax(3);
		} else if (maxYValue == 0) {
			multiRenderer.setYAxisMax(3);
		} else {
			multiRenderer.setYAxisMax(Math.round((maxYValue / 2)) + maxYValue);
		}

		// Labels every third hour, from 3 through 24, at the tick positions between the bars.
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

		multiRenderer.addSeriesRenderer(incomeRenderer);
		mChart = ChartFactory.getBarChartView(getActivity().getBaseContext(),
				dataset, multiRenderer, BarChart.Type.DEFAULT);
		chartContainer1.addView(mChart);
	}

	/**
	 * Same layout as the daily chart, but with one bar per weekday for the given week of the year.
	 * Keys "1" to "7" are read from the weekly stats.
	 */
	private void openChartDayOfWeekGPRS(ViewGroup root, int week) {

		// Looks up the container on each call, so this method works from any of the row listeners.
		LinearLayout chartContainer1 = (LinearLayout) root.findViewById(R.id.chartcontainer1);
		chartContainer1.removeView(mChart);

		DataHelper dataHelper = new DataHelper(getActivity());

		final HashMap<String, Long> DayOfWeekTrafficStats = dataHelper
				.getWeekGPRSTrafficStats(getActivity(), week);
		final int DayOfWeekTrafficStatsSize = DayOfWeekTrafficStats.size();
		final XYSeries incomeSeries = new XYSeries("GPRS");

		DecimalFormat df = new DecimalFormat("0.0");
		df.setMaximumFractionDigits(1);

		String yLable;
		long getMaxValueWeek;
		double maxYValue = 3;

		if (DayOfWeekTrafficStatsSize == 0) {

			yLable = "\u0645\u06af\u0627\u0628\u0627\u06cc\u062a";
			maxYValue = 3;

		} else {

			getMaxValueWeek = maxhashmap(DayOfWeekTrafficStats);

			if (getMaxValueWeek < 1024) {

				yLable = "\u0628\u0627\u06cc\u062a";
				maxYValue = longToDouble(df, getMaxValueWeek, getMaxValueWeek);

			} else if (getMaxValueWeek < (1024 * 1024)) {

				yLable = "\u06a9\u06cc\u0644\u0648\u0628\u0627\u06cc\u062a";
				maxYValue = longToDouble(df, getMaxValueWeek, getMaxValueWeek);

			} else if (getMaxValueWeek < (1024 * 1024 * 1024)) {

				yLable = "\u0645\u06af\u0627\u0628\u0627\u06cc\u062a";
				maxYValue = longToDouble(df, getMaxValueWeek, getMaxValueWeek);

			} else {

				yLable = "\u06af\u06cc\u06af\u0627\u0628\u0627\u06cc\u062a";
				maxYValue = longToDouble(df, getMaxValueWeek, getMaxValueWeek);
			}
		}

		// Whole-number x positions put each weekday bar on its tick, within the axis range of 0 to
		// 7 set below.
		for (int i = 1; i <= 7; i++) {

			if (DayOfWeekTrafficStats.get(Integer.toString(i)) == null) {

				incomeSeries.add(i, 0);
				Log.v(Integer.toString(i), "0.0");

			} else {

				incomeSeries.add(i, longToDouble(
						df, DayOfWeekTrafficStats.get(Integer.toString(i)),
						maxhashmap(DayOfWeekTrafficStats)));
			}
		}

		final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(incomeSeries);

		final XYSeriesRenderer incomeRenderer = new XYSeriesRenderer();
		incomeRenderer.setColor(Color.WHITE);
		incomeRenderer.setPointStyle(PointStyle.CIRCLE);
		incomeRenderer.setFillPoints(true);
		incomeRenderer.setLineWidth(1);
		incomeRenderer.setChartValuesTextAlign(Align.CENTER);
		incomeRenderer.setChartValuesTextSize(20);
		incomeRenderer.setFillBelowLineColor(getResources().getColor(
				R.color.graphfillcolor));
		incomeRenderer.setColor(Color.WHITE);
		incomeRenderer.setFillBelowLine(true);
		incomeRenderer.setDisplayChartValues(false);

		// Creating a XYMultipleSeriesRenderer to customize the whole chart
		final XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
		multiRenderer.setXLabels(0);
		// Title joins the start and end dates of the current week around a fixed separator string.
		// getFirstAndLastWeek is called twice, and each call reads the current time.
		multiRenderer.setChartTitle(String
				.valueOf(getFirstAndLastWeek().get("first"))
				+ " \u062a\u0627 "
				+ String.valueOf(getFirstAndLastWeek().get("last")));
		multiRenderer.setXTitle("\u0631\u0648\u0632");
		multiRenderer.setYTitle(yLable);
		multiRenderer.setZoomButtonsVisible(false);
		multiRenderer.setAxesColor(Color.GRAY);
		multiRenderer.setAxisTitleTextSize(24);
		multiRenderer.setLabelsTextSize(16);
		multiRenderer.setLegendTextSize(28);
		multiRenderer.setYLabelsAlign(Align.RIGHT);
		multiRenderer.setShowGrid(true);
		multiRenderer.setChartTitleTextSize(24);

		multiRenderer.setBarSpacing(0.28);
		multiRenderer.setMargins(margins2);
		multiRenderer.setPanEnabled(false, false);
		multiRenderer.setClickEnabled(false); // disabel the ontap on the values.
		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setBackgroundColor(getResources().getColor(
				R.color.mainbgcolor));

		multiRenderer.setMarginsColor(getResources().getColor(
				R.color.mainbgcolor)); // set colour of the margins.

		multiRenderer.setXAxisMin(0);
		multiRenderer.setXAxisMax(7);
		multiRenderer.setYAxisMin(0);
		if (DayOfWeekTrafficStats.size() == 0) {
			multiRenderer.setYAxisMax(3);
		} else if (maxhashmap(DayOfWeekTrafficStats) == 0) {
			multiRenderer.setYAxisMax(3);
		} else {
			multiRenderer.setYAxisMax(Math.round((maxYValue / 2)) + maxYValue);
		}

		for (int i = 1; i <= 7; i++) {

			multiRenderer.addXTextLabel(i, namesOfDays[i - 1]);

		}

		multiRenderer.addSeriesRenderer(incomeRenderer);
		mChart = ChartFactory.getBarChartView(getActivity().getBaseContext(),
				dataset, multiRenderer, BarChart.Type.DEFAULT);
		chartContainer1.addView(mChart);
	}

	private void openChartDayOfMonthGPRS(ViewGroup root, int month,
			int daysInMonth) {

		LinearLayout chartContainer1 = (LinearLayout) root.findViewById(R.id.chartcontainer1);
		// Same replacement step as the other charts: the old mChart goes and the new one is added
		// at the end.
		chartContainer1.removeView(mChart);

		DataHelper dataHelper = new DataHelper(getActivity());

		// Calendar.MONTH is zero-based (January is 0) and is passed to DataHelper unchanged.
		final HashMap<String, Long> DayOfMonthTrafficStats = dataHelper
				.getMonthGPRSTrafficStats(getActivity(), month);
		final int DayOfMonthTrafficStatsSize = DayOfMonthTrafficStats.size();
		final XYSeries incomeSeries = new XYSeries("GPRS");

		DecimalFormat df = new DecimalFormat("0.0");
		df.setMaximumFractionDigits(1);

		String yLable;
		long getMaxValueMonth;
		double maxYValue = 3;

		if (DayOfMonthTrafficStatsSize == 0) {

			yLable = "\u0645\u06af\u0627\u0628\u0627\u06cc\u062a";
			maxYValue = 3;

		} else {

			getMaxValueMonth = maxhashmap(DayOfMonthTrafficStats);

			if (getMaxValueMonth < 1024) {

				yLable = "\u0628\u0627\u06cc\u062a";
				maxYValue = longToDouble(df, getMaxValueMonth, getMaxValueMonth);

			} else if (getMaxValueMonth < (1024 * 1024)) {

				yLable = "\u06a9\u06cc\u0644\u0648\u0628\u0627\u06cc\u062a";
				maxYValue = longToDouble(df, getMaxValueMonth, getMaxValueMonth);

			} else if (getMaxValueMonth < (1024 * 1024 * 1024)) {

				yLable = "\u0645\u06af\u0627\u0628\u0627\u06cc\u062a";
				maxYValue = longToDouble(df, getMaxValueMonth, getMaxValueMonth);

			} else {

				yLable = "\u06af\u06cc\u06af\u0627\u0628\u0627\u06cc\u062a";
				maxYValue = longToDouble(df, getMaxValueMonth, getMaxValueMonth);
			}
		}

		// Keys "1" up to daysInMonth are read. Any missing key is plotted as 0.
		for (int i = 1; i <= daysInMonth; i++) {

			if (DayOfMonthTrafficStats.get(Integer.toString(i)) == null) {

				incomeSeries.add(i, 0);

			} else {

				incomeSeries.add(i, longToDouble(df, DayOfMonthTrafficStats
						.get(Integer.toString(i)), maxhashmap(DayOfMonthTrafficStats)));
			}
		}

		final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(incomeSeries);

		final XYSeriesRenderer incomeRenderer = new XYSeriesRenderer();
		incomeRenderer.setColor(Color.WHITE);
		incomeRenderer.setPointStyle(PointStyle.CIRCLE);
		incomeRenderer.setFillPoints(true);
		incomeRenderer.setLineWidth(1);
		incomeRenderer.setChartValuesTextAlign(Align.CENTER);
		incomeRenderer.setChartValuesTextSize(20);
		incomeRenderer.setFillBelowLineColor(getResources().getColor(
				R.color.graphfillcolor));
		incomeRenderer.setColor(Color.WHITE);
		incomeRenderer.setFillBelowLine(true);
		incomeRenderer.setDisplayChartValues(false);

		// Creating a XYMultipleSeriesRenderer to customize the whole chart
		final XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
		multiRenderer.setXLabels(0);
		// Title is the year and the full month name, from giveDate(3).
		multiRenderer.setChartTitle(giveDate(3));
		multiRenderer.setXTitle("\u0631\u0648\u0632");
		multiRenderer.setYTitle(yLable);
		multiRenderer.setZoomButtonsVisible(false);
		multiRenderer.setAxesColor(Color.GRAY);
		multiRenderer.setAxisTitleTextSize(24);
		multiRenderer.setLabelsTextSize(22);
		multiRenderer.setLegendTextSize(28);
		multiRenderer.setYLabelsAlign(Align.RIGHT);
		multiRenderer.setShowGrid(true);
		multiRenderer.setChartTitleTextSize(24);

		multiRenderer.setBarSpacing(0.3);
		multiRenderer.setMargins(margins2);
		multiRenderer.setPanEnabled(false, false);
		multiRenderer.setClickEnabled(false); // disabel the ontap on the values.
		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setBackgroundColor(getResources().getColor(
				R.color.mainbgcolor));

		multiRenderer.setMarginsColor(getResources().getColor(
				R.color.mainbgcolor)); // set colour of the margins.

		multiRenderer.setXAxisMin(0);
		// The axis runs to the month's length, so 28 to 31 bars fill the width.
		multiRenderer.setXAxisMax(daysInMonth);
		multiRenderer.setYAxisMin(0);
		if (DayOfMonthTrafficStats.size() == 0) {
			multiRenderer.setYAxisMax(3);
		} else if (maxhashmap(DayOfMonthTrafficStats) == 0) {
			multiRenderer.setYAxisMax(3);
		} else {
			multiRenderer.setYAxisMax(Math.round((maxYValue / 2)) + maxYValue);
		}

		// Labels days 1, 5, 10, 15, 20 and 25, plus the last day. A 30-day month gives 1, 5, 10,
		// 15, 20, 25 and 30.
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

		multiRenderer.addSeriesRenderer(incomeRenderer);
		mChart = ChartFactory.getBarChartView(getActivity().getBaseContext(),
				dataset, multiRenderer, BarChart.Type.DEFAULT);
		chartContainer1.addView(mChart);
	}

	/**
	 * Copies the map's values into an array and hands it to max. An empty map yields an empty
	 * array, so the result is Integer.MIN_VALUE, which is why callers check size first.
	 */
	public long maxhashmap(HashMap<String, Long> hashMapIn) {

		long[] arr1 = new long[hashMapIn.size()];
		int i = 0;

		Set set = hashMapIn.entrySet();

		// Get an iterator
		Iterator iMap = set.iterator();

		while (iMap.hasNext()) {
			Map.Entry me = (Map.Entry) iMap.next();
			arr1[i++] = ((Long) me.getValue()).longValue();
		}

		return max(arr1);
	}

	public static long max(long... income) {

		// Starts at Integer.MIN_VALUE, widened to long, so any stored value is larger. With no
		// arguments that start value is returned as is.
		long m = Integer.MIN_VALUE;
		for (long d : income) {
			m = Math.max(m, d);
		}
		return m;
	}

	/**
	 * Formats the current time in the default locale. 1 gives date and full weekday, 2 gives short
	 * month and weekday, 3 gives year and full month name, and any other value gives a plain date.
	 */
	@SuppressLint("SimpleDateFormat")
	public String giveDate(int i) {

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf;

		if (i == 1)
			sdf = new SimpleDateFormat("yyyy/MM/dd EEEE");
		else if (i == 2)
			sdf = new SimpleDateFormat("yyyy/MMM/dd EEE");
		else if (i == 3)
			sdf = new SimpleDateFormat("yyyy MMMM");
		else
			sdf = new SimpleDateFormat("yyyy/MM/dd");

		return sdf.format(cal.getTime());
	}

	/**
	 * Returns the first and last dates of the current week under the keys "first" and "last", both
	 * formatted as yyyy/MM/dd.
	 */
	@SuppressLint("SimpleDateFormat")
	public HashMap<String, String> getFirstAndLastWeek() {

		HashMap<String, String> FirstAndLastWeek = new HashMap<String, String>();

		Calendar cal = Calendar.getInstance();
		// Time fields are reset before the day-of-week moves. Only the date part reaches the
		// format.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		// For a locale whose week starts on Sunday, the first day is Sunday (1), and the next call
		// sets 1 + 6 = 7, which is Saturday of the same week.
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		FirstAndLastWeek.put("first", sdf.format(cal.getTime()));
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek() + 6);
		FirstAndLastWeek.put("last", sdf.format(cal.getTime()));

		return FirstAndLastWeek;
	}

	/**
	 * Loads the asset font anew on every call and applies it to the view when it is a TextView.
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
		} catch (Exception e) {
			// the default typeface stays if the font asset can't be loaded
		}
	}

}
