package com.quaviza.sheet.view;

/**
 * What a TabBarView shows and selects: the sheets of a workbook (SheetController, or the direct
 * viewer's SheetRenderer).
 */
public interface TabModel {

    public int getSheetCount();

    public String getSheetName(int index);

    public void selectSheet(int index);

    /**
     * The tab index for a sheet id; -1 when there are no sheets.
     */
    public int findSheetIndex(int sheetId);

    public float getViewWidth();
}
