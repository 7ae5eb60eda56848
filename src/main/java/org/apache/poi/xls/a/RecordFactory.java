package org.apache.poi.xls.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads drawing records from bytes, choosing the record class by version and record id.
 */
public final class RecordFactory {
   private RecordFactory() {
   }

   /**
    * Reads the record at offset. A body that claims to run past end is cut at end. Returns null
    * when fewer than 8 bytes remain.
    */
   public static Record read(byte[] data, int offset, int end) {
      if(offset + 8 > end) {
         return null;
      }
      int options = (data[offset] & 255) | (data[offset + 1] & 255) << 8;
      short id = (short)((data[offset + 2] & 255) | (data[offset + 3] & 255) << 8);
      int length = readInt(data, offset + 4);
      if(length < 0 || length > end - offset - 8) {
         length = end - offset - 8;
      }
      Record record = create(options, id);
      record.options = options;
      record.recordId = id;
      record.length = length;
      record.offset = offset;
      record.fill(data, offset + 8, length);
      return record;
   }

   /**
    * Reads the records that follow each other from offset up to end.
    */
   public static List<Record> readAll(byte[] data, int offset, int end) {
      List<Record> records = new ArrayList<Record>();
      while(offset < end) {
         Record record = read(data, offset, end);
         if(record == null) {
            break;
         }
         records.add(record);
         offset += record.getRecordSize();
      }
      return records;
   }

   private static Record create(int options, short id) {
      int unsignedId = id & 0xffff;
      if((options & 0xf) == 0xf) {
         return new EscherContainerRecord();
      }
      switch(unsignedId) {
         case 0xF007:
            return new EscherBSERecord();
         case 0xF009:
         case 0xF00F:
            return new RectRecord();
         case 0xF00A:
            return new SpRecord();
         case 0xF00B:
         case 0xF122:
            return new EscherOptRecord();
         case 0xF00D:
            return new EscherTextboxRecord();
         case 0xF010:
            return new EscherClientAnchorRecord();
         default:
            if(unsignedId >= 0xF018 && unsignedId <= 0xF117) {
               return new EscherBlipRecord();
            }
            return new DataRecord();
      }
   }

   public static int readShort(byte[] data, int offset) {
      return (short)((data[offset] & 255) | (data[offset + 1] & 255) << 8);
   }

   public static int readInt(byte[] data, int offset) {
      return (data[offset] & 255) | (data[offset + 1] & 255) << 8 | (data[offset + 2] & 255) << 16 | (data[offset + 3] & 255) << 24;
   }
}
