/*
 * Enumerates eight reference kinds, from Ref to RgceAreaRel.
 */
package com.quaviza.formula.ptg;

public enum RefType {
    Ref,
    Ref8,
    Ref8U,
    RefU,
    Ref8U2007,
    RFX,
    RgceArea,
    RgceAreaRel
}
