package com.quaviza.render;

public class ShadowStyle {
    /**
     * These defaults are static and mutable, so a change reaches every user.
     */
    public static int DEFAULT_BLUR = 0;
    public static int DEFAULT_DIRECTION = 0;
    public static int DEFAULT_DISTANCE = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    public int color = 0;
}
