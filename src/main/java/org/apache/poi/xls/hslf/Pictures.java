package org.apache.poi.xls.hslf;

/**
 * The pictures of a slide show document.
 */
public class Pictures {
   private final org.apache.poi.xls.hslf.c.Picture[] pictures;

   public Pictures(org.apache.poi.xls.hslf.c.Picture[] pictures) {
      this.pictures = pictures;
   }

   public org.apache.poi.xls.hslf.c.Picture[] getPictures() {
      return this.pictures;
   }
}
