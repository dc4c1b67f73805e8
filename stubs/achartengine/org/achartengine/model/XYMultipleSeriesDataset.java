// Stand-in for the achartengine chart library (the library is not served by any registry).
// It draws plainly from what the app sets; this class holds the series of one chart.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series shown by one chart, in the order they were added. */
public class XYMultipleSeriesDataset {

	private final List<XYSeries> series = new ArrayList<XYSeries>();

	/** Adds a series to the end of the list. */
	public void addSeries(XYSeries s) {
		series.add(s);
	}

	/** Returns the number of series. */
	public int getSeriesCount() {
		return series.size();
	}

	/** Returns the series at {@code index}. */
	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
