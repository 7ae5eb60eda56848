/*
 * Plain holder for one value's index, weight, title and drawing attributes; the constructor zeroes
 * the numbers and nulls the painter, stroke and fill pattern.
 */
package com.quaviza.chart.model;

import com.quaviza.chart.PointLabelInfo;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

public class ValueEntry {
	public int index;
	public double weight;
	public String title;
	public Painter numberFormat;
	public Stroke labelStyle;
	public int precision;
	public float opacity;
	public PointLabelInfo fillPattern;

	public ValueEntry() {
		weight = 0;
		numberFormat = null;
		labelStyle = null;
		precision = 0;
		opacity = 0;
		fillPattern = null;
	}

}
