package org.apache.poi.xls.hslf.model;

import org.apache.poi.xls.hslf.record.DrawingGroup;

/**
 * What a shape needs from the sheet it lies on.
 */
public abstract class ShapeEnvironment {
   /**
    * Resolves the cell anchor into the frame of the shape on the sheet: sets left, top, right,
    * bottom and ml.
    */
   public abstract void resolveAnchor(org.apache.poi.xls.a.EscherClientAnchorRecord anchor);

   /**
    * The ARGB colour of an entry of the workbook palette.
    */
   public abstract int getColor(int index);

   /**
    * The drawing group with the picture store, or null when the workbook has none.
    */
   public abstract DrawingGroup getDrawingGroup();
}
