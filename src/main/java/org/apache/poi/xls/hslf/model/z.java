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

public class z extends com.quaviza.render.Painter {

    public Picture aJD = null;
    private android.graphics.Paint jO = null;
    private Matrix aJE = null;

    public boolean aJF = false;
    public boolean aJG = false;
    public int foregroundColor = 0;
    public int backgroundColor = 0;
    public org.apache.poi.b.a.a.Color aJH = null;


    private Bitmap e(RectF rect) {

        if (aJD == null) return null;
        // Only the plain fill is rendered to the rect; the recoloured and tiled fills take the
        // image at its natural size.
        boolean scaleImage = !aJF && !aJG && aJD != null;
        return (scaleImage ? aJD.createBitmap(rect) : aJD.createBitmap(-1.0f, -1.0f));
    }

    @Override
    public void prepare(RectF bound) {
        try {
            // Paint and matrix are reused across draws; reset clears the alpha and shader left by
            // the previous draw.
            if (jO == null) {
                jO = new android.graphics.Paint();
            } else {
                jO.reset();
            }
            jO.setAntiAlias(true);
            jO.setFilterBitmap(true);

            if (aJE == null) {
                aJE = new android.graphics.Matrix();
            } else {
                aJE.reset();
            }
        } catch (Exception ex) {
            // ignored
        }
    }

    @Override
    public void applyPath(RectF bound, Path path, int segment) {
        prepare(bound);
    }

    private void b(android.graphics.Canvas canvas, RectF rect) {

        try {

            Bitmap drawImage = e(rect);
            if ( drawImage == null ) return;

            if (aJH != null) {
                drawImage = com.quaviza.render.PictureShape.applyDuotone(drawImage, aJH.getRGB(), Color.WHITE);
            }

            if (!aJF && !aJG) {
                // Per-axis scale that stretches the image to the bounds: a 200-wide rect and a
                // 50-wide image give 4.
                float centerX = rect.width() / drawImage.getWidth();
                float centerY = rect.height() / drawImage.getHeight();

                // Scale the image to the bounds.

                jO.setAlpha(Color.alpha(foregroundColor));
                aJE.setScale(centerX, centerY);
                canvas.drawBitmap(drawImage, aJE, jO);

            } else {

                if (aJF) {
                    // Recolor the fill.

                    int width = drawImage.getWidth();
                    int height = drawImage.getHeight();

                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            int stamp = drawImage.getPixel(x, y);
                            // Only exact opaque black becomes the background; every other pixel
                            // becomes the foreground. An immutable bitmap makes setPixel throw,
                            // and the catch below then skips the draw.
                            if (stamp == Color.BLACK) {
                                drawImage.setPixel(x, y, backgroundColor);
                            } else {
                                drawImage.setPixel(x, y, foregroundColor);
                            }
                        }
                    }

                } else {

                    jO.setAlpha(Color.alpha(foregroundColor));
                }

                // Draw tiled fill.

                BitmapShader fill = new BitmapShader(drawImage, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                // REPEAT tiles from the canvas origin, and drawPaint fills the whole clip set by
                // the caller.
                jO.setShader(fill);
                canvas.drawPaint(jO);
                // Cleared so the reused paint does not carry this bitmap into later draws.
                jO.setShader(null);
            }

            // Recycled after every draw, so a bitmap returned by e cannot be drawn again
            // afterwards.
            drawImage.recycle();

        } catch (Exception ex) {
            // ignored
        }
    }

    @Override
    public void drawRect(RenderCanvas canvas, RectF bound) {
        canvas.save();
        // The clip is confined to this draw by the save and restore around it.
        canvas.clipRect(bound);
        b(canvas, bound);
        canvas.restore();
    }

    @Override
    public void drawPath(RenderCanvas canvas, RectF bound, Path path) {
        canvas.save();
        canvas.clipPath(path);
        b(canvas, bound);
        canvas.restore();
    }

    @Override
    public void drawPathWithFilter(RenderCanvas canvas, RectF bound, Path path, int filter) {
        drawPath(canvas, bound, path);
    }

}
