/*
 * Turns one chart series into plotted points and draws its line, markers, trend overlays and
 * labels on an Android canvas. The caller sets bounds, the points label list, the source and the
 * selection, then calls prepare. prepare reads the styles and both value maps from the source,
 * sorts and splits the keys into runs, and scales each point into segments. draw and drawLabels
 * reuse those segments under the same translate-and-flip transform.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.chart.model.DataItem;
import com.quaviza.chart.model.DrawingAreaData;
import com.quaviza.chart.model.GridData;
import com.quaviza.chart.model.MarkerShape;
import com.quaviza.chart.model.SeriesModel;
import com.quaviza.math.CubicSegment;
import com.quaviza.parser2.ChartParser;
import com.quaviza.ooxml.format.FormatUtils;
import com.quaviza.render.ColorFill;
import com.quaviza.render.PictureShape;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LineSeriesRenderer
{
	public RectF bounds = new RectF();
	private float baseOffset = 0;
	private int pointCount = 0;
	private HashMap xValues = new HashMap();
	private HashMap yValues = new HashMap();
	public ArrayList points = new ArrayList();
	private ArrayList segments = new ArrayList();
	public ArrayList overlays = null;
	public Painter seriesStyle = null;
	public Stroke lineStyle = null;
	/**
	 * Marker symbol used when the source lacks full marker info; -1 draws no marker, while the
	 * default -2 still draws one.
	 */
	public int labelStyleId = -2;
    public float strokeWidth = 5.0f;
	public float offsetX = 0;
	public float offsetY = 0;
	public String format = null;
	/**
	 * Set from the source in prepare; 0 selects straight pieces, and any other value selects a
	 * spline for runs of other than two points.
	 */
	public int curveMode = -1;
	private GridData primaryAxis;
	private GridData secondaryAxis;
	private ArrayList xGroups;
	private ArrayList yGroups;
	private float xScale;
	private float yScale;

	private DrawingAreaData selection;
	private com.quaviza.chart.model.ChartSeries source;
	private Paint paint;
	
	public LineSeriesRenderer(GridData primaryAxis, GridData secondaryAxis)
	{
		super();
		this.primaryAxis = primaryAxis;
		this.secondaryAxis = secondaryAxis;
	}
	public void setSource(com.quaviza.chart.model.ChartSeries source)
	{
		this.source = source;
	}
	public void setSelection(DrawingAreaData selection)
	{
		this.selection = selection;
	}
	/**
	 * Each key is converted to an integer through its string form. A key that does not parse is
	 * reported and skipped, and an equal parsed key overwrites the earlier value. The map is not
	 * cleared first, so entries from earlier calls remain.
	 */
	public void loadXValues(HashMap values)
	{
		Iterator iterator = values.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry pairs = (Map.Entry)iterator.next();
			Object key = pairs.getKey();
			Object value = pairs.getValue();
			try
			{
				xValues.put(Integer.parseInt(String.valueOf(key)), String.valueOf(value));
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	public void loadYValues(HashMap values)
	{
		Iterator iterator = values.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry pairs = (Map.Entry)iterator.next();
			Object key = pairs.getKey();
			Object value = pairs.getValue();
			try
			{
				yValues.put(Integer.parseInt(String.valueOf(key)), String.valueOf(value));
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	/**
	 * pointCount counts the x entries only, and prepare stops early when it is zero.
	 */
	private void buildGroups()
	{
		List<Map.Entry<Integer, String>> list = new ArrayList<Map.Entry<Integer, String>>(this.xValues.entrySet());
		pointCount = list.size();
		Collections.sort(list, new XKeyComparator(this));
		ArrayList xKeys = new ArrayList();
		for (int i = 0; i < list.size(); i++)
		{
			Map.Entry<Integer, String> entry = list.get(i);
			try
			{
				Integer key = entry.getKey();
				xKeys.add(Integer.valueOf(key));
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		xGroups = CubicSegment.groupConsecutive(xKeys);
		List<Map.Entry<Integer, String>> list2 = new ArrayList<Map.Entry<Integer, String>>(yValues.entrySet());
		Collections.sort(list2, new YKeyComparator(this));
		ArrayList yKeys = new ArrayList();
		for (int i = 0; i < list2.size(); i++)
		{
			Map.Entry<Integer, String> entry = list2.get(i);
			try
			{
				Integer key = entry.getKey();
				yKeys.add(Integer.valueOf(key));
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		yGroups = CubicSegment.groupConsecutive(yKeys);
	}
	/**
	 * Needs bounds set first, because the scales divide its width and height by the axis ranges.
	 * Needs points filled first, because each plotted point is linked to its label settings here.
	 * Segments are appended, so every call adds another set.
	 */
	public void prepare()
	{
		seriesStyle = source.getMarker(0);
		lineStyle = source.getMarkerStyle(0);
		curveMode = source.getPointCount();
		loadXValues(source.getTooltipMap());
		loadYValues(source.getExtraMap());
		buildGroups();
		if (pointCount < 1) return;
		float primaryRange = primaryAxis.getMaxValue() - primaryAxis.getMinValue();
		// Without a secondary axis, the horizontal range reuses the primary range and offsetX
		// keeps its earlier value.
		float secondaryRange = primaryRange;
		if (secondaryAxis != null) secondaryRange = secondaryAxis.getMaxValue() - secondaryAxis.getMinValue();
		xScale = bounds.width() / secondaryRange;
		yScale = bounds.height() / primaryRange;
		// For an axis from 0 to 100 and a height of 200, yScale is 2 and baseOffset is 200. A
		// value of 25 becomes y 50 and, after the flip in draw, sits 150 pixels below offsetY. A
		// zero range makes the scale infinite under float division.
		baseOffset = yScale * primaryAxis.getMaxValue();
		if (secondaryAxis != null) offsetX = 0 - xScale * secondaryAxis.getMinValue();
		for (int i = 0; i < xGroups.size(); i++)
		{
			SeriesPoint[] seg = new SeriesPoint[((ArrayList)xGroups.get(i)).size()];
			for (int j = 0; j < ((ArrayList)xGroups.get(i)).size(); j++)
			{
				seg[j] = new SeriesPoint(this);
				int key = (Integer)((ArrayList)xGroups.get(i)).get(j);
				String xValue = (String)xValues.get(key);
				float y = 0;
				String yValue = (String)yValues.get(key);
				float x = 0;
				// The vertical coordinate comes from the xValues string and the horizontal one
				// from the yValues string at the same key. If a parse throws, including on a
				// missing entry, whichever coordinate was not yet assigned stays 0.
				try
				{
					y = Float.valueOf(xValue) * yScale;
					x = Float.valueOf(yValue) * xScale;
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				seg[j].y = y;
				seg[j].x = x;
				seg[j].index = key;
				seg[j].labelText = xValue;
				seg[j].labelInfo = findPoint(key);
			}
			segments.add(seg);
		}
	}
	/**
	 * Linear search that returns the first label info with the same index, or null, which leaves
	 * the point to its raw label text.
	 */
	public PointLabelInfo findPoint(int index)
	{
		for (PointLabelInfo p : (ArrayList<PointLabelInfo>)points)
		{
			if (index == p.index) return p;
		}
		return null;
	}
    /**
     * Draws in data coordinates: the translate puts the axis maximum at offsetY and the flip makes
     * y grow upward, matching prepare's scaling. Everything below, overlays included, stays inside
     * this save and restore.
     */
    public void draw(Canvas canvas)
    {
		canvas.save();
		canvas.translate(offsetX, baseOffset + offsetY);
		canvas.scale(1, -1);
		if (seriesStyle != null) seriesStyle.drawPath((RenderCanvas)canvas, bounds, null);
		if (lineStyle != null && lineStyle.getPaint() != null)
		{
			paint = lineStyle.getPaint();
		}
		else {
			paint = new Paint();
			if (seriesStyle instanceof ColorFill) paint.setColor(((ColorFill)seriesStyle).getColor());
			else paint.setColor(0xFFFF00FF);
			paint.setStrokeWidth(strokeWidth);
			paint.setAntiAlias(true);
			paint.setStrokeCap(Paint.Cap.ROUND);
		}
		for (PointF[] seg : (ArrayList<PointF[]>)segments)
		{
			// A transparent line color or a lone point draws dots only, so a one-point run still
			// shows.
			if ((lineStyle != null && lineStyle.color != null && lineStyle.color.transparent) || (seg.length == 1))
			{
				for (int i = 0; i < seg.length; i++)
				{
					canvas.drawPoint(seg[i].x, seg[i].y, paint);
				}
			}
			else if (curveMode != 0 && seg.length != 2)
			{
				List x = new LinkedList();
				List y = new LinkedList();
				for (int i = 0; i < seg.length; i++)
				{
					x.add(seg[i].x);
					y.add(seg[i].y);
				}
				// x and y are splined separately, with the point's position in the run as their
				// shared parameter. Each piece is then sampled in 20 steps, from t = 0.05 up to 1.
				List X = computeSpline(x);
				List Y = computeSpline(y);
				Path path = new Path();
				path.moveTo(((CubicSegment)X.get(0)).evaluate(0), ((CubicSegment)Y.get(0)).evaluate(0));
				for (int i = 0; i < X.size(); i++)
				{
					for (int t = 1; t <= 20; t++)
					{
						path.lineTo(((CubicSegment)X.get(i)).evaluate((float)t / 20), ((CubicSegment)Y.get(i)).evaluate((float)t / 20));
					}
				}
				canvas.drawPath(path, paint);
			}
			else
			{
				// A straight piece is skipped when either end is NaN, which Float.valueOf yields
				// for the string NaN.
				for (int i = 1; i < seg.length; i++)
				{
					PointF s = seg[i - 1];
					PointF e = seg[i];
					if (!Float.isNaN(s.x) && !Float.isNaN(s.y) && !Float.isNaN(e.x) && !Float.isNaN(e.y)) canvas.drawLine(s.x, s.y, e.x, e.y, paint);
				}
			}
			for (int i = 0; i < seg.length; i++)
			{
				PointF s = seg[i];
				if (!Float.isNaN(s.x) && !Float.isNaN(s.y))
				{
					// Full marker info overrides labelStyleId. A ColorFill becomes a 12-unit
					// marker of the parsed symbol, and a PictureShape fills a 20 by 20 square
					// centered on the point; any other marker type draws nothing.
					if (source.getMarkerInfo() != null && source.getMarkerInfo().marker != null && source.getMarkerInfo().markerStyle != null)
					{
						if (source.getMarkerInfo().marker instanceof ColorFill)
						{
							MarkerShape ms = new MarkerShape(s.x, s.y, ChartParser.parseMarkerSymbol(source.getMarkerInfo().symbol), source.getMarkerInfo().marker, source.getMarkerInfo().markerStyle, 12f);
							ms.draw(canvas);
						}
						else if (source.getMarkerInfo().marker instanceof PictureShape)
						{
							RectF rect = new RectF((int)(seg[i].x - 10), (int)(seg[i].y - 10), (int)(seg[i].x + 10), (int)(seg[i].y + 10));
							((PictureShape)source.getMarkerInfo().marker).drawRect((RenderCanvas)canvas, rect);
						}
					}
					else if (labelStyleId == -1)
					{
						// do nothing
					}
					else 
					{
						MarkerShape ms = new MarkerShape(s.x, s.y, labelStyleId, seriesStyle, lineStyle, 12f);
						ms.draw(canvas);
					}
				}
			}
		}
		drawOverlays(canvas);
		canvas.restore();
    }
	/**
	 * Trend lines see the points of every run pooled together and sorted with PointXComparator. An
	 * area-type item gets a linear trend, a scatter-type item gets a curved one, and any other
	 * type gets nothing.
	 */
	public void drawOverlays(Canvas canvas)
	{
		if (overlays == null) return;
		ArrayList points = new ArrayList();
		for (final SeriesPoint[] seg : (ArrayList<SeriesPoint[]>)segments)
		{
			for (final SeriesPoint p : seg)
			{
				float x = p.x;
				float y = p.y;
				points.add(new PointF(x, y));
			}
		}
		Collections.sort(points, new PointXComparator(this));
		PointF[] pointz = (PointF[])points.toArray(new PointF[points.size()]);
		for (int i = 0; i < overlays.size(); i++)
		{
			TrendLineDrawer tl = new TrendLineDrawer((DataItem)overlays.get(i));
			if (((DataItem)overlays.get(i)).type == DataItem.TYPE_AREA) tl.drawLinearTrend(canvas, pointz);
			if (((DataItem)overlays.get(i)).type == DataItem.TYPE_SCATTER) tl.drawCurvedTrend(canvas, pointz);
		}
	}
	/**
	 * Uses the same transform as draw, so it can run as a separate pass. Visibility reads the
	 * selection stored by setSelection, while placement reads the selection argument, so both must
	 * be non-null.
	 */
	public void drawLabels(Canvas canvas, DrawingAreaData selection)
	{
		canvas.save();
		canvas.translate(offsetX, baseOffset + offsetY);
		canvas.scale(1, -1);
		for (SeriesPoint[] seg : (ArrayList<SeriesPoint[]>)segments)
		{
			for (int i = 0; i < seg.length; i++)
			{
				if (isLabelVisible(this.selection, seg[i], i))
				{
					TextPaint tp = new TextPaint();
					tp.setAntiAlias(true);
					tp.setTextSize(20);
					tp.setColor(Color.BLACK);
					String text = "";
					// Text is chosen in order: the point's own label text, else its value
					// formatted with format, else the raw string from xValues.
					if (seg[i].labelInfo != null && !TextUtils.isEmpty(seg[i].labelInfo.text)) text = seg[i].labelInfo.text;
					else if (seg[i].labelInfo != null && TextUtils.isEmpty(seg[i].labelInfo.text)) text = FormatUtils.formatWithUnit(seg[i].labelInfo.value, 1, format);
					else text = seg[i].labelText;
					if (seg[i].labelInfo != null && seg[i].labelInfo.labelStyle != null)
					{
						tp.setColor(seg[i].labelInfo.labelStyle.color);
						tp.setTextSize(seg[i].labelInfo.labelStyle.textSize);
					}
					float textLen = tp.measureText(text);
					StaticLayout text_l = new StaticLayout(text, tp, (int)textLen + 1, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
					int textW = text_l.getWidth();
					int textH = text_l.getHeight();
					canvas.save();
					if (seg[i].labelInfo != null)
					{
						// the label's own offset is computed but not applied
						float cX = seg[i].labelInfo.x * bounds.width();
						float cY = seg[i].labelInfo.y * bounds.height();
					}
					// Each translate sets where the upright text starts before the second flip.
					// TYPE_1 centers the label on the point, TYPE_6 puts its top half a text
					// height below the point, and any other position puts its bottom edge on the
					// point.
					if (selection.getLabelFormat() != null && selection.getLabelFormat().labelPosition == SeriesModel.TYPE_1)
					{
						canvas.translate(seg[i].x - (textW / 2), seg[i].y + (textH / 2));
					}
					else if (selection.getLabelFormat() != null && selection.getLabelFormat().labelPosition == SeriesModel.TYPE_6)
					{
						canvas.translate(seg[i].x - (textW / 2), seg[i].y - (textH / 2));
					}
					else
					{
						canvas.translate(seg[i].x - (textW / 2), seg[i].y + textH);
					}
					canvas.scale(1, -1);
					text_l.draw(canvas);
					canvas.restore();
				}
			}
		}
		canvas.restore();
	}
	/**
	 * A label shows when the area, the series or the point enables it; a missing format or missing
	 * label info counts as off.
	 */
	private boolean isLabelVisible(DrawingAreaData selection, SeriesPoint point, int i)
	{
		boolean areaShow = selection.getLabelFormat() == null ? false : selection.getLabelFormat().showLabels;
		boolean seriesShow = source.getLabelFormat() != null ? source.getLabelFormat().showLabels : false;
		boolean pointShow = point.labelInfo != null ? point.labelInfo.showLabel : false;
		return areaShow || seriesShow || pointShow;
	}
	/**
	 * Computes a natural cubic spline through at least two values. Arrays a, d and r solve the
	 * tridiagonal system for each point's slope r, using a forward sweep and then back
	 * substitution. Piece i gets coefficients x[i] and r[i], plus two more whose sum with them
	 * equals x[i+1], so consecutive pieces join. For the values 0, 3, 6 every slope is 3 and the
	 * two upper coefficients are 0, which gives a straight line.
	 */
	private List computeSpline(List x)
	{
		int n = x.size() - 1;
		float[] a = new float[n + 1];
		float[] d = new float[n + 1];
		float[] r = new float[n + 1];
		a[0] = 0.5f;
		for (int i = 1; i < n; i++)
		{
			a[i] = 1 / (4 - a[i - 1]);
		}
		a[n] = 1 / (2 - a[n - 1]);
		d[0] = 3 * (((Float)x.get(1)) - ((Float)x.get(0))) * a[0];
		for (int i = 1; i < n; i++)
		{
			d[i] = (3 * (((Float)x.get(i + 1)) - ((Float)x.get(i - 1))) - d[i - 1]) * a[i];
		}
		d[n] = (3 * (((Float)x.get(n)) - ((Float)x.get(n - 1))) - d[n - 1]) * a[n];
		r[n] = d[n];
		for (int i = n - 1; i >= 0; i--)
		{
			r[i] = d[i] - a[i] * r[i + 1];
		}
		List result = new LinkedList();
		for (int i = 0; i < n; i++)
		{
			result.add(new CubicSegment(((Float)x.get(i)), r[i], 3 * (((Float)x.get(i + 1)) - ((Float)x.get(i))) - 2 * r[i] - r[i + 1], 2 * (((Float)x.get(i)) - ((Float)x.get(i + 1))) + r[i] + r[i + 1]));
		}
		return result;
	}
}
