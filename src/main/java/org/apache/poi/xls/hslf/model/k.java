package org.apache.poi.xls.hslf.model;

import com.quaviza.context.PatternSource;

import org.apache.poi.graphics.model.geom.Bounds;
import org.apache.poi.xls.a.Property;
import org.apache.poi.xls.a.Record;
import org.apache.poi.xls.a.RectRecord;

/**
 * A shape of a sheet, read from its shape container (0xF004).
 */
public abstract class k {
   /** The shape container. */
   public org.apache.poi.xls.a.EscherContainerRecord aIS;
   /** The frame of the shape on the sheet, in pixels; set by wO. */
   public Bounds aIW;
   /** The sheet. */
   protected n aIU;
   /** The group holding this shape, or null. */
   protected k parent;
   protected PatternSource patternSource;

   protected k(PatternSource patternSource, org.apache.poi.xls.a.EscherContainerRecord container, k parent) {
      this.patternSource = patternSource;
      this.aIS = container;
      this.parent = parent;
   }

   /**
    * The first child of the container with the given record id, or null.
    */
   public static Record a(org.apache.poi.xls.a.EscherContainerRecord container, int recordId) {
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
   public static Property a(org.apache.poi.xls.a.EscherOptRecord options, int propertyId) {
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

   public n wR() {
      return this.aIU;
   }

   public void a(n sheet) {
      this.aIU = sheet;
   }

   /**
    * The client anchor (0xF010), or null for a shape inside a group.
    */
   public org.apache.poi.xls.a.EscherClientAnchorRecord wN() {
      return (org.apache.poi.xls.a.EscherClientAnchorRecord)a(this.aIS, -4080);
   }

   /**
    * Sets aIW: from the client anchor, resolved by the sheet, or, inside a group, from the child
    * anchor (0xF00F) mapped from the group's coordinates (0xF009) onto the group's frame.
    */
   public void wO() {
      org.apache.poi.xls.a.EscherClientAnchorRecord anchor = this.wN();
      if(anchor != null) {
         if(!anchor.resolved) {
            this.aIU.a(anchor);
         }
         this.aIW = new Bounds(anchor.left, anchor.top, anchor.right - anchor.left, anchor.bottom - anchor.top);
         return;
      }
      RectRecord child = (RectRecord)a(this.aIS, -4081);
      RectRecord space = this.parent == null ? null : (RectRecord)a(this.parent.aIS, -4087);
      if(child == null || space == null || this.parent.aIW == null || space.right == space.left || space.bottom == space.top) {
         this.aIW = new Bounds(0, 0, 0, 0);
         return;
      }
      Bounds frame = this.parent.aIW;
      double scaleX = frame.width / (space.right - space.left);
      double scaleY = frame.height / (space.bottom - space.top);
      this.aIW = new Bounds(frame.x + (child.left - space.left) * scaleX, frame.y + (child.top - space.top) * scaleY,
            (child.right - child.left) * scaleX, (child.bottom - child.top) * scaleY);
   }

   /**
    * Draws the shape.
    */
   public abstract void a(org.apache.poi.b.b.a.a.Graphics2D graphics);
}
