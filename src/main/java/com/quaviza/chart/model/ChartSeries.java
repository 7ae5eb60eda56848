package com.quaviza.chart.model;

import java.util.ArrayList;
import java.util.HashMap;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

/**
 * One series: names, label and tooltip maps, a marker model and per-point drawing data. Render
 * order and chart type decide the default marker symbol.
 */
public class ChartSeries {
	public String seriesName;
	public String displayName;
	
	private String title = null;
	private HashMap labelMap = null;
	private HashMap tooltipMap = null;
	private HashMap extraMap = null;
	private HashMap metaMap = null;
	
	// label info
	private SeriesModel labelFormat = null;
	
	// render info
	private int markerSymbol = -2;
	private int order = 0;
	private int pointCount = 0;
	private int chartType = 0;
	
	// drawing info
	private SeriesPoint[] points = null;
	private ArrayList segments = null;
	private LabelInfo markerInfo = null;
	
	public ChartSeries() {

	}
	
	public void setOrder(int order) {
		this.order = order;
	}
	
	public int getOrder() {
		return order;
	}
	
	public int getPointCount() {
		return pointCount;
	}
	
	public void setLabelFormat(SeriesModel labelFormat) {
		this.labelFormat = labelFormat;
	}
	
	public SeriesModel getLabelFormat() {
		return labelFormat;
	}
	
	public void setLabelMap(HashMap labelMap) {
		this.labelMap = labelMap;
	}
	
	public HashMap getLabelMap() {
		return labelMap;
	}
	
	public void setTooltipMap(HashMap tooltipMap) {
		this.tooltipMap = tooltipMap;
	}
	
	public HashMap getTooltipMap() {
		return tooltipMap;
	}
	
	/**
	 * Second value per key: the x values of a scatter or bubble series (c:xVal).
	 */
	public void setExtraMap(HashMap extraMap) {
		this.extraMap = extraMap;
	}
	
	/**
	 * Bubble sizes per key (c:bubbleSize).
	 */
	public void setMetaMap(HashMap metaMap) {
		this.metaMap = metaMap;
	}
	
	public HashMap getExtraMap() {
		return extraMap;
	}
	
	public HashMap getMetaMap() {
		return metaMap;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setChartType(int chartType) {
		this.chartType = chartType;
	}
	
	public void setMarkerSymbol(int markerSymbol) {
		this.markerSymbol = markerSymbol;
	}
	
	/**
	 * -2 means no explicit symbol was set. Non-line types then get -1, and line types cycle through
	 * ten slots by order, so order 13 gives 3.
	 */
	public int getMarkerSymbol() {
		return markerSymbol == -2 ? (!isLineType() ? -1 : MarkerShape.cycleIndex(getOrder())) : markerSymbol;
	}
	
	/**
	 * Only chart types 7, 8, 11 and 12 count as line types.
	 */
	public boolean isLineType() {
		boolean lineType = false;
		switch (chartType) {
		case 7:
		case 8:
		case 11:
		case 12:
			lineType = true;
			break;
		}
		return lineType;
	}
	
	public void setPoints(SeriesPoint[] points) {
		this.points = points;
	}
	
	/**
	 * An out-of-range position falls back to the first point's marker. The result is null only
	 * when there are no points.
	 */
	public Painter getMarker(int position) {
		if (points != null) {
			if (position >= 0 && position < points.length)
				return points[position].marker;
			else if (points.length > 0) {
				return points[0].marker;
			}
		}
		return null;
	}
	
	/**
	 * Unlike getMarker, there is no fallback to the first point. An out-of-range position gives
	 * null.
	 */
	public Stroke getMarkerStyle(int position) {
		if (points != null) {
			if (position >= 0 && position < points.length)
				return points[position].markerStyle;
		}
		return null;
	}
	
	/**
	 * A missing point returns -1, so it cannot be told apart from a stored value of -1.
	 */
	public float getValue(int position) {
		if (points != null) {
			if (position >= 0 && position < points.length)
				return points[position].value;
		}
		return -1;
	}
	
	public ArrayList getSegments() {
		return segments;
	}
	
	public LabelInfo getMarkerInfo() {
		return markerInfo;
	}
}
