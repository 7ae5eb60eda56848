package com.quaviza.xls.biff.record;

import com.quaviza.ole.OleStreamReader;

/**
 * A BIFF8 FONT record (0x31): height in twips, style bits, colour index, weight, escapement,
 * underline, family, charset and the font name.
 */
public class FontRecord {
    public int height;
    public boolean italic;
    public boolean strike;
    public boolean outline;
    public boolean shadow;
    public boolean condense;
    public boolean extend;
    public int colorIndex;
    public int weight = 400;
    public int escapement;
    public int underline;
    public byte family;
    public byte charset;
    public String fontName;

    /** Reads the record body that starts at pos. */
    public void parse(byte[] data, int pos) {
        height = OleStreamReader.peekUnsignedShort(data, pos);
        int flags = OleStreamReader.peekUnsignedShort(data, pos + 2);
        italic = (flags & 0x02) != 0;
        strike = (flags & 0x08) != 0;
        outline = (flags & 0x10) != 0;
        shadow = (flags & 0x20) != 0;
        condense = (flags & 0x40) != 0;
        extend = (flags & 0x80) != 0;
        colorIndex = OleStreamReader.peekUnsignedShort(data, pos + 4);
        weight = OleStreamReader.peekUnsignedShort(data, pos + 6);
        escapement = OleStreamReader.peekUnsignedShort(data, pos + 8);
        underline = OleStreamReader.peekUnsignedByte(data, pos + 10);
        family = data[pos + 11];
        charset = data[pos + 12];
        // pos + 13 is reserved; the name is a ShortXLUnicodeString
        fontName = OleStreamReader.peekString(data, pos + 14);
    }

    /** The size in points. */
    public float getTextSize() {
        return height / 20.0f;
    }

    public boolean isBold() {
        return weight >= 700;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isStrikethrough() {
        return strike;
    }

    public boolean isUnderline() {
        return underline != 0;
    }
}
