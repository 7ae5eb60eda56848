package com.quaviza.xls.biff.record;

import com.quaviza.biffrecord.WorkBook;
import com.quaviza.office.xls.record.XfExtRecord;
import com.quaviza.ole.OleStreamReader;

/**
 * A BIFF8 XF record (0xE0): the font and number format of a cell, its alignment, borders and
 * fill. Colours are palette indexes; an XFEXT record (extension) may give exact RGB colours.
 */
public class XfRecord {
    public int fontIndex;
    public int formatIndex;
    public boolean locked;
    public boolean hidden;
    public boolean isStyle;
    public int parentIndex;
    /** 0 general, 1 left, 2 centre, 3 right, 4 fill, 5 justify, 6 centre across, 7 distributed. */
    public int horizontalAlign;
    public boolean wrapText;
    /** 0 top, 1 centre, 2 bottom, 3 justify, 4 distributed. */
    public int verticalAlign;
    public int rotation;
    public int indent;
    public boolean shrinkToFit;
    public int leftBorderStyle;
    public int rightBorderStyle;
    public int topBorderStyle;
    public int bottomBorderStyle;
    public int leftBorderColor;
    public int rightBorderColor;
    public int topBorderColor;
    public int bottomBorderColor;
    public boolean hasDiagonalDown;
    public boolean hasDiagonalUp;
    public int diagonalColor;
    public int diagonalStyle;
    public int fillPattern;
    public int foregroundColorIndex;
    public int backgroundColorIndex;
    public XfExtRecord extension;

    /** Reads the 20-byte record body that starts at pos. */
    public void parse(byte[] data, int pos) {
        fontIndex = OleStreamReader.peekUnsignedShort(data, pos);
        formatIndex = OleStreamReader.peekUnsignedShort(data, pos + 2);
        int flags = OleStreamReader.peekUnsignedShort(data, pos + 4);
        locked = (flags & 0x01) != 0;
        hidden = (flags & 0x02) != 0;
        isStyle = (flags & 0x04) != 0;
        parentIndex = flags >>> 4;
        int align = OleStreamReader.peekUnsignedByte(data, pos + 6);
        horizontalAlign = align & 0x07;
        wrapText = (align & 0x08) != 0;
        verticalAlign = (align >> 4) & 0x07;
        rotation = OleStreamReader.peekUnsignedByte(data, pos + 7);
        int indentBits = OleStreamReader.peekUnsignedByte(data, pos + 8);
        indent = indentBits & 0x0f;
        shrinkToFit = (indentBits & 0x10) != 0;
        int border1 = OleStreamReader.peekInt(data, pos + 10);
        leftBorderStyle = border1 & 0x0f;
        rightBorderStyle = (border1 >>> 4) & 0x0f;
        topBorderStyle = (border1 >>> 8) & 0x0f;
        bottomBorderStyle = (border1 >>> 12) & 0x0f;
        leftBorderColor = (border1 >>> 16) & 0x7f;
        rightBorderColor = (border1 >>> 23) & 0x7f;
        int diagonal = (border1 >>> 30) & 0x03;
        hasDiagonalDown = (diagonal & 0x01) != 0;
        hasDiagonalUp = (diagonal & 0x02) != 0;
        int border2 = OleStreamReader.peekInt(data, pos + 14);
        topBorderColor = border2 & 0x7f;
        bottomBorderColor = (border2 >>> 7) & 0x7f;
        diagonalColor = (border2 >>> 14) & 0x7f;
        diagonalStyle = (border2 >>> 21) & 0x0f;
        fillPattern = (border2 >>> 26) & 0x3f;
        int fill = OleStreamReader.peekUnsignedShort(data, pos + 18);
        foregroundColorIndex = fill & 0x7f;
        backgroundColorIndex = (fill >>> 7) & 0x7f;
    }

    /** The pattern colour as ARGB: the XFEXT colour when there is one, else the palette entry. */
    public int getForegroundColor(WorkBook book) {
        if (extension != null && extension.hasForegroundColor) {
            return extension.foregroundColor;
        }
        return book.getColor(foregroundColorIndex);
    }

    /** The pattern background colour as ARGB. */
    public int getBackgroundColor(WorkBook book) {
        if (extension != null && extension.hasBackgroundColor) {
            return extension.backgroundColor;
        }
        return book.getColor(backgroundColorIndex);
    }
}
