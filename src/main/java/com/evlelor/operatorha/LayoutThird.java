/*
 * Shows the device's data-traffic totals for today, this week, this month and all time, and a bar
 * chart of one of those periods that the user switches by tapping the period panels. onCreateView
 * reads the four totals from the "MyPreferences" SharedPreferences and writes each as a number
 * plus a unit label. The three openChart methods each pull a map of byte counts from DataHelper,
 * keyed by hour or day number as a string. Each scales the map to the unit of its largest value
 * through maxhashmap and longToDouble, then swaps a new chart into the container. The mChart field
 * is the chart currently shown, so the next call can remove it first.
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
 * Fragment whose view holds the totals panels and a single chart slot in chartcontainer3; only one
 * chart lives in that slot at a time.
 */
public class LayoutThird extends Fragment  {

	
	 /**
	  * Assigned in onCreateView; holds the running byte totals under keys such as "totalInternet"
	  * and "totaldayInternet".
	  */
	 SharedPreferences settings;
	
	/**
	 * The chart now in chartcontainer3, or null before the first chart is built; each openChart
	 * method removes it before adding its replacement, so charts never stack.
	 */
	private GraphicalView mChart;
	/**
	 * Number of hourly bars and the x-axis maximum of the daily chart.
	 */
	int numHours = 24;
	// top, left, bottom, right
	int marginT = 50;
	/**
	 * Field initializers run top to bottom, so margins and margins2 copy these values when the
	 * object is built; changing a margin field later does not change the arrays.
	 */
	int marginL = 60;
	int marginB = 35;
	int marginR = 10;
	int marginR2 = 20;
	/**
	 * Order is top, left, bottom, right, as achartengine expects; the charts use margins2, which
	 * differs only in the right margin (20 instead of 10).
	 */
	int margins[] = {marginT, marginL, marginB, marginR};
	int margins2[] = {marginT, marginL, marginB, marginR2};

