/*
 * Paints a picture fill inside a rectangle or path clip, either stretched to the bounds or
 * repeated as a tile. Callers set the public fields, then call prepare or applyPath to build or
 * reset the shared Paint and Matrix before drawRect or drawPath. Drawing before that leaves paint
 * null, and the exception is swallowed, so nothing is drawn.
 */
package org.apache.poi.xls.hslf.model;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.quaviza.canvas.RenderCanvas;

import org.apache.poi.xls.hslf.c.Picture;

public class TiledPictureFill extends com.quaviza.render.Painter {

    public Picture bitmapSource = null;
    private android.graphics.Paint paint = null;
    private Matrix matrix = null;

    public boolean isRecolored = false;
    public boolean isTiled = false;
    public int foregroundColor = 0;
    public int backgroundColor = 0;
    public org.apache.poi.b.a.a.Color colorMap = null;


    private Bitmap renderBitmap(RectF rect) {

        if (bitmapSource == null) return null;
        // Only the plain stretched case asks for a bitmap sized to the target rect; recolored or
        // tiled fills request it with -1, -1 instead.
        boolean scaleImage = !isRecolored && !isTiled && bitmapSource != null;
        return (scaleImage ? bitmapSource.createBitmap(rect) : bitmapSource.createBitmap(-1.0f, -1.0f));
    }

    @Override
    public void prepare(RectF bound) {
        try {
            if (paint == null) {
                paint = new android.graphics.Paint();
            } else {
                // Reset clears the shader and alpha left by the previous draw before the options
                // below are reapplied.
                paint.reset();
            }
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            if (matrix == null) {
                matrix = new android.graphics.Matrix();
            } else {
                matrix.reset();
            }
        } catch (Exception ex) {
            // ignored
        }
    }

    @Override
    public void applyPath(RectF bound, Path path, int segment) {
        prepare(bound);
    }

    private void drawPicture(android.graphics.Canvas canvas, RectF rect) {

        try {

            Bitmap drawImage = renderBitmap(rect);
            if ( drawImage == null ) return;

            if (colorMap != null) {
                drawImage = com.quaviza.render.PictureShape.applyDuotone(drawImage, colorMap.getRGB(), Color.WHITE);
            }

            if (!isRecolored && !isTiled) {
                // Independent scale factors, e.g. a 100x50 bitmap in a 200x200 rect gives 2.0 by
                // 4.0, so the aspect ratio is not kept.
                float centerX = rect.width() / drawImage.getWidth();
                float centerY = rect.height() / drawImage.getHeight();

                // Scale the image to the bounds.

                paint.setAlpha(Color.alpha(foregroundColor));
                // The alpha comes only from foregroundColor's alpha byte, so a foreground of 0
                // draws the image fully transparent.
                matrix.setScale(centerX, centerY);
                canvas.drawBitmap(drawImage, matrix, paint);

            } else {

                if (isRecolored) {
                    // Recolor the fill.

                    int width = drawImage.getWidth();
                    int height = drawImage.getHeight();

                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            int stamp = drawImage.getPixel(x, y);
                            // Pixels exactly equal to opaque black become backgroundColor and all
                            // others foregroundColor, turning the picture into a two-color mask.
                            if (stamp == Color.BLACK) {
                                drawImage.setPixel(x, y, backgroundColor);
                            } else {
                                drawImage.setPixel(x, y, foregroundColor);
                            }
                        }
                    }

                } else {

                    paint.setAlpha(Color.alpha(foregroundColor));
                }

                // Draw tiled fill.

                BitmapShader fill = new BitmapShader(drawImage, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                // REPEAT in both directions tiles the bitmap, and drawPaint fills the whole clip
                // set by drawRect or drawPath.
                paint.setShader(fill);
                canvas.drawPaint(paint);
                paint.setShader(null);
            }

            // The bitmap is freed after each draw, so every call renders a fresh one from the
            // source.
            drawImage.recycle();

        } catch (Exception ex) {
            // ignored
        }
    }

    @Override
    public void drawRect(RenderCanvas canvas, RectF bound) {
        // Save and restore bracket the clip so the bounds limit only this picture.
        canvas.save();
        canvas.clipRect(bound);
        drawPicture(canvas, bound);
        canvas.restore();
    }

    @Override
    public void drawPath(RenderCanvas canvas, RectF bound, Path path) {
        canvas.save();
        canvas.clipPath(path);
        drawPicture(canvas, bound);
        canvas.restore();
    }

    @Override
    public void drawPathWithFilter(RenderCanvas canvas, RectF bound, Path path, int filter) {
        // The filter argument is ignored; drawing is the same as drawPath.
        drawPath(canvas, bound, path);
    }

}
