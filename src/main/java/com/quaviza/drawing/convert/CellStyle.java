/*
 * Per-cell style data: four edge borders and two diagonal borders, a fill, inner margins and
 * display flags. TableCell2 reads the fill, the borders, the margins and clipContent. A null
 * border or fill falls back to the table style.
 */
package com.quaviza.drawing.convert;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

public class CellStyle {
   public Stroke bottomBorder = null;
   public boolean clipContent = true;
   public int anchor = 0;
   public boolean anchorCenter = false;
   public Stroke diagonalDownBorder = null;
   public Stroke diagonalUpBorder = null;
   public Painter fill = null;
   public boolean hidden = false;
   public Stroke leftBorder = null;
   public float marginBottom = 0.0F;
   public float marginLeft = 0.0F;
   public float marginRight = 0.0F;
   public float marginTop = 0.0F;
   public int priority = 0;
   public Stroke rightBorder = null;
   public Stroke topBorder = null;
}
