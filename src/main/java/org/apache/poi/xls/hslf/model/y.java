package org.apache.poi.xls.hslf.model;

import android.graphics.Path;
import android.graphics.RectF;

import com.quaviza.canvas.RenderCanvas;

/**
 * Draws the picture of a shape, clipped to the given bounds or path.
 */

public class y extends com.quaviza.render.Painter {

    private p aJC = null;


    public y(n shape) {

        // Uses the shape's own picture, else the first from wS().getSlides(); with none (a worksheet
        // belongs to no slide show), aJC stays null and nothing is drawn.
        if ( shape instanceof  p) aJC = (p) shape;
        else if ( shape.wS() != null ) {
            p[] test = shape.wS().getSlides();
            if ( test.length > 0 ) aJC = test[0];
        }

    }

    @Override
    public void drawRect(RenderCanvas canvas, RectF bound) {
        if ( aJC != null ) {
            canvas.save();
            canvas.clipRect(bound);
            canvas.save();

            if ( aJC.xc() != null ) aJC.xc().draw(canvas);
            canvas.restore();
            canvas.restore();
        }
    }

    @Override
    public void drawPath(RenderCanvas canvas, RectF bound, Path path) {
        if ( aJC != null ) {
            // Outer save undoes the clip; the inner save undoes the matrix replaced below.
            canvas.save();
            canvas.clipPath(path);
            canvas.save();

            if ( aJC.xc() != null ) {
                // setMatrix replaces the canvas matrix rather than concatenating; the inner
                // restore brings the previous one back.
                canvas.setMatrix(aJC.xo());
                aJC.xc().draw(canvas);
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
