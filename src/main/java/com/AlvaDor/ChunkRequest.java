package com.AlvaDor;

/**
 * A picture of a sheet to load: its place in the sheet's chunk list (chunkIndex) and its id.
 */
public class ChunkRequest {
    public int sheetIndex;
    public int chunkIndex;
    public int chunkId;

    public ChunkRequest(int sheetIndex, int chunkIndex, int chunkId) {
        this.sheetIndex = sheetIndex;
        this.chunkIndex = chunkIndex;
        this.chunkId = chunkId;
    }

    boolean isSame(ChunkRequest other) {
        return other != null && other.sheetIndex == sheetIndex && other.chunkIndex == chunkIndex;
    }
}
