package com.quaviza.formula.ptg;

/**
 * Relative encoding mode
 * 
 */
public enum RelMode {
    /**
     * rel_PresentQuoted reuses bit 14 as the quoted flag, not as column-relative.
     */
    rel_PresentQuoted,
    rel_Present, rel_Absent
}
