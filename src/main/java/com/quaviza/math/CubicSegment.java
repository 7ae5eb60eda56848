package com.quaviza.math;

import java.util.ArrayList;

/**
 * One piece of a spline, a + b*t + c*t^2 + d*t^3 for t from 0 to 1.
 */
public class CubicSegment {
    private final float a;
    private final float b;
    private final float c;
    private final float d;

    public CubicSegment(float a, float b, float c, float d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public float evaluate(float t) {
        return ((d * t + c) * t + b) * t + a;
    }

    /**
     * Splits ascending Integers into runs of consecutive values: 1, 2, 3, 5, 6 gives [1, 2, 3]
     * and [5, 6]. Each run is an ArrayList of Integers.
     */
    public static ArrayList groupConsecutive(ArrayList sorted) {
        ArrayList groups = new ArrayList();
        ArrayList run = null;
        Integer previous = null;
        for (Object item : sorted) {
            Integer value = (Integer) item;
            if (run == null || previous == null || value != previous + 1) {
                run = new ArrayList();
                groups.add(run);
            }
            run.add(value);
            previous = value;
        }
        return groups;
    }
}
