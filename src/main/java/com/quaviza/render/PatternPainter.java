/*
 * Fills rectangles and paths with a patterned Paint built on each draw from the pattern type,
 * background and foreground colours and the source's density. Before drawing, the canvas colour
 * filter, or in the filter variant a filter from createColorFilter, is set on that paint.
 */
package com.quaviza.render;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import com.quaviza.context.PatternSource;
import com.quaviza.canvas.PaintFactory;
import com.quaviza.canvas.RenderCanvas;

public class PatternPainter extends Painter
{
    private PatternSource source;
    public int bgColor;
    public int fgColor;
    public int type;
    public PatternPainter(PatternSource source)
    {
        super();

        this.source = source;
        this.bgColor = 0;
        this.fgColor = 0;
        this.type = -1;
    }

    @Override
    public void drawRect(RenderCanvas canvas, final RectF bounds)
    {
        // Exceptions are swallowed so that a failing pattern does not stop the rest of the
        // drawing.
        try
        {
            // PaintFactory is asked on every call, so a changed type or colour takes effect on the
            // next draw.
            Paint itsPaint = PaintFactory.create(this.type, this.bgColor, this.fgColor, this.source.getDensity());
            // set color filter
            if(itsPaint != null && canvas.colorFilter != null){
                itsPaint.setColorFilter(canvas.colorFilter);
            }

            canvas.drawRect(bounds, itsPaint);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void drawPath(RenderCanvas canvas, final RectF bounds, Path path)
    {
        try
        {
            Paint itsPaint = PaintFactory.create(this.type, this.bgColor, this.fgColor, this.source.getDensity());
            // set color filter
            if(itsPaint != null && canvas.colorFilter != null){
                itsPaint.setColorFilter(canvas.colorFilter);
            }

            canvas.drawPath(path, itsPaint);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void drawPathWithFilter(RenderCanvas canvas, final RectF bounds, Path path, int filterType)
    {
        try
        {
            Paint itsPaint = PaintFactory.create(this.type, this.bgColor, this.fgColor, this.source.getDensity());
            // createColorFilter already folds in the canvas filter, so that filter is not set
            // separately here; a null result leaves the paint unfiltered.
            ColorFilter filter = createColorFilter(filterType, canvas.colorFilter);
            if (filter != null)
                itsPaint.setColorFilter(filter);

            canvas.drawPath(path, itsPaint);
        }
        catch (Exception e)
        {
        }
    }
}
