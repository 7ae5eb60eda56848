package com.AlvaDor;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * {@link Tile} pool shared by every document; DocumentListener.destroy clears it.
 */
public class TilePool {

    static ArrayBlockingQueue pool = new ArrayBlockingQueue(64);

    /**
     * A recycled tile, or a new one when the pool is empty.
     */
    public static Tile obtain() {
        Tile tile = (Tile) pool.poll();
        if (tile == null) {
            tile = new Tile();
        }
        tile.status = Tile.STATUS_EMPTY;
        return tile;
    }

    /**
     * Takes back a released tile; a full pool lets it go.
     */
    public static void recycle(Tile tile) {
        if (tile != null) {
            pool.offer(tile);
        }
    }

    public static void clear() {
        pool.clear();
    }
}
