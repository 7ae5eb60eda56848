package org.apache.poi.xls.hslf.model;

/**
 * The notes page of a slide.
 */
public abstract class q extends n {
   protected q(org.apache.poi.xls.hslf.c.SlideShow document) {
      super(document);
   }
}
