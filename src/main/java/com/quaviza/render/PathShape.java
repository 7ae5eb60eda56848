/*
 * Describes one outline as an ordered list of PathSegment objects plus drawing flags. getPath
 * replays the segments into an Android Path once and caches it. Renderers read that path together
 * with the fill mode parsed from the fillMode string and the stroked and combinable flags.
 */
package com.quaviza.render;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class PathShape {

    public static int FILL_NONE = 0;
    public static int FILL_NORM = 1;
    public static int FILL_LIGHTEN = 2;
    public static int FILL_LIGHTEN_LESS = 3;
    public static int FILL_DARKEN = 4;
    public static int FILL_DARKEN_LESS = 5;

    public Point startPoint = null;
    public float startAngle = 0f;
    public Point endPoint = null;
    public float endAngle = 0f;
    public String fillMode = null;
    public boolean stroked = false;
    /**
     * PathSegment objects in drawing order; changes made after getPath has run are not seen until
     * cachedPath is set back to null.
     */
    public List segments = new ArrayList();
    public Path cachedPath = null;
    public boolean combinable = false;

    public int getFillMode() {
        // Matching ignores case. Null or any unlisted name falls back to FILL_NORM, so only "none"
        // turns filling off.
        if (fillMode != null) {
            if (fillMode.equalsIgnoreCase("none")) {
                return (FILL_NONE);
            }
            if (fillMode.equalsIgnoreCase("norm")) {
                return (FILL_NORM);
            }
            if (fillMode.equalsIgnoreCase("lighten")) {
                return (FILL_LIGHTEN);
            }
            if (fillMode.equalsIgnoreCase("lightenLess")) {
                return (FILL_LIGHTEN_LESS);
            }
            if (fillMode.equalsIgnoreCase("darken")) {
                return (FILL_DARKEN);
            }
            if (fillMode.equalsIgnoreCase("darkenLess")) {
                return (FILL_DARKEN_LESS);
            }
        }
        return (FILL_NORM);
    }

    public Path getPath() {
        if (cachedPath == null) {
            // With no segments, this stays an empty, non-null Path.
            cachedPath = new Path();
            // Even-odd fill leaves inner loops, such as a ring's hole, unfilled whatever their
            // winding direction.
            cachedPath.setFillType(Path.FillType.EVEN_ODD);
            for (int p = 0; p < segments.size(); p++) {
                PathSegment segment = (PathSegment) segments.get(p);
                segment.addTo(cachedPath);

            }
        }
        return (cachedPath);
    }
}
