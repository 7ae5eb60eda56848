/*
 * Style taken from the table's style entry. TableCell2 uses it only for a fill or an edge or
 * diagonal border that the cell's own CellStyle leaves null.
 */
package com.quaviza.drawing.convert;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

public class CellStyleOverride {
   public Stroke bottomBorder = null;
   public Stroke diagonalDownBorder = null;
   public Stroke diagonalUpBorder = null;
   public Stroke innerHorizontalBorder = null;
   public Stroke innerVerticalBorder = null;
   public Painter fill = null;
   public Stroke leftBorder = null;
   public Stroke rightBorder = null;
   public Stroke topBorder = null;
}
