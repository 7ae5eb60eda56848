/*
 * Holds a mutable 2D placement as public fields: translation, scale, a flip flag and a pivot
 * point.
 */
package com.quaviza.render;

public class DrawContext {

    public float translateX;
    public float translateY;
    public float scaleX;
    public float scaleY;
    public boolean flipped;
    public float pivotX;
    public float pivotY;

    /**
     * Starts with no translation, unit scale and no flip, with the pivot at (1, 1).
     */
    public DrawContext() {
        this.translateX = 0.0f;
        this.translateY = 0.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.flipped = false;
        this.pivotX = 1.0f;
        this.pivotY = 1.0f;
    }
}
