/*
 * Contract for one worksheet: locating cells, rows and ranges from screen coordinates, driving and
 * reporting the parse, and exposing rows, columns, cell formats, merged regions and a background
 * image.
 */
package com.quaviza.workbook;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import com.quaviza.office.workbook.service.TaskStage;
import com.quaviza.l.c.sheet.CellModification;

import java.util.ArrayList;
import java.util.TreeMap;

public interface Sheet {
   SpannableStringBuilder buildText(SheetAccess selectionReference, CellFormat format);

   ArrayList findCellsAt(float x, float y, boolean inclusive);

   TreeMap findCellMap(float x, float y);

   ArrayList findRange(float x, float y);

   int findRow(float y);

   MergedRegion findMergedRegion(int row, int column);

   void startParse();

   void stopParse();

   void setModified(boolean modified);

   void pauseParse();

   int getSheetId();

   CellFormat getCellFormat(int styleIndex);

   String getVisibility();

   SheetContext getSheetInfo();

   /**
    * MergedRegion.toRectF takes the start row's minOffset and the end row's maxOffset as top and
    * bottom, and skips the region when this returns null.
    */
   SheetRowCache getRow(int row);

   String getName();

   PageSpan getColumn(int column);

   Point getSize();

   ParseStatus getStatus();

   Bitmap getBackgroundImage();

   void recycle();

   void setRenderer(SheetRender render);

   void runStage(TaskStage stage);

   boolean containsCell(CellModification modification);

   String getSheetName();

   boolean isColumnHidden(int column);

   boolean isRowHidden(int row);

   void clearMergedRegions();

   void onStageFailed(TaskStage stage);

   void searchRows(CellCursor cursor);

   void setStatus(ParseStatus status);

   ArrayList getMergedRegions();

   void close();

   /**
    * toRectF reads the floats "left" and "right" from the result and skips the region when it is
    * null.
    */
   Bundle getCellAttributes(int startColumn, int endColumn);
}
