// Stand-in for the achartengine chart library (the library is not served by any registry).
// It draws plainly from what the app sets; this class holds one series of points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** A titled list of (x, y) points, kept in the order they were added. */
public class XYSeries {

	private final String title;
	private final List<Double> xs = new ArrayList<Double>();
	private final List<Double> ys = new ArrayList<Double>();

	/** Creates an empty series with the given title. */
	public XYSeries(String title) {
		this.title = title;
	}

	/** Appends the point (x, y). */
	public void add(double x, double y) {
		xs.add(x);
		ys.add(y);
	}

	/** Returns the title given to the constructor. */
	public String getTitle() {
		return title;
	}

	/** Returns the number of points. */
	public int getItemCount() {
		return xs.size();
	}

	/** Returns the x value of the point at {@code index}. */
	public double getX(int index) {
		return xs.get(index);
	}

	/** Returns the y value of the point at {@code index}. */
	public double getY(int index) {
		return ys.get(index);
	}
}
