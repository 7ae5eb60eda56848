/*
 * Decodes an 8-byte cell value. If its top 16 bits are not 0xFFFF, the whole value is a double;
 * otherwise the low byte is a type tag and the third byte holds a boolean or an error code. read
 * must run before getType or getValue, since both use bits, which is null until then.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Contains the value of a cell
 *
 */
public class CellValueRecord extends BaseObject {
    CellValueBits bits;
    private int cachedIndex = -1;
    private String cachedString = null;

    /*
     * Returns 4 for a plain number, otherwise the type tag
     */
    public int getType() {
        // Example: raw bits with a top word of 0xFFFF and a low byte of 2 give type 2, and any
        // other top word gives 4.
        return 0xFFFF != bits.exponentBits ? 4 : bits.typeTag;
    }

    @Override
    public void read(Record input) {
        // Each read replaces bits with a new object, so values from an earlier read don't carry
        // over.
        bits = new CellValueBits();
        bits.rawBits = input.readLong();
        // The six fields take bit ranges 0-7, 8-15, 16-23, 24-31, 32-39 and 40-47, and the top 16
        // bits (48-63) go to exponentBits.
        bits.typeTag = com.quaviza.util.CellFormat.extractBitsLong(bits.rawBits, 0, 7);
        bits.byte1 = com.quaviza.util.CellFormat.extractBitsLong(bits.rawBits, 8, 15);
        bits.value = com.quaviza.util.CellFormat.extractBitsLong(bits.rawBits, 16, 23);
        bits.byte3 = com.quaviza.util.CellFormat.extractBitsLong(bits.rawBits, 24, 31);
        bits.byte4 = com.quaviza.util.CellFormat.extractBitsLong(bits.rawBits, 32, 39);
        bits.byte5 = com.quaviza.util.CellFormat.extractBitsLong(bits.rawBits, 40, 47);
        bits.exponentBits = com.quaviza.util.CellFormat.extractBitsLong(bits.rawBits, 48, 63);
    }

    // Returns the text representation of the value
    public String getValue() {
        String result = "";
        if (0xFFFF != bits.exponentBits) {
            // Double.compare treats NaN as equal to NaN, so a NaN bit pattern leaves the text
            // empty.
            if (Double.compare(Double.NaN, Double.longBitsToDouble(bits.rawBits)) != 0) {
                result += Double.longBitsToDouble(bits.rawBits);
            }
        } else {
            // Tags 0 and 3, and any tag not listed, give empty text.
            switch (bits.typeTag) {
                case 0:
                    result = "";
                    break;
                case 1: // Boolean
                    result = bits.value != 0 ? "true" : "false";
                    break;
                case 2: // Error
                    result = errorText(bits.value);
                    break;
                case 3:
                    result = "";
                    break;
            }
        }
        return result;
    }

    /**
     * Maps the error code in the value byte to its text; codes that are not listed give empty
     * text.
     */
    private String errorText(int code) {
        String error = "";
        switch (code) {
            case 0:
                error = "#NULL!";
                break;
            case 7:
                error = "#DIV/0!";
                break;
            case 15:
                error = "#VALUE!";
                break;
            case 23:
                error = "#REF!";
                break;
            case 29:
                error = "#NAME?";
                break;
            case 36:
                error = "#NUM!";
                break;
            case 42:
                error = "#N/A";
                break;
        }
        return error;
    }
}
