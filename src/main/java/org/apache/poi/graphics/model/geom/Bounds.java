package org.apache.poi.graphics.model.geom;

/**
 * The frame of a shape: its position and size in pixels.
 */
public class Bounds {
   public double x;
   public double y;
   public double width;
   public double height;

   public Bounds(double x, double y, double width, double height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public double getWidth() {
      return this.width;
   }

   public double getHeight() {
      return this.height;
   }
}
