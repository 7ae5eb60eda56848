package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

/**
 * Reads an options word and then a flags word. Bit 0 shows the label and bit 1 shows the value.
 */
public class ChartFlagsRecord2 extends BaseRecord {
    int options;
    boolean showLabel, showValue;
    @Override
    public int getType() {
        return 4146;
    }
    @Override
    public void read(Record data) {
        this.options = data.readUnsignedShort();
        int flags = data.readUnsignedShort();

        this.showLabel = CellFormat.testBit(flags, 0);
        this.showValue = CellFormat.testBit(flags, 1);
    }

}
