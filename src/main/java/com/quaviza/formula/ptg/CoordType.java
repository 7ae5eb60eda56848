/*
 * Tells CellRef.read whether a coordinate is read unsigned or signed.
 */
package com.quaviza.formula.ptg;

/**
 * Coord enumeration
 */
public enum CoordType {
    U_SHORT,
    SHORT
}
