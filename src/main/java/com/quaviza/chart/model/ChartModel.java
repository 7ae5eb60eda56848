package com.quaviza.chart.model;

import java.util.ArrayList;

/**
 * Holds the plot data, title and axis layer. refresh passes down to each part that is set.
 */
public class ChartModel {

    private ChartModel2 primaryData = null;
    private AxisLabel titleData = null;
    private SeriesLayer axisData = null;

    public void refresh() {
        if( this.primaryData != null ) {
            this.primaryData.refresh();
        }
        if( this.titleData != null ) {
            this.titleData.reset();
        }
        if( this.axisData != null ) {
            this.axisData.refresh();
        }
    }

    /**
     * The axis layer is given this model as its row source. A null axis layer is accepted and
     * skipped.
     */
    public void setAxisData( SeriesLayer axisData ) {
        this.axisData = axisData;
        if( this.axisData != null ) {
            this.axisData.setRowSource( this );
        }
    }

    public SeriesLayer getAxisData() {
        return this.axisData;
    }

    public void setTitleData( AxisLabel titleData ) {
        this.titleData = titleData;
    }

    public AxisLabel getTitleData(){
        return this.titleData;
    }

    public void setPrimaryData( ChartModel2 primaryData ) {
        this.primaryData = primaryData;
    }

    public ChartModel2 getPrimaryData() {
        return this.primaryData;
    }

    /**
     * primaryData must be set, or this throws.
     */
    public ArrayList getPrimaryItems(){
        return this.primaryData.buildRows();
    }

    /**
     * Returns the axis layer's position value, or 0 when there is no axis layer.
     */
    public int getAxisCount() {
        int count = 0;
        count = (this.axisData == null) ? 0 : this.axisData.getPosition();
        return count;
    }

}
