package org.apache.poi.xls.a;

/**
 * A picture (blip) record, ids 0xF018 to 0xF117. The data is the whole body: the 16-byte id,
 * then for bitmaps a tag byte and the image file, for metafiles a 34-byte header and the
 * compressed metafile.
 */
public class EscherBlipRecord extends DataRecord {
   public short getBlipRecordId() {
      return this.recordId;
   }

   public byte[] getPictureData() {
      return this.body;
   }
}
