package org.apache.poi.xls.hslf.record;

/**
 * Page size of a slide show document, in master units (576 per inch).
 */
public class PageSize {
   private final long width;
   private final long height;

   public PageSize(long width, long height) {
      this.width = width;
      this.height = height;
   }

   public long getWidth() {
      return this.width;
   }

   public long getHeight() {
      return this.height;
   }
}
