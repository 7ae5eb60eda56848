package org.apache.poi.xls.a;

/**
 * A rectangle of four ints: the coordinate space of a group (0xF009) or the place of a shape in
 * its group's space (0xF00F).
 */
public class RectRecord extends Record {
   public int left;
   public int top;
   public int right;
   public int bottom;

   @Override
   protected void fill(byte[] data, int bodyOffset, int bodyLength) {
      if(bodyLength >= 16) {
         this.left = RecordFactory.readInt(data, bodyOffset);
         this.top = RecordFactory.readInt(data, bodyOffset + 4);
         this.right = RecordFactory.readInt(data, bodyOffset + 8);
         this.bottom = RecordFactory.readInt(data, bodyOffset + 12);
      }
   }
}
