/*
 * Parses a chart label record: a header, 16 skipped bytes, a flags word whose low four bits set
 * the show options, then four unsigned 16-bit range bounds. Nothing here writes the values out.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;
import com.quaviza.formula.ptg.RecordHeader;

public class ChartDataLabelRecord extends BaseRecord {
    boolean showLegendKey;
    boolean showVal, showCatName, showSerName;
    int firstX, lastX, firstY, lastY;
    @Override
    public int getType() {
        return 2204;
    }
    @Override
    public void read(Record data) {
        RecordHeader header=new RecordHeader();
        header.read(data);
        data.skip(16);
        // Example: flags 0x000A sets showVal (bit 1) and showSerName (bit 3) only.
        int flags = data.readUnsignedShort();
        this.showLegendKey = CellFormat.testBit(flags, 0);
        this.showVal = CellFormat.testBit(flags, 1);
        this.showCatName= CellFormat.testBit(flags, 2);
        this.showSerName = CellFormat.testBit(flags, 3);
        // Each bound is an unsigned short, so it ranges from 0 to 65535.
        this.firstX=data.readUnsignedShort();
        this.lastX =data.readUnsignedShort();
        this.firstY=data.readUnsignedShort();
        this.lastY=data.readUnsignedShort();
        if(this.firstX>0){
        }
        if(this.lastX>0){
        }
        if(this.firstY >0){
        }
        if(this.lastY>0){
        }
    }
}
