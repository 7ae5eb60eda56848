package org.apache.poi.xls.a;

/**
 * A complex property holding an array: element count, allocated count and element size (two
 * bytes each), then the elements. An element size of 0xFFF0 stands for 4-byte elements.
 */
public class ArrayProperty extends EscherComplexProperty {
   public ArrayProperty(int id, byte[] data) {
      super(id, data);
   }

   public int getNumberOfElementsInArray() {
      if(this.data.length < 6) {
         return 0;
      }
      int count = RecordFactory.readShort(this.data, 0) & 0xffff;
      int size = this.getSizeOfElements();
      // never more elements than the data holds
      return size <= 0 ? 0 : Math.min(count, (this.data.length - 6) / size);
   }

   public int getSizeOfElements() {
      if(this.data.length < 6) {
         return 0;
      }
      int size = RecordFactory.readShort(this.data, 4) & 0xffff;
      return size == 0xFFF0 ? 4 : size;
   }

   public byte[] getElement(int index) {
      int size = this.getSizeOfElements();
      byte[] element = new byte[size];
      System.arraycopy(this.data, 6 + index * size, element, 0, size);
      return element;
   }
}
