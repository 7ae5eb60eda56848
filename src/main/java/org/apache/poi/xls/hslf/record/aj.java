package org.apache.poi.xls.hslf.record;

import org.apache.poi.xls.a.Record;
import org.apache.poi.xls.a.RecordFactory;
import org.apache.poi.xls.a.m;

/**
 * The drawing group of a workbook (MSODRAWINGGROUP): the container whose picture store
 * (0xF001) the picture shapes of every sheet index into.
 */
public class aj {
   private final m container;

   /**
    * Reads the container record at offset, within length bytes.
    */
   public aj(byte[] data, int offset, int length) {
      Record record = RecordFactory.read(data, offset, offset + length);
      this.container = record instanceof m ? (m)record : null;
   }

   /**
    * The container, or null when the data held none.
    */
   public m xH() {
      return this.container;
   }
}
