/*
 * Builds a chart's axis views and arranges them around its plot view. buildViews configures a
 * GridData for each axis present in the ChartModel2. It creates a view for each visible axis whose
 * data table needs a refresh, then creates the ChartView linked to the bottom and left axis views.
 * onMeasure measures the axis views against the width and height they leave each other. onLayout
 * places the side labels at the edges, the bottom bar under the plot, and the plot in the
 * remaining rectangle. buildViews must run before measuring, since views left null take no space.
 */
package com.quaviza.chart;

import android.graphics.Canvas;

import com.quaviza.chart.model.ChartModel2;
import com.quaviza.chart.model.DataTable;
import com.quaviza.chart.model.GridData;
import com.quaviza.widget.ContainerView;
import com.quaviza.widget.LayoutParams;
import android.view.View.MeasureSpec;

/**
 * Container for the axis views and the plot view.
 * Handles arrangement of the other views on the screen.
 */
public class PlotContainer extends ContainerView {

	/**
	 * Source of the axes, data table, background and border; it is set by the constructor and read
	 * only in buildViews.
	 */
	private ChartModel2 model = null;

	private AxisView topBar;

	private YAxisView rightLabel;

	private ChartView plot;

	private YAxisView leftLabel;

	private AxisView bottomBar;

	public PlotContainer(ChartModel2 model) {
		setModel(model);
	}

	public void setModel(ChartModel2 model) {
		this.model = model;
	}

