package org.apache.poi.e;

/**
 * Reads little-endian numbers from byte arrays.
 */
public final class f {
   private f() {
   }

   /**
    * The eight bytes at offset, least significant first, as an IEEE 754 double.
    */
   public static double B(byte[] data, int offset) {
      long bits = 0;
      for(int i = 7; i >= 0; --i) {
         bits = bits << 8 | (data[offset + i] & 255);
      }
      return Double.longBitsToDouble(bits);
   }
}
