package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * A CFColor: the colour type (0 auto, 1 indexed, 2 RGB, 3 theme), its value and a tint.
 */
public class ValueRecord extends BaseObject {
    int colorType;
    long colorValue;
    double tint;

    @Override
    public void read(Record record) {
        colorType = record.readInt();
        colorValue = record.readUnsignedInt();
        tint = record.readDouble();
    }
}
