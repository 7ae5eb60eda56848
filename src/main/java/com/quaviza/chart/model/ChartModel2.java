/*
 * Holds a chart's primary and secondary axis settings, plot bounds, background and border, and
 * owns one DataTable that collects drawing areas. Areas are added first, then refresh prepares the
 * table and copies the axes' fill styles into it, and buildRows reads the rows that preparation
 * gathered.
 */
package com.quaviza.chart.model;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;
import java.util.ArrayList;

public class ChartModel2 {

	private AxisSettings categoryAxis;
	private AxisSettings valueAxis;
	private AxisSettings secondaryCategoryAxis;

	private AxisSettings secondaryValueAxis;
	public PlotBounds plotBounds;
	public Painter background;
	public Stroke border;
	private DataTable dataTable;
	    
	public ChartModel2() {
		categoryAxis = null;
		valueAxis = null;
		secondaryCategoryAxis = null;
		secondaryValueAxis = null;
    	plotBounds = null;
    	
    	background = null;
    	border = null;
    	// Only the table is created here; axes, bounds, background and border stay null until set.
    	dataTable = new DataTable();
	}
	   
    public void setSecondaryCategoryAxis(AxisSettings axis) {
        secondaryCategoryAxis = axis;
    }

    public void setSecondaryValueAxis (AxisSettings axis) {
        secondaryValueAxis = axis;
    }

    public AxisSettings getSecondaryValueAxis () {
        return secondaryValueAxis;
    }

    public void setCategoryAxis(AxisSettings axis) {
        categoryAxis = axis;
    }

    public AxisSettings getCategoryAxis() {
        return categoryAxis;
    }
	
	public void setValueAxis(AxisSettings axis) {
		valueAxis = axis;
	}
	
	public AxisSettings getValueAxis () {
		return valueAxis;
	}
	
	/**
	 * Areas that share a name join the same series group in the table.
	 */
	public void addDrawingArea(DrawingAreaData area) {
		dataTable.addSeries(area.getName(), area);
	}
	
	public DataTable getDataTable() {
		return dataTable;
	}
	
	/**
	 * Rows come from the entries gathered by refresh, so call refresh first.
	 */
	public ArrayList buildRows() {
		return dataTable.buildRows();
	}
	public void refresh() {
		dataTable.prepare();
		
        // An axis left null keeps the table's stroke as it was.
        if (valueAxis != null)
            dataTable.valueAxisStroke = valueAxis.fillStyle;
        if (categoryAxis != null)
            dataTable.categoryAxisStroke = categoryAxis.fillStyle;
	}
}
