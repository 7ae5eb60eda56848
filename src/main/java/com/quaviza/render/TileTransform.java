/*
 * Holds an x/y offset, an x/y scale and a tile mode per axis. The defaults are no offset, unit
 * scale and repeat tiling on both axes.
 */
package com.quaviza.render;

import android.graphics.Shader;

public class TileTransform
{
    public float offsetX;
    public float offsetY;
    public float scaleX;
    public float scaleY;
    public Shader.TileMode tileX;
    public Shader.TileMode tileY;

    public TileTransform()
    {
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.tileX = Shader.TileMode.REPEAT;
        this.tileY = Shader.TileMode.REPEAT;
    }
}
