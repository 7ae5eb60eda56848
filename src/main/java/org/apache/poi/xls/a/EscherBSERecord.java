package org.apache.poi.xls.a;

/**
 * A picture store entry (0xF007): 36 bytes of type, id, size and reference count, the name, and
 * the picture record itself.
 */
public class EscherBSERecord extends Record {
   private EscherBlipRecord blip;

   @Override
   protected void fill(byte[] data, int bodyOffset, int bodyLength) {
      int end = bodyOffset + bodyLength;
      if(bodyLength < 36) {
         return;
      }
      int nameLength = data[bodyOffset + 33] & 255;
      Record record = RecordFactory.read(data, bodyOffset + 36 + nameLength, end);
      if(record instanceof EscherBlipRecord) {
         this.blip = (EscherBlipRecord)record;
      }
   }

   /**
    * The picture, or null when the entry holds none.
    */
   public EscherBlipRecord getBlipRecord() {
      return this.blip;
   }
}
