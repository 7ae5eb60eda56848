/*
 * Flags that Table2 checks, by a cell's position, to pick a style entry for that cell, together
 * with the style set the entries come from.
 */
package com.quaviza.drawing.convert;

import com.quaviza.render.Painter;

public class TableOptions {
   public boolean hasBandedColumns = false;
   public boolean hasBandedRows = false;
   public boolean hasFirstColumn = false;
   public boolean hasHeaderRow = false;
   public boolean hasLastColumn = false;
   public boolean hasLastRow = false;
   public boolean hasOther = false;
   public Painter fill = null;
   public TableStyleSet styles = null;
}
