/*
 * Base for drawable groups that carry a fill painter, a stroke, a set of path shapes and an
 * extent. Fill lookup resolves here, or passes up to the parent when the fill delegates.
 */
package com.quaviza.render;

import android.graphics.RectF;

import java.util.List;

public abstract class Container extends Element {

    private Painter fill = null;
    public Stroke stroker = null;
    public CompositeRenderer paths = null;
    public RectF extent = new RectF();
    public ElementBox anchor = null;

    @Override
    public Painter findFill(Renderable source) {
        if (fill != null) {
            if (fill.delegatesFill && parent != null) {
                return (parent.findFill(source));
            } else {
                return (fill);
            }
        }
        return (null);
    }

    public List getPathList() {
        // Null rather than empty when no renderer is attached.
        return (paths != null ? paths.shapes : null);
    }

    public void setFill(Painter paint) {
        fill = paint;
    }
}
