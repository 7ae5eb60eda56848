package com.quaviza.richtext;

public class FontEntry {
   public String script = null;
   public String name = null;
   public String family = null;
   public int flags = 0;
   public int version = 1;

   /**
    * Case-insensitive match; a null script gives false.
    */
   public boolean isLatin() {
      return "latin".equalsIgnoreCase(this.script);
   }
}
