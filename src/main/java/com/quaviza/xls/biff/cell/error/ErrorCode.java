package com.quaviza.xls.biff.cell.error;

/**
 * The text of a BIFF cell error value.
 */
public class ErrorCode {
    /** "#DIV/0!" for 0x07 and so on; the code as digits when it is not an error value. */
    public static String getText(int code) {
        switch (code) {
            case 0x00:
                return "#NULL!";
            case 0x07:
                return "#DIV/0!";
            case 0x0F:
                return "#VALUE!";
            case 0x17:
                return "#REF!";
            case 0x1D:
                return "#NAME?";
            case 0x24:
                return "#NUM!";
            case 0x2A:
                return "#N/A";
            case 0x2B:
                return "#GETTING_DATA";
            default:
                return String.valueOf(code);
        }
    }
}
