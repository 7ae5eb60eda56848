package org.apache.poi.xls.a;

/**
 * One property of an options record (0xF00B or 0xF122).
 */
public abstract class Property {
   protected final int id;

   protected Property(int id) {
      this.id = id;
   }

   /**
    * The property number, without the blip and complex flags.
    */
   public int getId() {
      return this.id & 0x3fff;
   }
}
