package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.chart3.Border;
import com.quaviza.chart3.Color2;
import com.quaviza.chart3.Fill;
import com.quaviza.util.WorkbookExporter;

import java.util.Vector;

/**
 * Chart formatting read from one record. The bit layout depends on the biffVersion of the default
 * styles.
 */
public class ChartFormat extends BaseObject {
    public Border textFormat = new Border();

    public Fill seriesFormat = new Fill();

    public Color2 markerFormat = new Color2();

    public boolean hasLegendKey;

    public int seriesFormatId;

    public int textFormatId;

    public int pattern;

    public boolean autoFill;

    public int rotation;

    public int textIndex;

    public boolean smoothed;

    public int lineStyle;

    public boolean hasLeftBorder;

    public boolean hasRightBorder;

    public boolean hasTopBorder;

    public boolean hasBottomBorder;

    public boolean hasShadow;

    public boolean hasGlow;

    public int seriesIndex;

    /**
     * A raw Vector. applyFormats casts every item to SeriesEntry, so any other type throws
     * ClassCastException.
     */
    public Vector formatList;

    public boolean hasAxisLine;

    public int markerType;

    public boolean invertedNegative;

    public int rowIndex;

    public int columnIndex;

    /**
     * Only the position is stored here; read and applyFormats fill the formats.
     */
    public ChartFormat(int rowIndex, int columnIndex) {
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    /**
     * Entries apply in list order, so a later entry of the same kind overwrites an earlier one.
     * Kinds 6, 11, 12 and unknown kinds are ignored. With a null list the defaults are still
     * registered.
     */
    public void applyFormats() {
        if (formatList != null) {
            for (int iItem = 0; iItem < formatList.size(); iItem++) {
                SeriesEntry formatItem = (SeriesEntry) formatList.get(iItem);
                switch (formatItem.kind) {
                    // Each colour copies style fields the same way: count becomes indexed, first
                    // becomes colorType, shortValue becomes tint, and longValue is cast to int,
                    // keeping its low 32 bits.
                    case 4:
                        seriesFormat.fgColor.enabled = true;
                        seriesFormat.fgColor.indexed = formatItem.data.style.count;
                        seriesFormat.fgColor.colorType = formatItem.data.style.first;
                        seriesFormat.fgColor.tint = formatItem.data.style.shortValue;
                        seriesFormat.fgColor.colorValue = (int) formatItem.data.style.longValue;
                        break;
                    case 5:
                        seriesFormat.bgColor.enabled = true;
                        seriesFormat.bgColor.indexed = formatItem.data.style.count;
                        seriesFormat.bgColor.colorType = formatItem.data.style.first;
                        seriesFormat.bgColor.tint = formatItem.data.style.shortValue;
                        seriesFormat.bgColor.colorValue = (int) formatItem.data.style.longValue;
                        break;
                    // Kinds 7 to 10 set the top, bottom, left and right border colours in that
                    // order.
                    case 7:
                        textFormat.topColor.enabled = true;
                        textFormat.topColor.indexed = formatItem.data.style.count;
                        textFormat.topColor.colorType = formatItem.data.style.first;
                        textFormat.topColor.tint = formatItem.data.style.shortValue;
                        textFormat.topColor.colorValue = (int) formatItem.data.style.longValue;
                        break;
                    case 8:
                        textFormat.bottomColor.enabled = true;
                        textFormat.bottomColor.indexed = formatItem.data.style.count;
                        textFormat.bottomColor.colorType = formatItem.data.style.first;
                        textFormat.bottomColor.tint = formatItem.data.style.shortValue;
                        textFormat.bottomColor.colorValue = (int) formatItem.data.style.longValue;
                        break;
                    case 9:
                        textFormat.leftColor.enabled = true;
                        textFormat.leftColor.indexed = formatItem.data.style.count;
                        textFormat.leftColor.colorType = formatItem.data.style.first;
                        textFormat.leftColor.tint = formatItem.data.style.shortValue;
                        textFormat.leftColor.colorValue = (int) formatItem.data.style.longValue;
                        break;
                    case 10:
                        textFormat.rightColor.enabled = true;
                        textFormat.rightColor.indexed = formatItem.data.style.count;
                        textFormat.rightColor.colorType = formatItem.data.style.first;
                        textFormat.rightColor.tint = formatItem.data.style.shortValue;
                        textFormat.rightColor.colorValue = (int) formatItem.data.style.longValue;
                        break;
                    case 13:
                        markerFormat.enabled = true;
                        markerFormat.indexed = formatItem.data.style.count;
                        markerFormat.colorType = formatItem.data.style.first;
                        markerFormat.tint = formatItem.data.style.shortValue;
                        markerFormat.colorValue = (int) formatItem.data.style.longValue;
                        break;
                    case 14:
                        // Registration runs only after the loop, so this index keys the marker
                        // colour wherever the kind 14 entry sits in the list.
                        seriesIndex = formatItem.data.index;
                        break;
                    case 15:
                        textIndex = formatItem.data.count;
                        break;

                }
            }
        }
        // The returned ids are kept so the border and fill can be referenced later; registration
        // runs on every call.
        textFormatId = WorkbookExporter.getDefaultStyles().getBorderIndex(textFormat);
        seriesFormatId = WorkbookExporter.getDefaultStyles().getFillIndex(seriesFormat);
        WorkbookExporter.getDefaultStyles().putFontColor(seriesIndex, markerFormat);
    }

    @Override
    public void read(Record input) {
        // Versions below 1536 use a 10-byte layout (a 16-bit word then two 32-bit words). Others
        // use 14 bytes (three 32-bit words then a 16-bit word).
        if (WorkbookExporter.getDefaultStyles().biffVersion < 1536) {
            int nFlags = input.readUnsignedShort();
            long nLongBits = input.readUnsignedInt();
            long nBigBits = input.readUnsignedInt();
            pattern = com.quaviza.util.CellFormat.extractBits(nFlags, 0, 2);
            autoFill = com.quaviza.util.CellFormat.testBit(nFlags, 3);
            markerType = com.quaviza.util.CellFormat.extractBits(nFlags, 4, 6);
            invertedNegative = com.quaviza.util.CellFormat.testBit(nFlags, 7);
            // The older layout has no rotation, text index, smoothing or line style, so these
            // reset and a re-read keeps no stale values.
            rotation = 0;
            textIndex = 0;
            smoothed = false;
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

            hasLeftBorder = com.quaviza.util.CellFormat.testBit(nFlags, 10);
            hasRightBorder = com.quaviza.util.CellFormat.testBit(nFlags, 11);
            hasTopBorder = com.quaviza.util.CellFormat.testBit(nFlags, 12);
            hasBottomBorder = com.quaviza.util.CellFormat.testBit(nFlags, 13);
            hasShadow = com.quaviza.util.CellFormat.testBit(nFlags, 14);
            hasGlow = com.quaviza.util.CellFormat.testBit(nFlags, 15);

            seriesFormat.patternType = com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 16, 21);
            seriesFormat.fgColorIndex = com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 0, 6);
            seriesFormat.bgColorIndex = com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 7, 13);
            textFormat.topStyle = com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 0, 2);
            textFormat.leftStyle = com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 3, 5);
            textFormat.rightStyle = com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 6, 8);
            // In this layout the bottom style and its colour come from the first 32-bit word, not
            // the second.
            textFormat.bottomStyle = com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 22, 24);
            textFormat.diagonalStyle = 0;
            // A colour index is read only when its style is non-zero; otherwise it is 0.
            textFormat.topColorIndex = (textFormat.topStyle != 0) ? com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 9, 15) : 0;
            textFormat.leftColorIndex = (textFormat.leftStyle != 0) ? com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 16, 22) : 0;
            textFormat.rightColorIndex = (textFormat.rightStyle != 0) ? com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 23, 29) : 0;
            textFormat.bottomColorIndex = (textFormat.bottomStyle != 0) ? com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 25, 31) : 0;
            textFormat.diagonalColorIndex = 0;
        } else {
            long nLongBits = input.readUnsignedInt();
            long nBigBits = input.readUnsignedInt();
            long nAnotherBits = input.readUnsignedInt();
            int nFlags12 = input.readUnsignedShort();

            // The low byte keeps the same flag meanings as the older 16-bit word.
            pattern = com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 0, 2);
            autoFill = com.quaviza.util.CellFormat.testBitLong(nLongBits, 3);
            markerType = com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 4, 6);
            invertedNegative = com.quaviza.util.CellFormat.testBitLong(nLongBits, 7);
            // Here rotation is read directly from bits 8 to 15 instead of a code.
            rotation = com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 8, 15);
            textIndex = com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 16, 19);
            smoothed = com.quaviza.util.CellFormat.testBitLong(nLongBits, 20);
            lineStyle = com.quaviza.util.CellFormat.extractBitsLong(nLongBits, 22, 23);
            hasLeftBorder = com.quaviza.util.CellFormat.testBitLong(nLongBits, 26);
            hasRightBorder = com.quaviza.util.CellFormat.testBitLong(nLongBits, 27);
            hasTopBorder = com.quaviza.util.CellFormat.testBitLong(nLongBits, 28);
            hasBottomBorder = com.quaviza.util.CellFormat.testBitLong(nLongBits, 29);
            hasShadow = com.quaviza.util.CellFormat.testBitLong(nLongBits, 30);
            hasGlow = com.quaviza.util.CellFormat.testBitLong(nLongBits, 31);

            textFormat.leftStyle = com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 0, 3);
            textFormat.rightStyle = com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 4, 7);
            textFormat.topStyle = com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 8, 11);
            textFormat.bottomStyle = com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 12, 15);
            // Only this layout carries a diagonal line; the older one sets its style and colour to
            // 0.
            textFormat.diagonalStyle = com.quaviza.util.CellFormat.extractBitsLong(nAnotherBits, 21, 24);

            textFormat.leftColorIndex = (textFormat.leftStyle != 0) ? com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 16, 22) : 0;
            textFormat.rightColorIndex = (textFormat.rightStyle != 0) ? com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 23, 29) : 0;
            textFormat.topColorIndex = (textFormat.topStyle != 0) ? com.quaviza.util.CellFormat.extractBitsLong(nAnotherBits, 0, 6) : 0;
            textFormat.bottomColorIndex = (textFormat.bottomStyle != 0) ? com.quaviza.util.CellFormat.extractBitsLong(nAnotherBits, 7, 13) : 0;
            textFormat.diagonalColorIndex = (textFormat.diagonalStyle != 0) ? com.quaviza.util.CellFormat.extractBitsLong(nAnotherBits, 14, 20) : 0;
            textFormat.diagonalDirection = com.quaviza.util.CellFormat.extractBitsLong(nBigBits, 30, 31);

            hasAxisLine = com.quaviza.util.CellFormat.testBitLong(nAnotherBits, 25);
            seriesFormat.patternType = com.quaviza.util.CellFormat.extractBitsLong(nAnotherBits, 26, 31);
            // In this layout the fill colour indices come from the trailing 16-bit word.
            seriesFormat.fgColorIndex = com.quaviza.util.CellFormat.extractBits(nFlags12, 0, 6);
            seriesFormat.bgColorIndex = com.quaviza.util.CellFormat.extractBits(nFlags12, 7, 13);
            hasLegendKey = com.quaviza.util.CellFormat.testBit(nFlags12, 14);
        }
    }
}
