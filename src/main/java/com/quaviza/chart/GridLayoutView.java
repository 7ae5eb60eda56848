/*
 * Lays out one DataLabelView per row of a SeriesLayer, but only when that layer is selected and
 * has a nonzero position.
 */
package com.quaviza.chart;

import com.quaviza.widget.BaseView;
import com.quaviza.widget.ChartBaseView;
import com.quaviza.widget.LayoutParams2;
import com.quaviza.chart.model.SeriesLayer;

public class GridLayoutView extends BaseView
{
	private SeriesLayer config = null;

	public GridLayoutView(SeriesLayer config)
	{
		super();
		setConfig(config);
	}
	public void setConfig(SeriesLayer config)
	{
		this.config = config;
	}
	public void buildCells()
	{
		if (config != null && config.isSelected() && config.getPosition() != 0)
		{
			// Positions 1, 4 and 5 use orientation 1; every other nonzero position uses 0.
			if (config.getPosition() == 4 || config.getPosition() == 1 || config.getPosition() == 5) setOrientation(1);
			else setOrientation(0);
			// Without bounds, weighted spacer views go before and after the labels. The second
			// spacer shares the same params object, weight 1 included, so the two spacers split
			// the leftover space equally.
			boolean left = config.getBounds() != null ? false : true;
			LayoutParams2 lp = new LayoutParams2(-1, -1);
			if (left)
			{
				ChartBaseView view = new ChartBaseView();
				lp.weight = 1;
				view.setLayoutParams(lp);
				addView(view);
			}
			int count = config.getRowCount();
			for (int i = 0; i < count; i++)
			{
				DataLabelView label = new DataLabelView(config);
				label.setIndex(i);
				label.setLayoutParams(new LayoutParams2(-2, -2));
				addView(label);
			}
			if (left)
			{
				ChartBaseView view = new ChartBaseView();
				view.setLayoutParams(lp);
				addView(view);
			}
		}
	}
}
