package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * One property of an escher property table (OfficeArtFOPTE): a 14-bit id, the complex bit and a
 * 32-bit value. A complex property's value is the size of its data, which follows the table.
 */
public class ObjectBase extends BaseObject {
    public int id;
    public long value;
    public boolean hasExtraData;
    public int extraDataSize;
    public byte[] extraData;

    /**
     * Reads the next property. The last property of each group of 64 (id & 0x3F == 0x3F) holds
     * boolean flags and is read as an ObjectFlagsRecord.
     */
    public static ObjectBase parse(Record record) {
        if (!record.canRead(6)) {
            return null;
        }
        int id = record.peekShort() & 0x3fff; // peekShort reads an unsigned 2-byte value
        ObjectBase property = (id & 0x3f) == 0x3f ? new ObjectFlagsRecord() : new ObjectBase();
        property.read(record);
        return property;
    }

    @Override
    public void read(Record record) {
        int opid = record.readUnsignedShort();
        id = opid & 0x3fff;
        hasExtraData = (opid & 0x8000) != 0;
        value = record.readUnsignedInt();
        extraDataSize = hasExtraData ? (int) value : 0;
    }

    /** Reads the complex data that follows the property table. */
    public void readExtraData(Record record) {
        int size = Math.min(extraDataSize, Math.max(record.getRemaining(), 0));
        extraData = new byte[size];
        for (int i = 0; i < size; i++) {
            extraData[i] = record.readByte();
        }
    }
}
