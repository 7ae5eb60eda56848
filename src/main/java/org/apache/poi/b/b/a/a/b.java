package org.apache.poi.b.b.a.a;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Drawing target of the legacy shapes: the canvas and the colour adjustment that pictures are
 * drawn with.
 */
public class b {
   public Canvas anL;
   private ColorMatrix colorMatrix;

   /**
    * The two extra arguments are unused by this port; callers pass null.
    */
   public b(Canvas canvas, Object unused1, Object unused2) {
      this.anL = canvas;
   }

   /**
    * Sets the colour saturation of what follows: 0 draws in shades of grey.
    */
   public void J(int saturation) {
      ColorMatrix matrix = new ColorMatrix();
      matrix.setSaturation(saturation);
      this.concat(matrix);
   }

   /**
    * Scales the colour channels by contrast around mid-grey and adds brightness (-255..255).
    */
   public void y(float contrast, float brightness) {
      float shift = brightness + 128f * (1f - contrast);
      this.concat(new ColorMatrix(new float[]{
            contrast, 0, 0, 0, shift,
            0, contrast, 0, 0, shift,
            0, 0, contrast, 0, shift,
            0, 0, 0, 1, 0}));
   }

   /**
    * Drops the colour adjustments set since the last reset.
    */
   public void tJ() {
      this.colorMatrix = null;
   }

   /**
    * The filter for the adjustments set by J and y, or null when there are none.
    */
   public ColorMatrixColorFilter getColorFilter() {
      return this.colorMatrix == null ? null : new ColorMatrixColorFilter(this.colorMatrix);
   }

   private void concat(ColorMatrix matrix) {
      if(this.colorMatrix == null) {
         this.colorMatrix = matrix;
      } else {
         this.colorMatrix.postConcat(matrix);
      }
   }
}