	public void buildViews() {
		// A category axis turns on autoRange for every grid configured below.
		boolean hasCategoryAxis = model.getCategoryAxis() != null;

		// The value axis gets a YAxisView only when it is visible and the table needs a refresh;
		// the else branch still configures its grid but adds no view.
		if (model.getValueAxis() != null && model.getDataTable() != null && model.getDataTable().needsRefresh()
				&& !model.getValueAxis().isHidden()) {
			// The axis' own min, max, step and scale options are pushed into the matched grid by
			// configure before autoRange is set.
			float max = model.getValueAxis().getMax();
			float min = model.getValueAxis().getMin();

			// Grids are matched to the axis by its ID, and type is the series type recorded for
			// the same ID.
			GridData axis = model.getDataTable().getGrid(model.getValueAxis().getID());
			int type = model.getDataTable().getSeriesType(model.getValueAxis().getID());
			if (axis == null) {
				// Falls back to the first grid when none matches the axis ID; the secondary value
				// axis uses the second.
				axis = model.getDataTable().getGridAt(0);
			}
			if (axis != null) {
				axis.configure(max, min, model.getValueAxis().step, type, model.getValueAxis().scaleOptions,
						model.getValueAxis());
				axis.autoRange = hasCategoryAxis;
			}
			// The label is created even when no grid was found, in which case it receives a null
			// axis.
			leftLabel = new YAxisView();
			leftLabel.setStyle(model.getValueAxis());
			leftLabel.setAxis(axis);
			leftLabel.setLayoutParams(new LayoutParams(-2, -1));
			addView(leftLabel);
		} else if (model.getValueAxis() != null) {
			float max = model.getValueAxis().getMax();
			float min = model.getValueAxis().getMin();

			GridData axis = model.getDataTable().getGrid(model.getValueAxis().getID());
			int type = model.getDataTable().getSeriesType(model.getValueAxis().getID());
			if (axis == null) {
				axis = model.getDataTable().getGridAt(0);
			}
			if (axis != null) {
				axis.configure(max, min, model.getValueAxis().step, type, model.getValueAxis().scaleOptions,
						model.getValueAxis());
				axis.autoRange = hasCategoryAxis;
			}
		}

		// The category axis also needs at least one value or series. Without x values its bar gets a
		// null range and shows the categories.
		if (model.getCategoryAxis() != null && model.getDataTable() != null && model.getDataTable().needsRefresh()
				&& !model.getCategoryAxis().isHidden()
				&& (model.getDataTable().getDataSource().getValueCount() > 0
						|| model.getDataTable().getDataSource().getLabelCount() > 0)) {
			float max = model.getCategoryAxis().getMax();
			float min = model.getCategoryAxis().getMin();

			// The category axis draws on the alternate grids, looked up by the axis ID first.
			GridData axis = model.getDataTable().getAltGrid(model.getCategoryAxis().getID());
			if (axis == null) {
				// The x values' range of the first group (scatter, bubble); categories have none.
				axis = model.getDataTable().getAltGrid(model.getDataTable().getSeriesName(0));
			}
			int type = model.getDataTable().getSeriesType(model.getCategoryAxis().getID());
			if (axis != null) {
				axis.configure(max, min, model.getCategoryAxis().step, type, model.getCategoryAxis().scaleOptions,
						model.getCategoryAxis());
				axis.autoRange = hasCategoryAxis;
			}

			// The bar receives both the range, which may be null, and the data source's
			// categories.
			bottomBar = new AxisView();
			bottomBar.setAxisRange(axis);
			bottomBar.setCategories(model.getDataTable().getDataSource());
			bottomBar.setAxisSettings(model.getCategoryAxis());
			LayoutParams p = new LayoutParams(-1, -2);
			bottomBar.setLayoutParams(p);
			addView(bottomBar);
		}

		// Only the secondary value axis label has grid lines enabled.
		if (model.getSecondaryValueAxis() != null && model.getDataTable() != null && model.getDataTable().needsRefresh()
				&& !model.getSecondaryValueAxis().isHidden()) {
			float max = model.getSecondaryValueAxis().getMax();
			float min = model.getSecondaryValueAxis().getMin();

			// Without a grid for its ID, the secondary axis falls back to the grid at index 1.
			GridData axis = model.getDataTable().getGrid(model.getSecondaryValueAxis().getID());
			int type = model.getDataTable().getSeriesType(model.getSecondaryValueAxis().getID());
			if (axis == null) {
				axis = model.getDataTable().getGridAt(1);
			}
			if (axis != null) {
				axis.configure(max, min, model.getSecondaryValueAxis().step, type, model.getSecondaryValueAxis().scaleOptions,
						model.getSecondaryValueAxis());
				axis.autoRange = hasCategoryAxis;
			}
			rightLabel = new YAxisView();
			rightLabel.setStyle(model.getSecondaryValueAxis());
			rightLabel.setGridEnabled(true);
			rightLabel.setAxis(axis);
			rightLabel.setLayoutParams(new LayoutParams(-2, -1));
			addView(rightLabel);

		} else if (model.getSecondaryValueAxis() != null) {
			float max = model.getSecondaryValueAxis().getMax();
			float min = model.getSecondaryValueAxis().getMin();

			GridData axis = model.getDataTable().getGrid(model.getSecondaryValueAxis().getID());
			int type = model.getDataTable().getSeriesType(model.getSecondaryValueAxis().getID());
			if (axis == null) {
				axis = model.getDataTable().getGridAt(1);
			}
			if (axis != null) {
				axis.configure(max, min, model.getSecondaryValueAxis().step, type, model.getSecondaryValueAxis().scaleOptions,
						model.getSecondaryValueAxis());
				axis.autoRange = hasCategoryAxis;
			}
		}

		// The plot is built on every call and added after the axis views. Its xAxis and yAxis are
		// null when those views were not built, and createRenderers runs only after the data and
		// axes are assigned.
		DataTable data = model.getDataTable();

		plot = new ChartView();
		plot.setLayoutParams(new LayoutParams(-1, -1));
		plot.setData(data);
		plot.background = model.background;
		plot.border = model.border;
		plot.xAxis = bottomBar;
		plot.yAxis = leftLabel;
		plot.createRenderers();
		addView(plot);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {

		// Both dimensions resolve to the size offered by the parent specs, so the container takes
		// what it is given.
		int w = resolveSizeAndState(MeasureSpec.getSize(widthSpec), widthSpec, 1073741824);
		int h = resolveSizeAndState(MeasureSpec.getSize(heightSpec), heightSpec, 0);

		setMeasuredDimension(w, h);

		// stepOffset counts width already taken by side labels, and each later child is measured
		// with it as used width; labels 60 and 50 wide leave the bottom bar measured with 110 px
		// used.
		int stepOffset = 0;

		if (leftLabel != null) {
			measureChild(leftLabel, widthSpec, stepOffset, heightSpec, 0);
			stepOffset += leftLabel.getMeasuredWidth();
		}

		if (rightLabel != null) {
			measureChild(rightLabel, widthSpec, stepOffset, heightSpec, 0);
			stepOffset += rightLabel.getMeasuredWidth();
		}

		// The plot is not measured here; onLayout gives it whatever the axis views leave.
		int heightOffset = 0;

		if (bottomBar != null) {
			measureChild(bottomBar, widthSpec, stepOffset, heightSpec, 0);
			heightOffset += bottomBar.getMeasuredHeight();
		}

		if (topBar != null) {
			// The top bar is measured with the bottom bar's height already counted as used.
			measureChild(topBar, widthSpec, stepOffset, heightSpec, heightOffset);
			heightOffset += topBar.getMeasuredHeight();
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		// determine our presentation area's x, y, w, and h
		int x = paddingLeft;
		int y = paddingTop;
		// w and h are the right and bottom edges in local coordinates, inset by padding.
		int w = right - left - paddingRight;
		int h = bottom - top - paddingBottom;

		int bh = bottomBar == null ? 0 : bottomBar.getMeasuredHeight();

		int bw = bottomBar == null ? 0 : bottomBar.getMeasuredWidth();

		int th = topBar == null ? 0 : topBar.getMeasuredHeight();

		int lw = leftLabel == null ? 0 : leftLabel.getMeasuredWidth();
		int lh = leftLabel == null ? 0 : leftLabel.getMeasuredHeight();

		int rw = rightLabel == null ? 0 : rightLabel.getMeasuredWidth();

		// Only children whose visibility is 0 are placed. For a 500x400 container with no padding,
		// lw 60, rw 50 and bh 40: left label (0,0,60,360), right label (450,0,500,360), bottom bar
		// (60,360,450,400), plot (60,0,450,360).
		if (leftLabel != null && leftLabel.getVisibility() == 0) {
			leftLabel.layout(x, y + th, x + lw, h - bh);
		}
		if (rightLabel != null && rightLabel.getVisibility() == 0) {
			rightLabel.layout(w - rw, y + th, w, h - bh);
		}

		if (bottomBar != null && bottomBar.getVisibility() == 0) {
			bottomBar.layout(x + lw, h - bh, w - rw, h);
		}
		if (topBar != null && topBar.getVisibility() == 0) {
			topBar.layout(x + lw, y, w - rw, y + th);
		}
		if (plot != null && plot.getVisibility() == 0) {
			plot.layout(x + lw, y + th, w - rw, h - bh);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
