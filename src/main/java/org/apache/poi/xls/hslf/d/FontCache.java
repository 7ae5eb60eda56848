/*
 * A singleton, created on the first getInstance call, that maps font names to FontFile entries.
 * getTypeface looks the name up and has the entry load the typeface from its file each time.
 */
package org.apache.poi.xls.hslf.d;

import android.graphics.Typeface;

import java.util.HashMap;

public final class FontCache {
   static FontCache instance = null;
   final HashMap fonts;

   FontCache() {
      // Only "Verdana" is registered, so getTypeface returns null for any other name.
      FontFile entry = new FontFile(this, "Verdana", "Verdana.ttf");
      this.fonts = new HashMap();
      this.fonts.put(entry.name, entry);
   }

   public static FontCache getInstance() {
      if(instance == null) {
         instance = new FontCache();
      }

      return instance;
   }

   public Typeface getTypeface(String name) {
      FontFile entry = (FontFile)this.fonts.get(name);
      // The lookup is an exact HashMap key match, so case counts: "verdana" returns null.
      return entry != null?entry.loadTypeface():null;
   }
}
