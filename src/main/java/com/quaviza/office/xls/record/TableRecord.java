package com.quaviza.office.xls.record;

import com.quaviza.ole.OleStreamReader;

/**
 * A BIFF8 STYLE record (0x293): a cell style, either built in (an id and an outline level) or
 * user defined (a name), applied to the style XF xfIndex.
 */
public class TableRecord {
    public int xfIndex;
    public boolean builtIn;
    public int builtInId;
    public int outlineLevel;
    public String name;

    public void parse(byte[] data, int pos) {
        int flags = OleStreamReader.peekUnsignedShort(data, pos);
        xfIndex = flags & 0x0fff;
        builtIn = (flags & 0x8000) != 0;
        if (builtIn) {
            builtInId = OleStreamReader.peekUnsignedByte(data, pos + 2);
            outlineLevel = OleStreamReader.peekUnsignedByte(data, pos + 3);
        } else {
            // XLUnicodeString: a 2-byte count, a flag byte, then the characters
            int count = OleStreamReader.peekUnsignedShort(data, pos + 2);
            boolean wide = (data[pos + 4] & 0x01) != 0;
            StringBuilder sb = new StringBuilder(count);
            for (int i = 0; i < count; i++) {
                sb.append(wide ? (char) OleStreamReader.peekUnsignedShort(data, pos + 5 + i * 2)
                        : (char) (data[pos + 5 + i] & 0xff));
            }
            name = sb.toString();
        }
    }
}
