package org.apache.poi.xls.hslf.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

/**
 * A picture stored as an image file after its 16-byte id (32 bytes when a second id follows)
 * and one tag byte.
 */
public abstract class BitmapPicture extends org.apache.poi.xls.hslf.c.Picture {

   /**
    * Whether the image file starts at offset.
    */
   protected abstract boolean startsAt(byte[] data, int offset);

   /**
    * The image file without the picture header.
    */
   protected byte[] imageData() {
      byte[] data = this.getData();
      int start = data.length > 33 && !this.startsAt(data, 17) && this.startsAt(data, 33) ? 33 : 17;
      byte[] image = new byte[Math.max(0, data.length - start)];
      System.arraycopy(data, start, image, 0, image.length);
      return image;
   }

   /**
    * Decodes the image at its own size; null when it can't be decoded.
    */
   protected Bitmap decode() {
      byte[] image = this.imageData();
      return BitmapFactory.decodeByteArray(image, 0, image.length);
   }

   @Override
   public Bitmap createBitmap(RectF rect) {
      return this.createBitmap(rect.width(), rect.height());
   }

   /**
    * A new bitmap on each call: at its own size when width or height is not positive, else
    * scaled to width by height.
    */
   @Override
   public Bitmap createBitmap(float width, float height) {
      Bitmap bitmap = this.decode();
      if(bitmap == null || width <= 0 || height <= 0) {
         return bitmap;
      }
      Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width)), Math.max(1, Math.round(height)), true);
      if(scaled != bitmap) {
         bitmap.recycle();
      }
      return scaled;
   }
}
