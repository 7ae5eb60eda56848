package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * The connector rules of a drawing (OfficeArtSolverContainer, 0xF005). The rules are not used,
 * so their bytes are stepped over.
 */
public class SolverContainerRecord extends OfficeRecord {
    public SolverContainerRecord() {
        super(0xF, 0xF005);
    }

    @Override
    public void readExtra(Record record) {
        record.skip((int) Math.min(header.dataSize, Math.max(record.getRemaining(), 0)));
    }
}
