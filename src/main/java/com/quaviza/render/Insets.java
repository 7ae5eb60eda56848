/*
 * Holds four public, mutable float edge margins that callers read and write directly.
 */
package com.quaviza.render;

public class Insets
{
    public float left;
    public float top;
    public float right;
    public float bottom;

    /**
     * Starts every edge at zero, so a new instance adds no margin.
     */
    public Insets()
    {
        this.left = 0.0f;
        this.top = 0.0f;
        this.right = 0.0f;
        this.bottom = 0.0f;
    }
}
