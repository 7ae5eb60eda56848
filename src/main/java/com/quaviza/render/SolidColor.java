/*
 * Holds a single ARGB colour plus a transparent flag; clone and copy both return a new instance
 * carrying the same two values.
 */
package com.quaviza.render;

import android.graphics.Color;

public class SolidColor {
    /**
     * Opaque black; the colour starts drawn (not transparent).
     */
    public int color = Color.BLACK;
    public boolean transparent = false;

    @Override
    public Object clone() {
        return copy();
    }

    public SolidColor copy() {
        SolidColor c = new SolidColor();
        c.transparent = this.transparent;
        c.color = this.color;
        return c;
    }
}
