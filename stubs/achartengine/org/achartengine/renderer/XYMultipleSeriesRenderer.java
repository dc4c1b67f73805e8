// Stand-in for the achartengine chart library (the library is not served by any registry).
// It draws plainly from what the app sets; settings it does not draw are ignored.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Look of a whole chart: titles, axis ranges, margins, background, x text labels and one
 * {@link XYSeriesRenderer} per series.
 */
public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();

	private String chartTitle = "";
	private String xTitle = "";
	private String yTitle = "";
	/**
	 * The x and y ranges stay 0 to 1 until set; achartengine instead fits unset ranges to the
	 * data.
	 */
	private double xAxisMin;
	private double xAxisMax = 1;
	private double yAxisMin;
	private double yAxisMax = 1;
	private int[] margins = { 20, 30, 10, 20 };
	private boolean applyBackgroundColor;
	private int backgroundColor = Color.BLACK;
	private int axesColor = Color.LTGRAY;
	private float chartTitleTextSize = 15f;
	private float axisTitleTextSize = 12f;
	private float labelsTextSize = 10f;
	private double barSpacing;

	/** Adds the renderer for the next series of the dataset. */
	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	/** Returns the number of series renderers. */
	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	/** Returns the series renderer at {@code index}. */
	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	/** Sets the title drawn above the chart. */
	public void setChartTitle(String title) {
		this.chartTitle = title;
	}

	/** Returns the title drawn above the chart. */
	public String getChartTitle() {
		return chartTitle;
	}

	/** Sets the title drawn below the x axis. */
	public void setXTitle(String title) {
		this.xTitle = title;
	}

	/** Returns the title drawn below the x axis. */
	public String getXTitle() {
		return xTitle;
	}

	/** Sets the title drawn beside the y axis. */
	public void setYTitle(String title) {
		this.yTitle = title;
	}

	/** Returns the title drawn beside the y axis. */
	public String getYTitle() {
		return yTitle;
	}

	/** Sets the x value at the left edge of the plot area. */
	public void setXAxisMin(double min) {
		this.xAxisMin = min;
	}

	/** Returns the x value at the left edge of the plot area. */
	public double getXAxisMin() {
		return xAxisMin;
	}

	/** Sets the x value at the right edge of the plot area. */
	public void setXAxisMax(double max) {
		this.xAxisMax = max;
	}

	/** Returns the x value at the right edge of the plot area. */
	public double getXAxisMax() {
		return xAxisMax;
	}

	/** Sets the y value at the bottom of the plot area. */
	public void setYAxisMin(double min) {
		this.yAxisMin = min;
	}

	/** Returns the y value at the bottom of the plot area. */
	public double getYAxisMin() {
		return yAxisMin;
	}

	/** Sets the y value at the top of the plot area. */
	public void setYAxisMax(double max) {
		this.yAxisMax = max;
	}

	/** Returns the y value at the top of the plot area. */
	public double getYAxisMax() {
		return yAxisMax;
	}

	/** Adds (or replaces) the text label drawn under the x axis at {@code x}. */
	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	/** Returns the text label at {@code x}, or null when there is none. */
	public String getXTextLabel(Double x) {
		return xTextLabels.get(x);
	}

	/** Returns the x positions that have a text label, in ascending order. */
	public Double[] getXTextLabelLocations() {
		return xTextLabels.keySet().toArray(new Double[0]);
	}

	/** Sets the margins in pixels, in the order top, left, bottom, right. */
	public void setMargins(int[] margins) {
		this.margins = margins.clone();
	}

	/** Returns the margins in pixels, in the order top, left, bottom, right. */
	public int[] getMargins() {
		return margins.clone();
	}

	/** Sets whether the background colour is painted. */
	public void setApplyBackgroundColor(boolean apply) {
		this.applyBackgroundColor = apply;
	}

	/** Returns whether the background colour is painted. */
	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	/** Sets the background colour. */
	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	/** Returns the background colour. */
	public int getBackgroundColor() {
		return backgroundColor;
	}

	/** Ignores the colour of the margins (the background colour covers the whole view here). */
	public void setMarginsColor(int color) {
	}

	/** Sets the colour of the titles and x text labels. */
	public void setAxesColor(int color) {
		this.axesColor = color;
	}

	/** Returns the colour of the titles and x text labels. */
	public int getAxesColor() {
		return axesColor;
	}

	/** Sets the text size of the chart title. */
	public void setChartTitleTextSize(float size) {
		this.chartTitleTextSize = size;
	}

	/** Returns the text size of the chart title. */
	public float getChartTitleTextSize() {
		return chartTitleTextSize;
	}

	/** Sets the text size of the axis titles. */
	public void setAxisTitleTextSize(float size) {
		this.axisTitleTextSize = size;
	}

	/** Returns the text size of the axis titles. */
	public float getAxisTitleTextSize() {
		return axisTitleTextSize;
	}

	/** Sets the text size of the x text labels. */
	public void setLabelsTextSize(float size) {
		this.labelsTextSize = size;
	}

	/** Returns the text size of the x text labels. */
	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	/** Ignores the legend text size (no legend is drawn). */
	public void setLegendTextSize(float size) {
	}

	/** Sets the gap between bars, as a fraction of the bar width. */
	public void setBarSpacing(double spacing) {
		this.barSpacing = spacing;
	}

	/** Returns the gap between bars, as a fraction of the bar width. */
	public double getBarSpacing() {
		return barSpacing;
	}

	/** Ignores the number of automatic x labels (none are drawn; only text labels are). */
	public void setXLabels(int count) {
	}

	/** Ignores the alignment of y labels (no y labels are drawn). */
	public void setYLabelsAlign(Paint.Align align) {
	}

	/** Ignores whether a grid is shown (no grid is drawn). */
	public void setShowGrid(boolean show) {
	}

	/** Ignores whether zoom buttons are shown (none are drawn). */
	public void setZoomButtonsVisible(boolean visible) {
	}

	/** Ignores whether panning along x and y is allowed (the view never pans). */
	public void setPanEnabled(boolean enabledX, boolean enabledY) {
	}

	/** Ignores whether taps on the chart are handled (the view ignores taps). */
	public void setClickEnabled(boolean enabled) {
	}
}
