/*
 * Pairs a colour with a sort key so lists of stops can be ordered by position with ascending
 * sortKey; equal keys compare as 0.
 */
package com.quaviza.render;

public class ColorStop implements Comparable {
    public int color = 0;
    public float sortKey = 0.0f;

    @Override
    public int compareTo(Object another) {
        ColorStop stop = (ColorStop) another;
        if (this.sortKey < stop.sortKey) {
            return -1;
        }
        if (this.sortKey > stop.sortKey) {
            return 1;
        }
        return 0;
    }
}
