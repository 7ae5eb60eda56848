/*
 * Reads an unsigned 32-bit value and then a 32-bit flag word, testing positions 0 to 11 of the
 * flags into bit0 through bit11, and copies the header's instance.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

public class ChartFlagsRecord extends OfficeRecord{
    	public long    value;
    	public int    instance;
    	public boolean bit0,bit1,bit2,bit3,bit4,bit5,bit6,bit7,bit8,bit9,bit10,bit11;
    	
    	public ChartFlagsRecord() {
            super(2, 0xF00A);
            typeCode=3024;
    	}
    
    		@Override
    		public void readExtra(Record record) {
    			value=record.readUnsignedInt();
    			// Only positions 0 to 11 are tested, so any higher bits of flags are not kept.
    			long flags=record.readUnsignedInt();
    			bit0=CellFormat.testBitLong(flags, 0L);
    			bit1=CellFormat.testBitLong(flags, 1L);
    			bit2=CellFormat.testBitLong(flags, 2L);
    			bit3=CellFormat.testBitLong(flags, 3L);
    			bit4=CellFormat.testBitLong(flags, 4L);
    			bit5=CellFormat.testBitLong(flags, 5L);
    			bit6=CellFormat.testBitLong(flags, 6L);
    			bit7=CellFormat.testBitLong(flags, 7L);
    			bit8=CellFormat.testBitLong(flags, 8L);
    			bit9=CellFormat.testBitLong(flags, 9L);
    			bit10=CellFormat.testBitLong(flags, 10L);
    			bit11=CellFormat.testBitLong(flags, 11L);
    			// read fills header before it calls readExtra, so instance comes from the header
    			// that was just parsed.
    			instance=header.instance;
    			
    		}
    }
