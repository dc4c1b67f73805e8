// Stand-in for the achartengine chart library (the library is not served by any registry).
// It draws plainly from what the app sets; this class builds the chart view.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Creates chart views. */
public final class ChartFactory {

	private ChartFactory() {
	}

	/** Returns a view drawing {@code dataset} as bars, styled by {@code renderer}. */
	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		// Ignores type; achartengine uses it for layout.
		return new GraphicalView(context, dataset, renderer);
	}
}
