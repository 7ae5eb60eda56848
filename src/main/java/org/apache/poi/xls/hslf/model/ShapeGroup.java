package org.apache.poi.xls.hslf.model;

import com.quaviza.context.PatternSource;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of shapes (group container 0xF003); its first shape container holds the group's own
 * anchor and coordinate space.
 */
public class ShapeGroup extends k {
   private final List<k> children = new ArrayList<k>();

   protected ShapeGroup(PatternSource patternSource, org.apache.poi.xls.a.EscherContainerRecord container, k parent) {
      super(patternSource, container, parent);
   }

   public List<k> getShapes() {
      return this.children;
   }

   void add(k shape) {
      this.children.add(shape);
   }

   /**
    * Draws the shapes of the group in order.
    */
   @Override
   public void a(org.apache.poi.b.b.a.a.Graphics2D graphics) {
      for(k shape : this.children) {
         shape.a(graphics);
      }
   }
}
