// Stand-in for the achartengine chart library (the library is not served by any registry).
// It draws plainly from what the app sets; point styles are stored, not drawn.
package org.achartengine.chart;

/** Shape of a point marker. */
public enum PointStyle {
	/** A round marker. */
	CIRCLE
}
