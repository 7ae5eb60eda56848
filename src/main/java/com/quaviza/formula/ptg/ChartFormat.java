/*
 * Holds the cell-style formatting of a chart element. read decodes alignment, rotation, apply
 * flags, border styles with colour indexes, and a fill pattern with colours. It picks the layout
 * from biffVersion in WorkbookExporter's shared default styles. A caller may then fill formatList
 * with SeriesEntry items and call applyFormats, which lays their colours, font index and indent
 * over the decoded values. applyFormats also registers the resulting border, fill and font colour
 * with the same shared styles. rowIndex and columnIndex are only stored by the constructor.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.chart3.Border;
import com.quaviza.chart3.Color2;
import com.quaviza.chart3.Fill;
import com.quaviza.util.WorkbookExporter;

import java.util.Vector;

public class ChartFormat extends BaseObject {
    /**
     * Border styles and colour indexes come from read, colours from applyFormats; the whole object
     * is passed to getBorderIndex.
     */
    public Border borderInfo = new Border();

    /**
     * Pattern and colour indexes come from read and colours from kinds 4 and 5; the whole object
     * is passed to getFillIndex.
     */
    public Fill fillInfo = new Fill();

    /**
     * Set only by kind 13 entries, then registered under fontIndex.
     */
    public Color2 fontColor = new Color2();

    /**
     * Bit 14 of the trailing word in the 14-byte layout; the 10-byte layout leaves it unchanged.
     */
    public boolean hasLegendKey;

    /**
     * Index from getFillIndex, valid only after applyFormats.
     */
    public int fillId;

    /**
     * Index from getBorderIndex, valid only after applyFormats.
     */
    public int borderId;

    public int horizontalAlign;

    public boolean wrapText;

    /**
     * Any value from 0 to 255 in the 14-byte layout, but only 0, 90, 180 or 255 in the 10-byte
     * one.
     */
    public int rotation;

    /**
     * Four bits from read in the 14-byte layout and 0 in the other; a kind 15 entry replaces it.
     */
    public int indent;

    public boolean shrinkToFit;

    /**
     * Bits 22-23 of the first word in the 14-byte layout, so 0 to 3; otherwise 0.
     */
    public int lineStyle;

    public boolean applyNumberFormat;

    public boolean applyFont;

    public boolean applyAlignment;

    public boolean applyBorder;

    public boolean applyFill;

    public boolean hasGlow;

    /**
     * Set only by kind 14 entries and 0 otherwise; the font colour is still registered under it.
     */
    public int fontIndex;

    /**
     * SeriesEntry items supplied by the caller; null skips the overlay but not the style
     * registration.
     */
    public Vector formatList;

    /**
     * Read only in the 14-byte layout, from bit 25 of the third word.
     */
    public boolean hasAxisLine;

    public int verticalAlign;

    public boolean invertedNegative;

    public int rowIndex;

    public int columnIndex;

    public ChartFormat(int rowIndex, int columnIndex) {
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    /**
     * Entries apply in list order, so a later entry of a kind overwrites an earlier one; kinds 6,
     * 11 and 12, and any not listed, change nothing. Call it after read so the registered border
     * and fill include the decoded styles.
     */
    public void applyFormats() {
        if (formatList != null) {
            for (int iItem = 0; iItem < formatList.size(); iItem++) {
                // An item that is not a SeriesEntry throws ClassCastException here.
                SeriesEntry formatItem = (SeriesEntry) formatList.get(iItem);
                switch (formatItem.kind) {
                    // Each colour copies color fields the same way: colorIndex becomes indexed,
                    // colorType and tint keep their names, and colorValue is cast to int,
                    // keeping its low 32 bits.
                    case 4:
                        fillInfo.fgColor.enabled = true;
                        fillInfo.fgColor.indexed = formatItem.data.color.colorIndex;
                        fillInfo.fgColor.colorType = formatItem.data.color.colorType;
                        fillInfo.fgColor.tint = formatItem.data.color.tint;
                        fillInfo.fgColor.colorValue = (int) formatItem.data.color.colorValue;
                        break;
                    case 5:
                        fillInfo.bgColor.enabled = true;
                        fillInfo.bgColor.indexed = formatItem.data.color.colorIndex;
                        fillInfo.bgColor.colorType = formatItem.data.color.colorType;
                        fillInfo.bgColor.tint = formatItem.data.color.tint;
                        fillInfo.bgColor.colorValue = (int) formatItem.data.color.colorValue;
                        break;
                    case 7:
                        borderInfo.topColor.enabled = true;
                        borderInfo.topColor.indexed = formatItem.data.color.colorIndex;
                        borderInfo.topColor.colorType = formatItem.data.color.colorType;
                        borderInfo.topColor.tint = formatItem.data.color.tint;
                        borderInfo.topColor.colorValue = (int) formatItem.data.color.colorValue;
                        break;
                    case 8:
                        borderInfo.bottomColor.enabled = true;
                        borderInfo.bottomColor.indexed = formatItem.data.color.colorIndex;
                        borderInfo.bottomColor.colorType = formatItem.data.color.colorType;
                        borderInfo.bottomColor.tint = formatItem.data.color.tint;
                        borderInfo.bottomColor.colorValue = (int) formatItem.data.color.colorValue;
                        break;
                    case 9:
                        borderInfo.leftColor.enabled = true;
                        borderInfo.leftColor.indexed = formatItem.data.color.colorIndex;
                        borderInfo.leftColor.colorType = formatItem.data.color.colorType;
                        borderInfo.leftColor.tint = formatItem.data.color.tint;
                        borderInfo.leftColor.colorValue = (int) formatItem.data.color.colorValue;
                        break;
                    case 10:
                        borderInfo.rightColor.enabled = true;
                        borderInfo.rightColor.indexed = formatItem.data.color.colorIndex;
                        borderInfo.rightColor.colorType = formatItem.data.color.colorType;
                        borderInfo.rightColor.tint = formatItem.data.color.tint;
                        borderInfo.rightColor.colorValue = (int) formatItem.data.color.colorValue;
                        break;
                    case 13:
                        fontColor.enabled = true;
                        fontColor.indexed = formatItem.data.color.colorIndex;
                        fontColor.colorType = formatItem.data.color.colorType;
                        fontColor.tint = formatItem.data.color.tint;
                        fontColor.colorValue = (int) formatItem.data.color.colorValue;
                        break;
                    case 14:
                        fontIndex = formatItem.data.index;
                        break;
                    case 15:
                        indent = formatItem.data.indent;
                        break;

                }
            }
        }
        // These calls run even when formatList is null, so each call registers the current border,
        // fill and font colour with the shared styles.
        borderId = WorkbookExporter.getDefaultStyles().getBorderIndex(borderInfo);
        fillId = WorkbookExporter.getDefaultStyles().getFillIndex(fillInfo);
        WorkbookExporter.getDefaultStyles().putFontColor(fontIndex, fontColor);
    }

    /**
     * Consumes 10 bytes when biffVersion is below 1536 and 14 bytes otherwise. Fields the chosen
     * branch doesn't set, such as hasLegendKey, hasAxisLine and diagonalDirection in the 10-byte
     * layout, keep their earlier values.
     */
    @Override
    public void read(Record input) {
        if (WorkbookExporter.getDefaultStyles().biffVersion < 1536) {
            int nFlags = input.readUnsignedShort();
            long nLongBits = input.readUnsignedInt();
            long nBigBits = input.readUnsignedInt();
            // The bit ranges run back to back, so nFlags 0x0209 (bits 0, 3 and 9) gives
            // horizontalAlign 1, wrapText true and a rotation code of 2, which becomes 90 below.
            horizontalAlign = com.quaviza.util.CellFormat.extractBits(nFlags, 0, 2);
            wrapText = com.quaviza.util.CellFormat.testBit(nFlags, 3);
            verticalAlign = com.quaviza.util.CellFormat.extractBits(nFlags, 4, 6);
            invertedNegative = com.quaviza.util.CellFormat.testBit(nFlags, 7);
            // This layout has no bits for these fields, so they are reset and an object that is
            // read again carries nothing over.
            rotation = 0;
            indent = 0;
            shrinkToFit = false;
            lineStyle = 0;
            char nFlag = (char) com.quaviza.util.CellFormat.extractBits(nFlags, 8, 10);
            // Codes 0 to 3 map to 0, 255, 90 and 180. Any other code keeps the 0 set above.
            switch (nFlag) {
                case '\000':
                    rotation = 0;
                    break;
                case '\001':
                    rotation = 255;
                    break;
                case '\002':
                    rotation = 90;
                    break;
                case '\003':
                    rotation = 180;
                    break;
            }

            applyNumberFormat = com.quaviza.util.CellFormat.testBit(nFlags, 10);
            applyFont = com.quaviza.util.CellFormat.testBit(nFlags, 11);
            applyAlignment = com.quaviza.util.CellFormat.testBit(nFlags, 12);
            applyBorder = com.quaviza.util.CellFormat.testBit(nFlags, 13);
            applyFill = com.quaviza.util.CellFormat.testBit(nFlags, 14);
            hasGlow = com.quaviza.util.CellFormat.testBit(nFlags, 15);

            // The fill pattern and both 7-bit fill colour indexes come from the first word. The
            // bottom border style and colour also live there, while top, left and right come from
            // the second word.
            fillInfo.patternType = com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 16, 21);
            fillInfo.fgColorIndex = com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 0, 6);
            fillInfo.bgColorIndex = com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 7, 13);
            borderInfo.topStyle = com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 0, 2);
            borderInfo.leftStyle = com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 3, 5);
            borderInfo.rightStyle = com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 6, 8);
            borderInfo.bottomStyle = com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 22, 24);
            // This layout has no diagonal, so its style and colour are forced to 0.
            borderInfo.diagonalStyle = 0;
            // A side keeps colour index 0 when its style is 0, whatever its colour bits hold; e.g.
            // topStyle 0 leaves topColorIndex 0.
            borderInfo.topColorIndex = (borderInfo.topStyle != 0) ? com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 9, 15) : 0;
            borderInfo.leftColorIndex = (borderInfo.leftStyle != 0) ? com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 16, 22) : 0;
            borderInfo.rightColorIndex = (borderInfo.rightStyle != 0) ? com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 23, 29) : 0;
            borderInfo.bottomColorIndex = (borderInfo.bottomStyle != 0) ? com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 25, 31) : 0;
            borderInfo.diagonalColorIndex = 0;
        } else {
            // Three 32-bit words and then a 16-bit word are read in this order, and each later
            // extraction depends on it.
            long nLongBits = input.readUnsignedInt();
            long nBigBits = input.readUnsignedInt();
            long nAnotherBits = input.readUnsignedInt();
            int nFlags12 = input.readUnsignedShort();

            horizontalAlign = com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 0, 2);
            wrapText = com.quaviza.util.CellFormat.testBitLong(nLongBits, 3);
            verticalAlign = com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 4, 6);
            invertedNegative = com.quaviza.util.CellFormat.testBitLong(nLongBits, 7);
            // Here rotation is the raw 8-bit value, with no code mapping.
            rotation = com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 8, 15);
            indent = com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 16, 19);
            shrinkToFit = com.quaviza.util.CellFormat.testBitLong(nLongBits, 20);
            lineStyle = com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 22, 23);
            applyNumberFormat = com.quaviza.util.CellFormat.testBitLong(nLongBits, 26);
            applyFont = com.quaviza.util.CellFormat.testBitLong(nLongBits, 27);
            applyAlignment = com.quaviza.util.CellFormat.testBitLong(nLongBits, 28);
            applyBorder = com.quaviza.util.CellFormat.testBitLong(nLongBits, 29);
            applyFill = com.quaviza.util.CellFormat.testBitLong(nLongBits, 30);
            hasGlow = com.quaviza.util.CellFormat.testBitLong(nLongBits, 31);

            // Border styles take 4 bits each in this layout, so 0 to 15, compared with 3 bits in
            // the other.
            borderInfo.leftStyle = com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 0, 3);
            borderInfo.rightStyle = com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 4, 7);
            borderInfo.topStyle = com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 8, 11);
            borderInfo.bottomStyle = com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 12, 15);
            borderInfo.diagonalStyle = com.quaviza.util.CellFormat.extractBitsLong(nAnotherBits, 21, 24);

            // Left and right colours come from the second word and top, bottom and diagonal from
            // the third; each stays 0 when its style is 0.
            borderInfo.leftColorIndex = (borderInfo.leftStyle != 0) ? com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 16, 22) : 0;
            borderInfo.rightColorIndex = (borderInfo.rightStyle != 0) ? com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 23, 29) : 0;
            borderInfo.topColorIndex = (borderInfo.topStyle != 0) ? com.quaviza.util.CellFormat.extractBitsLong(nAnotherBits, 0, 6) : 0;
            borderInfo.bottomColorIndex = (borderInfo.bottomStyle != 0) ? com.quaviza.util.CellFormat.extractBitsLong(nAnotherBits, 7, 13) : 0;
            borderInfo.diagonalColorIndex = (borderInfo.diagonalStyle != 0) ? com.quaviza.util.CellFormat.extractBitsLong(nAnotherBits, 14, 20) : 0;
            // Bits 30-31 of the second word, read whatever the diagonal style is.
            borderInfo.diagonalDirection = com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 30, 31);

            hasAxisLine = com.quaviza.util.CellFormat.testBitLong(nAnotherBits, 25);
            fillInfo.patternType = com.quaviza.util.CellFormat.extractBitsLong(nAnotherBits, 26, 31);
            // In this layout the fill colours move to the trailing 16-bit word.
            fillInfo.fgColorIndex = com.quaviza.util.CellFormat.extractBits(nFlags12, 0, 6);
            fillInfo.bgColorIndex = com.quaviza.util.CellFormat.extractBits(nFlags12, 7, 13);
            hasLegendKey = com.quaviza.util.CellFormat.testBit(nFlags12, 14);
        }
    }
}
