package org.apache.poi.b.a.a;

/**
 * A width and a height in whole units.
 */
public class Dimension {
   public int width;
   public int height;

   public Dimension(int width, int height) {
      this.width = width;
      this.height = height;
   }
}
