/*
 * A leaf element that draws a rectangle the size of its placement, filled and then stroked, or
 * hands fill and stroke to a compositor when one is set.
 */
package com.quaviza.render;

import android.graphics.RectF;
import com.quaviza.canvas.RenderCanvas;

public class ShapeNode extends Element
{
    public Painter fill;
    public Stroke stroke;
    public CompositeRenderer compositor;

    public ShapeNode()
    {
        fill = null;
        stroke = null;
        compositor = null;
    }

    @Override
    public Painter findFill(Renderable descriptor)
    {
        // Returns null whatever the fill field holds.
        return null;
    }

    @Override
    public void draw(RenderCanvas canvas)
    {
        if (this.hidden)
            return;

        canvas.save();

        try
        {
            super.dispatch(canvas);

            // Draw the element box
            this.placement.draw(canvas);

            // Bounds start at the origin with the placement's width and height; for example, a 100
            // by 40 box gives (0,0)-(100,40).
            RectF dstBounds = new RectF(0, 0, this.placement.width, this.placement.height);
            // Without a compositor, the fill is drawn before the stroke so that the outline lies
            // on top of it.
            if (this.compositor == null)
            {
                //fill
                if (this.fill != null)
                    this.fill.drawRect(canvas, dstBounds);
                //stroke
                if (this.stroke != null)
                    this.stroke.strokeRect(canvas, dstBounds);
            }
            else //compositor exists
                this.compositor.drawShapes(canvas, this.fill, this.stroke, dstBounds);
        }
        catch (Exception e)
        {
        }

        canvas.restore();
    }
}
