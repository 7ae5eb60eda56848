package com.quaviza.formula.ptg;

/** The size of a SizedValue: one, two or four bytes. */
public enum ValueSize {
    BIFF_BYTE, BIFF_WORD, BIFF_DWORD
}
