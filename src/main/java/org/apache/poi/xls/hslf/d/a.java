package org.apache.poi.xls.hslf.d;

import android.graphics.Typeface;

import java.util.HashMap;

public final class a {
   static a aKG = null;
   final HashMap aKF;

   a() {
      // Only "Verdana" is registered, so cp returns null for any other name.
      b entry = new b(this, "Verdana", "Verdana.ttf");
      this.aKF = new HashMap();
      this.aKF.put(entry.aKH, entry);
   }

   public static a xS() {
      if(aKG == null) {
         aKG = new a();
      }

      return aKG;
   }

   public Typeface cp(String name) {
      b entry = (b)this.aKF.get(name);
      return entry != null?entry.xT():null;
   }
}
