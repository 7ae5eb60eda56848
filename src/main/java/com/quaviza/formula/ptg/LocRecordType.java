/*
 * Selects the coordinate types and relative mode a CellRef constructor sets.
 */
package com.quaviza.formula.ptg;

public enum LocRecordType {
    RgceLoc, RgceLocRel, RgceElfLocExtra, RgceElfLoc
}
