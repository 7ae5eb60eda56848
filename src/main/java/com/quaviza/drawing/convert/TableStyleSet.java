/*
 * Style entries for each table region that Table2 chooses between by a cell's row and column. It
 * also holds a background painter that Table2 fills across the table's whole placement before any
 * cell is drawn.
 */
package com.quaviza.drawing.convert;

import com.quaviza.render.Painter;

public class TableStyleSet {
   public Painter background = null;
   public TableStyleEntry bottomLeftCell = null;
   public TableStyleEntry bottomRightCell = null;
   public TableStyleEntry evenColumn = null;
   public TableStyleEntry evenRow = null;
   public TableStyleEntry firstColumn = null;
   public TableStyleEntry firstRow = null;
   public TableStyleEntry lastColumn = null;
   public TableStyleEntry lastRow = null;
   public TableStyleEntry oddColumn = null;
   public TableStyleEntry oddRow = null;
   public TableStyleEntry topLeftCell = null;
   public TableStyleEntry topRightCell = null;
   public TableStyleEntry wholeTable = null;
}
