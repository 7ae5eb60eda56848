package com.quaviza.formula.ptg;

/**
 * Simple class to hold a double value as a field
 */
public class DoubleHolder {
    /**
     * Keeps a link back to the record that owns this value.
     */
    final DoubleValueRecord owner;
    public double value;

    DoubleHolder(DoubleValueRecord owner) {
        this.owner = owner;
    }
}