	/**
	 * Weekday labels for the weekly chart; index i-1 labels x = i, so index 0 ("SUN") sits at x =
	 * 1.
	 */
	private String[] namesOfDays = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };

	/**
	 * Returns a new fragment with no arguments set; all of its state is built later in
	 * onCreateView.
	 */
	public static Fragment newInstance(Context context) {
        LayoutThird f = new LayoutThird();     
        return f;
    }

	/**
	 * Inflates the layout, shows today's chart, fills the four total panels and wires the three
	 * panels to switch the chart.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) { 
		
		// Inflated with a null parent, so the layout's root layout parameters are not applied
		// until the fragment manager attaches the view.
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.layout_third, null);
		
		// Must be set before setTvTrafficState reads totals below.
		settings = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		
		// Date parts are read once here and captured as finals by the click listeners, so a tap
		// after midnight still charts the day, week and month in force when the view was created;
		// MONTH is zero-based per Calendar.
		Calendar rightNow = Calendar.getInstance();
		final int today =  rightNow.get(Calendar.DATE);
		final int week =  rightNow.get(Calendar.WEEK_OF_YEAR);
		final int month =  rightNow.get(Calendar.MONTH);
		final int daysInMonth = rightNow.getActualMaximum(Calendar.DAY_OF_MONTH);
		// One formatter with one decimal place is shared by all four panels.
		DecimalFormat df = new DecimalFormat("0.0"); 
		df.setMaximumFractionDigits(1); // decimal
			
		//Open today's chart as default chart
		openChartDayTotal(root, today); 
		
		TextView tvTotalDayCount = (TextView) root.findViewById(R.id.tvTotalDayCount);    
		tvTotalDayCount.setTypeface(Typeface.create("serif", Typeface.NORMAL));
		TextView tvTotalDay = (TextView) root.findViewById(R.id.tvTotalDay);
		setTypeFaceTv(getActivity(), tvTotalDay);

		TextView tvTotalWeeklyCount = (TextView) root.findViewById(R.id.tvTotalWeeklyCount);    
		tvTotalWeeklyCount.setTypeface(Typeface.create("serif", Typeface.NORMAL));
		TextView tvTotalWeekly = (TextView) root.findViewById(R.id.tvTotalWeekly);
		setTypeFaceTv(getActivity(), tvTotalWeekly);

		TextView tvTotalMonthCount = (TextView) root.findViewById(R.id.tvTotalMonthCount);    
		tvTotalMonthCount.setTypeface(Typeface.create("serif", Typeface.NORMAL));
		TextView tvTotalMonth = (TextView) root.findViewById(R.id.tvTotalMonth);
		setTypeFaceTv(getActivity(), tvTotalMonth);
		
		TextView tvTotalSum = (TextView) root.findViewById(R.id.tvTotalSum);
		setTypeFaceTv(getActivity(), tvTotalSum);
		
		TextView tvTotalSumCount = (TextView) root.findViewById(R.id.tvTotalSumCount);    
		tvTotalSumCount.setTypeface(Typeface.create("serif", Typeface.NORMAL));
		setTvTrafficState(df, tvTotalSumCount, tvTotalSum, settings.getLong("totalInternet", 0));
		
		TextView emrooz_layoutThird = (TextView) root.findViewById(R.id.emrooz_layoutThird);
		setTypeFaceTv(getActivity(), emrooz_layoutThird);
		TextView hafte_layoutThird = (TextView) root.findViewById(R.id.hafte_layoutThird);
		setTypeFaceTv(getActivity(), hafte_layoutThird);
		TextView mah_layoutThird = (TextView) root.findViewById(R.id.mah_layoutThird);
		setTypeFaceTv(getActivity(), mah_layoutThird);

		//OnclickListeners for the total day , total week and total month
		
		root.findViewById(R.id.rlTotalDay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilds today's hourly chart in place of whatever chart is showing.
				openChartDayTotal(root, today);
				
			}
		});
	
		
		root.findViewById(R.id.rlTotalWeekly).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the weekly chart for the week number captured at creation.
				openChartDayOfWeekTotal(root, week);
			}
		});		
		root.findViewById(R.id.rlTotalMonth).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// daysInMonth sets both how many day keys are read and the x-axis width.
				openChartDayOfMonthTotal(root, month, daysInMonth);
			}
		});



		//This List will add text to totalday totalweekly and totalmonth on mainlayout
				
		setTvTrafficState(df, tvTotalDayCount, tvTotalDay, settings.getLong("totaldayInternet", 0));
		// A missing preference defaults to 0, which shows as "0" with the byte label.
		setTvTrafficState(df, tvTotalWeeklyCount, tvTotalWeekly, settings.getLong("totalweekInternet", 0));
		setTvTrafficState(df, tvTotalMonthCount, tvTotalMonth, settings.getLong("totalmonthInternet", 0));
		
		// Must run after setTvTrafficState, since the size is chosen from the text just written.
		setTextSize(tvTotalDayCount);
		setTextSize(tvTotalWeeklyCount);
		setTextSize(tvTotalMonthCount);
		
		//Return the total layout view
		return root;
	} 


	//this method will add the total number and traffic type to totalday, totalweekly and totalmonth centers
	private void setTvTrafficState(DecimalFormat df, TextView tvSetCount, TextView tvSetName, long longInternet) {
		
		// Picks the largest binary unit that keeps the value at least 1; for example, 1536 bytes
		// is not under 1024 but is under 1048576, so the panel shows "1.5" with the kilobyte
		// label.
		if (longInternet < 1024) {
			tvSetCount.setText(Long.toString(longInternet));
			tvSetName.setText("بایت");
		}
       else if (longInternet < 1048576) {
			tvSetCount.setText(df.format(longInternet / 1024.0)); // from bytes to KilloBytes
			tvSetName.setText("کیلوبایت");
			
       }
       else if (longInternet <1073741824) { 
			tvSetCount.setText(df.format(longInternet / 1048576.0)); // from bytes to MegaBytes
			tvSetName.setText("مگابایت");
			
       } 
       else {
			tvSetCount.setText(df.format(longInternet / 1073741824.0)); // from bytes to GigaBytes
    	    tvSetName.setText("گیگابایت");
    	
       }
		
	}
	
	// set text size for totalday, totalweekly and totalmonth
	private void setTextSize(TextView tvSetSize) {
		// Longer counts get a smaller font: more than 7 characters get size 20, exactly 7 get 22,
		// and shorter text keeps the size from the layout.
		if (tvSetSize.getText().length()>7) {
			tvSetSize.setTextSize(20);
		}
		else if(tvSetSize.getText().length()>6){
			tvSetSize.setTextSize(22);
		}
		
		
	}

	
	//today charts 
	private void openChartDayTotal(ViewGroup root, int today) {
		
		
	
		
		// Removing mChart from the container first keeps one chart on screen; on the first call
		// mChart is still null.
		LinearLayout chartContainer3 = (LinearLayout) root.findViewById(R.id.chartcontainer3);
		chartContainer3.removeView(mChart); 
		
		DataHelper dataHelper = new DataHelper(getActivity());
		// Map from hour "0" to "23" to bytes for the given day of the month; hours with no entry
		// are drawn as zero.
		HashMap<String, Long> TodayTotalTrafficStats = dataHelper.getTodayTotalTrafficStats(getActivity(), today);
		
		int TodayTotalTrafficStatsSize = TodayTotalTrafficStats.size();

		XYSeries incomeSeries = new XYSeries("GPRS+WiFi");
		DecimalFormat df = new DecimalFormat("0.0");
		df.setMaximumFractionDigits(1); 
		String yLable = "مگابایت";
		// Defaults used when the map is empty: megabyte label and a y maximum of 3.
		double maxYValue = 3;
		
		// The unit is chosen from the largest hourly value; longToDouble with that value as both
		// arguments gives the maximum in its own unit, e.g. 5,000,000 bytes becomes 4.8 megabytes.
		if (TodayTotalTrafficStatsSize != 0) {
			long getMaxValueDay = maxhashmap(TodayTotalTrafficStats);
			if (getMaxValueDay < 1024) {
				yLable = "بایت";
				maxYValue = longToDouble(df, getMaxValueDay, getMaxValueDay);
			}
			else if (getMaxValueDay < 1048576){
				yLable = "کیلوبایت";
				maxYValue = longToDouble(df, getMaxValueDay, getMaxValueDay);
			}
			else if (getMaxValueDay < 1073741824) {
				yLable = "مگابایت";
				maxYValue = longToDouble(df, getMaxValueDay, getMaxValueDay);
			}
			else {
				yLable = "گیگابایت";
				maxYValue = longToDouble(df, getMaxValueDay, getMaxValueDay);
			}
	
		}
	
		// Bars sit at i + 0.5 so the bar for hour i fills the slot between grid lines i and i + 1;
		// every value is scaled by the map's maximum so all bars share the unit on the y-axis
		// title.
		for(int i = 0; i<numHours; i++) {
			if(TodayTotalTrafficStats.get(Integer.toString(i)) == null) {
				incomeSeries.add(i + 0.5, 0d);
			}
			else {
				incomeSeries.add(i + 0.5, longToDouble(df, TodayTotalTrafficStats.get(Integer.toString(i)), maxhashmap(TodayTotalTrafficStats)));
			}
		}
		
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(incomeSeries);
	
		XYSeriesRenderer incomeRenderer = new XYSeriesRenderer();
		incomeRenderer.setColor(Color.WHITE);
		incomeRenderer.setPointStyle(PointStyle.CIRCLE);
		incomeRenderer.setFillPoints(true);
		incomeRenderer.setLineWidth(1);
		incomeRenderer.setChartValuesTextAlign(Align.CENTER);
		incomeRenderer.setChartValuesTextSize(20);
		incomeRenderer.setFillBelowLineColor(getResources().getColor(R.color.graphfillcolor));
		incomeRenderer.setColor(Color.WHITE);
		incomeRenderer.setFillBelowLine(true);
		incomeRenderer.setDisplayChartValues(false);
		
		XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
		
		// Zero automatic labels, so only the text labels added below appear on the x-axis.
		multiRenderer.setXLabels(0);
		multiRenderer.setChartTitle(giveDate(1));
		multiRenderer.setXTitle("ساعت");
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
		multiRenderer.setClickEnabled(false); 

		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setBackgroundColor(getResources().getColor(R.color.mainbgcolor));
		multiRenderer.setMarginsColor(getResources().getColor(R.color.mainbgcolor));
		multiRenderer.setXAxisMin(0);
		multiRenderer.setXAxisMax(numHours);
		multiRenderer.setYAxisMin(0);
		// An empty map or all-zero values keep the axis at 3; otherwise headroom of half the
		// maximum, rounded, is added: 4.8 gives Math.round(2.4) + 4.8 = 6.8.
		if(TodayTotalTrafficStats.size() == 0) {
    		multiRenderer.setYAxisMax(3);
    	}
    	else if (maxhashmap(TodayTotalTrafficStats) == 0) {
    		multiRenderer.setYAxisMax(3);
    	}
    	else {
    		multiRenderer.setYAxisMax((Math.round(maxYValue / 2) + maxYValue));
    	} 
    	
    	
    
	 
		// Labels only every third hour (3, 6, … 24), placed on the grid lines between bars.
		for(int i = 1; i <= numHours ; i++) {
		 
			if(i == 3) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			}
			else if (i == 6) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			}
			else if (i == 9) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			}
			else if (i == 12) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			}
			else if (i == 15) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			}
			else if (i == 18) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			}
			else if (i == 21) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			}
			else if (i == 24) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			}
			
		}
		
	
		multiRenderer.addSeriesRenderer(incomeRenderer);
		// The chart is built from the activity's base context and stored in mChart so the next
		// switch can remove it.
		mChart = ChartFactory.getBarChartView(getActivity().getBaseContext(), dataset, multiRenderer, BarChart.Type.DEFAULT);

		chartContainer3.addView(mChart);
		
		
	}
	//weekly chart
	@SuppressWarnings("deprecation")
	private void openChartDayOfWeekTotal(ViewGroup root, int week) {
		
		
	
		
		LinearLayout chartContainer3 = (LinearLayout) root.findViewById(R.id.chartcontainer3);
		chartContainer3.removeView(mChart);
		
		
		DataHelper dataHelper = new DataHelper(getActivity());
		// Map from day key "1" to "7" to bytes for the given week of the year.
		HashMap<String, Long> DayOfWeekTrafficStats = dataHelper.getWeekTotalTrafficStats(getActivity(), week);
		
		int DayOfWeekTrafficStatsSize = DayOfWeekTrafficStats.size();

		
		XYSeries incomeSeries = new XYSeries("GPRS+WiFi");
		DecimalFormat df = new DecimalFormat("0.0"); 
		df.setMaximumFractionDigits(1); 
		String yLable = "مگابایت";
		double maxYValue = 3;
		
		// Same unit and maximum selection as the hourly chart, over the week's values.
		if (DayOfWeekTrafficStatsSize != 0) {
			long getMaxValueWeek = maxhashmap(DayOfWeekTrafficStats);
			if (getMaxValueWeek < 1024) {
				yLable = "بایت";
				maxYValue = longToDouble(df, getMaxValueWeek, getMaxValueWeek);
			}
			else if (getMaxValueWeek < 1048576){
				yLable = "کیلوبایت";
				maxYValue = longToDouble(df, getMaxValueWeek, getMaxValueWeek);
			}
			else if (getMaxValueWeek < 1073741824) {
				yLable = "مگابایت";
				maxYValue = longToDouble(df, getMaxValueWeek, getMaxValueWeek);
			}
			else {
				yLable = "گیگابایت";
				maxYValue = longToDouble(df, getMaxValueWeek, getMaxValueWeek);
			}
			
		}
		
		for(int i = 1; i<=7; i++) {
			if(DayOfWeekTrafficStats.get(Integer.toString(i)) == null) {
				// Keys "1" to "7" are read here and labels are placed at x 1 to 7, so the bar at
				// x = i sits on the label namesOfDays[i-1].
				incomeSeries.add(i, 0d);
			}
			else {
				// Each day's bytes are scaled by the week's largest value so all seven bars share
				// one unit.
				incomeSeries.add(i, longToDouble(df, DayOfWeekTrafficStats.get(Integer.toString(i)), maxhashmap(DayOfWeekTrafficStats)));
			}
		} 
	 
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset(); 
		dataset.addSeries(incomeSeries); 
	 
		XYSeriesRenderer incomeRenderer = new XYSeriesRenderer();
		incomeRenderer.setColor(Color.WHITE);
		incomeRenderer.setPointStyle(PointStyle.CIRCLE);
		incomeRenderer.setFillPoints(true);
		incomeRenderer.setLineWidth(1);
		incomeRenderer.setChartValuesTextAlign(Align.CENTER);
		incomeRenderer.setChartValuesTextSize(20);
		incomeRenderer.setFillBelowLineColor(getResources().getColor(R.color.graphfillcolor));
		incomeRenderer.setColor(Color.WHITE);
		incomeRenderer.setFillBelowLine(true);
		incomeRenderer.setDisplayChartValues(false);
		
		XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

		multiRenderer.setXLabels(0);
		// Title spans the first to last date of the current week; getFirstAndLastWeek runs twice,
		// each time building a fresh map.
		multiRenderer.setChartTitle(getFirstAndLastWeek().get("first") + " تا " + getFirstAndLastWeek().get("last"));
        multiRenderer.setXTitle("روز"); 
        multiRenderer.setYTitle(yLable);
		
		multiRenderer.setZoomButtonsVisible(false);
		multiRenderer.setAxesColor(Color.GRAY);
		multiRenderer.setAxisTitleTextSize(24);
		multiRenderer.setLabelsTextSize(16);
		multiRenderer.setLegendTextSize(28);
		multiRenderer.setYLabelsAlign(Align.RIGHT);
		multiRenderer.setShowGrid(true); // we show the grid
		multiRenderer.setChartTitleTextSize(24);
		// Wider bar spacing than the hourly chart (0.3 against 0.1), since there are only seven
		// bars.
		multiRenderer.setBarSpacing(0.3);
		multiRenderer.setMargins(margins2);
		multiRenderer.setPanEnabled(false, false);
		multiRenderer.setClickEnabled(false); 

		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setBackgroundColor(getResources().getColor(R.color.mainbgcolor));
		multiRenderer.setMarginsColor(getResources().getColor(R.color.mainbgcolor));
		multiRenderer.setXAxisMin(0); 
		// With x from 0 to 7 and bars at 1 to 7, the Saturday bar sits on the right edge.
		multiRenderer.setXAxisMax(7);
		multiRenderer.setYAxisMin(0);
		if(DayOfWeekTrafficStats.size() == 0) {
    		multiRenderer.setYAxisMax(3);
    	}
    	else if (maxhashmap(DayOfWeekTrafficStats) == 0) {
    		multiRenderer.setYAxisMax(3);
    	}
    	else {
    		multiRenderer.setYAxisMax((Math.round(maxYValue / 2) + maxYValue));
    	}
	 
		// Puts namesOfDays[i-1] under the bar at x = i.
		for(int i = 1; i <= 7 ; i++) {
			multiRenderer.addXTextLabel(i, namesOfDays[i-1]);
		}
		
		multiRenderer.addSeriesRenderer(incomeRenderer);
		mChart = ChartFactory.getBarChartView(getActivity().getBaseContext(), dataset, multiRenderer, BarChart.Type.DEFAULT);

		chartContainer3.addView(mChart);
		
	}
	
	//monthly chart
	private void openChartDayOfMonthTotal(ViewGroup root, int month, int daysInMonth) {
		
		
	
		
		LinearLayout chartContainer3 = (LinearLayout) root.findViewById(R.id.chartcontainer3);
		chartContainer3.removeView(mChart);
		
		DataHelper dataHelper = new DataHelper(getActivity());
		// Map from day-of-month key to bytes for the zero-based month taken from Calendar.MONTH.
		HashMap<String, Long> DayOfMonthTrafficStats = dataHelper.getMonthTotalTrafficStats(getActivity(), month);
		
		int DayOfMonthTrafficStatsSize = DayOfMonthTrafficStats.size();
		
		XYSeries incomeSeries = new XYSeries("GPRS+WiFi");
		DecimalFormat df = new DecimalFormat("0.0"); 
		df.setMaximumFractionDigits(1); 
		String yLable = "مگابایت";
		double maxYValue = 3;
		// Same unit and maximum selection as the other charts, over the month's daily values.
		if (DayOfMonthTrafficStatsSize != 0) {
			long getMaxValueMonth = maxhashmap(DayOfMonthTrafficStats);
			if (getMaxValueMonth < 1024) {
				yLable = "بایت";
				maxYValue = longToDouble(df, getMaxValueMonth, getMaxValueMonth);
			}
			else if (getMaxValueMonth < 1048576){
				yLable = "کیلوبایت";
				maxYValue = longToDouble(df, getMaxValueMonth, getMaxValueMonth);
			}
			else if (getMaxValueMonth < 1073741824) {
				yLable = "مگابایت";
				maxYValue = longToDouble(df, getMaxValueMonth, getMaxValueMonth);
			}
			else {
				yLable = "گیگابایت";
				maxYValue = longToDouble(df, getMaxValueMonth, getMaxValueMonth);
			}
			
		}
		
		
		
	
		// Reads keys "1" to daysInMonth.
		for(int i = 1; i<=daysInMonth; i++) {
			if(DayOfMonthTrafficStats.get(Integer.toString(i)) == null) {
				incomeSeries.add(i, 0d);
			}
			else {
				// Every day is scaled by the month's largest value so the y-axis unit fits all
				// bars.
				incomeSeries.add(i, longToDouble(df, DayOfMonthTrafficStats.get(Integer.toString(i)), maxhashmap(DayOfMonthTrafficStats)));
			}
			
		} 
	 
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset(); 
		dataset.addSeries(incomeSeries);
	 
		XYSeriesRenderer incomeRenderer = new XYSeriesRenderer();
		incomeRenderer.setColor(Color.WHITE);
		incomeRenderer.setPointStyle(PointStyle.CIRCLE);
		incomeRenderer.setFillPoints(true);
		incomeRenderer.setLineWidth(1);
		incomeRenderer.setChartValuesTextAlign(Align.CENTER);
		incomeRenderer.setChartValuesTextSize(20);
		incomeRenderer.setFillBelowLineColor(getResources().getColor(R.color.graphfillcolor));
		incomeRenderer.setColor(Color.WHITE);
		incomeRenderer.setFillBelowLine(true);
		incomeRenderer.setDisplayChartValues(false);
		
		XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

		multiRenderer.setXLabels(0);
		// giveDate(3) gives the year and full month name as the title.
		multiRenderer.setChartTitle(giveDate(3));
        multiRenderer.setXTitle("روز"); 
        multiRenderer.setYTitle(yLable);
		
		multiRenderer.setZoomButtonsVisible(false);
		multiRenderer.setAxesColor(Color.GRAY);
		multiRenderer.setAxisTitleTextSize(24);
		multiRenderer.setLabelsTextSize(22);
		multiRenderer.setLegendTextSize(28);
		multiRenderer.setYLabelsAlign(Align.RIGHT);
		multiRenderer.setShowGrid(true); // we show the grid
		
		multiRenderer.setChartTitleTextSize(24);
		multiRenderer.setBarSpacing(0.3);
		multiRenderer.setMargins(margins2);
		multiRenderer.setPanEnabled(false, false);
		multiRenderer.setClickEnabled(false); 

		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setBackgroundColor(getResources().getColor(R.color.mainbgcolor));
		multiRenderer.setMarginsColor(getResources().getColor(R.color.mainbgcolor));
		multiRenderer.setXAxisMin(0); 
		multiRenderer.setXAxisMax(daysInMonth);
		multiRenderer.setYAxisMin(0);
		if(DayOfMonthTrafficStats.size() == 0) {
    		multiRenderer.setYAxisMax(3);
    	}
    	else if (maxhashmap(DayOfMonthTrafficStats) == 0) {
    		multiRenderer.setYAxisMax(3);
    	}
    	else {
    		multiRenderer.setYAxisMax((Math.round(maxYValue / 2) + maxYValue)); 
    	}
		
		// Labels the first day, every fifth day and the last day; in a 30-day month that is 1, 5,
		// 10, 15, 20, 25 and 30.
		for(int i = 1; i <= daysInMonth ; i++) {
			
			if(i == 1) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			}
			else if (i == 5) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			}
			else if (i == 10) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			}
			else if (i == 15) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			}
			else if (i == 20) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			}
			else if (i == 25) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			}
			else if (i == daysInMonth) {
				multiRenderer.addXTextLabel(i, Integer.toString(i));
			}
			
		}
	
		multiRenderer.addSeriesRenderer(incomeRenderer);
		mChart = ChartFactory.getBarChartView(getActivity().getBaseContext(), dataset, multiRenderer, BarChart.Type.DEFAULT);

		chartContainer3.addView(mChart);
		
		
	}

	//Converting Long to Double in the unit chosen by maxValue
	private double longToDouble(DecimalFormat df, long longValue, long maxValue) {
		
		Log.v("longValue", Long.toString(longValue));
		
		// The value goes through a formatted string so the result is rounded to one decimal like
		// the panel text.
		String ltdString  = "";
		if (maxValue < 1024)
		{
			ltdString = df.format(longValue * 1.0);
			Log.v("longValue<1024", df.format(longValue * 1.0));
		}
		else if (maxValue < 1048576) // (1024 * 1024)
		{
			ltdString = df.format(longValue / 1024.0);
			Log.v("longValue<(1024 * 1024)", df.format(longValue / 1024.0));
		}
		else if (maxValue < 1073741824) // (1024 * 1024 * 1024)
		{
			ltdString = df.format(longValue / 1048576.0); // (1024 * 1024)
			Log.v("longValue < (1024 * 1024 * 1024)", df.format(longValue / 1048576.0));
		}
		else {
			ltdString =  df.format(longValue / 1073741824.0); // (1024 * 1024 * 1024)
			Log.v("longValue (else)", df.format(longValue / 1073741824.0));
		}
		
		// Any locale's digits (e.g. Arabic-Indic) to ASCII, and its decimal separator (e.g. ",") to "." below
		for (char d = '0'; d <= '9'; d++) {
			// Maps each digit of the formatter's locale, counted up from its zero digit, to the
			// ASCII digit; when the zero digit is '0' each replace leaves the string unchanged.
			ltdString = ltdString.replace((char) (df.getDecimalFormatSymbols().getZeroDigit() + d - '0'), d);
		}
		// Locale digits and decimal separator back to ASCII before parsing
		return Double.parseDouble(ltdString.replace("۰", "0").replace("۹","9").replace("٫",".").replace("۵","5").replace("۷","7").replace("۱","1").replace("۳","3").replace("۶","6").replace("۴","4").replace("۲","2").replace("۸","8").replace(df.getDecimalFormatSymbols().getDecimalSeparator(), '.'));
	}
	
	
	//Largest value in the hashmap
	public long maxhashmap(HashMap<String, Long> hashMapIn) { 
		
		// Copies the values into an array so max can scan them; the order of HashMap iteration
		// does not matter for a maximum.
		long[] income = new long [hashMapIn.size()];
		int i = 0;
	    Set<Map.Entry<String,Long>> set = hashMapIn.entrySet(); 
	    for(Map.Entry<String,Long> entry : set) {
	    
	        income[i] = entry.getValue();
	        i++;
	        
	    }
	        
		return max(income);
		
	}
	
	//Largest of the given values
	public static long max(long... income)
	{
	  // Starts at Integer.MIN_VALUE rather than Long.MIN_VALUE, so an empty input returns
	  // -2147483648; the chart methods check the map size before relying on this result.
	  long m = Integer.MIN_VALUE;
	  for (long n : income)
	  {
	    m = Math.max(m, n);
	  }
	  return m;
	}
	
	//show date on the top of the chart
	@SuppressLint("SimpleDateFormat")
	public String giveDate(int i) { 
		
		SimpleDateFormat sdf;
		Calendar cal = Calendar.getInstance();
		
		// 1 gives a numeric date with the full weekday name (daily title), 2 a short month and
		// weekday name, 3 the year and full month name (monthly title), and any other value a
		// plain yyyy/MM/dd date.
		if (i==1) {
			sdf = new SimpleDateFormat("yyyy/MM/dd EEEE");
		}
		else
		{
			if (i==2) {
				sdf = new SimpleDateFormat("yyyy/MMM/dd EEE");
			}
			else {
				if (i==3) {
					sdf = new SimpleDateFormat("yyyy MMMM");
				}
				else {
					sdf = new SimpleDateFormat("yyyy/MM/dd");
				}
			}
		}
		return (sdf.format(cal.getTime()));
	 
		
	}
	
	//get the first and last day of the current week for the weekly chart
	@SuppressLint("SimpleDateFormat")
	public HashMap<String, String> getFirstAndLastWeek () {

		HashMap<String, String> result = new HashMap<String, String>();
		Calendar cal = Calendar.getInstance();
		
		// Time fields are reset so only the calendar date changes below; the output format shows
		// the date alone.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

		// Moves to the locale's first day of the week, then six days on, so the two dates bound
		// the current week as the Calendar's locale defines it.
		cal.set(Calendar.DAY_OF_WEEK, 
				cal.getFirstDayOfWeek());
		result.put("first", sdf.format(cal.getTime()));
		cal.set(Calendar.DAY_OF_WEEK, 
				cal.getFirstDayOfWeek() + 6);
		result.put("last", sdf.format(cal.getTime()));

		return result;

	}
	
	// font
	@SuppressWarnings("deprecation")
	public void setTypeFaceTv(Context context, View v) {
		// Loads the font from assets on each call; any failure, such as a missing font file, is
		// swallowed and the view keeps its existing typeface.
		try {
			if (v instanceof TextView) {
				((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/adob2.otf"));
			} 
			else if (v instanceof EditText) {
				((EditText) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/adob2.otf"));
			} 
			else if (v instanceof Button) {
				((Button) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/adob2.otf"));
			}
		} 
		catch (Exception e) {
			
		}
	}

	
}
