package org.apache.poi.xls.hslf.model;

import android.graphics.Path;
import android.graphics.RectF;

import com.quaviza.context.PatternSource;

/**
 * An autoshape: its outline follows its shape type. Rounded rectangles, ellipses, diamonds,
 * triangles, lines and straight connectors have their own outline; every other type keeps the
 * rectangle of its frame.
 */
public class PresetShape extends SimpleShape {

   protected PresetShape(PatternSource patternSource, org.apache.poi.xls.a.EscherContainerRecord container, DrawingShape parent) {
      super(patternSource, container, parent);
   }

   /**
    * The first adjust value (0x147) as a fraction of 21600, or dflt when it is not set.
    */
   private float adjust(float dflt) {
      org.apache.poi.xls.a.EscherSimpleProperty property = (org.apache.poi.xls.a.EscherSimpleProperty)findProperty((org.apache.poi.xls.a.EscherOptRecord)findRecord(this.shapeContainer, -4085), 0x147);
      return property == null ? dflt : property.getPropertyValue() / 21600f;
   }

   @Override
   protected Path createOutline(float width, float height) {
      Path path = new Path();
      switch(this.getShapeType()) {
         case 2:
            float radius = Math.min(width, height) * this.adjust(1f / 6f);
            path.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
            return path;
         case 3:
            path.addOval(new RectF(0, 0, width, height), Path.Direction.CW);
            return path;
         case 4:
            path.moveTo(width / 2f, 0);
            path.lineTo(width, height / 2f);
            path.lineTo(width / 2f, height);
            path.lineTo(0, height / 2f);
            path.close();
            return path;
         case 5:
            path.moveTo(width * this.adjust(0.5f), 0);
            path.lineTo(width, height);
            path.lineTo(0, height);
            path.close();
            return path;
         case 6:
            path.moveTo(0, 0);
            path.lineTo(width, height);
            path.lineTo(0, height);
            path.close();
            return path;
         case 20:
         case 32:
            path.moveTo(0, 0);
            path.lineTo(width, height);
            return path;
         default:
            return super.createOutline(width, height);
      }
   }
}
