/*
 * Checks that a released tile's bitmap goes back to the static pools and comes out again wiped to
 * white for the next tile, and that changing the pool size recycles that bitmap.
 */
package com.AlvaDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapPoolTest {

    @After
    public void clear() {
        // Both pools are static, so they are emptied here to keep one test's tiles and bitmaps out
        // of the next.
        BitmapPool.clear();
        TilePool.clear();
    }

    @Test
    public void aReleasedTileHandsItsBitmapToTheNextTileErasedAndASizeChangeFreesIt() {
        BitmapPool.setSize(40, 30);
        Tile tile = TilePool.obtain();
        tile.bitmap = BitmapPool.getBitmap(40, 30);
        Bitmap first = tile.bitmap;
        first.eraseColor(Color.RED);
        tile.release();
        tile.status = Tile.STATUS_EMPTY;
        TilePool.recycle(tile);

        assertNull(tile.bitmap);
        Tile next = TilePool.obtain();
        assertSame(tile, next);
        // The red bitmap released above comes back from the pool and reads white, so getBitmap
        // erases a reused bitmap before handing it out.
        Bitmap again = BitmapPool.getBitmap(40, 30);
        assertSame(first, again);
        assertEquals(Color.WHITE, again.getPixel(5, 5));

        next.bitmap = again;
        next.release();
        // The bitmap just released is 40 wide, so widening the pool to 60 recycles it, and the
        // next request allocates a fresh 60-by-30 bitmap.
        BitmapPool.setSize(60, 30);
        assertTrue(first.isRecycled());
        Bitmap wider = BitmapPool.getBitmap(60, 30);
        assertNotSame(first, wider);
        assertEquals(60, wider.getWidth());
        assertNull(BitmapPool.getBitmap(0, 0));
    }
}
