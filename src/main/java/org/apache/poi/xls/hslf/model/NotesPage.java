package org.apache.poi.xls.hslf.model;

/**
 * The notes page of a slide.
 */
public abstract class NotesPage extends ShapeOwner {
   protected NotesPage(org.apache.poi.xls.hslf.c.SlideShow document) {
      super(document);
   }
}
