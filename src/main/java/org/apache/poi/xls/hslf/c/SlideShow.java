/*
 * Gives read access to a parsed presentation: its slides, notes pages, pictures, document record
 * and an index of Escher containers. No setters are shown, so the fields are filled elsewhere;
 * getPageSize and getPictures dereference documentRecord and pictures without a null check.
 */
package org.apache.poi.xls.hslf.c;

import android.util.SparseArray;

import org.apache.poi.xls.a.EscherContainerRecord;
import org.apache.poi.xls.hslf.Pictures;
import org.apache.poi.xls.hslf.model.Slide;
import org.apache.poi.xls.hslf.model.NotesPage;
import org.apache.poi.xls.hslf.model.EmptyShapeEnvironment;
import org.apache.poi.xls.hslf.record.DocumentRecord;
import org.apache.poi.xls.hslf.record.PageSize;

public final class SlideShow {
   SparseArray aKE;
   private DocumentRecord documentRecord;
   private Pictures pictures;
   private Slide[] slides;
   private NotesPage[] notes;
   private EmptyShapeEnvironment[] aKC;

   public Slide[] getSlides() {
      return this.slides;
   }

   public NotesPage[] getNotes() {
      return this.notes;
   }

   public EmptyShapeEnvironment[] xO() {
      return this.aKC;
   }

   public Picture[] getPictures() {
      return this.pictures.getPictures();
   }

   public org.apache.poi.b.a.a.Dimension getPageSize() {
      PageSize size = this.documentRecord.getPageSize();
      // 576 units per inch to 72 points per inch
      int width = (int)size.getWidth() * 72 / 576;
      int height = (int)size.getHeight() * 72 / 576;
      return new org.apache.poi.b.a.a.Dimension(width, height);
   }

   public DocumentRecord getDocumentRecord() {
      return this.documentRecord;
   }

   public EscherContainerRecord fP(int index) {
      // Returns null both when the index was never built and when SparseArray has no entry for the
      // key.
      return this.aKE != null?(EscherContainerRecord)this.aKE.get(index):null;
   }
}
