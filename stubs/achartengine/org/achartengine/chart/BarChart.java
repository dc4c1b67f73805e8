// Stand-in for the achartengine chart library (the library is not served by any registry).
// It draws plainly from what the app sets; this class only holds the bar chart type.
package org.achartengine.chart;

/** Holder of the bar chart type passed to {@code ChartFactory.getBarChartView}. */
public final class BarChart {

	/** How bars are laid out. Only the default layout exists here. */
	public enum Type {
		/** One bar per point, centred on its x value. */
		DEFAULT
	}

	private BarChart() {
	}
}
