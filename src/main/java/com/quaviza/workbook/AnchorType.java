package com.quaviza.workbook;

/**
 * How a drawing object is anchored to the sheet.
 */

enum AnchorType {

    NONE,

    TWO_CELL_ANCHOR,

    ONE_CELL_ANCHOR,

    /**
     * Used for absoluteAnchor and every VML image; no cell indices are set.
     */
    ABSOLUTE;

}
