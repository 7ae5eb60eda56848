package org.apache.poi.xls.a;

import java.util.List;

/**
 * A container record: its body is a sequence of child records.
 */
public class EscherContainerRecord extends Record {
   private List<Record> children;

   @Override
   protected void fill(byte[] data, int bodyOffset, int bodyLength) {
      this.children = RecordFactory.readAll(data, bodyOffset, bodyOffset + bodyLength);
   }

   public List getChildRecords() {
      return this.children;
   }
}
