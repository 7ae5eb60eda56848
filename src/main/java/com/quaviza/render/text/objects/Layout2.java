package com.quaviza.render.text.objects;

import com.quaviza.render.text.Element2;

/**
 * A metafile pen (LOGPEN): style 0 solid ... 5 null (no stroke), 6 inside frame; the width in
 * logical units and the colour as ARGB.
 */
public class Layout2 implements Element2 {
    private final int style;
    private final float width;
    private final int color;

    public Layout2(int style, float width, int color) {
        this.style = style;
        this.width = width;
        this.color = color;
    }

    public int getStyle() {
        return style;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
