package com.quaviza.render;

public class SolidColor {
    /**
     * -16777216 is 0xFF000000, opaque black; the colour starts drawn (not transparent).
     */
    public int color = -16777216;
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
