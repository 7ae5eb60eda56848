/*
 * Holds a layout and a fill style, fixed at construction, as one Element2; only the layout is
 * exposed, through getPen.
 */
package com.quaviza.render2;

import com.quaviza.render.text.Element2;
import com.quaviza.render.text.objects.FillStyle;
import com.quaviza.render.text.objects.Layout2;

public class StyledElement implements Element2 {
    private Layout2 pen = null;
    private FillStyle brush = null;

    public StyledElement(Layout2 pen, FillStyle brush) {
        this.pen = pen;
        this.brush = brush;
    }

    public Layout2 getPen() {
        return this.pen;
    }
}
