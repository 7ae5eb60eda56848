package com.AlvaDor;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Tile bitmaps shared by every document. Only bitmaps of the size set last are kept; DocumentListener.destroy
 * clears the pool.
 */
public class BitmapPool {

    static ArrayBlockingQueue pool = new ArrayBlockingQueue(16);

    static int width = 0;
    static int height = 0;

    /**
     * Sets the tile size; pooled bitmaps of another size are freed.
     */
    public static synchronized void setSize(int w, int h) {
        if (w != width || h != height) {
            width = w;
            height = h;
            clear();
        }
    }

    /**
     * A white w x h bitmap, from the pool when one of that size is free. Null while the size is
     * not known (0); an OutOfMemoryError is left to the caller.
     */
    public static Bitmap getBitmap(int w, int h) {
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = (Bitmap) pool.poll();
        if (bitmap != null && (bitmap.getWidth() != w || bitmap.getHeight() != h)) {
            bitmap.recycle();
            bitmap = null;
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
        }
        return bitmap;
    }

    /**
     * Erased to white and kept for the next tile; recycled when it has another size or the pool is
     * full.
     */
    static void recycle(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            return;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            bitmap.eraseColor(Color.WHITE);
            if (pool.offer(bitmap)) {
                return;
            }
        }
        bitmap.recycle();
    }

    public static void clear() {
        Bitmap bitmap;
        while ((bitmap = (Bitmap) pool.poll()) != null) {
            bitmap.recycle();
        }
    }
}
