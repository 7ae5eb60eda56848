/*
 * Reads an index and a flags word whose bit 0 marks deletion and bit 1 labels. Only the deleted
 * flag is serialized, as a c:delete element.
 */
package com.quaviza.spreadsheet.style;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

public class ChartDeleteRecord extends BaseRecord {
    int index;
    boolean deleted, hasLabels;

    @Override
    public int getType() {
        return 4163;
    }

    @Override
    public void read(Record data) {
        this.index = data.readUnsignedShort();
        int flags = data.readUnsignedShort();
        this.deleted = CellFormat.testBit(flags, 0);
        this.hasLabels = CellFormat.testBit(flags, 1);
    }

    @Override
    public int serialize(Document doc, Element ele) {
        Element delete= doc.createElement("c:delete");
        ele.appendChild(delete);
        // Writes 1 or 0 from bit 0; index and hasLabels are not written.
        delete.setAttribute("val",this.deleted?"1":"0");

        return 0;
    }
}
