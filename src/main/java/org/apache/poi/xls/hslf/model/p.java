package org.apache.poi.xls.hslf.model;

import android.graphics.Matrix;
import android.graphics.Picture;

/**
 * A slide of a slide show; its background fills the shapes whose fill shows the background.
 */
public abstract class p extends n {
   protected p(org.apache.poi.xls.hslf.c.SlideShow document) {
      super(document);
   }

   /**
    * The background, recorded for drawing, or null when there is none.
    */
   public abstract Picture xc();

   /**
    * The matrix the background is drawn with.
    */
   public abstract Matrix xo();
}
