package org.apache.poi.xls.hslf.d;

import android.graphics.Typeface;

import java.io.File;

/**
 * Describes one font file in the system fonts directory and loads it as a Typeface on request.
 */
final class FontFile {
   public String name;
   public String fileName;
   public String directory;
   final FontCache cache;

   public FontFile(FontCache cache, String name, String fileName) {
      this.cache = cache;
      this.name = name;
      this.fileName = fileName;
      this.directory = "/system/fonts/";
   }

   /**
    * Returns null when the file is absent or createFromFile throws; the exception is printed and
    * not rethrown.
    */
   public Typeface loadTypeface() {
      Object typeface = null;
      File file = new File(this.directory, this.fileName);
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
