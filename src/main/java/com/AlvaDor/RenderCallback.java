package com.AlvaDor;

/**
 * The view that SheetRenderer draws for (SheetPageView). Called from the loader threads.
 */
public interface RenderCallback {

    public void onTileReady(int sheetIndex, float scale, int rowIndex, int colIndex);

    public void onChunkReady(int sheetIndex, int chunkId);

    public void onSheetChanged(int sheetIndex);

    public int getViewWidth();
}
