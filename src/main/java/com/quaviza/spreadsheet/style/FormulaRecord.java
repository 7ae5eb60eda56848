package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.spreadsheet.util.BitUtils;
import com.quaviza.spreadsheet.xls.structure.CellAddress;
import com.quaviza.formula.ptg.CellRef;
import com.quaviza.formula.ptg.CellValueRecord;
import com.quaviza.formula.ptg.ChunkRecord;

/**
 * Formula cell: a cell reference, parsed tokens, option flags and then the cached result.
 */
public class FormulaRecord extends BaseRecord {
    public CellRef cellRef;
    public ChunkRecord result;

    @Override
    public int getType() {
        return 6;
    }

    public boolean recalcOnOpen, calcOnLoad, shared;
    public boolean alwaysCalc;
    public CellValueRecord tokens;


    public CellAddress getCell() {
        return this.cellRef.getRange();
    }

    @Override
    public void read(Record data) {

        try {
            // The read order is fixed: cell, tokens, flags word, reserved word, result.
            data.getPosition();
            this.cellRef = new CellRef();
            this.cellRef.read(data);
            this.tokens=new CellValueRecord();
            this.tokens.read(data);
            int v = data.readUnsignedShort();
            recalcOnOpen = BitUtils.testBit(v, 5);
            calcOnLoad = BitUtils.testBit(v, 3);
            alwaysCalc = BitUtils.testBit(v, 2);
            shared = BitUtils.testBit(v, 0);
            // reserved
            data.readUnsignedInt();
            data.getPosition();
            this.result =(ChunkRecord) new ChunkRecord(false);
            this.result.read(data);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
