/*
 * Names the sides a cell border can have, including the diagonal.
 */
package com.quaviza.workbook;

enum BorderSide {
    left,
    right,
    top,
    bottom,
    diagonal,
}
