// Stand-in for the achartengine chart library (the library is not served by any registry).
// It draws plainly from what the app sets; only the colour is drawn, other settings are ignored.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.chart.PointStyle;

/** Look of one series. The bars of the series are filled with {@link #getColor()}. */
public class XYSeriesRenderer {

	private int color = Color.BLUE;

	/** Sets the colour the bars are filled with. */
	public void setColor(int color) {
		this.color = color;
	}

	/** Returns the colour the bars are filled with. */
	public int getColor() {
		return color;
	}

	/** Ignores the point marker shape (not drawn by bar charts). */
	public void setPointStyle(PointStyle pointStyle) {
	}

	/** Ignores whether point markers are filled (not drawn). */
	public void setFillPoints(boolean fillPoints) {
	}

	/** Ignores the line width (not drawn). */
	public void setLineWidth(float lineWidth) {
	}

	/** Ignores the alignment of value texts (not drawn). */
	public void setChartValuesTextAlign(Paint.Align align) {
	}

	/** Ignores the size of value texts (not drawn). */
	public void setChartValuesTextSize(float size) {
	}

	/** Ignores the colour below a line (not drawn). */
	public void setFillBelowLineColor(int color) {
	}

	/** Ignores whether the area below a line is filled (not drawn). */
	public void setFillBelowLine(boolean fill) {
	}

	/** Ignores whether point values are written on the chart (not drawn). */
	public void setDisplayChartValues(boolean display) {
	}
}
