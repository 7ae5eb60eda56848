/*
 * Bitmap picture of type 5, found by the start bytes FF D8 and decoded by BitmapFactory.
 */
package org.apache.poi.xls.hslf.a;

/**
 * JPEG picture.
 */
public class JpegPicture extends BitmapPicture {
   @Override
   public int getType() {
      return 5;
   }

   @Override
   protected boolean startsAt(byte[] data, int offset) {
      return data.length > offset + 2 && (data[offset] & 255) == 0xFF && (data[offset + 1] & 255) == 0xD8;
   }
}
