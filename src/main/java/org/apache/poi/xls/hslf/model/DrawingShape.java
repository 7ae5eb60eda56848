package org.apache.poi.xls.hslf.model;

import com.quaviza.context.PatternSource;

import org.apache.poi.graphics.model.geom.Bounds;
import org.apache.poi.xls.a.Property;
import org.apache.poi.xls.a.Record;
import org.apache.poi.xls.a.RectRecord;

/**
 * A shape of a sheet, read from its shape container (0xF004).
 */
public abstract class DrawingShape {
   /** The shape container. */
   public org.apache.poi.xls.a.EscherContainerRecord shapeContainer;
   /** The frame of the shape on the sheet, in pixels; set by updateAnchor. */
   public Bounds anchor;
   /** The sheet. */
   protected ShapeOwner sheet;
   /** The group holding this shape, or null. */
   protected DrawingShape parent;
   protected PatternSource patternSource;

   protected DrawingShape(PatternSource patternSource, org.apache.poi.xls.a.EscherContainerRecord container, DrawingShape parent) {
      this.patternSource = patternSource;
      this.shapeContainer = container;
      this.parent = parent;
   }

   /**
    * The first child of the container with the given record id, or null.
    */
   public static Record findRecord(org.apache.poi.xls.a.EscherContainerRecord container, int recordId) {
      if(container == null || container.getChildRecords() == null) {
         return null;
      }
      for(Object child : container.getChildRecords()) {
         if(((Record)child).getRecordId() == recordId) {
            return (Record)child;
         }
      }
      return null;
   }

   /**
    * The property with the given number in the options record, or null.
    */
   public static Property findProperty(org.apache.poi.xls.a.EscherOptRecord options, int propertyId) {
      if(options == null) {
         return null;
      }
      for(Property property : options.getProperties()) {
         if(property.getId() == propertyId) {
            return property;
         }
      }
      return null;
   }

   public ShapeOwner getSheet() {
      return this.sheet;
   }

   public void setSheet(ShapeOwner sheet) {
      this.sheet = sheet;
   }

   /**
    * The client anchor (0xF010), or null for a shape inside a group.
    */
   public org.apache.poi.xls.a.EscherClientAnchorRecord getClientAnchor() {
      return (org.apache.poi.xls.a.EscherClientAnchorRecord)findRecord(this.shapeContainer, -4080);
   }

   /**
    * Sets anchor: from the client anchor, resolved by the sheet, or, inside a group, from the child
    * anchor (0xF00F) mapped from the group's coordinates (0xF009) onto the group's frame.
    */
   public void updateAnchor() {
      org.apache.poi.xls.a.EscherClientAnchorRecord anchor = this.getClientAnchor();
      if(anchor != null) {
         if(!anchor.resolved) {
            this.sheet.resolveAnchor(anchor);
         }
         this.anchor = new Bounds(anchor.left, anchor.top, anchor.right - anchor.left, anchor.bottom - anchor.top);
         return;
      }
      RectRecord child = (RectRecord)findRecord(this.shapeContainer, -4081);
      RectRecord space = this.parent == null ? null : (RectRecord)findRecord(this.parent.shapeContainer, -4087);
      if(child == null || space == null || this.parent.anchor == null || space.right == space.left || space.bottom == space.top) {
         this.anchor = new Bounds(0, 0, 0, 0);
         return;
      }
      Bounds frame = this.parent.anchor;
      double scaleX = frame.width / (space.right - space.left);
      double scaleY = frame.height / (space.bottom - space.top);
      this.anchor = new Bounds(frame.x + (child.left - space.left) * scaleX, frame.y + (child.top - space.top) * scaleY,
            (child.right - child.left) * scaleX, (child.bottom - child.top) * scaleY);
   }

   /**
    * Draws the shape.
    */
   public abstract void draw(org.apache.poi.b.b.a.a.Graphics2D graphics);
}
