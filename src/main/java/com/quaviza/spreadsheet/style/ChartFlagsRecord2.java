package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

/**
 * Reads an options word and then a flags word. Bit 0 sizes the frame automatically and bit 1 places it automatically.
 */
public class ChartFlagsRecord2 extends BaseRecord {
    int options;
    boolean autoSize, autoPosition;
    @Override
    public int getType() {
        return 4146;
    }
    @Override
    public void read(Record data) {
        this.options = data.readUnsignedShort();
        int flags = data.readUnsignedShort();

        this.autoSize = CellFormat.testBit(flags, 0);
        this.autoPosition = CellFormat.testBit(flags, 1);
    }

}
