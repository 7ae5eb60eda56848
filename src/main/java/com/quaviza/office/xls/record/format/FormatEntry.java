package com.quaviza.office.xls.record.format;

import com.quaviza.ole.OleStreamReader;

import java.io.IOException;

/**
 * A BIFF8 FORMAT record (0x41E): a number format code and its id.
 */
public class FormatEntry {
    public int formatId;
    public String formatString;

    /** pos is the record's length field, as for the other readers of this package's callers. */
    public void readEntry(OleStreamReader reader, int pos) {
        reader.seek(pos);
        try {
            int size = reader.readUnsignedShort();
            reader.setLimit(pos + 2 + size);
            formatId = reader.readUnsignedShort();
            formatString = reader.readFlaggedString();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
