/*
 * Parses a formula cell: the cell reference, value tokens, option flags, a reserved 32-bit field,
 * then the formula object. The formula object is built with the cell returned by getCell, so
 * cellRef must be read first. Any exception is printed and swallowed, which leaves the fields not
 * yet reached null.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;
import com.quaviza.formula.ptg.RangeRecord2;
import com.quaviza.formula.ptg.CellRef;
import com.quaviza.formula.ptg.CellValueRecord;
import com.quaviza.formula.ptg.ArrayFormulaPtg;

public class FormulaRecord extends BaseRecord {
    public RangeRecord2 cellRef;
    public ArrayFormulaPtg result;

    @Override
    public int getType() {
        return 6;
    }

    public boolean recalcOnOpen, calcOnLoad, shared;
    public boolean alwaysCalc;
    public CellValueRecord tokens;


    /**
     * Throws NullPointerException if called before read has set cellRef.
     */
    public CellRef getCell() {
        return this.cellRef.getRange();
    }

    @Override
    public void read(Record data) {

        try {
            data.getPosition();
            this.cellRef = new RangeRecord2();
            this.cellRef.read(data);
            this.tokens=new CellValueRecord();
            this.tokens.read(data);
            int v = data.readUnsignedShort();
            // Example: v = 0x0021 sets shared (bit 0) and recalcOnOpen (bit 5); bits 1 and 4 are
            // ignored.
            recalcOnOpen = CellFormat.testBit(v, 5);
            calcOnLoad = CellFormat.testBit(v, 3);
            alwaysCalc = CellFormat.testBit(v, 2);
            shared = CellFormat.testBit(v, 0);
            // reserved
            data.readUnsignedInt();
            data.getPosition();
            this.result = new ArrayFormulaPtg(false, getCell());
            this.result.read(data);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
