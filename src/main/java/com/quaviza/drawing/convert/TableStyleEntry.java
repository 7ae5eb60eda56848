package com.quaviza.drawing.convert;

import com.quaviza.render.ShadowStyle;

/**
 * One part of a table style (wholeTable, band1H, firstRow ...): the cell fill and borders, and the
 * text's bold, italic and colour.
 */
public class TableStyleEntry {
   public CellStyleOverride styleOverride = null;
   public ShadowStyle textFormat = null;

   /**
    * Takes from base every slot this part leaves unset, as a banded or edge part builds on
    * wholeTable.
    */
   public void inheritFrom(TableStyleEntry base) {
      if(base == null) {
         return;
      }
      if(this.styleOverride == null) {
         this.styleOverride = base.styleOverride;
      } else if(base.styleOverride != null) {
         CellStyleOverride own = this.styleOverride, from = base.styleOverride;
         if(own.fill == null) own.fill = from.fill;
         if(own.leftBorder == null) own.leftBorder = from.leftBorder;
         if(own.rightBorder == null) own.rightBorder = from.rightBorder;
         if(own.topBorder == null) own.topBorder = from.topBorder;
         if(own.bottomBorder == null) own.bottomBorder = from.bottomBorder;
         if(own.innerHorizontalBorder == null) own.innerHorizontalBorder = from.innerHorizontalBorder;
         if(own.innerVerticalBorder == null) own.innerVerticalBorder = from.innerVerticalBorder;
         if(own.diagonalDownBorder == null) own.diagonalDownBorder = from.diagonalDownBorder;
         if(own.diagonalUpBorder == null) own.diagonalUpBorder = from.diagonalUpBorder;
      }
      if(this.textFormat == null) {
         this.textFormat = base.textFormat;
      } else if(base.textFormat != null) {
         if(this.textFormat.bold == ShadowStyle.NOT_SET) this.textFormat.bold = base.textFormat.bold;
         if(this.textFormat.italic == ShadowStyle.NOT_SET) this.textFormat.italic = base.textFormat.italic;
         if(this.textFormat.color == 0) this.textFormat.color = base.textFormat.color;
      }
   }
}
