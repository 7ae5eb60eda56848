package org.apache.poi.xls.hslf.model;

import android.graphics.Path;
import android.graphics.RectF;

import com.quaviza.canvas.RenderCanvas;

/**
 * Draws the picture of a shape, clipped to the given bounds or path.
 */

public class PictureClipper extends com.quaviza.render.Painter {

    private Slide slide = null;


    public PictureClipper(ShapeOwner shape) {

        // Uses the shape's own picture, else the first from getDocument().getSlides(); with none (a worksheet
        // belongs to no slide show), slide stays null and nothing is drawn.
        if ( shape instanceof  Slide) slide = (Slide) shape;
        else if ( shape.getDocument() != null ) {
            Slide[] test = shape.getDocument().getSlides();
            if ( test.length > 0 ) slide = test[0];
        }

    }

    @Override
    public void drawRect(RenderCanvas canvas, RectF bound) {
        if ( slide != null ) {
            canvas.save();
            canvas.clipRect(bound);
            canvas.save();

            if ( slide.getBackground() != null ) slide.getBackground().draw(canvas);
            canvas.restore();
            canvas.restore();
        }
    }

    @Override
    public void drawPath(RenderCanvas canvas, RectF bound, Path path) {
        if ( slide != null ) {
            // Outer save undoes the clip; the inner save undoes the matrix replaced below.
            canvas.save();
            canvas.clipPath(path);
            canvas.save();

            if ( slide.getBackground() != null ) {
                // setMatrix replaces the canvas matrix rather than concatenating; the inner
                // restore brings the previous one back.
                canvas.setMatrix(slide.getBackgroundMatrix());
                slide.getBackground().draw(canvas);
            }
            canvas.restore();
            canvas.restore();
        }
    }

    @Override
    public void drawPathWithFilter(RenderCanvas canvas, RectF bound, Path path, int filter) {
        drawPath(canvas, bound, path);
    }
}
