package org.apache.poi.xls.hslf.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.context.PatternSource;
import com.quaviza.geometry.LineEnd;
import com.quaviza.render.ColorFill;
import com.quaviza.render.Painter;
import com.quaviza.render.SolidColor;
import com.quaviza.render.Stroke;

import java.util.List;

import org.apache.poi.xls.a.Property;
import org.apache.poi.xls.a.SpRecord;
import org.apache.poi.xls.a.EscherSimpleProperty;

/**
 * A shape drawn from its properties: a fill and a line over its outline, then its content.
 */
public class SimpleShape extends DrawingShape {
   /** The fill, made by prepareShape; null when the shape is not filled. */
   public Painter fillPainter;
   /** Flipped horizontally. */
   public boolean flipH;
   /** Flipped vertically. */
   public boolean flipV;
   /** The line, made by prepareShape; null when the shape has none. */
   protected Stroke stroke;

   protected SimpleShape(PatternSource patternSource, org.apache.poi.xls.a.EscherContainerRecord container, DrawingShape parent) {
      super(patternSource, container, parent);
      this.applyDefaultFlags();
   }

   /**
    * Fill (447) and line (511) are on unless the shape says otherwise: each flag of the low half
    * whose "use" bit in the high half is clear is switched on. Lines and connectors have no
    * fill, pictures neither fill nor line unless they set them.
    */
   private void applyDefaultFlags() {
      org.apache.poi.xls.a.EscherOptRecord options = (org.apache.poi.xls.a.EscherOptRecord)findRecord(this.shapeContainer, -4085);
      if(options == null) {
         return;
      }
      EscherSimpleProperty fill = (EscherSimpleProperty)findProperty(options, 447);
      if(fill != null) {
         int value = fill.getPropertyValue();
         setFlags(options, 447, value | ~(value >> 16 & 0xffff) & 0x1c);
      } else if(hasFill(this.getShapeType())) {
         setFlags(options, 447, 0x1c);
      }
      EscherSimpleProperty line = (EscherSimpleProperty)findProperty(options, 511);
      if(line != null) {
         int value = line.getPropertyValue();
         setFlags(options, 511, value | ~(value >> 16 & 0xffff) & 0x1e);
      } else if(this.getShapeType() != 75) {
         setFlags(options, 511, 0x1e);
      }
   }

   private static void setFlags(org.apache.poi.xls.a.EscherOptRecord options, int id, int value) {
      List<Property> properties = options.getProperties();
      for(int n = 0; n < properties.size(); n++) {
         if(properties.get(n).getId() == id) {
            properties.set(n, new EscherSimpleProperty(id, value));
            return;
         }
      }
      properties.add(new EscherSimpleProperty(id, value));
   }

   /**
    * Lines (20), arcs (19), connectors (32 to 40) and picture frames (75) are not filled.
    */
   private static boolean hasFill(int shapeType) {
      return shapeType != 20 && shapeType != 19 && shapeType != 75 && (shapeType < 32 || shapeType > 40);
   }

   /**
    * The shape type of the shape record (0 when it has none).
    */
   public int getShapeType() {
      SpRecord record = (SpRecord)findRecord(this.shapeContainer, -4086);
      return record == null ? 0 : record.getShapeType();
   }

   /**
    * The value of a property of the options record, 0 when it is not set.
    */
   public int getPropertyValue(short propertyId) {
      EscherSimpleProperty property = (EscherSimpleProperty)findProperty((org.apache.poi.xls.a.EscherOptRecord)findRecord(this.shapeContainer, -4085), propertyId);
      return property == null ? 0 : property.getPropertyValue();
   }

