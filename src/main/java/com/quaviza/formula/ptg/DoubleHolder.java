package com.quaviza.formula.ptg;

/**
 * Simple class to hold a double value as a field
 */
class DoubleHolder {
    /**
     * Keeps a link back to the record that owns this value.
     */
    final DoubleValueRecord owner;
    double value;

    DoubleHolder(DoubleValueRecord owner) {
        this.owner = owner;
    }
}
