/*
 * Holds the shape id and flag bits that fill reads from the first eight bytes of the body, using
 * RecordFactory.readInt. The shape type is not stored in a field: it is the instance value of the
 * record header.
 */
package org.apache.poi.xls.a;

/**
 * Shape record (0xF00A): the instance is the shape type, followed by the shape id and flags.
 */
public class SpRecord extends Record {
   /**
    * Bit masks to test against getFlags(), e.g. (getFlags() & FLAG_GROUP) != 0 for a group shape.
    */
   public static final int FLAG_GROUP = 0x1;
   public static final int FLAG_PATRIARCH = 0x4;
   public static final int FLAG_DELETED = 0x8;
   public static final int FLAG_FLIP_H = 0x40;
   public static final int FLAG_FLIP_V = 0x80;

   private int shapeId;
   private int flags;

   @Override
   protected void fill(byte[] data, int bodyOffset, int bodyLength) {
      // A body shorter than 8 bytes leaves shapeId and flags at 0.
      if(bodyLength >= 8) {
         this.shapeId = RecordFactory.readInt(data, bodyOffset);
         this.flags = RecordFactory.readInt(data, bodyOffset + 4);
      }
   }

   public int getShapeType() {
      return this.getInstance();
   }

   public int getShapeId() {
      return this.shapeId;
   }

   public int getFlags() {
      return this.flags;
   }
}
