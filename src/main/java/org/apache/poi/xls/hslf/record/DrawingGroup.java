package org.apache.poi.xls.hslf.record;

import org.apache.poi.xls.a.Record;
import org.apache.poi.xls.a.RecordFactory;
import org.apache.poi.xls.a.EscherContainerRecord;

/**
 * The drawing group of a workbook (MSODRAWINGGROUP): the container whose picture store
 * (0xF001) the picture shapes of every sheet index into.
 */
public class DrawingGroup {
   private final EscherContainerRecord container;

   /**
    * Reads the container record at offset, within length bytes.
    */
   public DrawingGroup(byte[] data, int offset, int length) {
      Record record = RecordFactory.read(data, offset, offset + length);
      this.container = record instanceof EscherContainerRecord ? (EscherContainerRecord)record : null;
   }

   /**
    * The container, or null when the data held none.
    */
   public EscherContainerRecord getDggContainer() {
      return this.container;
   }
}
