package com.quaviza.geometry;

import android.graphics.PointF;

/**
 * Point helpers for round charts.
 */
public class GeometryUtils {

    /**
     * The point at radius r and angle angleDeg around (cx, cy). Angles run clockwise from the
     * positive x axis on the y-down canvas, as in Canvas.drawArc.
     */
    public static PointF polarToPoint(float cx, float cy, float r, float angleDeg) {
        double radians = Math.toRadians(angleDeg);
        return new PointF((float) (cx + r * Math.cos(radians)), (float) (cy + r * Math.sin(radians)));
    }
}
