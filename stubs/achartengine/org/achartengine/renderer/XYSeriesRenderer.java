// Stand-in for the achartengine chart library (the library is not served by any registry).
// It draws plainly from what the app sets; only the colour is drawn, other settings are stored.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.chart.PointStyle;

/** Look of one series. The bars of the series are filled with {@link #getColor()}. */
public class XYSeriesRenderer {

	private int color = Color.BLUE;
	private PointStyle pointStyle;
	private boolean fillPoints;
	private float lineWidth = 1f;
	private Paint.Align chartValuesTextAlign = Paint.Align.CENTER;
	private float chartValuesTextSize = 10f;
	private int fillBelowLineColor;
	private boolean fillBelowLine;
	private boolean displayChartValues;

	/** Sets the colour the bars are filled with. */
	public void setColor(int color) {
		this.color = color;
	}

	/** Returns the colour the bars are filled with. */
	public int getColor() {
		return color;
	}

	/** Stores the point marker shape (not drawn by bar charts). */
	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	/** Stores whether point markers are filled (not drawn). */
	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}

	/** Stores the line width (not drawn). */
	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	/** Stores the alignment of value texts (not drawn). */
	public void setChartValuesTextAlign(Paint.Align align) {
		this.chartValuesTextAlign = align;
	}

	/** Stores the size of value texts (not drawn). */
	public void setChartValuesTextSize(float size) {
		this.chartValuesTextSize = size;
	}

	/** Stores the colour below a line (not drawn). */
	public void setFillBelowLineColor(int color) {
		this.fillBelowLineColor = color;
	}

	/** Stores whether the area below a line is filled (not drawn). */
	public void setFillBelowLine(boolean fill) {
		this.fillBelowLine = fill;
	}

	/** Stores whether point values are written on the chart (not drawn). */
	public void setDisplayChartValues(boolean display) {
		this.displayChartValues = display;
	}
}
