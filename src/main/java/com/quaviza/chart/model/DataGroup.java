/*
 * Groups DrawingAreaData items and derives shared axis bounds from them. update runs in a fixed
 * order. First each item recomputes its values. Then each item builds its layouts, and
 * computeStats takes the largest start, the smallest end and the total series count. computeBounds
 * turns these into GridData for the primary axis, and for the secondary axis when both its values
 * are numbers, but only if some item supports a grid. update and hasHighlight need at least one
 * addItem, which creates the list.
 */
package com.quaviza.chart.model;

import java.util.ArrayList;

public class DataGroup {

    private ArrayList items = null;

    private GridData bounds = null;
    private GridData secondaryBounds = null;

    /**
     * Starts at 0 and computeStats only raises it, so the primary maximum is never below 0.
     */
    private float maxPrimary = 0;
    private float minPrimary = 0;
    private float maxSecondary = Float.NaN;
    private float minSecondary = Float.NaN;
    /**
     * Sum of series sizes over all items, passed to GridData as its count.
     */
    int totalCount = 0;

    public void addItem(DrawingAreaData item) {
        if(this.items == null) {
            this.items = new ArrayList();
        }
        this.items.add(item);
    }

    public int getItemCount() {
        int s = 0;
        if(this.items != null) {
            s = this.items.size();
        }
        return s;
    }

    /**
     * Chart type of the first item, or 0 for an empty group.
     */
    public int getType() {
        int type = 0;
        if(this.size() > 0) {
            DrawingAreaData item = this.getItem(0);
            if(item != null) {
                type = item.getChartType();
            }
        }
        return type;
    }

    public DrawingAreaData getItem(int i) {
        DrawingAreaData item = null;
        try {
            item = (DrawingAreaData)this.items.get(i);
        } catch(NullPointerException | IndexOutOfBoundsException npe) { }
        return item;
    }

    public int size() {
        int size = 0;
        if(this.items != null) {
            size = this.items.size();
        }
        return size;
    }

    /**
     * Flattens every item's rows into one list; returns null, not an empty list, when no item was
     * ever added.
     */
    public ArrayList getAllEntries() {
        ArrayList entries = new ArrayList();
        try {
            // for each Data Item
            for (DrawingAreaData item : (ArrayList<DrawingAreaData>)this.items ) {
                entries.addAll(item.getRows());
            }
        } catch(NullPointerException npe) {
            entries = null;
        } return entries;
    }

    public GridData getBounds() {
        return this.bounds;
    }

    public GridData getSecondaryBounds() {
        return this.secondaryBounds;
    }

    public boolean hasHighlight() {
        boolean found = false;
        for (
                DrawingAreaData item :
                (ArrayList<DrawingAreaData>)this.items ) {
            found |= item.supportsGrid();
        }
        return found;
    }

    private void resetItems() {
        for (
                DrawingAreaData item :
                (ArrayList<DrawingAreaData>)this.items) {
            item.computeValues();
        }
    }

    private void computeStats() {

        // Null means no item seen yet, so the first item's end seeds each minimum; e.g. ends 5
        // then 2 give 2.
        Float minPrimary = null;
        Float minSecondary = null;
        float maxSecondary = 0f;

        this.totalCount = 0;
        for (DrawingAreaData item : (ArrayList<DrawingAreaData>)this.items) {
            item.buildLayout();
            item.buildSecondaryLayout();

            this.totalCount = this.totalCount + item.getSeriesSize();

            if (this.maxPrimary < item.getPrimaryStart()) {
                this.maxPrimary = item.getPrimaryStart();
            }
            if (maxSecondary < item.getSecondaryStart()) {
                maxSecondary = item.getSecondaryStart();
            }
            if (minPrimary == null) {
                minPrimary = item.getPrimaryEnd();
            } else {
                if (minPrimary > item.getPrimaryEnd()) {
                    minPrimary = item.getPrimaryEnd();
                }
            } if (minSecondary == null) {
                minSecondary = item.getSecondaryEnd();
            } else{
                if (minSecondary > item.getSecondaryEnd()) {
                    minSecondary = item.getSecondaryEnd();
                }
            }
        }
        minPrimary = (minPrimary == null) ? new Float(0) : minPrimary;
        minSecondary = (minSecondary == null) ? new Float(0) : minSecondary;
        this.minPrimary = minPrimary.floatValue();
        this.minSecondary = minSecondary.floatValue();
        this.maxSecondary = maxSecondary;
    }

    private void computeBounds() {

        // Until this builds them, getBounds and getSecondaryBounds return null.
        if(hasHighlight()) {
            this.bounds = new GridData(
                    this.maxPrimary,
                    this.minPrimary,
                    this.totalCount);
            // secondaryBounds is built only when neither secondary value is NaN.
            if (!Float.isNaN(maxSecondary)&&
                !Float.isNaN(minSecondary)) {
                this.secondaryBounds = new GridData(
                        this.maxSecondary,
                        this.minSecondary,
                        this.totalCount);
            }
        }

    }

    public void update() {
        this.resetItems();
        this.computeStats();
        this.computeBounds();
    }

}