   /**
    * A colour property with its opacity (16.16, 1.0 when opacityId is 0 or unset). The value's
    * high byte tells what it holds: 0x08 an entry of the workbook palette (its low byte), else
    * red, green and blue. Null when the colour is not set and defaultColor is -1.
    *
    * @param opaque ignore the opacity
    * @param tertiary read from the tertiary options record (0xF122)
    */
   public org.apache.poi.b.a.a.Color getColor(short colorId, short opacityId, int defaultColor, boolean opaque, boolean tertiary) {
      org.apache.poi.xls.a.EscherOptRecord options = (org.apache.poi.xls.a.EscherOptRecord)findRecord(this.shapeContainer, tertiary ? -3806 : -4085);
      EscherSimpleProperty color = (EscherSimpleProperty)findProperty(options, colorId);
      int value;
      if(color != null) {
         value = color.getPropertyValue();
      } else {
         if(defaultColor == -1) {
            return null;
         }
         value = defaultColor;
      }
      int alpha = 255;
      EscherSimpleProperty opacity = opacityId == 0 || opaque ? null : (EscherSimpleProperty)findProperty(options, opacityId);
      if(opacity != null) {
         alpha = (int)Math.round(255 * Math.max(0, Math.min(1, org.apache.poi.util.Units.fixedPointToDouble(opacity.getPropertyValue()))));
      }
      if((value >>> 24 & 0x08) != 0 && this.sheet != null) {
         int argb = this.sheet.getColor(value & 0xff);
         return new org.apache.poi.b.a.a.Color(argb >> 16 & 255, argb >> 8 & 255, argb & 255, alpha);
      }
      return new org.apache.poi.b.a.a.Color(value & 255, value >> 8 & 255, value >> 16 & 255, alpha);
   }

   /**
    * The fill colour (0x181 with opacity 0x182), or null when it is not set.
    */
   public org.apache.poi.b.a.a.Color getFillColor() {
      return this.getColor((short)0x181, (short)0x182, -1, false, false);
   }

   /**
    * Reads the flips of the shape record.
    */
   public void prepareDraw() {
      SpRecord record = (SpRecord)findRecord(this.shapeContainer, -4086);
      int flags = record == null ? 0 : record.getFlags();
      this.flipH = (flags & SpRecord.FLAG_FLIP_H) != 0;
      this.flipV = (flags & SpRecord.FLAG_FLIP_V) != 0;
   }

   /**
    * Makes the fill and the line.
    */
   public void prepareShape() {
      RectF frame = new RectF(0, 0, (float)this.anchor.getWidth(), (float)this.anchor.getHeight());
      this.fillPainter = new FillFactory(this).createPainter();
      if(this.fillPainter != null) {
         this.fillPainter.prepare(frame);
      }
      this.stroke = this.createLine();
   }

   /**
    * The line (flag 0x08 of 511): colour 0x1C0 with opacity 0x1C1, width 0x1CB in EMU, dashing
    * 0x1CE, compound style 0x1CD and arrowheads. Null when the shape has no line.
    */
   private Stroke createLine() {
      if((this.getPropertyValue((short)511) & 0x08) == 0) {
         return null;
      }
      org.apache.poi.b.a.a.Color color = this.getColor((short)0x1C0, (short)0x1C1, 0, false, false);
      EscherSimpleProperty widthProperty = (EscherSimpleProperty)findProperty((org.apache.poi.xls.a.EscherOptRecord)findRecord(this.shapeContainer, -4085), 0x1CB);
      Stroke line = new Stroke();
      line.width = (widthProperty == null ? 9525 : widthProperty.getPropertyValue()) / 9525f;
      line.cap = Paint.Cap.BUTT;
      switch(this.getPropertyValue((short)0x1CE)) {
         case 1:
            line.dashStyle = "sysDash";
            break;
         case 2:
            line.dashStyle = "sysDot";
            break;
         case 6:
            line.dashStyle = "dash";
            break;
         case 7:
            line.dashStyle = "lgDash";
            break;
         case 8:
            line.dashStyle = "dashDot";
            break;
         case 9:
            line.dashStyle = "lgDashDot";
            break;
         case 10:
            line.dashStyle = "lgDashDotDot";
            break;
      }
      switch(this.getPropertyValue((short)0x1CD)) {
         case 1:
            line.compoundStyle = "dbl";
            break;
         case 2:
            line.compoundStyle = "thickThin";
            break;
         case 3:
            line.compoundStyle = "thinThick";
            break;
         case 4:
            line.compoundStyle = "tri";
            break;
      }
      line.color = new SolidColor();
      line.color.color = color.getRGB();
      line.startMarker = arrowhead(this.getPropertyValue((short)0x1D0));
      line.endMarker = arrowhead(this.getPropertyValue((short)0x1D1));
      return line;
   }

