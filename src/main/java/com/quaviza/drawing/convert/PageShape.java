/*
 * Draws a shape that can carry a text section. It applies the placement transform, then draws
 * either the outline paths with a fill or a plain stroked rectangle, then lays the section out in
 * the shape's extent and draws it. Rotation and mirroring are applied to the canvas after the
 * geometry is drawn, so they affect only the anchor and the text. The whole sequence sits between
 * save and restore. The inCell flag changes how findFill looks up the fill.
 */
package com.quaviza.drawing.convert;

import android.graphics.RectF;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.context.PatternSource;
import com.quaviza.richtext.Section;
import com.quaviza.render.Container;
import com.quaviza.render.Painter;
import com.quaviza.render.Renderable;

public class PageShape extends Container {
   /**
    * Passed to the section's layoutInRect as the page index; -1 until something sets it.
    */
   public int pageIndex = -1;
   /**
    * Gates the text: -1 and 1 both let draw paint the section, and 1 is a one-shot value that is
    * reset to -1 afterwards. Any other value skips the text but still draws the geometry.
    */
   int pendingDraw = -1;
   private boolean inCell = false;
   private PatternSource context;
   private Section renderer = null;

   public PageShape(boolean inCell, PatternSource context) {
      this.inCell = inCell;
      this.context = context;
   }

   /**
    * Inside a cell, only the element's own fill counts and a null element gives null; otherwise
    * the lookup is left to Container.
    */
   @Override
   public Painter findFill(Renderable element) {
      Painter fill;
      if(this.inCell) {
         if(element == null) {
            fill = null;
         } else {
            fill = element.getFill();
         }
      } else {
         fill = super.findFill(element);
      }

      return fill;
   }

   /**
    * The section's level is set from this shape's page ID when it is attached, so renderer must
    * not be null here.
    */
   public void setRenderer(Section renderer) {
      this.renderer = renderer;
      this.renderer.setLevel(this.getPageID());
   }

   @Override
   public void draw(RenderCanvas canvas) {
      if(!this.hidden) {
         canvas.save();

         try {
            this.placement.draw(canvas);
            RectF bounds = new RectF(0.0F, 0.0F, this.placement.width, this.placement.height);
            if(this.paths == null) {
               if(this.stroker != null) {
                  this.stroker.strokeRect(canvas, bounds);
               }
            } else {
               // When paths are present the stroker is handed to drawShapes rather than stroking
               // the bounds here, and the fill is looked up for the canvas theme.
               this.paths.drawShapes(canvas, this.findFill(canvas.theme), this.stroker, bounds);
            }
         } catch (Exception e) {
         }

         // The text is in its own try block, so a failure in the geometry still lets the text
         // draw. Neither failure skips the restore below.
         try {
            if(this.renderer != null) {
               this.renderer.layoutInRect(this.extent, this.pageIndex);
               if(this.anchor != null) {
                  this.anchor.draw(canvas);
               }

               // Rotation is about the placement's centre; for example, a 200 by 100 shape rotates
               // about (100, 50).
               if(this.renderer.style.rotation != 0.0F) {
                  canvas.rotate(this.renderer.style.rotation, this.placement.width / 2.0F, this.placement.height / 2.0F);
               }

               boolean flipHorizontal = this.placement.flipHorizontal;
               boolean flipVertical = this.placement.flipVertical;
               if(this.parent != null) {
                  boolean[] flags = new boolean[2];
                  // collectFlags fills in the horizontal and vertical flags, and these replace the
                  // placement's own flags whenever there is a parent.
                  this.collectFlags(flags);
                  flipHorizontal = flags[0];
                  flipVertical = flags[1];
               }

               if(this.anchor != null) {
                  // Each anchor flip toggles the result, so a flip on both the shape and the
                  // anchor cancels out.
                  flipHorizontal ^= this.anchor.flipHorizontal;
                  flipVertical ^= this.anchor.flipVertical;
               }

               // exactly one flip mirrors the text horizontally
               if(flipVertical ^ flipHorizontal) {
                  canvas.translate(this.placement.width, 0.0F);
                  canvas.scale(-1.0F, 1.0F);
               }

               if(this.pendingDraw == -1 || this.pendingDraw == 1) {
                  this.renderer.draw(canvas, this.extent);
               }

               if(this.pendingDraw == 1) {
                  this.pendingDraw = -1;
               }
            }
         } catch (Exception e) {
         }

         if(this.renderer != null) {
         }

         canvas.restore();
      }

   }
}
