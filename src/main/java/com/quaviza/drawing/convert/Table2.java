/*
 * Lays out and draws a table whose rows are lists of TableCell2, with column widths and minimum
 * row heights given as Float lists. layoutCells first works out each row's real height from the
 * cells' measured text, including cells spanning several rows, and then gives every cell its
 * bounds. draw calls layoutCells, paints the style background and every cell that is not merged
 * away, then releases the cells' text layout. Each cell's style entry is chosen from the table
 * options by its row and column position. Layout and drawing happen only when rowHeights has one
 * entry per row.
 */
package com.quaviza.drawing.convert;

import android.graphics.RectF;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.render.Element;
import com.quaviza.render.Extent;
import com.quaviza.render.Painter;
import com.quaviza.render.Renderable;

import java.util.ArrayList;
import java.util.List;

public class Table2 extends Element {
   /**
    * Read by resolveCellStyle to find the last row and column; they are set apart from the sizes
    * of the lists.
    */
   public int colCount = 0;
   public int rowCount = 0;
   /**
    * Float widths, one per column; a cell's width is the sum over its colSpan.
    */
   public List columnWidths = new ArrayList();
   public List rowHeights = new ArrayList();
   /**
    * Filled by computeRowHeights with one height per row: the given minimum, raised to fit the
    * cell content.
    */
   public List computedRowHeights = new ArrayList();
   /**
    * Each row is a list of TableCell2 that includes placeholder cells marked vMerged or hMerged
    * where a spanning cell covers the position.
    */
   public List rows = new ArrayList();
   public TableOptions tableOptions = null;
   public float totalHeight = 0.0F;

   /**
    * Rows are processed top to bottom, so each finished height is already in computedRowHeights
    * when later spans subtract it. The style is attached to a cell before layoutText, because
    * layout uses its text format.
    */
   private void computeRowHeights() {
      if(this.rowHeights.size() == this.rows.size()) {
         this.computedRowHeights.clear();
         List spans = new ArrayList();

         for(int row = 0; row < this.rows.size(); ++row) {
            List cells = (List)this.rows.get(row);
            float rowHeight = ((Float)this.rowHeights.get(row)).floatValue();

            for(int col = 0; col < cells.size(); ++col) {
               TableCell2 cell = (TableCell2)cells.get(col);
               if(!cell.vMerged && !cell.hMerged) {
                  int rowSpan = cell.rowSpan;
                  int colSpan = cell.colSpan;
                  float width = 0.0F;

                  for(int offset = 0; offset < colSpan; ++offset) {
                     width += ((Float)this.columnWidths.get(col + offset)).floatValue();
                  }

                  float spannedHeight = 0.0F;

                  for(int offset = 0; offset < rowSpan; ++offset) {
                     spannedHeight += ((Float)this.rowHeights.get(row + offset)).floatValue();
                  }

                  // A null entry, or a null result, leaves the cell's earlier override and text
                  // format unchanged.
                  TableStyleEntry style = this.resolveCellStyle(row, col);
                  if(style != null) {
                     cell.styleOverride = style.styleOverride;
                     cell.textFormat = style.textFormat;
                  }

                  cell.layoutText(width);
                  float cellHeight = cell.measureHeight(width);
                  if(rowSpan == 1) {
                     if(rowHeight < cellHeight) {
                        rowHeight = cellHeight;
                     }
                  } else {
                     // rows spanning several rows are settled once their last row is reached
                     Extent span = new Extent();
                     // Extent serves as a record: the start row, the number of rows spanned and the
                     // height needed.
                     span.startRow = row;
                     span.rowSpan = rowSpan;
                     span.height = cellHeight;
                     spans.add(span);
                  }
               }
            }

            // Example: a cell spans rows 0 to 1 and needs 50. Row 0 came out at 20, so row 1 must
            // be at least 30; if its own cells need 25, it becomes 30.
            float height = this.applyMergedHeights(this.takeSpansEndingAt(spans, row), rowHeight);
            this.computedRowHeights.add(Float.valueOf(height));
         }
      }

   }

   /**
    * The loop stops before the span's last row, so it subtracts only the heights of earlier,
    * finished rows. The last row gets whatever height is still needed, if that exceeds its current
    * height.
    */
   private float applyMergedHeights(List spans, float rowHeight) {
      for(int index = 0; index < spans.size(); ++index) {
         Extent span = (Extent)spans.get(index);
         float remaining = span.height;

         for(int row = span.startRow; row < span.startRow + span.rowSpan - 1; ++row) {
            remaining -= ((Float)this.computedRowHeights.get(row)).floatValue();
         }

         if(remaining > rowHeight) {
            rowHeight = remaining;
         }
      }

      return rowHeight;
   }

   /**
    * The list is walked backwards so that removing an entry does not shift any entry not yet
    * visited. Each span is settled once and then dropped.
    */
   private List takeSpansEndingAt(List spans, int row) {
      List ending = new ArrayList();

      for(int index = spans.size() - 1; index >= 0; --index) {
         Extent span = (Extent)spans.get(index);
         if(row == span.startRow + span.rowSpan - 1) {
            ending.add(span);
            spans.remove(index);
         }
      }

      return ending;
   }

