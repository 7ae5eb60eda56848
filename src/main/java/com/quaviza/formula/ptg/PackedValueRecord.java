package com.quaviza.formula.ptg;

/**
 * A double read from a chart record, reachable as number and packed.
 */
public class PackedValueRecord extends DoubleValueRecord {
    public final DoubleHolder number = holder;
    public final DoubleHolder packed = holder;
}
