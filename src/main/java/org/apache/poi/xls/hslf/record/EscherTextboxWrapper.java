package org.apache.poi.xls.hslf.record;

import org.apache.poi.xls.a.EscherTextboxRecord;

/**
 * The text of a text box, found through its client text box record.
 */
public class EscherTextboxWrapper {
   private final EscherTextboxRecord record;

   public EscherTextboxWrapper(EscherTextboxRecord record) {
      this.record = record;
   }

   /**
    * Key of the TXO record that holds the text: where the client text box record ends in the
    * sheet's drawing data. That record ends the drawing record the TXO follows, so the reader of
    * the sheet keys each TXO by the length of the drawing data read before it.
    */
   public int getTxoKey() {
      return this.record.getOffset() + this.record.getRecordSize();
   }
}
