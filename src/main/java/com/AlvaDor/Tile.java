package com.AlvaDor;

import android.graphics.Bitmap;

/**
 * One rendered piece of a sheet: the area at (column, row) of a sheet, width x height pixels at a
 * scale. SheetRenderer keeps them per sheet, keyed by "row_column".
 */
public class Tile {
    public static final int STATUS_EMPTY = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_READY = 2;

    public int sheetIndex;
    public int column;
    public int row;
    public int width;
    public int height;
    public float scale;
    public volatile int status = STATUS_EMPTY;
    public Bitmap bitmap = null;

    /**
     * Hands the bitmap back to the BitmapPool; the tile has to be rendered again.
     */
    public void release() {
        Bitmap old = this.bitmap;
        this.bitmap = null;
        if (old != null) {
            BitmapPool.recycle(old);
        }
    }
}
