package org.apache.poi.xls.hslf.model;

import android.graphics.Matrix;
import android.graphics.Picture;

/**
 * A slide of a slide show; its background fills the shapes whose fill shows the background.
 */
public abstract class Slide extends ShapeOwner {
   protected Slide(org.apache.poi.xls.hslf.c.SlideShow document) {
      super(document);
   }

   /**
    * The background, recorded for drawing, or null when there is none.
    */
   public abstract Picture getBackground();

   /**
    * The matrix the background is drawn with.
    */
   public abstract Matrix getBackgroundMatrix();
}
