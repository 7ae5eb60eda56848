package org.apache.poi.xls.a;

/**
 * A property whose value is a block of bytes stored after the property entries.
 */
public class EscherComplexProperty extends Property {
   protected final byte[] data;

   public EscherComplexProperty(int id, byte[] data) {
      super(id);
      this.data = data;
   }

   public byte[] getComplexData() {
      return this.data;
   }
}
