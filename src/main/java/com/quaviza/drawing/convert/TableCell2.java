/*
 * One table cell. It holds its position and size in an ElementBox, its own CellStyle, the
 * table-level override and format Table2 assigns, and an optional text section. Table2 calls
 * layoutText and then measureHeight while sizing rows, then setBounds, draw and release. Outer and
 * inner bounds are kept in the cell's own coordinates starting at 0,0, and the inner box is the
 * outer one less the margins.
 */
package com.quaviza.drawing.convert;

import android.graphics.Path;
import android.graphics.RectF;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.richtext.Section;
import com.quaviza.render.ElementBox;
import com.quaviza.render.Painter;
import com.quaviza.render.ShadowStyle;
import com.quaviza.render.Stroke;

public class TableCell2 {
   /**
    * setBounds stores the cell's table position here; draw starts by calling content.draw, before
    * any of the cell-local drawing.
    */
   public ElementBox content = new ElementBox();
   public RectF innerBounds = new RectF();
   public CellStyle topStyle = null;
   public CellStyleOverride styleOverride = null;
   public RectF outerBounds = new RectF();
   public ShadowStyle textFormat = null;
   /**
    * Span sizes counted in rows and columns; 1 means the cell covers only its own position.
    */
   public int rowSpan = 1;
   public int colSpan = 1;
   public boolean hMerged = false;
   public boolean vMerged = false;
   boolean hidden = false;
   String text = "";
   private Section renderer = null;

   /**
    * Example with the default margins: a cell 100 wide and 30 high gets inner bounds from (9.6,
    * 4.8) to (90.4, 25.2).
    */
   private void layoutBounds() {
      float marginLeft;
      float marginRight;
      float marginTop;
      float marginBottom;
      if(this.topStyle != null) {
         marginLeft = this.topStyle.marginLeft;
         marginRight = this.topStyle.marginRight;
         marginTop = this.topStyle.marginTop;
         marginBottom = this.topStyle.marginBottom;
      } else {
         // default cell margins
         marginBottom = 4.8F;
         marginTop = 4.8F;
         marginRight = 9.6F;
         marginLeft = 9.6F;
      }

      this.outerBounds.left = 0.0F;
      this.outerBounds.right = this.content.width;
      this.outerBounds.bottom = this.content.height;
      this.outerBounds.top = 0.0F;
      this.innerBounds.left = this.outerBounds.left + marginLeft;
      this.innerBounds.right = this.outerBounds.right - marginRight;
      this.innerBounds.top = marginTop + this.outerBounds.top;
      this.innerBounds.bottom = this.outerBounds.bottom - marginBottom;
   }

   public void setBounds(RectF bounds) {
      this.content.x = this.content.translateX = bounds.left;
      this.content.y = this.content.translateY = bounds.top;
      this.content.width = bounds.width();
      this.content.height = bounds.height();
      this.layoutBounds();
   }

   /**
    * Text is measured at the width less both side margins, then the top and bottom margins are
    * added. With the defaults, width 100 measures the text at 80.8 and adds 9.6; with no section
    * the result is just 9.6.
    */
   public float measureHeight(float width) {
      float marginLeft;
      float marginRight;
      float marginTop;
      float marginBottom;
      if(this.topStyle != null) {
         marginLeft = this.topStyle.marginLeft;
         marginRight = this.topStyle.marginRight;
         marginTop = this.topStyle.marginTop;
         marginBottom = this.topStyle.marginBottom;
      } else {
         // Same defaults as layoutBounds, so the measured height matches the inner box the text is
         // later drawn into.
         marginBottom = 4.8F;
         marginTop = 4.8F;
         marginRight = 9.6F;
         marginLeft = 9.6F;
      }

      return this.renderer != null ? this.renderer.computeHeight(width - marginLeft - marginRight) + marginTop + marginBottom : marginBottom + marginTop;
   }

   /**
    * Lays the text out at the given width with the text format; Table2 calls it before
    * measureHeight. Any exception from layout is swallowed.
    */
   public void layoutText(float width) {
      try {
         if(this.renderer != null) {
            this.renderer.layoutInWidth(width, this.textFormat);
         }
      } catch (Exception e) {
      }
   }

