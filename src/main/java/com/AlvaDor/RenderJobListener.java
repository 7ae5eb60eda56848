package com.AlvaDor;

/**
 * Does the work of a ChunkLoader: loadChunk runs on the loader's thread, then onChunkLoaded when
 * it loaded the picture, or markChunkUnloaded when it did not.
 */
public interface RenderJobListener {

    public boolean loadChunk(ChunkRequest request);

    public void onChunkLoaded(ChunkRequest request);

    public void markChunkUnloaded(ChunkRequest request);
}
