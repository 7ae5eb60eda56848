package org.apache.poi.xls.a;

/**
 * One record of a drawing (Escher) stream: an 8-byte header (version and instance, record id,
 * body length) and a body that each kind reads in fill.
 */
public abstract class Record {
   protected int options;
   protected short recordId;
   protected int length;
   protected int offset;

   /**
    * Reads the body of bodyLength bytes that starts at bodyOffset.
    */
   protected abstract void fill(byte[] data, int bodyOffset, int bodyLength);

   public short getRecordId() {
      return this.recordId;
   }

   public int getVersion() {
      return this.options & 0xf;
   }

   public int getInstance() {
      return this.options >>> 4 & 0xfff;
   }

   /**
    * Position of the record header in the data it was read from.
    */
   public int getOffset() {
      return this.offset;
   }

   /**
    * Header and body size in bytes.
    */
   public int getRecordSize() {
      return 8 + this.length;
   }
}
