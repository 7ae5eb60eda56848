/*
 * Reads a flag word, then four pairs of an unsigned 16-bit value and a signed 16-bit size. Bit 0
 * of the flags sets flagB and bit 1 sets flagA. The offsets and fractions are never set by
 * readExtra and stay zero.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;
import com.quaviza.util.WorkbookExporter;

public class SheetInfoRecord extends OfficeRecord{
    public int yFraction,xFraction;
    public int yOffset,xOffset;
    public int valueA,valueB,valueC,valueD;
    public boolean flagA,flagB;        
    public short sizeA;
    public short sizeB;
    public short sizeC;
    public short sizeD;
            
            
    public SheetInfoRecord() {
            super(0, 0xF010);
            typeCode=3016;
            yFraction=0;
            xFraction=0;
            yOffset=0;
            xOffset=0;            
    }

    @Override
    public void readExtra(Record record) {
        // older files store the flags in a single byte
        if (WorkbookExporter.getDefaultStyles().biffVersion < 0x0600) {
            int FLag = record.readUnsignedByte();
            flagB = CellFormat.testBit(FLag, 0);
            flagA = CellFormat.testBit(FLag, 1);
        } else {
            int FLag = record.readUnsignedShort();
            flagB = CellFormat.testBit(FLag, 0);
            flagA = CellFormat.testBit(FLag, 1);
        }

        // Sixteen bytes follow, alternating valueX and sizeX from A to D.
        valueA=record.readUnsignedShort();
        sizeA=record.readShort();
        valueB=record.readUnsignedShort();
        sizeB=record.readShort();
        valueC=record.readUnsignedShort();
        sizeC=record.readShort();
        valueD=record.readUnsignedShort();
        sizeD=record.readShort();

    }

}
