package org.apache.poi.xls.a;

/**
 * A property whose value is held in the four bytes of its entry.
 */
public class EscherSimpleProperty extends Property {
   private final int value;

   public EscherSimpleProperty(int id, int value) {
      super(id);
      this.value = value;
   }

   public int getPropertyValue() {
      return this.value;
   }
}
