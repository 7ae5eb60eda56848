package org.apache.poi.xls.a;

/**
 * A property whose value is held in the four bytes of its entry.
 */
public class ad extends Property {
   private final int value;

   public ad(int id, int value) {
      super(id);
      this.value = value;
   }

   public int vN() {
      return this.value;
   }
}
