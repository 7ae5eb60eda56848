/*
 * Groups drawing areas into named series and turns them into display rows. addSeries files each
 * area under its name. prepare gathers every group's entries into one row list, loads the groups
 * into the shared CategoryData and updates each group, and buildRows then reads that list. Series
 * names keep insertion order in one list while the groups sit in a name-sorted map, so index
 * lookups and group iteration can order series differently. The axis strokes are public fields
 * that the owner fills in.
 */
package com.quaviza.chart.model;

import com.quaviza.render.Stroke;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class DataTable {
	/**
	 * Last area passed to addSeries; its chart type and colour setting choose the buildRows
	 * layout.
	 */
	private DrawingAreaData drawingArea;
    private ArrayList seriesNames;
    /**
     * TreeMap keyed by series name, so its values iterate in sorted name order.
     */
    private Map seriesByName;
    /**
     * Entries gathered by prepare, in the map's name order.
     */
    private ArrayList rowList;
    private CategoryData dataSource;
    public Stroke categoryAxisStroke;
    public Stroke valueAxisStroke;
    

    public DataTable() {
    	
       seriesNames = new ArrayList();
       seriesByName = new TreeMap();
       
       rowList = new ArrayList();
       dataSource = new CategoryData();
       categoryAxisStroke = null;
       valueAxisStroke = null;
    }
    
    public CategoryData getDataSource() {
    	return dataSource;
    }

    public void addSeries(String drawingAreaName, DrawingAreaData area) {
    	String name = drawingAreaName;
    	// An existing group for the name receives the area; the name is appended to seriesNames
    	// only the first time, so repeats don't add a second index.
    	DataGroup group = (DataGroup)seriesByName.get(name);
    	if (group == null) {
    		group = new DataGroup();
    	}
    	group.addItem(area);
    	drawingArea = area;
    	seriesByName.put(name, group);
    	if (!seriesNames.contains(name))
    		seriesNames.add(name);
    }
    
    public DataGroup getSeries(String seriesName) {
    	return (DataGroup)seriesByName.get(seriesName);
    }
    
    public int getSeriesCount() {
    	
    	return seriesNames != null ? seriesNames.size() : 0;
    }
    
    /**
     * An out-of-range index gives null rather than an exception.
     */
    public String getSeriesName(int row) {
    	String name = null;
    	try {
    		name = (String) seriesNames.get(row);
    	} catch (IndexOutOfBoundsException ex) {
    	} catch (NullPointerException ex) {
    	}
    	return name;
    }
    
    /**
     * Gives -1 when no group has that name, since calling on the null group raises a
     * NullPointerException that is caught.
     */
    public int getSeriesType(String seriesName) {
    	int result = -1;
    	try {
    		DataGroup group = getSeries(seriesName);
    		result = group.getType();
    	} catch (IndexOutOfBoundsException ex) {
    	} catch (NullPointerException ex) {
    	}
    		
    	return result;
    }
    
    /**
     * An out-of-range row gives a null name, and a TreeMap lookup with a null key throws
     * NullPointerException, so the result is null.
     */
    public GridData getGridAt(int row) {
    	GridData data = null;
    	try {
    		DataGroup group = getSeries(getSeriesName(row));
    		data = group.getBounds();
    	} catch (IndexOutOfBoundsException ex) {
    	} catch (NullPointerException ex) {
    	}
    	return data;
    }
    
    public GridData getGrid(String seriesName) {
    	GridData data = null;
    	try {
    		DataGroup group = getSeries(seriesName);
    		data = group.getBounds();
    	} catch (IndexOutOfBoundsException ex) {
    	} catch (NullPointerException ex) {
    	}
    	return data;
    }
    
    public GridData getAltGrid(String seriesName) {
    	GridData data = null;
    	try {
    		DataGroup group = getSeries(seriesName);
    		data = group.getSecondaryBounds();
    	} catch (IndexOutOfBoundsException ex) {
    	} catch (NullPointerException ex) {
    	}
    	return data;
    }
    
    /**
     * ORs every group's highlight flag without stopping early; false when there are no groups.
     */
    public boolean needsRefresh() {
    	
    	Iterator i = seriesByName.values().iterator();
    	boolean result = false;
    	while (i.hasNext()) {
    		DataGroup group = (DataGroup)i.next();
    		result |= group.hasHighlight();
    	}

    	return result;
    }
    
    public void prepare() {
    	//first collect a list of all rows
    	collectRows();
    	
    	// Loading sits between collecting and the update loop, so every group update runs after
    	// the shared CategoryData has been loaded from all groups.
    	publishValues();
    	//update all groups to consider their new combined state
    	Iterator i = seriesByName.values().iterator();
    	while (i.hasNext()) {
    		DataGroup group = (DataGroup)i.next();
    		
    		group.update();
    	}
    }
    
    /**
     * A NullPointerException, such as from a null entry list, ends the pass and keeps the rows
     * added so far.
     */
    private void collectRows() {
    	try {    		
	    	Iterator i = seriesByName.values().iterator();
	    	while (i.hasNext()) {
	    		DataGroup group = (DataGroup)i.next();
	    		ArrayList rows = group.getAllEntries();
	    		rowList.addAll(rows);
	    		
	    	}
    	} catch (NullPointerException ex)  {
    		
    	}
    }
    
    private void publishValues() {
    	dataSource.loadGroups(seriesByName.values());
    }

    /**
     * Types 9 and 10, and an area whose points vary their colours, give one row per category
     * label, all taken from the first collected series, with type 1. Other types give one row per
     * collected series, typed by its marker symbol.
     * Returns null when no area has been added yet.
     */
    public ArrayList buildRows() {
    	try {

	        ArrayList result = new ArrayList();
	
	            // types 9 and 10 and varied colours get one row per label, built from the first series
	            if (drawingArea.getChartType() == 10 || drawingArea.getChartType() == 9 || drawingArea.isVaryColors()) {
	                // With three labels this yields rows ordered 0, 1 and 2, each titled by its
	                // label and marked with the first collected series' marker at that index.
	                for (int index = 0; index < dataSource.getLabelCount(); index++) {
	                    ChartRow row = new ChartRow();
	                    ChartSeries obj = (ChartSeries) rowList.get(0);
	                    row.order = index;
	                    row.valueLabel = obj.getMarker(index);
	                    if (row.valueLabel == null)
	                        obj.getMarker(index);
	                    row.text = dataSource.getLabel(index);
	                    row.type = 1;
	                    result.add(row);
	                }
	            } else {
	                // Each collected entry must be a ChartSeries or the cast fails.
	                for (int index = 0; index < rowList.size(); index++) {
	                    ChartRow row = new ChartRow();
	                    ChartSeries obj = (ChartSeries) rowList.get(index);
	                    row.order = obj.getOrder();
	                    // The marker is fetched at the series' own order, while the label style
	                    // always comes from marker 0.
	                    row.valueLabel = obj.getMarker(row.order);
	                    if (row.valueLabel == null)
	                        obj.getMarker(0);
	                    row.labelStyle = obj.getMarkerStyle(0);
	                    row.text = obj.getTitle();
	                    row.type = obj.getMarkerSymbol();
	                    result.add(row);
	                }
	            }
	        return result;
    	} catch (NullPointerException ex) {
    		return null;
    	}
    }
}
