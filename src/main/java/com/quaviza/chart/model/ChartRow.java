package com.quaviza.chart.model;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

//Holds information pertinent to a certain row, for rendering
public class ChartRow {

	public int order;
	public Painter valueLabel;
	public Stroke labelStyle;
	public String text;
	public int type;
	
	/**
	 * order -1 and type -2 stay until DataTable.buildRows fills the row.
	 */
	public ChartRow() {
    	order = -1;
    	valueLabel = null;
    	labelStyle = null;

    	text = "";
    	type = -2;		
	}

}
