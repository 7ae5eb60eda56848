package org.apache.poi.xls.hslf.c;

import android.util.SparseArray;

import org.apache.poi.xls.a.m;
import org.apache.poi.xls.hslf.b_2;
import org.apache.poi.xls.hslf.model.p;
import org.apache.poi.xls.hslf.model.q;
import org.apache.poi.xls.hslf.model.x;
import org.apache.poi.xls.hslf.record.g;
import org.apache.poi.xls.hslf.record.h;

public final class c {
   SparseArray aKE;
   private g aKA;
   private b_2 aKz;
   private p[] aKD;
   private q[] aKB;
   private x[] aKC;

   public p[] xM() {
      return this.aKD;
   }

   public q[] xN() {
      return this.aKB;
   }

   public x[] xO() {
      return this.aKC;
   }

   public a[] xP() {
      return this.aKz.vV();
   }

   public org.apache.poi.b.a.a.b xQ() {
      h size = this.aKA.xA();
      // 576 units per inch to 72 points per inch
      int width = (int)size.xB() * 72 / 576;
      int height = (int)size.xC() * 72 / 576;
      return new org.apache.poi.b.a.a.b(width, height);
   }

   public g xR() {
      return this.aKA;
   }

   public m fP(int index) {
      // Null when the map is unset or holds nothing at that index.
      return this.aKE != null?(m)this.aKE.get(index):null;
   }
}
