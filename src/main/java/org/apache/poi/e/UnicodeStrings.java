package org.apache.poi.e;

/**
 * String helpers for the drawing properties.
 */
public final class UnicodeStrings {
   private UnicodeStrings() {
   }

   /**
    * Decodes UTF-16LE text, ending at the first null character or at the end of the data.
    */
   public static String decodeUtf16LeToNul(byte[] data) {
      StringBuilder text = new StringBuilder(data.length / 2);
      for(int i = 0; i + 1 < data.length; i += 2) {
         char c = (char)((data[i] & 255) | (data[i + 1] & 255) << 8);
         if(c == 0) {
            break;
         }
         text.append(c);
      }
      return text.toString();
   }
}
