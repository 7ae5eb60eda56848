/*
 * Exposes one cell's position, types, style index and value as text or double, plus min and max
 * column and spans, with changes taken by applyModification.
 */
package com.quaviza.workbook;

import com.quaviza.l.c.sheet.CellModification;

public interface SheetAccess {
   void applyModification(CellModification modification);

   int getColumn();

   int getResultType();

   int getMaxColumn();

   int getStyleIndex();

   int getMinColumn();

   int getCellType();

   String getValue();

   String getSpans();

   int getRow();

   double getDoubleValue();

   void setMaxColumn(int column);

   void setMinColumn(int column);

   void setSpans(String spans);
}
