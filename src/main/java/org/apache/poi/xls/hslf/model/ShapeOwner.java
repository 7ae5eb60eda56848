package org.apache.poi.xls.hslf.model;

/**
 * A sheet that holds shapes.
 */
public abstract class ShapeOwner extends ShapeEnvironment {
   private final org.apache.poi.xls.hslf.c.SlideShow document;

   /**
    * @param document the slide show the sheet belongs to, or null for a worksheet
    */
   protected ShapeOwner(org.apache.poi.xls.hslf.c.SlideShow document) {
      this.document = document;
   }

   public org.apache.poi.xls.hslf.c.SlideShow getDocument() {
      return this.document;
   }
}
