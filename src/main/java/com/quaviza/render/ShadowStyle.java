package com.quaviza.render;

public class ShadowStyle {
    /**
     * Tri-state values of bold and italic (a table style's tcTxStyle b/i "on"/"off", or unset).
     */
    public static int ON = 1;
    public static int OFF = 0;
    public static int NOT_SET = -1;
    public int bold = 0;
    public int italic = 0;
    public int color = 0;
}
