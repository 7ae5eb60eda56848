package com.AlvaDor;

/**
 * Does the work of a TileLoader: renderTile runs on the loader's thread, then markTileReady when it
 * rendered the tile, or markTileUnloaded when it did not.
 */
public interface RenderJobHandler {

    public boolean renderTile(TileRequest request);

    public void markTileReady(TileRequest request);

    public void markTileUnloaded(TileRequest request);
}
