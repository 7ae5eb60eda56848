/*
 * Paints a picture fill into a rectangle or a path, either stretched to the bounds or repeated as
 * a tile. Each draw loads the bitmap again from imagePath: metafiles go through MetafileRenderer,
 * TIFF through TiffImage, and everything else through BitmapFactory with downsampling. The bitmap
 * is then cropped by cropRect. Pixel edits follow (threshold, colour replacement, duotone), and a
 * colour filter built from grayscale, contrast and brightness is applied at paint time. Loading
 * runs while holding the object's lock; drawing and exceptions during drawing are handled per
 * call.
 */
package com.quaviza.render;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.context.PatternSource;
import com.quaviza.render2.MetafileRenderer;
import com.quaviza.tiff.TiffImage;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PictureShape extends Painter {
    /**
     * Multiplied by 255 and rounded for the paint alpha, then capped at 255; for example, 0.5
     * gives 128.
     */
    public float alpha = 1.0f;
    public int duotoneFrom = 0;
    public int duotoneTo = 0;
    public boolean flipVertical = false;
    public boolean grayscale = false;
    public byte[] imageData = null;
    public String imagePath = null;
    public boolean duotone = false;
    public float brightness = 0.0f;
    /**
     * With contrast 1 and brightness 0, createColorFilter falls back to the base painter's filter.
     */
    public float contrast = 1.0f;
    public boolean colorReplace = false;
    public int replaceFrom = 0;
    public int replaceTo = 0;
    protected PatternSource context;
    public TileTransform tile = null;
    /**
     * Insets as fractions of the destination bounds; drawStretched shrinks the drawn rectangle by
     * them.
     */
    public Insets crop = null;
    /**
     * Fractions of the source bitmap trimmed from each edge in loadBitmap; right and bottom are
     * measured inward from their own edges.
     */
    public RectF cropRect = null;
    /**
     * Values of 0 or below leave thresholding off; see applyThreshold for how a positive value
     * becomes a cutoff.
     */
    public int threshold = -1;

    public PictureShape(PatternSource context) {
        this.context = context;
    }

    /**
     * The target pixel size is the bounds scaled by the canvas scale. It guides both the metafile
     * render width and the BitmapFactory sample size. Files with no extension, or extensions other
     * than wmf, emf, tif and tiff, go straight to BitmapFactory, as do files whose specialised
     * decoder produced nothing.
     */
    protected Bitmap loadBitmap(String path, RectF bounds, RenderCanvas canvas) throws IOException {
        AssetManager assets;
        Bitmap bmp = null;
        if (path != null) {
            int size = (int) (canvas.scaleX * bounds.width());
            int height = (int) (canvas.scale * bounds.height());
            int nSamplesize = 1;
            if (this.context != null) {
                assets = this.context.getAssets();
            } else {
                assets = null;
            }
            int index = path.lastIndexOf(".");
            if (index >= 0) {
                String ext = path.substring(index + 1, path.length());
                if (ext.equalsIgnoreCase("wmf")) {
                    float cropK = 1.0f;
                    if (this.cropRect != null) {
                        // cropK is the fraction of the width that stays visible after cropping.
                        // The metafile is rendered wider by 1/cropK so the visible part still
                        // fills the target width. For example, a target of 400 px with left and
                        // right crops of 0.1 gives 400 / 0.8 = 500.
                        cropK = 1.0f - this.cropRect.right - this.cropRect.left;
                    }
                    int requestWidth = Math.round((bounds.width() * canvas.scaleX) / cropK);
                    InputStream is = new FileInputStream(path);
                    try {
                        MetafileRenderer wmfRender = new MetafileRenderer(assets, is, MetafileRenderer.TYPE_WMF, requestWidth, 0);
                        bmp = wmfRender.getBitmap();
                    } finally {
                        is.close();
                    }
                } else if (ext.equalsIgnoreCase("emf")) {
                    float cropK2 = 1.0f;
                    if (this.cropRect != null) {
                        cropK2 = 1.0f - this.cropRect.right - this.cropRect.left;
                    }
                    int requestWidth2 = Math.round((bounds.width() * canvas.scaleX) / cropK2);
                    InputStream is2 = new FileInputStream(path);
                    try {
                        MetafileRenderer emfRender = new MetafileRenderer(assets, is2, MetafileRenderer.TYPE_EMF, requestWidth2, 0);
                        bmp = emfRender.getBitmap();
                    } finally {
                        is2.close();
                    }
                } else if ((ext.equalsIgnoreCase("tif") || ext.equalsIgnoreCase("tiff")) && canvas != null) {
                    bmp = TiffImage.decodeFile(this.context.getApplicationContext(), path);
                }
            }
            if (bmp == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the image dimensions, so the sample size can be
                // chosen before allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inJustDecodeBounds = false;
                // Downsampling is considered only when the image is larger than the target on both
                // axes and both target sizes are positive; otherwise the full image is decoded.
                if (size > 0 && height > 0 && options.outHeight > height && options.outWidth > size) {
                    nSamplesize = computeSampleSize(options, size, height);
                }
                options.inSampleSize = nSamplesize;
                bmp = BitmapFactory.decodeFile(path, options);
            }
            if (this.cropRect != null && bmp != null && bmp.getWidth() > 0 && bmp.getHeight() > 0) {
                int nRealWidth = bmp.getWidth();
                int nRealHeight = bmp.getHeight();
                int cropLeft = (int) (nRealWidth * this.cropRect.left);
                int cropTop = (int) (nRealHeight * this.cropRect.top);
                int cropWidth = (int) (nRealWidth * (1.0f - this.cropRect.right - this.cropRect.left));
                int cropHeight = (int) ((1.0f - this.cropRect.bottom - this.cropRect.top) * nRealHeight);
                // When the crop window fits inside the bitmap, a sub-bitmap is cut out.
                // Bitmap.createBitmap may return the source itself, so the source is recycled only
                // when a new object came back.
                if (nRealWidth >= cropLeft + cropWidth && nRealHeight >= cropTop + cropHeight && cropLeft >= 0 && cropTop >= 0) {
                    Bitmap cropped = Bitmap.createBitmap(bmp, cropLeft, cropTop, cropWidth, cropHeight);
                    if (bmp != cropped) {
                        bmp.recycle();
                    }
                    bmp = cropped;
                } else {
                    // When the window falls outside the bitmap, the image is drawn at a negative
                    // offset onto a transparent bitmap of the crop size. Any area beyond the
                    // source stays transparent.
                    Bitmap cropped2 = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
                    cropped2.eraseColor(0);
                    Canvas c = new Canvas(cropped2);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setFilterBitmap(true);
                    c.drawBitmap(bmp, -cropLeft, -cropTop, paint);
                    if (bmp != cropped2) {
                        bmp.recycle();
                    }
                    bmp = cropped2;
                }
            }
        }
        return bmp;
    }

    /**
     * Returns null in this class, so drawTiled then tries imagePath and drawStretched draws
     * nothing.
     */
    protected synchronized Bitmap loadBitmapData(RectF bounds, RenderCanvas canvas) throws IOException {
        return null;
    }

    /**
     * Starts from the ratio along the larger target axis and returns 1 when both image sides are
     * under 2000. Otherwise it grows the sample until the decoded pixel count is no more than
     * twice the target area, stopping after 100. For example, 4000x3000 against 1000x750 starts at
     * 4: 12,000,000 / 16 = 750,000, which is not above 1,500,000, so 4 is returned. A final check
     * returns 1 when either side is under 700 and the sample is below 3.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int targetSizeW, int targetSizeH) {
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize;
        if (height > targetSizeH || width > targetSizeW) {
            if (targetSizeH > targetSizeW) {
                sampleSize = (int) Math.floor((float) height / targetSizeH);
            } else {
                sampleSize = (int) Math.floor((float) width / targetSizeW);
            }
            if (sampleSize == 0) {
                sampleSize = 1;
            }
            if (height < 2000 && width < 2000) {
                return 1;
            }
            float pixels = width * height;
            float wanted_pixels = targetSizeW * targetSizeH * 2;
            if (wanted_pixels > pixels) {
                sampleSize = 1;
            }
            while (pixels / (sampleSize * sampleSize) > wanted_pixels && sampleSize <= 100) {
                sampleSize++;
            }
        } else {
            sampleSize = 1;
        }
        if ((height < 700 || width < 700) && sampleSize < 3) {
            sampleSize = 1;
        }
        return sampleSize;
    }

    @Override
    public void drawRect(RenderCanvas canvas, RectF bounds) {
        // The clip and any transforms are undone by restore, which runs after any exception from
        // drawing has been swallowed.
        canvas.save();
        try {
            canvas.clipRect(bounds);
            if (this.tile != null) {
                drawTiled(canvas, bounds, 0);
            } else {
                drawStretched(canvas, bounds, 0, null);
            }
        } catch (Exception e) {
        }
        canvas.restore();
    }

    @Override
    public void drawPath(RenderCanvas canvas, RectF bounds, Path path) {
        canvas.save();
        try {
            canvas.clipPath(path);
            if (this.tile != null) {
                drawTiled(canvas, bounds, 0);
            } else {
                drawStretched(canvas, bounds, 0, null);
            }
        } catch (Exception e) {
        }
        canvas.restore();
    }

    @Override
    public void drawPathWithFilter(RenderCanvas canvas, RectF bounds, Path path, int colorFilter) {
        canvas.save();
        try {
            canvas.clipPath(path);
            if (this.tile != null) {
                drawTiled(canvas, bounds, colorFilter);
            } else {
                drawStretched(canvas, bounds, colorFilter, null);
            }
        } catch (Exception e) {
        }
        canvas.restore();
    }

    // Maps each pixel's luminance onto a gradient between the two colors, keeping its alpha.
    public static Bitmap applyDuotone(Bitmap bmp, int from, int into) {
        int[] colorArray = new int[256];
        int r1 = (from >> 16) & 255;
        int g1 = (from >> 8) & 255;
        int r2 = (into >> 16) & 255;
        int g2 = (into >> 8) & 255;
        int b1 = from & 255;
        int b2 = into & 255;
        for (int i2 = 0; i2 < 256; i2++) {
            // c2k falls from 1 to 1/256 across the table. Luminance 0 therefore gives exactly the
            // from colour, and 255 gives a colour one 256th short of into.
            float c2k = (256 - i2) / 256.0f;
            int gr = (int) ((r1 * c2k) + (r2 * (1.0f - c2k)));
            // The table holds RGB only; masking with 0xFFFFFF drops alpha so each pixel's own
            // alpha can be ORed back in below.
            colorArray[i2] = Color.rgb(gr, (int) ((g1 * c2k) + (g2 * (1.0f - c2k))), (int) ((b1 * c2k) + (b2 * (1.0f - c2k)))) & 16777215;
        }
        int nWidth = bmp.getWidth();
        int nHeight = bmp.getHeight();
        int[] newPixels = new int[nWidth * nHeight];
        rows:
        for (int y = 0; y < nHeight; y++) {
            for (int x = 0; x < nWidth; x++) {
                try {
                    int color = bmp.getPixel(x, y);
                    // The weights 77, 151 and 28 add up to 256, so shifting right by 8 keeps the
                    // luminance index within 0..255.
                    int at = ((((color >> 16) & 255) * 77) + (((color >> 8) & 255) * 151) + ((color & 255) * 28)) >> 8;
                    int alpha = (color >> 24) & 255;
                    newPixels[(y * nWidth) + x] = colorArray[at] | (alpha << 24);
                } catch (Throwable e) {
                    e.printStackTrace();
                    break rows;
                }
            }
        }
        // The input bitmap is recycled, so callers must use only the returned one.
        bmp.recycle();
        return Bitmap.createBitmap(newPixels, nWidth, nHeight, Bitmap.Config.ARGB_8888);
    }

    private void drawTiled(RenderCanvas canvas, RectF bounds, int colorFilter) {
        Bitmap src;
        Paint paint;
        if (this.tile == null) {
            return;
        }
        try {
            // Loading holds the object lock, so concurrent draws of the same fill do not decode at
            // once; the edits and the paint setup run outside the lock.
            synchronized (this) {
                if (this.imageData != null) {
                    src = loadBitmapData(bounds, canvas);
                } else {
                    src = null;
                }
                if (src == null && !TextUtils.isEmpty(this.imagePath)) {
                    src = loadBitmap(this.imagePath, bounds, canvas);
                }
            }
            if (src == null) {
                return;
            }
            // The edits run in a fixed order, replace then duotone then tile scaling. Each of the
            // first two returns a new bitmap and recycles its input.
            if (this.colorReplace) {
                src = replaceColor(src, this.replaceFrom, this.replaceTo);
            }
            if (this.duotone) {
                src = applyDuotone(src, this.duotoneFrom, this.duotoneTo);
            }
            if (this.tile.scaleX != 1.0f || this.tile.scaleY != 1.0f) {
                src = Bitmap.createScaledBitmap(src, (int) (src.getWidth() * this.tile.scaleX), (int) (src.getHeight() * this.tile.scaleY), false);
            }
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            // The shader repeats the bitmap from the canvas origin using the tile modes. The local
            // matrix then shifts that grid by the tile offset, and drawRect fills the bounds with
            // it.
            paint.setShader(new BitmapShader(src, this.tile.tileX, this.tile.tileY));
            paint.setAlpha(Math.min(255, Math.round(this.alpha * 255.0f)));
            Matrix matrix = new Matrix();
            matrix.postTranslate(this.tile.offsetX, this.tile.offsetY);
            paint.getShader().setLocalMatrix(matrix);
            ColorFilter cf = createColorFilter(colorFilter, canvas.colorFilter);
            if (cf != null) {
                paint.setColorFilter(cf);
            }
        } catch (Exception e) {
            // Both exceptions and out-of-memory errors clear the paint, so nothing is drawn for
            // this call.
            paint = null;
        } catch (OutOfMemoryError e) {
            paint = null;
        }
        if (paint != null) {
            canvas.drawRect(bounds, paint);
        }
    }

    private void drawStretched(RenderCanvas canvas, RectF bounds, int colorFilter, RectF rect) {
        Bitmap src;
        try {
            // A null result from loadBitmapData is not followed by a load from imagePath here,
            // unlike in drawTiled.
            synchronized (this) {
                if (this.imageData != null) {
                    src = loadBitmapData(bounds, canvas);
                } else {
                    src = loadBitmap(this.imagePath, bounds, canvas);
                }
            }
            if (src == null) {
                return;
            }
            float left = bounds.left;
            float right = bounds.right;
            float top = bounds.top;
            float bottom = bounds.bottom;
            // Thresholding runs before colour replacement and duotone, so those see only black and
            // white pixels.
            if (this.threshold > 0) {
                src = applyThreshold(src, this.threshold);
            }
            if (this.colorReplace) {
                src = replaceColor(src, this.replaceFrom, this.replaceTo);
            }
            if (this.duotone) {
                src = applyDuotone(src, this.duotoneFrom, this.duotoneTo);
            }
            if (this.crop != null && (this.crop.left != 0.0f || this.crop.right != 0.0f || this.crop.top != 0.0f || this.crop.bottom != 0.0f)) {
                left = this.crop.left * bounds.width();
                right = bounds.width() * (1.0f - this.crop.right);
                float cropTop = this.crop.top;
                top = bounds.height() * cropTop;
                bottom = bounds.height() * (1.0f - this.crop.bottom);
            }
            if (src.getWidth() != (int) (right - left) || src.getHeight() != (int) (bottom - top)) {
                float scaleX = (right - left) / src.getWidth();
                float scaleY = (bottom - top) / src.getHeight();
            }
        } catch (Exception | OutOfMemoryError e) {
            src = null;
        }
        if (src != null) {
            float left = bounds.left;
            float right = bounds.right;
            float top = bounds.top;
            float bottom = bounds.bottom;
            if (this.crop != null && (this.crop.left != 0.0f || this.crop.right != 0.0f || this.crop.top != 0.0f || this.crop.bottom != 0.0f)) {
                // The crop shrinks the destination rather than the source. For example, bounds
                // left 10 and width 100 with crop left 0.2 and right 0.1 give a destination from
                // 30 to 100.
                left = bounds.left + this.crop.left * bounds.width();
                right = bounds.left + bounds.width() * (1.0f - this.crop.right);
                float cropTop = this.crop.top;
                top = bounds.top + bounds.height() * cropTop;
                bottom = bounds.top + bounds.height() * (1.0f - this.crop.bottom);
            }
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            paint.setAlpha(Math.min(255, Math.round(this.alpha * 255.0f)));
            ColorFilter cf = createColorFilter(colorFilter, canvas.colorFilter);
            if (cf != null) {
                paint.setColorFilter(cf);
            }
            // An explicit rect replaces the cropped bounds as the destination, and vertical
            // flipping is then not applied.
            if (rect == null) {
                // Translating by the sum of the destination edges before scaling y by -1 flips
                // the image within the destination.
                if (this.flipVertical) {
                    canvas.translate(0.0f, top + bottom);
                    canvas.scale(1.0f, -1.0f);
                }
                canvas.drawBitmap(src, null, new RectF(left, top, right, bottom), paint);
            } else {
                canvas.drawBitmap(src, null, rect, paint);
            }
        }
    }

    private static Bitmap replaceColor(Bitmap src, int from, int into) {
        int nWidth = src.getWidth();
        int nHeight = src.getHeight();
        int[] newPixels = new int[nWidth * nHeight];
        int fromAlpha = Color.alpha(from);
        int fromRed = Color.red(from);
        int fromGreen = Color.green(from);
        int fromBlue = Color.blue(from);
        src.getPixels(newPixels, 0, nWidth, 0, 0, nWidth, nHeight);
        for (int y = 0; y < nHeight; y++) {
            for (int x = 0; x < nWidth; x++) {
                int at = newPixels[(y * nWidth) + x];
                // A pixel is replaced when all four ARGB channels differ from the from colour by
                // at most 10. The replacement takes into's alpha as well, not the pixel's.
                if (Math.abs(fromAlpha - Color.alpha(at)) < 11 && Math.abs(fromRed - Color.red(at)) < 11 && Math.abs(fromGreen - Color.green(at)) < 11 && Math.abs(fromBlue - Color.blue(at)) < 11) {
                    newPixels[(y * nWidth) + x] = into;
                } else {
                    newPixels[(y * nWidth) + x] = at;
                }
            }
        }
        // The source is recycled; only the returned bitmap is valid afterwards.
        src.recycle();
        return Bitmap.createBitmap(newPixels, nWidth, nHeight, Bitmap.Config.ARGB_8888);
    }

    private Bitmap applyThreshold(Bitmap src, int into) {
        int t;
        int nWidth = src.getWidth();
        int nHeight = src.getHeight();
        int[] newPixels = new int[nWidth * nHeight];
        // The threshold is scaled down twice: integer division by 1000, then division by 100 in
        // the comparison. For example, 50000 becomes 50 and then a luminance cutoff of 0.5. Values
        // under 1000 become 0, so every pixel brighter than black turns white.
        int t2 = into / 1000;
        src.getPixels(newPixels, 0, nWidth, 0, 0, nWidth, nHeight);
        for (int y = 0; y < nHeight; y++) {
            for (int x = 0; x < nWidth; x++) {
                int c = newPixels[(y * nWidth) + x];
                // Weighted luminance scaled to 0..1. Each pixel keeps its alpha and becomes pure
                // white above the cutoff or pure black at or below it.
                double p = ((0.2126d * Color.red(c)) + (0.7152d * Color.green(c)) + (0.0722d * Color.blue(c))) / 255.0d;
                if (p > t2 / 100.0d) {
                    t = Color.argb(Color.alpha(c), 255, 255, 255);
                } else {
                    t = Color.argb(Color.alpha(c), 0, 0, 0);
                }
                newPixels[(y * nWidth) + x] = t;
            }
        }
        return Bitmap.createBitmap(newPixels, nWidth, nHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * Inputs are in thousandths of a percent, where 100000 means 100%. Positive contrast gives a
     * factor above 1 and negative contrast a factor below 1. For example, contrast 50000 gives
     * 1.28 / (1.28 - 0.635) ≈ 1.98. Brightness 50000 gives an offset of 127.5. When both inputs
     * are 0, the fields keep their current values.
     */
    public void setContrastBrightness(float contrast, float brightness) {
        if (contrast != 0.0f || brightness != 0.0f) {
            if (contrast >= 0.0f) {
                this.contrast = 1.28f / (1.28f - contrast / 100000.0f * 1.27f);
            } else {
                this.contrast = (contrast / 100000.0f * 1.27f + 1.28f) / 1.28f;
            }
            this.brightness = brightness / 100000.0f * 255.0f;
        }
    }

    @Override
    public ColorFilter createColorFilter(int baseColor, ColorMatrixColorFilter add) {
        ColorFilter cf;
        // Grayscale takes priority and ignores contrast and brightness.
        if (this.grayscale) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0.0f);
            // When the canvas carries a filter, a further matrix is appended that halves each
            // colour channel and adds 128, pulling colours into the upper half of the range.
            if (add != null) {
                ColorMatrix m1 = new ColorMatrix(new float[]{0.5f, 0.0f, 0.0f, 0.0f, 128.0f, 0.0f, 0.5f, 0.0f, 0.0f, 128.0f, 0.0f, 0.0f, 0.5f, 0.0f, 128.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                cm.postConcat(m1);
            }
            cf = new ColorMatrixColorFilter(cm);
        } else if (this.contrast == 1.0f && this.brightness == 0.0f) {
            cf = super.createColorFilter(baseColor, add);
        } else {
            // Each colour channel is scaled by contrast around mid-grey 128 and then shifted by
            // brightness. The term (1 - contrast) * 128 keeps 128 fixed when brightness is 0.
            // Alpha is left unchanged.
            ColorMatrix cm2 = new ColorMatrix(new float[]{this.contrast, 0.0f, 0.0f, 0.0f, this.brightness * (this.contrast + 1.0f) / 2.0f + (1.0f - this.contrast) * 128.0f, 0.0f, this.contrast, 0.0f, 0.0f, this.brightness * (this.contrast + 1.0f) / 2.0f + (1.0f - this.contrast) * 128.0f, 0.0f, 0.0f, this.contrast, 0.0f, this.brightness * (this.contrast + 1.0f) / 2.0f + (1.0f - this.contrast) * 128.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
            if (add != null) {
                ColorMatrix m12 = new ColorMatrix(new float[]{0.5f, 0.0f, 0.0f, 0.0f, 128.0f, 0.0f, 0.5f, 0.0f, 0.0f, 128.0f, 0.0f, 0.0f, 0.5f, 0.0f, 128.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                cm2.postConcat(m12);
            }
            cf = new ColorMatrixColorFilter(cm2);
        }
        return cf;
    }

    /**
     * The clip to bounds is applied only when rect is null, so an explicit rect may draw outside
     * the bounds.
     */
    public void drawInRect(RenderCanvas canvas, RectF bounds, RectF rect) {
        canvas.save();
        try {
            if (rect == null) {
                canvas.clipRect(bounds);
            }
            if (this.tile != null) {
                drawTiled(canvas, bounds, 0);
            } else {
                drawStretched(canvas, bounds, 0, rect);
            }
        } catch (Exception e) {
        }
        canvas.restore();
    }
}
