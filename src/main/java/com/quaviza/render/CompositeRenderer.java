/*
 * Draws a list of path shapes with one fill painter and one stroke painter, inside a vertical
 * scale of scaleY. When the first shape is marked combinable, the paths are unioned into one
 * outline that is filled and stroked once; otherwise each shape is filled and stroked in list
 * order. renderShapes walks the same list without a canvas, handing paths to the painters'
 * applyPath and preloadShape instead of drawing.
 */
package com.quaviza.render;

import android.annotation.SuppressLint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;

import com.quaviza.canvas.RenderCanvas;

import java.util.ArrayList;
import java.util.List;

public class CompositeRenderer {

    /**
     * Holds PathShape objects, cast on each use.
     */
    public List shapes = new ArrayList();
    public float scaleY = 1;

    @SuppressLint("InlinedApi")
    public void drawShapes(RenderCanvas c, Painter fillPainter,
                           Stroke strokePainter, RectF position) {
        c.save();
        // Scales only y, about the origin; the restore below undoes it.
        c.scale(1, scaleY);
        try {
            int s, sz = shapes.size();
            if (sz > 0) {
                PathShape shape1 = (PathShape) shapes.get(0);
                // The first shape alone decides whether merging is used, and its fill mode and
                // stroked flag then apply to the merged outline. The same flags on the other
                // shapes are ignored.
                if (shape1 != null && shape1.combinable
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Path res = new Path();
                    for (s = 0; s < sz; s++) {
                        Path path = ((PathShape) shapes.get(s)).getPath();
                        if (path != null) {
                            // The union removes overlaps, so overlapping shapes are filled once
                            // rather than blended twice; Path.op needs API 19.
                            res.op(path, Path.Op.UNION);
                        }
                    }
                    int fillMode = shape1.getFillMode();
                    if (fillPainter != null
                            && fillMode != PathShape.FILL_NONE) {
                        fillPainter.drawPathWithFilter(c, position, res,
                                fillMode);
                    }
                    if (strokePainter != null && shape1.stroked) {
                        // Overwrites the first shape's cached path with the union, so its later
                        // getPath calls return the merged outline rather than its own segments.
                        shape1.cachedPath = res;
                        strokePainter.strokeShape(c, shape1);
                    }
                } else {
                    for (s = 0; s < sz; s++) {
                        PathShape shape = (PathShape) shapes.get(s);
                        Path path = shape.getPath();
                        // Shapes with no path are neither filled nor stroked.
                        if (path != null) {
                            int fillMode = shape.getFillMode();
                            if (fillPainter != null
                                    && fillMode != PathShape.FILL_NONE) {
                                fillPainter.drawPathWithFilter(c, position,
                                        path, fillMode);
                            }
                            if (strokePainter != null && shape.stroked) {
                                strokePainter.strokeShape(c, shape);
                            }
                        }
                    }
                }
            }
        } catch (Exception x) {

        }
        // A failure stops drawing the remaining shapes, but this restore still runs.
        c.restore();
    }

    /**
     * Same per-shape walk as the unmerged branch of drawShapes, with no combining, canvas or
     * scale.
     */
    public void renderShapes(Painter fillPainter, Stroke strokePainter,
                             RectF position) {
        try {
            int s, sz = shapes.size();
            for (s = 0; s < sz; s++) {
                PathShape shape = (PathShape) shapes.get(s);
                Path path = shape.getPath();
                if (path != null) {
                    int fillMode = shape.getFillMode();
                    if (fillPainter != null
                            && fillMode != PathShape.FILL_NONE) {
                        fillPainter.applyPath(position, path, fillMode);
                    }
                    if (strokePainter != null && shape.stroked) {
                        strokePainter.preloadShape(shape);
                    }
                }
            }
        } catch (Exception x) {

        }
    }

}