   public void draw(RenderCanvas canvas) {
      canvas.save();

      try {
         this.content.draw(canvas);
         // Content is clipped only when a CellStyle exists and asks for it; without one the text
         // can overflow.
         boolean clip = false;
         Painter fill;
         Stroke leftBorder;
         Stroke rightBorder;
         Stroke topBorder;
         Stroke bottomBorder;
         Stroke diagonalDownBorder;
         Stroke diagonalUpBorder;
         if(this.topStyle != null) {
            fill = this.topStyle.fill;
            leftBorder = this.topStyle.leftBorder;
            rightBorder = this.topStyle.rightBorder;
            topBorder = this.topStyle.topBorder;
            bottomBorder = this.topStyle.bottomBorder;
            diagonalDownBorder = this.topStyle.diagonalDownBorder;
            diagonalUpBorder = this.topStyle.diagonalUpBorder;
            clip = this.topStyle.clipContent;
         } else {
            diagonalUpBorder = null;
            diagonalDownBorder = null;
            bottomBorder = null;
            topBorder = null;
            rightBorder = null;
            leftBorder = null;
            fill = null;
         }

         // the table style fills in whatever the cell itself leaves unset
         if(this.styleOverride != null) {
            if(fill == null) {
               fill = this.styleOverride.fill;
            }

            if(leftBorder == null) {
               leftBorder = this.styleOverride.leftBorder;
            }

            if(rightBorder == null) {
               rightBorder = this.styleOverride.rightBorder;
            }

            if(topBorder == null) {
               topBorder = this.styleOverride.topBorder;
            }

            if(bottomBorder == null) {
               bottomBorder = this.styleOverride.bottomBorder;
            }

            if(diagonalDownBorder == null) {
               diagonalDownBorder = this.styleOverride.diagonalDownBorder;
            }

            if(diagonalUpBorder == null) {
               diagonalUpBorder = this.styleOverride.diagonalUpBorder;
            }
         }

         // The fill goes first so borders are stroked over it. Edges are drawn before diagonals,
         // and diagonals run corner to corner across outerBounds.
         if(fill != null) {
            fill.drawRect(canvas, this.outerBounds);
         }

         if(leftBorder != null) {
            Path path = new Path();
            path.moveTo(this.outerBounds.left, this.outerBounds.bottom);
            path.lineTo(this.outerBounds.left, this.outerBounds.top);
            leftBorder.strokePath(canvas, path);
         }

         if(topBorder != null) {
            Path path = new Path();
            path.moveTo(this.outerBounds.left, this.outerBounds.top);
            path.lineTo(this.outerBounds.right, this.outerBounds.top);
            topBorder.strokePath(canvas, path);
         }

         if(rightBorder != null) {
            Path path = new Path();
            path.moveTo(this.outerBounds.right, this.outerBounds.top);
            path.lineTo(this.outerBounds.right, this.outerBounds.bottom);
            rightBorder.strokePath(canvas, path);
         }

         if(bottomBorder != null) {
            Path path = new Path();
            path.moveTo(this.outerBounds.left, this.outerBounds.bottom);
            path.lineTo(this.outerBounds.right, this.outerBounds.bottom);
            bottomBorder.strokePath(canvas, path);
         }

         if(diagonalDownBorder != null) {
            Path path = new Path();
            path.moveTo(this.outerBounds.left, this.outerBounds.top);
            path.lineTo(this.outerBounds.right, this.outerBounds.bottom);
            diagonalDownBorder.strokePath(canvas, path);
         }

         if(diagonalUpBorder != null) {
            Path path = new Path();
            path.moveTo(this.outerBounds.left, this.outerBounds.bottom);
            path.lineTo(this.outerBounds.right, this.outerBounds.top);
            diagonalUpBorder.strokePath(canvas, path);
         }

         if(this.renderer != null) {
            // The clip is set after the borders, so it limits only the text.
            if(clip) {
               canvas.clipRect(this.outerBounds);
            }

            // The text goes into the inner box, inset by the margins, and uses the format from the
            // table style.
            this.renderer.drawWithContext(canvas, this.innerBounds, this.textFormat);
         }
      } catch (Exception e) {
      }

      canvas.restore();
   }

   /**
    * Table2 calls this after each paint to invalidate the section's layout; the section itself
    * stays attached.
    */
   public void release() {
      if(this.renderer != null) {
         this.renderer.invalidate();
      }

   }

   public void setRenderer(Section renderer) {
      this.renderer = renderer;
   }
}
