package org.apache.poi.xls.hslf.c;

import android.util.SparseArray;

import org.apache.poi.xls.a.m;
import org.apache.poi.xls.hslf.b_2;
import org.apache.poi.xls.hslf.model.p;
import org.apache.poi.xls.hslf.model.q;
import org.apache.poi.xls.hslf.model.x;
import org.apache.poi.xls.hslf.record.g;
import org.apache.poi.xls.hslf.record.h;

public final class SlideShow {
   SparseArray aKE;
   private g documentRecord;
   private b_2 pictures;
   private p[] slides;
   private q[] notes;
   private x[] aKC;

   public p[] getSlides() {
      return this.slides;
   }

   public q[] getNotes() {
      return this.notes;
   }

   public x[] xO() {
      return this.aKC;
   }

   public Picture[] getPictures() {
      return this.pictures.vV();
   }

   public org.apache.poi.b.a.a.b getPageSize() {
      h size = this.documentRecord.xA();
      // 576 units per inch to 72 points per inch
      int width = (int)size.xB() * 72 / 576;
      int height = (int)size.xC() * 72 / 576;
      return new org.apache.poi.b.a.a.b(width, height);
   }

   public g getDocumentRecord() {
      return this.documentRecord;
   }

   public m fP(int index) {
      // Null when the map is unset or holds nothing at that index.
      return this.aKE != null?(m)this.aKE.get(index):null;
   }
}
