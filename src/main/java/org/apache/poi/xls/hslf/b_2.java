package org.apache.poi.xls.hslf;

/**
 * The pictures of a slide show document.
 */
public class b_2 {
   private final org.apache.poi.xls.hslf.c.Picture[] pictures;

   public b_2(org.apache.poi.xls.hslf.c.Picture[] pictures) {
      this.pictures = pictures;
   }

   public org.apache.poi.xls.hslf.c.Picture[] vV() {
      return this.pictures;
   }
}
