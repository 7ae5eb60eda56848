package org.apache.poi.xls.a;

/**
 * A record whose body is kept as it is.
 */
public class DataRecord extends Record {
   protected byte[] body;

   @Override
   protected void fill(byte[] data, int bodyOffset, int bodyLength) {
      this.body = new byte[bodyLength];
      System.arraycopy(data, bodyOffset, this.body, 0, bodyLength);
   }
}
