package org.apache.poi.e;

/**
 * Unit conversions for the drawing properties.
 */
public final class l {
   private l() {
   }

   /**
    * 16.16 fixed point to double: the high half is the signed integer part, the low half the
    * fraction, so 0x00018000 gives 1.5 and 0xFFFF8000 gives -0.5.
    */
   public static double fG(int fixed) {
      return (fixed >> 16) + (fixed & 0xffff) / 65536.0;
   }
}
