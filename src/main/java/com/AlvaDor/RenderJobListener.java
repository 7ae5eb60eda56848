package com.AlvaDor;

/**
 * Does the work of a ChunkLoader: prepareTile runs on the loader's thread, then notifyTileReady when
 * it loaded the picture, or markTileIdle when it did not.
 */
public interface RenderJobListener {

    public boolean prepareTile(ChunkRequest request);

    public void notifyTileReady(ChunkRequest request);

    public void markTileIdle(ChunkRequest request);
}
