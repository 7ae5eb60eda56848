/*
 * Bitmap picture of type 6, found by the 0x89 'P' 'N' 'G' signature. It needs more than four bytes
 * from offset.
 */
package org.apache.poi.xls.hslf.a;

/**
 * PNG picture.
 */
public class PngPicture extends BitmapPicture {
   @Override
   public int getType() {
      return 6;
   }

   @Override
   protected boolean startsAt(byte[] data, int offset) {
      return data.length > offset + 4 && (data[offset] & 255) == 0x89 && data[offset + 1] == 'P' && data[offset + 2] == 'N' && data[offset + 3] == 'G';
   }
}
