package com.quaviza.chart.model;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;
import java.util.ArrayList;

public class ChartModel2 {

	private AxisSettings topAxis;
	private AxisSettings bottomAxis;
	private AxisSettings leftAxis;

	private AxisSettings rightAxis;
	public PlotBounds plotBounds;
	public Painter colorFormat;
	public Stroke fontStyle;
	private DataTable dataTable;
	    
	public ChartModel2() {
		topAxis = null;
		bottomAxis = null;
		leftAxis = null;
		rightAxis = null;
    	plotBounds = null;
    	
    	colorFormat = null;
    	fontStyle = null;
    	dataTable = new DataTable();
	}
	   
    public void setLeftAxis(AxisSettings axis) {
        leftAxis = axis;
    }

    public void setRightAxis (AxisSettings axis) {
        rightAxis = axis;
    }

    public AxisSettings getRightAxis () {
        return rightAxis;
    }

    public void setTopAxis(AxisSettings axis) {
        topAxis = axis;
    }

    public AxisSettings getTopAxis() {
        return topAxis;
    }
	
	public void setBottomAxis(AxisSettings axis) {
		bottomAxis = axis;
	}
	
	public AxisSettings getBottomAxis () {
		return bottomAxis;
	}
	
	/**
	 * The area's name is its series key. Areas sharing a name join one group, and a null name
	 * fails in the table's TreeMap lookup.
	 */
	public void addDrawingArea(DrawingAreaData area) {
		dataTable.addSeries(area.getName(), area);
	}
	
	public DataTable getDataTable() {
		return dataTable;
	}
	
	/**
	 * Null when no drawing area has been added.
	 */
	public ArrayList buildRows() {
		return dataTable.buildRows();
	}
	/**
	 * The table is prepared first. Axis strokes are copied only for axes that are set, so a stroke
	 * copied earlier stays after its axis is cleared.
	 */
	public void refresh() {
		dataTable.prepare();
		
        if (bottomAxis != null)
            dataTable.bottomAxis = bottomAxis.fillStyle;
        if (topAxis != null)
            dataTable.topAxis = topAxis.fillStyle;
	}
}
