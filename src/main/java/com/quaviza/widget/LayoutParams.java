package com.quaviza.widget;

/**
 * Requested size of a chart view: a size in pixels, -1 to match the parent or -2 to wrap the
 * content, as with Android's layout params.
 */
public class LayoutParams {
    public int width;
    public int height;

    public LayoutParams(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
