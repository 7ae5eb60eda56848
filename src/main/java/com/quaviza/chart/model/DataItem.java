/*
 * Describes one plotted item by a type code from the TYPE constants, with a label, group, index,
 * order, marker painter and stroke, and optional extra data.
 */
package com.quaviza.chart.model;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

public class DataItem {
	public static int TYPE_LINE = 1;
	public static int TYPE_AREA = 2;
	public static int TYPE_BAR = 3;
	public static int TYPE_STACK = 4;
	public static int TYPE_SCATTER = 5;
	public static int TYPE_RANGE = 6;
	
	public int type = 0;
	public String label = "";
	public int group = 0;
	public int index = 0;
	public Painter marker = null;
	public Stroke markerStyle = null;
	public ItemExtra extraInfo = null;
	public int order = 0;
}
