package com.quaviza.chart.model;

import java.util.ArrayList;

/**
 * Holds the plot data, title and legend layer. refresh passes down to each part that is set.
 */
public class ChartModel {

    private ChartModel2 primaryData = null;
    private AxisLabel titleData = null;
    private SeriesLayer legendData = null;

    public void refresh() {
        if( this.primaryData != null ) {
            this.primaryData.refresh();
        }
        if( this.titleData != null ) {
            this.titleData.reset();
        }
        if( this.legendData != null ) {
            this.legendData.refresh();
        }
    }

    /**
     * The legend layer is given this model as its row source. A null legend layer is accepted and
     * skipped.
     */
    public void setLegendData( SeriesLayer legendData ) {
        this.legendData = legendData;
        if( this.legendData != null ) {
            this.legendData.setRowSource( this );
        }
    }

    public SeriesLayer getLegendData() {
        return this.legendData;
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
     * Returns the legend layer's position value, or 0 when there is no legend layer.
     */
    public int getLegendPosition() {
        return (this.legendData == null) ? 0 : this.legendData.getPosition();
    }

}
