package com.quaviza.render2;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

/**
 * STAND-IN for the EMF/WMF metafile player (a whole renderer, not rebuilt here): it reads only the
 * metafile header for the picture's frame and gives a plain placeholder bitmap of that shape (a
 * light grey box with a darker border), so pictures holding metafiles show where they stand. The
 * record drawing back end (PathCanvas, ViewportRenderer, ElementTable, PresetTable) is not driven.
 */
public class MetafileRenderer {
    public static final int TYPE_WMF = 1;
    public static final int TYPE_EMF = 2;

    private static final int EMF_SIGNATURE = 0x464D4520;
    private static final int WMF_PLACEABLE_KEY = 0x9AC6CDD7;
    private static final int MAX_SIZE = 4096;

    private final int type;
    private final int requestedWidth;
    private final int requestedHeight;
    /** The frame's width over its height, 0 when the header gives none. */
    private float aspect;
    /** The frame's width in pixels at 96 dpi, 0 when unknown. */
    private int naturalWidth;

    /**
     * width and height are the size wanted in pixels; 0 takes it from the other and the frame's
     * shape, or from the frame itself.
     */
    public MetafileRenderer(AssetManager assets, InputStream in, int type, int width, int height) {
        this.type = type;
        this.requestedWidth = width;
        this.requestedHeight = height;
        try {
            readHeader(in);
        } catch (IOException e) {
            aspect = 0;
        }
    }

    private void readHeader(InputStream in) throws IOException {
        if (in == null) {
            return;
        }
        byte[] b = new byte[44];
        int n = 0;
        while (n < b.length) {
            int r = in.read(b, n, b.length - n);
            if (r < 0) {
                break;
            }
            n += r;
        }
        if (type == TYPE_EMF && n >= 44 && int32(b, 0) == 1 && int32(b, 40) == EMF_SIGNATURE) {
            // rclFrame, in hundredths of a millimetre
            int w = int32(b, 32) - int32(b, 24);
            int h = int32(b, 36) - int32(b, 28);
            setFrame(w, h, w * 96f / 2540f);
        } else if (type == TYPE_WMF && n >= 16 && int32(b, 0) == WMF_PLACEABLE_KEY) {
            // bounding box in logical units, with the units per inch after it
            int w = int16(b, 10) - int16(b, 6);
            int h = int16(b, 12) - int16(b, 8);
            int inch = int16(b, 14) & 0xFFFF;
            setFrame(w, h, inch > 0 ? w * 96f / inch : 0);
        }
    }

    private void setFrame(int w, int h, float pixels) {
        if (w != 0 && h != 0) {
            aspect = Math.abs((float) w / h);
            naturalWidth = Math.round(Math.abs(pixels));
        }
    }

    private static int int32(byte[] b, int o) {
        return (b[o] & 0xFF) | (b[o + 1] & 0xFF) << 8 | (b[o + 2] & 0xFF) << 16 | (b[o + 3] & 0xFF) << 24;
    }

    private static int int16(byte[] b, int o) {
        return (short) ((b[o] & 0xFF) | (b[o + 1] & 0xFF) << 8);
    }

    /**
     * The placeholder at the wanted size, or null when neither the request nor the header gives a
     * size.
     */
    public Bitmap getBitmap() {
        int w = requestedWidth;
        int h = requestedHeight;
        if (w <= 0 && h <= 0) {
            w = naturalWidth;
        }
        if (w <= 0 && h > 0) {
            w = aspect > 0 ? Math.round(h * aspect) : h;
        }
        if (h <= 0 && w > 0) {
            h = aspect > 0 ? Math.round(w / aspect) : w;
        }
        if (w <= 0 || h <= 0) {
            return null;
        }
        w = Math.min(w, MAX_SIZE);
        h = Math.min(h, MAX_SIZE);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xE0, 0xE0, 0xE0));
        Paint border = new Paint();
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.rgb(0x75, 0x75, 0x75));
        border.setStrokeWidth(Math.max(1f, Math.min(w, h) / 50f));
        canvas.drawRect(0, 0, w - 1, h - 1, border);
        return bitmap;
    }
}
