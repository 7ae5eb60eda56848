package org.apache.poi.xls.hslf.model;

import com.quaviza.biff.record.TextContent;
import com.quaviza.xls.biff.record.FontRecord;

/**
 * A worksheet holding shapes: it belongs to no slide show and gives its text boxes their fonts
 * and texts.
 */
public abstract class WorksheetShapeOwner extends ShapeOwner {
   protected WorksheetShapeOwner() {
      super(null);
   }

   /**
    * The workbook font with the given index, as the formatting runs of a TXO record count it.
    */
   public abstract FontRecord getFontRecord(int fontIndex);

   /**
    * The text of the TXO record with the given key (see hslf.record.EscherTextboxWrapper.getTxoKey: the length of the
    * sheet's drawing data read before the TXO), or null.
    */
   public abstract TextContent getTextContent(int key);
}
