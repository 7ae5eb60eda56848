/*
 * Turns a sheet's drawing records into a tree of shape objects. createShapes reads every record in
 * the byte range and hands each one to collect, which walks drawing and group containers
 * recursively. Shape containers become shapes through create, and place gives each shape its sheet
 * and anchor before adding it to the result list or to its enclosing group. A group's own shape is
 * placed before its children are collected, because a child's anchor is mapped onto the group's
 * already computed frame. Only top-level shapes end up in the returned list; nested shapes are
 * reached through their group.
 */
package org.apache.poi.xls.hslf.model;

import com.quaviza.context.PatternSource;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xls.a.Record;
import org.apache.poi.xls.a.RecordFactory;
import org.apache.poi.xls.a.SpRecord;

/**
 * Builds the shapes of a sheet from its drawing data: the bodies of its MSODRAWING records
 * joined in order, which hold one drawing container (0xF002).
 */
public final class ShapeFactory {
   private ShapeFactory() {
   }

   /**
    * The top-level shapes of the drawing, in drawing order, each placed on the sheet. The
    * patriarch and deleted shapes are left out.
    */
   public static List<DrawingShape> createShapes(PatternSource patternSource, byte[] data, int offset, int end, ShapeOwner sheet) {
      List<DrawingShape> shapes = new ArrayList<DrawingShape>();
      // Each top-level record starts with no enclosing group, so shapes found directly in it go
      // into the result list.
      for(Record record : RecordFactory.readAll(data, offset, end)) {
         collect(patternSource, record, null, sheet, shapes);
      }
      return shapes;
   }

   private static void collect(PatternSource patternSource, Record record, ShapeGroup group, ShapeOwner sheet, List<DrawingShape> shapes) {
      if(!(record instanceof org.apache.poi.xls.a.EscherContainerRecord)) {
         return;
      }
      org.apache.poi.xls.a.EscherContainerRecord container = (org.apache.poi.xls.a.EscherContainerRecord)record;
      // Record ids appear negative elsewhere, such as -4094; masking with 0xffff gives 0xF002, so
      // the hex cases match.
      switch(container.getRecordId() & 0xffff) {
         case 0xF002:
            for(Object child : container.getChildRecords()) {
               collect(patternSource, (Record)child, group, sheet, shapes);
            }
            break;
         case 0xF003:
            List children = container.getChildRecords();
            // A group whose first child is the patriarch adds no level: its other children are
            // collected with the current group unchanged. An empty group runs the loop zero times.
            if(children.isEmpty() || isPatriarch((Record)children.get(0))) {
               // the patriarch's shapes lie on the sheet itself
               for(int n = children.isEmpty() ? 0 : 1; n < children.size(); n++) {
                  collect(patternSource, (Record)children.get(n), group, sheet, shapes);
               }
               break;
            }
            // The first child of a real group is its own shape container, which holds the
            // coordinate space its children map onto.
            ShapeGroup newGroup = new ShapeGroup(patternSource, (org.apache.poi.xls.a.EscherContainerRecord)children.get(0), group);
            // The group is placed first so that its anchor exists when the children's updateAnchor
            // reads parent.anchor.
            place(newGroup, sheet, group, shapes);
            for(int n = 1; n < children.size(); n++) {
               // Passing a null list is harmless here: with a non-null group, place adds to the
               // group and never touches the list.
               collect(patternSource, (Record)children.get(n), newGroup, sheet, null);
            }
            break;
         case 0xF004:
            if(isPatriarch(container)) {
               break;
            }
            SpRecord sp = (SpRecord)DrawingShape.findRecord(container, -4086);
            if(sp != null && (sp.getFlags() & SpRecord.FLAG_DELETED) != 0) {
               break;
            }
            place(create(patternSource, container, group), sheet, group, shapes);
            break;
      }
   }

   private static boolean isPatriarch(Record record) {
      SpRecord sp = record instanceof org.apache.poi.xls.a.EscherContainerRecord ? (SpRecord)DrawingShape.findRecord((org.apache.poi.xls.a.EscherContainerRecord)record, -4086) : null;
      return sp != null && (sp.getFlags() & SpRecord.FLAG_PATRIARCH) != 0;
   }

   private static void place(DrawingShape shape, ShapeOwner sheet, ShapeGroup group, List<DrawingShape> shapes) {
      // setSheet must come first, because updateAnchor asks the sheet to resolve a client anchor.
      shape.setSheet(sheet);
      shape.updateAnchor();
      if(group != null) {
         group.add(shape);
      } else {
         shapes.add(shape);
      }
   }

   /**
    * WordArt text (0xC0) gives WordArtShape, a picture (0x104) ImageShape, or OleObjectShape for an
    * OLE object, a client text box TextBox, anything else PresetShape.
    */
   private static DrawingShape create(PatternSource patternSource, org.apache.poi.xls.a.EscherContainerRecord container, DrawingShape parent) {
      org.apache.poi.xls.a.EscherOptRecord options = (org.apache.poi.xls.a.EscherOptRecord)DrawingShape.findRecord(container, -4085);
      SpRecord sp = (SpRecord)DrawingShape.findRecord(container, -4086);
      // Checks run in this order, so a shape holding both WordArt text and a picture becomes a
      // WordArtShape.
      if(DrawingShape.findProperty(options, 0xC0) != null) {
         return new WordArtShape(patternSource, container, parent);
      }
      if(DrawingShape.findProperty(options, 0x104) != null) {
         // Bit 0x10 of the shape record's flags selects OleObjectShape over ImageShape.
         if(sp != null && (sp.getFlags() & 0x10) != 0) {
            return new OleObjectShape(patternSource, container, parent);
         }
         return new ImageShape(patternSource, container, parent);
      }
      if(DrawingShape.findRecord(container, -4083) != null) {
         return new TextBox(patternSource, container, parent);
      }
      return new PresetShape(patternSource, container, parent);
   }
}
