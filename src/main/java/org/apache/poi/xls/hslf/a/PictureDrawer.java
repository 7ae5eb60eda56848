package org.apache.poi.xls.hslf.a;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws the picture of a picture shape into the shape's frame.
 */
public final class PictureDrawer {
   private PictureDrawer() {
   }

   /**
    * Draws pic over 0,0 to the shape's width and height (the caller has moved the canvas to the
    * shape), leaving out the cropped fractions of each side, with the colour adjustments of the
    * target.
    */
   public static void draw(org.apache.poi.b.b.a.a.Graphics2D target, org.apache.poi.xls.hslf.c.Picture pic, org.apache.poi.xls.hslf.model.ImageShape shape) {
      float width = (float)shape.anchor.getWidth();
      float height = (float)shape.anchor.getHeight();
      if(width <= 0 || height <= 0) {
         return;
      }
      float cropTop = shape.getCropTop();
      float cropBottom = shape.getCropBottom();
      float cropLeft = shape.getCropLeft();
      float cropRight = shape.getCropRight();
      float visibleWidth = 1f - cropLeft - cropRight;
      float visibleHeight = 1f - cropTop - cropBottom;
      if(visibleWidth <= 0 || visibleHeight <= 0) {
         return;
      }
      // rendered large enough that the part left after cropping fills the frame
      Bitmap bitmap = pic.createBitmap(new RectF(0, 0, width / visibleWidth, height / visibleHeight));
      if(bitmap == null) {
         return;
      }
      Rect source = new Rect(Math.round(bitmap.getWidth() * cropLeft), Math.round(bitmap.getHeight() * cropTop),
            Math.round(bitmap.getWidth() * (1f - cropRight)), Math.round(bitmap.getHeight() * (1f - cropBottom)));
      Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
      paint.setColorFilter(target.getColorFilter());
      target.canvas.drawBitmap(bitmap, source, new RectF(0, 0, width, height), paint);
      bitmap.recycle();
   }
}