   @Override
   public void draw(RenderCanvas canvas) {
      if(!this.hidden) {
         canvas.save();

         try {
            // layoutCells rethrows any failure as a RuntimeException, which the catch below
            // absorbs, so release and restore still run.
            this.layoutCells();
            if(this.rowHeights.size() == this.rows.size()) {
               this.placement.draw(canvas);
               Painter background = null;
               if(this.tableOptions != null && this.tableOptions.styles != null) {
                  background = this.tableOptions.styles.background;
               }

               if(background != null) {
                  background.drawRect(canvas, new RectF(0.0F, 0.0F, this.placement.width, this.placement.height));
               }

               for(int row = 0; row < this.rows.size(); ++row) {
                  List cells = (List)this.rows.get(row);

                  for(int col = 0; col < cells.size(); ++col) {
                     TableCell2 cell = (TableCell2)cells.get(col);
                     boolean vMerged = cell.vMerged;
                     boolean hMerged = cell.hMerged;
                     if(!vMerged && !hMerged) {
                        cell.draw(canvas);
                     }
                  }
               }
            }
         } catch (Exception e) {
         }

         this.release();
         canvas.restore();
      }

   }

   /**
    * Cells are placed left to right, top to bottom, and each non-merged cell's bounds cover the
    * sum of its spanned widths and computed heights. For example, colSpan 2 over widths 40 and 60
    * gives width 100, and left moves on by 100.
    */
   public void layoutCells() {
      try {
         if(this.rowHeights.size() == this.rows.size()) {
            this.computeRowHeights();
            float top = 0.0F;

            for(int row = 0; row < this.rows.size(); ++row) {
               List cells = (List)this.rows.get(row);
               float left = 0.0F;

               for(int col = 0; col < cells.size(); ++col) {
                  TableCell2 cell = (TableCell2)cells.get(col);
                  boolean vMerged = cell.vMerged;
                  boolean hMerged = cell.hMerged;
                  int rowSpan = cell.rowSpan;
                  int colSpan = cell.colSpan;
                  // An hMerged cell adds no width, because the spanning cell to its left already
                  // advanced left by its whole colSpan.
                  if(vMerged || hMerged) {
                     // a cell covered from the row above still takes up its column
                     if(vMerged) {
                        left += ((Float)this.columnWidths.get(col)).floatValue();
                     }
                     continue;
                  }

                  RectF bounds = new RectF();
                  float width = 0.0F;

                  for(int offset = 0; offset < colSpan; ++offset) {
                     width += ((Float)this.columnWidths.get(col + offset)).floatValue();
                  }

                  float height = 0.0F;

                  for(int offset = 0; offset < rowSpan; ++offset) {
                     height += ((Float)this.computedRowHeights.get(row + offset)).floatValue();
                  }

                  bounds.left = left;
                  bounds.top = top;
                  bounds.right = bounds.left + width;
                  bounds.bottom = bounds.top + height;
                  cell.setBounds(bounds);
                  left += width;
               }

               top += ((Float)this.computedRowHeights.get(row)).floatValue();
            }

            // Equals the sum of all computed row heights, the bottom edge of the last row.
            this.totalHeight = top;
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }

   }

   /**
    * Invalidates each visible cell's text section; draw calls this after every paint, so layout is
    * rebuilt next time.
    */
   public void release() {
      for(int row = 0; row < this.rows.size(); ++row) {
         List cells = (List)this.rows.get(row);

         for(int col = 0; col < cells.size(); ++col) {
            TableCell2 cell = (TableCell2)cells.get(col);
            boolean vMerged = cell.vMerged;
            boolean hMerged = cell.hMerged;
            if(!vMerged && !hMerged) {
               cell.release();
            }
         }
      }

   }

   /**
    * Checked in order: header row, row banding, last row, first column, column banding, last
    * column, whole table. The header row and first column return at once. A last row skips all
    * column rules, and column banding replaces row banding. With a header and banded rows, row 1
    * gives (1-1) % 2 = 0 and takes oddRow, while row 2 takes evenRow.
    */
   private TableStyleEntry resolveCellStyle(int row, int col) {
      int columnOffset = 1;
      TableStyleEntry style;
      if(this.tableOptions != null && this.tableOptions.styles != null) {
         int rowOffset;
         if(this.tableOptions.hasHeaderRow) {
            if(row == 0) {
               return this.tableOptions.styles.firstRow;
            }

            rowOffset = 1;
         } else {
            rowOffset = 0;
         }

         if(this.tableOptions.hasBandedRows) {
            if((row - rowOffset) % 2 == 0) {
               style = this.tableOptions.styles.oddRow;
            } else {
               style = this.tableOptions.styles.evenRow;
            }
         } else {
            style = null;
         }

         if(this.tableOptions.hasLastRow && row == this.rowCount - 1) {
            style = this.tableOptions.styles.lastRow;
         } else {
            if(this.tableOptions.hasFirstColumn) {
               if(col == 0) {
                  return this.tableOptions.styles.firstColumn;
               }
            } else {
               columnOffset = 0;
            }

            if(this.tableOptions.hasBandedColumns) {
               if((col - columnOffset) % 2 == 0) {
                  style = this.tableOptions.styles.oddColumn;
               } else {
                  style = this.tableOptions.styles.evenColumn;
               }
            }

            if(this.tableOptions.hasLastColumn && col == this.colCount - 1) {
               style = this.tableOptions.styles.lastColumn;
            } else if(style == null) {
               // wholeTable is used only when no earlier rule picked a non-null entry.
               style = this.tableOptions.styles.wholeTable;
            }
         }
      } else {
         style = null;
      }

      return style;
   }

   /**
    * No fill is ever reported for the table, whatever element is asked about.
    */
   @Override
   public Painter findFill(Renderable element) {
      return null;
   }
}
