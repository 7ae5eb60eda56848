/*
 * Base fill painter whose draw methods do nothing and whose createPaint returns null, so
 * subclasses override what they support. createColorFilter builds the shared darken/lighten colour
 * matrix that subclasses apply.
 */
package com.quaviza.render;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import com.quaviza.canvas.RenderCanvas;

public class Painter
{
    /**
     * When true, GroupNode.findFill resolves this fill through the parent group instead.
     */
    public boolean delegatesFill;

    public Painter()
    {
        this.delegatesFill = false;
    }

    public void prepare(RectF bounds)
    {

    }

    public void applyPath(RectF bounds, Path path, int filterType)
    {

    }

    public Paint createPaint(RectF bounds, int filterType, ColorMatrixColorFilter colorFilter)
    {
        return null;
    }

    public void drawRect(RenderCanvas canvas, final RectF bounds)
    {

    }
    public void drawPath(RenderCanvas canvas, final RectF bounds, Path path)
    {

    }
    public void drawPathWithFilter(RenderCanvas canvas, final RectF bounds, Path path, int filterType)
    {

    }

    /**
     * Returns null only when filterType is FILL_NONE or FILL_NORM and no canvas filter is given.
     * Only whether colorFilter is null matters; its own matrix is not read.
     */
    public ColorFilter createColorFilter(int filterType, ColorMatrixColorFilter colorFilter)
    {
        ColorMatrixColorFilter result = null;
        if ((filterType == PathShape.FILL_NONE || filterType == PathShape.FILL_NORM) && colorFilter == null)
        {

        }
        else
        {
            float scale = 1.0f;
            float offset = 0.0f;
            if (filterType == PathShape.FILL_DARKEN)
            {
                scale = 0.6f;
                offset = 0.0f;
            }
            else if (filterType == PathShape.FILL_DARKEN_LESS)
            {
                scale = 0.8f;
                offset = 0.0f;
            }
            else if (filterType == PathShape.FILL_LIGHTEN)
            {
                scale = 0.6f;
                // Lighten pushes each RGB channel toward white: scale 0.6 gives offset
                // round(255*0.4)=102, so 255 stays 255 and 0 becomes 102. The 0.8 case gives
                // offset 51.
                offset = Math.round(255 * (1 - scale));
            }
            else if (filterType == PathShape.FILL_LIGHTEN_LESS )
            {
                scale = 0.8f;
                offset = Math.round(255 * (1 - scale));
            }

            ColorMatrix colorMatrix = new ColorMatrix(new float[] {
                    scale,  0    ,  0    ,  0    , offset ,
                    0    , scale,  0    ,  0    , offset ,
                    0    ,  0    , scale,  0    , offset ,
                    0    ,  0    ,  0    ,  1    , 0      });
            if (colorFilter != null)
            {
                ColorMatrix cm = new ColorMatrix(new float[] {
                        .5f, 0, 0, 0, 128,
                        0, .5f, 0, 0, 128,
                        0, 0, .5f, 0, 128,
                        0, 0, 0, 1, 0 });

                // postConcat applies this wash after the darken/lighten step, halving each channel
                // and adding 128; for example, a channel of 200 darkened to 120 becomes 188.
                colorMatrix.postConcat(cm);
            }
            result = new ColorMatrixColorFilter(colorMatrix);
        }
        return result;
    }
}
