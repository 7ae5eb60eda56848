package org.apache.poi.xls.hslf.d;

import android.graphics.Typeface;

import java.io.File;

final class b {
   public String aKH;
   public String aKI;
   public String aY;
   final a aKJ;

   public b(a cache, String name, String fileName) {
      this.aKJ = cache;
      this.aKH = name;
      this.aKI = fileName;
      this.aY = "/system/fonts/";
   }

   /**
    * Reads the file on every call without caching; returns null if the file is missing or loading
    * throws.
    */
   public Typeface xT() {
      Object typeface = null;
      File file = new File(this.aY, this.aKI);
      if(file.exists()) {
         try {
            typeface = Typeface.createFromFile(file.getAbsolutePath());
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return (Typeface)typeface;
   }
}
