package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * The FrtHeader at the start of a future record: the record type, the future-record flags and
 * eight reserved bytes.
 */
public class RecordHeader extends BaseObject {
    public int recordType;
    public int flags;

    @Override
    public void read(Record record) {
        recordType = record.readUnsignedShort();
        flags = record.readUnsignedShort();
        record.skip(8);
    }
}
