/*
 * Bundles a label symbol with the painter and stroke for its marker.
 */
package com.quaviza.chart.model;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

public class LabelInfo {

	public String symbol;
	public Painter marker;
	public Stroke markerStyle;
}
