package com.quaviza.workbook;

import com.quaviza.l.c.sheet.CellModification;

/**
 * Passed to Sheet.buildText as selectionReference.
 */
public interface SheetAccess {
   void addCell(CellModification modification);

   int getHeight();

   int getIndex();

   int getMaxColumn();

   int getMaxRow();

   int getMinColumn();

   int getMinRow();

   String getPath();

   String getTitle();

   int getWidth();

   double getZoom();

   void setEndRow(int row);

   void setStartRow(int row);

   void setTitle(String title);
}
