package org.apache.poi.b.b.a.a;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Drawing target of the legacy shapes: the canvas and the colour adjustment that pictures are
 * drawn with.
 */
public class Graphics2D {
   public Canvas canvas;
   private ColorMatrix colorMatrix;

   /**
    * The two extra arguments are unused by this port; callers pass null.
    */
   public Graphics2D(Canvas canvas, Object unused1, Object unused2) {
      this.canvas = canvas;
   }

   /**
    * Sets the colour saturation of what follows: 0 draws in shades of grey.
    */
   public void adjustSaturation(int saturation) {
      ColorMatrix matrix = new ColorMatrix();
      matrix.setSaturation(saturation);
      this.concat(matrix);
   }

   /**
    * Scales the colour channels by contrast around mid-grey and adds brightness (-255..255).
    */
   public void adjustContrastBrightness(float contrast, float brightness) {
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
   public void resetColorAdjustments() {
      this.colorMatrix = null;
   }

   /**
    * The filter for the adjustments set by adjustSaturation and adjustContrastBrightness, or null when there are none.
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
