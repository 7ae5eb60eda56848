package com.quaviza.formula.ptg;

/**
 * The BIFF string layouts: how the character count is stored (2 bytes, 1 byte, 4 bytes or not at
 * all, when it comes from another field) and whether a flag byte selects 1- or 2-byte characters.
 */
public enum StringType {
    XLUnicodeString, ShortXLUnicodeString, XLUnicodeStringNoCch, XLUnicodeStringMin2,
    ShortXLAnsiString, LPAnsiString, LPAnsiStringNoCch, LPWideString, LPWideStringNoCch
}
