package org.apache.poi.xls.hslf.model;

import com.quaviza.context.PatternSource;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of shapes (group container 0xF003); its first shape container holds the group's own
 * anchor and coordinate space.
 */
public class ShapeGroup extends DrawingShape {
   private final List<DrawingShape> children = new ArrayList<DrawingShape>();

   protected ShapeGroup(PatternSource patternSource, org.apache.poi.xls.a.EscherContainerRecord container, DrawingShape parent) {
      super(patternSource, container, parent);
   }

   public List<DrawingShape> getShapes() {
      return this.children;
   }

   void add(DrawingShape shape) {
      this.children.add(shape);
   }

   /**
    * Draws the shapes of the group in order.
    */
   @Override
   public void draw(org.apache.poi.b.b.a.a.Graphics2D graphics) {
      for(DrawingShape shape : this.children) {
         shape.draw(graphics);
      }
   }
}
