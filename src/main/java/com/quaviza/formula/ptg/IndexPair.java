package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * A BuiltInStyle: the id of a built-in cell style and its outline level.
 */
public class IndexPair extends BaseObject {
    public int builtinId;
    public int outlineLevel;

    @Override
    public void read(Record record) {
        builtinId = record.readUnsignedByte();
        outlineLevel = record.readUnsignedByte();
    }
}
