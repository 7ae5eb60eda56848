/*
 * Holds a series' label display flags, its label position and its per-point SeriesItem entries.
 * Every indexed getter checks the array and index first and returns a default instead of throwing:
 * false, -1 or null.
 */
package com.quaviza.chart.model;

public class SeriesModel {

    public boolean showLegendKey = false;
    public boolean showLabels = false;
    public boolean showCategoryName = false;
    public boolean showSeriesName = false;
    public boolean showPercent = false;
    public boolean showBubbleSize = false;

    /**
     * Public static non-final ints numbered 0 to 9.
     */
    public static int TYPE_0 = 0;
    public static int TYPE_1 = 1;
    public static int TYPE_2 = 2;
    public static int TYPE_3 = 3;
    public static int TYPE_4 = 4;
    public static int TYPE_5 = 5;
    public static int TYPE_6 = 6;
    public static int TYPE_7 = 7;
    public static int TYPE_8 = 8;
    public static int TYPE_9 = 9;

    /**
     * Data label positions (c:dLblPos), as parser2.ChartParser reads them into labelPosition.
     */
    public static final int LABEL_POSITION_DEFAULT = 0;
    public static final int LABEL_POSITION_CENTER = 1;
    public static final int LABEL_POSITION_INSIDE_END = 2;
    public static final int LABEL_POSITION_OUTSIDE_END = 3;
    public static final int LABEL_POSITION_BEST_FIT = 4;
    public static final int LABEL_POSITION_TOP = 5;
    public static final int LABEL_POSITION_BOTTOM = 6;
    public static final int LABEL_POSITION_INSIDE_BASE = 7;
    public static final int LABEL_POSITION_LEFT = 8;
    public static final int LABEL_POSITION_RIGHT = 9;

    /**
     * Starts at TYPE_0, which is 0, the same value as LABEL_POSITION_DEFAULT.
     */
    public int labelPosition = TYPE_0;
    /**
     * Null until assigned; the getters then act as if the series had no points.
     */
    public SeriesItem [] items = null;
    public ColorStop style = null;

    /**
     * Only the array and index are checked, so each entry in range must be non-null.
     */
    public boolean isItemVisible( int index ) {
        boolean visible = false;
        if ( this.items != null &&
                index >= 0 &&
                index < this.items.length ) {
            visible = this.items[index].visible;
        }
        return visible;
    }

    /**
     * Returns -1 for an unknown index, which keeps it apart from a valid index of 0.
     */
    public int getItemValueIndex( int index ) {
        int value = -1;
        if ( this.items != null &&
                index >= 0 &&
                index < this.items.length ) {
            value = this.items[index].valueIndex;
        }
        return value;
    }

    public PlotBounds getItemMarker( int index ) {
        PlotBounds marker = null;
        if ( this.items != null &&
                index >= 0 &&
                index < this.items.length ) {
            marker = this.items[index].marker;
        }
        return marker;
    }

    public boolean isItemHighlighted( int index ) {
        boolean highlighted = false;
        if ( this.items != null &&
                index >= 0 &&
                index < this.items.length ) {
            highlighted = this.items[index].highlighted;
        }
        return highlighted;
    }

    public ColorStop getItemStyle( int index ) {
        ColorStop cs = null;
        if ( this.items != null &&
                index >= 0 &&
                index < this.items.length ) {
            cs = this.items[index].style;
        }
        return cs;
    }

    public String getItemText( int index ) {
        String text = null;
        if ( this.items != null &&
                index >= 0 &&
                index < this.items.length ) {
            text = this.items[index].text;
        }
        return text;
    }

    /**
     * 0 when no items array is set.
     */
    public int getItemCount() {
        int count = 0;
        if ( this.items != null ) {
            count = this.items.length;
        }
        return count;
    }

}