   /**
    * The marker of an arrowhead code (0x1D0 start, 0x1D1 end); null for 0, no arrowhead.
    */
   private static LineEnd arrowhead(int code) {
      switch(code) {
         case 0:
            return null;
         case 2:
            return new LineEnd("stealth");
         case 3:
            return new LineEnd("diamond");
         case 4:
            return new LineEnd("oval");
         default:
            return new LineEnd("arrow");
      }
   }

   /**
    * Moves the canvas to the shape's frame, turns it by the rotation (0x004, 16.16 degrees)
    * about its centre and applies the flips.
    */
   public void applyTransform(Canvas canvas) {
      float width = (float)this.anchor.getWidth();
      float height = (float)this.anchor.getHeight();
      canvas.translate((float)this.anchor.x, (float)this.anchor.y);
      int rotation = this.getPropertyValue((short)0x004);
      if(rotation != 0) {
         canvas.rotate((float)org.apache.poi.util.Units.fixedPointToDouble(rotation), width / 2f, height / 2f);
      }
      if(this.flipH || this.flipV) {
         canvas.scale(this.flipH ? -1f : 1f, this.flipV ? -1f : 1f, width / 2f, height / 2f);
      }
   }

   /**
    * The outline of the shape in its frame; a rectangle here.
    */
   protected Path createOutline(float width, float height) {
      Path path = new Path();
      path.addRect(0, 0, width, height, Path.Direction.CW);
      return path;
   }

   /**
    * Fills and strokes the outline. A RenderCanvas takes every kind of fill; another canvas the
    * fills that give a paint.
    */
   public void drawFillAndStroke(Canvas canvas) {
      float width = (float)this.anchor.getWidth();
      float height = (float)this.anchor.getHeight();
      RectF frame = new RectF(0, 0, width, height);
      Path path = this.createOutline(width, height);
      if(canvas instanceof RenderCanvas) {
         if(this.fillPainter != null) {
            this.fillPainter.drawPath((RenderCanvas)canvas, frame, path);
         }
         if(this.stroke != null) {
            this.stroke.strokePath((RenderCanvas)canvas, path);
         }
         return;
      }
      Paint fill = this.fillPainter == null ? null : this.fillPainter.createPaint(frame, 0, null);
      if(fill == null && this.fillPainter instanceof ColorFill) {
         fill = new Paint(Paint.ANTI_ALIAS_FLAG);
         fill.setColor(((ColorFill)this.fillPainter).getColor());
      }
      if(fill != null) {
         canvas.drawPath(path, fill);
      }
      Paint line = this.stroke == null ? null : this.stroke.getPaint();
      if(line != null) {
         canvas.drawPath(path, line);
      }
   }

   /**
    * Draws the content over the fill; nothing here.
    */
   public void drawContent(Canvas canvas) {
   }

   /**
    * Hidden shapes (flag 0x2 of 959) are not drawn.
    */
   public boolean isHidden() {
      return (this.getPropertyValue((short)959) & 2) != 0;
   }

   @Override
   public void draw(org.apache.poi.b.b.a.a.Graphics2D graphics) {
      if(this.isHidden()) {
         return;
      }
      int save = graphics.canvas.save();
      this.prepareDraw();
      this.prepareShape();
      this.applyTransform(graphics.canvas);
      this.drawFillAndStroke(graphics.canvas);
      this.drawContent(graphics.canvas);
      graphics.canvas.restoreToCount(save);
   }
}
