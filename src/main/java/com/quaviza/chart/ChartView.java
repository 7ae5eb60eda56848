/*
 * Builds one chart layer per data item of a DataTable, choosing the layer class from the item's
 * chart type code, and draws all layers in shared passes. createRenderers must run after setData
 * and after xAxis and yAxis are assigned, because those references are handed to each layer at
 * that moment. onLayout forwards the bounds to every layer. onDraw paints the optional background
 * and border, then walks all layers once per pass, so each kind of content stacks above the
 * previous kind across every layer.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.widget.BaseView;
import com.quaviza.chart.model.DataGroup;
import com.quaviza.chart.model.DataTable;
import com.quaviza.chart.model.DrawingAreaData;
import com.quaviza.chart2.StackedChartView;
import com.quaviza.chart2.BarChart;
import com.quaviza.chart2.LineChartView;
import com.quaviza.chart2.ChartLayer;
import com.quaviza.chart2.BlankChart;
import com.quaviza.chart2.SunburstChart;
import com.quaviza.chart2.LineChart;
import com.quaviza.chart2.PieChart;
import com.quaviza.chart2.BarChartView;
import com.quaviza.chart2.RadarChart;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

import java.util.ArrayList;

public class ChartView extends BaseView
{
	private DataTable data = null;
	/**
	 * Holds layers in creation order; it is only ever appended to, so calling createRenderers a
	 * second time adds a second set of layers.
	 */
	private ArrayList renderers = new ArrayList();
	public AxisView xAxis;
	public YAxisView yAxis;
	public Painter background = null;
	public Stroke border = null;
	
	public ChartView()
	{
		super();
	}
	public void setData(DataTable data)
	{
		this.data = data;
	}
	public void createRenderers()
	{
		// Without data no layers are made, and both onLayout and onDraw then iterate an empty
		// list.
		if (data == null) return;
		for (int i = 0; i < data.getSeriesCount(); i++)
		{
			DataGroup series = data.getSeries(data.getSeriesName(i));
			for (int j = 0; j < series.getItemCount(); j++)
			{
				DrawingAreaData item = series.getItem(j);
				ChartLayer layer;
				// pick the layer implementation from the chart type code, numbered as ChartProvider
				// sets it: 1, 2 area, 3, 4 bar, 5 bubble, 6 doughnut, 7, 8 line, 9, 10 pie,
				// 11 radar, 12 scatter, 13 stock
				switch (item.getChartType())
				{
					case 1:
					case 2:
						layer = new StackedChartView();
						break;
					case 3:
					case 4:
						layer = new BarChartView();
						break;
					case 5:
						layer = new LineChartView();
						break;
					case 6:
						layer = new SunburstChart();
						break;
					case 7:
					case 8:
						layer = new BarChart();
						break;
					case 9:
					case 10:
						layer = new PieChart();
						break;
					case 11:
					{
						RadarChart radar = new RadarChart();
						layer = radar;
						// The radar grid is drawn with the value axis line.
						radar.paintSource = data.valueAxisStroke;
						break;
					}
					case 12:
						layer = new LineChart();
						break;
					case 13:
						layer = new BarChart();
						break;
					// Any code outside 1 to 13 gets a BlankChart, so layer is always assigned
					// before the setters below.
					default:
						layer = new BlankChart();
						break;
				}
				layer.setContext(series.getBounds());
				layer.setSecondaryContext(series.getSecondaryBounds());
				layer.setRenderer(xAxis);
				layer.setDecorator(yAxis);
				layer.setData(item);
				renderers.add(layer);
				// finishLayout follows every setter, so the layer already has its bounds, axes and
				// data when it runs.
				layer.finishLayout();
			}
		}
	}
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		for (int i = 0; i < renderers.size(); i++)
		{
			((ChartLayer)renderers.get(i)).onLayout(changed, l, t, r, b);
		}
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		final RectF rect = new RectF(0, 0, getWidth(), getHeight());
		// These casts require the platform canvas to be a RenderCanvas whenever a background or
		// border is set; otherwise a ClassCastException is thrown.
		if (background != null) background.drawRect((RenderCanvas)canvas, rect);
		if (border != null) border.strokeRect((RenderCanvas)canvas, rect);
		for (int i = 0; i < renderers.size(); i++)
		{
			// The pass stops at the first layer whose drawBackground returns true, and the layers
			// after it get no background call.
			if (((ChartLayer)renderers.get(i)).drawBackground(canvas)) break;
		}
		// Each later pass visits every layer, so all bars from all layers are painted before any
		// layer's lines, for example.
		for (int i = 0; i < renderers.size(); i++)
		{
			((ChartLayer)renderers.get(i)).drawOverlay(canvas);
		}
		for (int i = 0; i < renderers.size(); i++)
		{
			((ChartLayer)renderers.get(i)).drawLabels(canvas);
		}
		for (int i = 0; i < renderers.size(); i++)
		{
			((ChartLayer)renderers.get(i)).drawBars(canvas);
		}
		for (int i = 0; i < renderers.size(); i++)
		{
			((ChartLayer)renderers.get(i)).drawLayers(canvas);
		}
		for (int i = 0; i < renderers.size(); i++)
		{
			((ChartLayer)renderers.get(i)).drawLines(canvas);
		}
		for (int i = 0; i < renderers.size(); i++)
		{
			((ChartLayer)renderers.get(i)).drawForeground(canvas);
		}
	}
}
