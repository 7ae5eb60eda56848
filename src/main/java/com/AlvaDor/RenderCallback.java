package com.AlvaDor;

/**
 * The view that SheetRenderer draws for (SheetPageView). Called from the loader threads.
 */
public interface RenderCallback {

    public void onPageReady(int sheetIndex, float scale, int rowIndex, int colIndex);

    public void onTileUpdated(int sheetIndex, int tileId);

    public void onSheetChanged(int sheetIndex);

    public int getViewWidth();
}
