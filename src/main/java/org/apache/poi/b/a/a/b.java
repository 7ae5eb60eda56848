package org.apache.poi.b.a.a;

/**
 * A width and a height in whole units.
 */
public class b {
   public int width;
   public int height;

   public b(int width, int height) {
      this.width = width;
      this.height = height;
   }
}
