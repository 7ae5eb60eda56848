package org.apache.poi.xls.hslf.record;

/**
 * Page size of a slide show document, in master units (576 per inch).
 */
public class h {
   private final long width;
   private final long height;

   public h(long width, long height) {
      this.width = width;
      this.height = height;
   }

   public long xB() {
      return this.width;
   }

   public long xC() {
      return this.height;
   }
}
