package com.quaviza.render.text.objects;

import com.quaviza.render.text.Element2;

/**
 * A metafile brush (LOGBRUSH): style 0 solid, 1 null (no fill), 2 hatched (drawn solid); the
 * colour as ARGB.
 */
public class FillStyle implements Element2 {
    private final int style;
    private final int color;

    public FillStyle(int style, int color, int hatch) {
        this.style = style;
        this.color = color;
    }

    public int getStyle() {
        return style;
    }

    public int getColor() {
        return color;
    }
}
