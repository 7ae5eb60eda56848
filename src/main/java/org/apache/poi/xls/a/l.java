package org.apache.poi.xls.a;

/**
 * A property whose value is a block of bytes stored after the property entries.
 */
public class l extends Property {
   protected final byte[] data;

   public l(int id, byte[] data) {
      super(id);
      this.data = data;
   }

   public byte[] tg() {
      return this.data;
   }
}
