package com.quaviza.util;

/**
 * Arithmetic on chart values, where a null or NaN value is a missing point.
 */
public class MathUtils {

    private static boolean isMissing(Float value) {
        return value == null || value.isNaN();
    }

    /**
     * A missing operand counts as nothing: add(NaN, 2) is 2. Two missing operands give NaN.
     */
    public static Float add(Float a, Float b) {
        if (isMissing(a)) {
            return isMissing(b) ? Float.NaN : b;
        }
        if (isMissing(b)) {
            return a;
        }
        return a + b;
    }

    public static Float abs(Float value) {
        return isMissing(value) ? Float.NaN : Math.abs(value);
    }

    /**
     * NaN when either operand is missing or the divisor is 0.
     */
    public static Float divide(Float a, Float b) {
        if (isMissing(a) || isMissing(b) || b == 0f) {
            return Float.NaN;
        }
        return a / b;
    }
}
