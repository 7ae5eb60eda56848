package com.quaviza.office.xls.record;

import com.quaviza.ole.OleStreamReader;

/**
 * A BIFF8 XFEXT record (0x87D): extra properties of the XF at xfIndex. The cell fill colours
 * given as RGB are kept; indexed and theme colours fall back to the XF's palette indexes.
 */
public class XfExtRecord {
    public int xfIndex;
    public boolean hasForegroundColor;
    public int foregroundColor;
    public boolean hasBackgroundColor;
    public int backgroundColor;

    /** Reads the record body that starts at pos (it begins with a 12-byte future record header). */
    public void parse(byte[] data, int pos) {
        xfIndex = OleStreamReader.peekUnsignedShort(data, pos + 14);
        int count = OleStreamReader.peekUnsignedShort(data, pos + 18);
        int p = pos + 20;
        for (int i = 0; i < count && p + 4 <= data.length; i++) {
            int type = OleStreamReader.peekUnsignedShort(data, p);
            int size = OleStreamReader.peekUnsignedShort(data, p + 2);
            if (size < 4) {
                break;
            }
            // FullColorExt: xclrType (2), nTintShade (2), xclrValue (4); type 2 is RGBA
            if ((type == 4 || type == 5) && size >= 12
                    && OleStreamReader.peekUnsignedShort(data, p + 4) == 2) {
                int r = data[p + 8] & 0xff;
                int g = data[p + 9] & 0xff;
                int b = data[p + 10] & 0xff;
                int rgb = 0xff000000 | (r << 16) | (g << 8) | b;
                if (type == 4) {
                    hasForegroundColor = true;
                    foregroundColor = rgb;
                } else {
                    hasBackgroundColor = true;
                    backgroundColor = rgb;
                }
            }
            p += size;
        }
    }
}
