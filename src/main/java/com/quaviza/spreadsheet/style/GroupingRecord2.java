/*
 * Reads three grouping bits from one flags word. It writes a c:grouping element whose val is
 * chosen from the first two of them.
 */
package com.quaviza.spreadsheet.style;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

public class GroupingRecord2 extends BaseRecord {
    boolean stacked, percentStacked, standard;
    @Override
    public int getType() {
        return 4120;
    }
    @Override
    public void read(Record data) {
        // Only bits 0 to 2 are kept; the rest of the word is dropped.
        int flags = data.readUnsignedShort();
        this.stacked = CellFormat.testBit(flags, 0);
        this.percentStacked = CellFormat.testBit(flags, 1);
        this.standard= CellFormat.testBit(flags, 2);
    }

    @Override
    public int serialize(Document doc, Element ele) {
        Element group= doc.createElement("c:grouping");
        ele.appendChild(group);
        // Percent stacked wins if bits 0 and 1 are both set. Bit 2 is never consulted, so any other
        // combination writes standard.
        if (stacked && !percentStacked){
            // Example: flags 0x0001 gives stacked and 0x0002 gives percentStacked.
            group.setAttribute("val","stacked");
        }else if (percentStacked){
            group.setAttribute("val","percentStacked");
        }else{
            group.setAttribute("val","standard");
        }


        return 0;
    }
}
