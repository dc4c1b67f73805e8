// Stand-in for the achartengine chart library (the library is not served by any registry).
// It draws plainly from what the app sets: background, titles, bars and x text labels.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * A view that draws a bar chart: the background colour (when applied), the chart title above,
 * the x title below and the y title on the left, one filled bar per point inside the margins,
 * and the x text labels under their x positions.
 */
public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** Creates a view showing {@code dataset} styled by {@code renderer}. */
	public GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/** Returns the data this view draws. */
	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	/** Returns the renderer this view draws with. */
	public XYMultipleSeriesRenderer getRenderer() {
		return renderer;
	}

	/**
	 * Draws no axis lines, grid, legend or y labels, all of which achartengine draws by default.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getBackgroundColor());
		}
		int[] m = renderer.getMargins();
		float left = m[1];
		float top = m[0];
		float right = width - m[3];
		float bottom = height - m[2];

		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(renderer.getAxesColor());

		// Chart title centred in the top margin, x title centred in the bottom margin.
		paint.setTextSize(renderer.getChartTitleTextSize());
		canvas.drawText(renderer.getChartTitle(), width / 2f,
				Math.max(top / 2f, renderer.getChartTitleTextSize()), paint);
		paint.setTextSize(renderer.getAxisTitleTextSize());
		canvas.drawText(renderer.getXTitle(), width / 2f, height - 4f, paint);

		// Y title turned upwards, in the left margin.
		canvas.save();
		canvas.rotate(-90, renderer.getAxisTitleTextSize(), (top + bottom) / 2f);
		canvas.drawText(renderer.getYTitle(), renderer.getAxisTitleTextSize(),
				(top + bottom) / 2f, paint);
		canvas.restore();

		double xRange = renderer.getXAxisMax() - renderer.getXAxisMin();
		double yRange = renderer.getYAxisMax() - renderer.getYAxisMin();
		if (right <= left || bottom <= top || xRange <= 0 || yRange <= 0) {
			return;
		}

		// X text labels just under the plot area.
		paint.setTextSize(renderer.getLabelsTextSize());
		for (Double x : renderer.getXTextLabelLocations()) {
			canvas.drawText(renderer.getXTextLabel(x), toPixelX(x, left, right, xRange),
					bottom + renderer.getLabelsTextSize() + 2f, paint);
		}

		// One bar per point, centred on its x value, in the colour of its series renderer.
		for (int s = 0; s < dataset.getSeriesCount()
				&& s < renderer.getSeriesRendererCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			paint.setColor(renderer.getSeriesRendererAt(s).getColor());
			int count = series.getItemCount();
			float halfBar = (float) ((right - left) / Math.max(count, 1)
					/ (1 + renderer.getBarSpacing()) / 2);
			for (int i = 0; i < count; i++) {
				float cx = toPixelX(series.getX(i), left, right, xRange);
				double share = (series.getY(i) - renderer.getYAxisMin()) / yRange;
				share = Math.max(0, Math.min(1, share));
				float barTop = (float) (bottom - share * (bottom - top));
				canvas.drawRect(Math.max(left, cx - halfBar), barTop,
						Math.min(right, cx + halfBar), bottom, paint);
			}
		}
	}

	private float toPixelX(double x, float left, float right, double xRange) {
		return (float) (left + (x - renderer.getXAxisMin()) / xRange * (right - left));
	}
}
