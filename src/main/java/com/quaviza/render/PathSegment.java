/*
 * One step of a vector outline, with a type code choosing which fields matter. addTo appends the
 * matching call to an Android Path, so a list of segments replayed in order builds a whole path.
 */
package com.quaviza.render;

import android.graphics.Path;
import android.graphics.RectF;

public class PathSegment {
    public static int SEG_CLOSE = 0;
    public static int SEG_MOVE = 1;
    public static int SEG_LINE = 2;
    public static int SEG_ARC = 3;
    public static int SEG_QUAD = 4;
    public static int SEG_CUBIC = 5;

    public int type = SEG_CLOSE;
    /**
     * x1,y1 are the end point for move and line, and the first control point for quad and cubic
     * curves.
     */
    public float x1 = 0f;
    public float y1 = 0f;
    public float x2 = 0f;
    public float y2 = 0f;
    public float x3 = 0f;
    public float y3 = 0f;
    public RectF arcBounds = null;
    public float startAngle = 0f;
    public float sweepAngle = 0f;

    // A full 360 degree sweep is kept just below 360 so arcTo still draws it
    private void clampSweep() {
        if (type == SEG_MOVE) {

        } else if (type == SEG_LINE) {

        } else if (type == SEG_ARC) {
            if (sweepAngle == 360)
                sweepAngle = 359.99f;
        } else if (type == SEG_QUAD) {

        } else if (type == SEG_CUBIC) {

        } else if (type == SEG_CLOSE) {

        }
    }

    public void addTo(Path path) {
        // The clamp is written back to sweepAngle, so the segment keeps 359.99 after the first
        // call.
        clampSweep();
        // A type outside these six adds nothing.
        if (type == SEG_MOVE) {
            path.moveTo(x1, y1);
        } else if (type == SEG_LINE) {
            path.lineTo(x1, y1);
        } else if (type == SEG_ARC) {
            if (sweepAngle == 360)
                sweepAngle = 359.99f;
            // arcTo without forceMoveTo joins the arc to the current point with a straight line
            // when the two differ.
            path.arcTo(arcBounds, startAngle, sweepAngle);
        } else if (type == SEG_QUAD) {
            // Quad uses control x1,y1 and end x2,y2; cubic uses controls x1,y1 and x2,y2 and end
            // x3,y3.
            path.quadTo(x1, y1, x2, y2);
        } else if (type == SEG_CUBIC) {
            path.cubicTo(x1, y1, x2, y2, x3, y3);
        } else if (type == SEG_CLOSE) {
            path.close();
        }
    }
}
