/*
 * One font's script, name, panose, pitch and charset; isLatin is false when script is null.
 */
package com.quaviza.richtext;

public class FontEntry {
   public String script = null;
   public String name = null;
   public String panose = null;
   public int pitchFamily = 0;
   public int charset = 1;

   public boolean isLatin() {
      return "latin".equalsIgnoreCase(this.script);
   }
}
