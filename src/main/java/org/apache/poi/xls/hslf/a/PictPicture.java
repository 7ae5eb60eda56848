package org.apache.poi.xls.hslf.a;

/**
 * Macintosh PICT picture. Android has no decoder for it, so it keeps the null bitmaps of the
 * base class and the shape shows its fill and line only.
 */
public class PictPicture extends org.apache.poi.xls.hslf.c.Picture {
   @Override
   public int getType() {
      return 4;
   }
}
