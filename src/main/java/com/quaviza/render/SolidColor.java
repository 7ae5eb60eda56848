package com.quaviza.render;

public class SolidColor {
    /**
     * -16777216 is 0xFF000000, opaque black; the colour starts hidden.
     */
    public int color = -16777216;
    public boolean visible = false;

    @Override
    public Object clone() {
        return copy();
    }

    public SolidColor copy() {
        SolidColor c = new SolidColor();
        c.visible = this.visible;
        c.color = this.color;
        return c;
    }
}
