package com.quaviza.xls.biffrecord.drawing;

import android.graphics.Bitmap;

/**
 * A picture placed on a sheet: its bounds in sheet pixels, the id of its image in the workbook's
 * ImageCache, and the bitmap once it is loaded.
 */
public class Chunk {
    public static final int STATUS_EMPTY = 0;
    public static final int STATUS_READY = 2;

    public float left;
    public float top;
    public float right;
    public float bottom;
    public int id;
    public int status = STATUS_EMPTY;
    public Bitmap bitmap;

    public Chunk(int id, float left, float top, float right, float bottom) {
        this.id = id;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** A chunk with no area is not drawn. */
    public boolean isVisible() {
        return right > left && bottom > top;
    }

    /** True when the chunk has an image to show. */
    public boolean hasContent() {
        return id > 0 && isVisible();
    }

    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
