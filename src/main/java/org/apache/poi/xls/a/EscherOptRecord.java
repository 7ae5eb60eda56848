package org.apache.poi.xls.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Options record (0xF00B, or 0xF122 for the tertiary options): the instance counts the property
 * entries of 6 bytes (id, value); the data of complex properties follows all entries, in order.
 */
public class EscherOptRecord extends Record {
   private final List<Property> properties = new ArrayList<Property>();

   @Override
   protected void fill(byte[] data, int bodyOffset, int bodyLength) {
      int end = bodyOffset + bodyLength;
      int count = this.getInstance();
      int complexOffset = bodyOffset + count * 6;
      for(int i = 0; i < count; i++) {
         int pos = bodyOffset + i * 6;
         if(pos + 6 > end) {
            break;
         }
         int id = RecordFactory.readShort(data, pos) & 0xffff;
         int value = RecordFactory.readInt(data, pos + 2);
         if((id & 0x8000) == 0) {
            this.properties.add(new EscherSimpleProperty(id, value));
         } else {
            int size = Math.max(0, Math.min(value, end - complexOffset));
            byte[] complex = new byte[size];
            System.arraycopy(data, complexOffset, complex, 0, size);
            complexOffset += size;
            int number = id & 0x3fff;
            // vertices, segment info and gradient colours are arrays
            if(number == 0x0145 || number == 0x0146 || number == 0x0197) {
               this.properties.add(new ArrayProperty(id, complex));
            } else {
               this.properties.add(new EscherComplexProperty(id, complex));
            }
         }
      }
   }

   public List<Property> getProperties() {
      return this.properties;
   }
}
