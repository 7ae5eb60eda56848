/*
 * Eight-byte header holding a flags word, a record type and a 32-bit data size. The version and
 * the instance are split out of the flags word.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

public class ChartFormatRecord2 extends BaseObject
{
	public int recordType;
	int version;
	int instance;
	public long dataSize;	
	
	public ChartFormatRecord2()
	{
	}	
	
	public int size()
	{
		return 8;
	}
	
	@Override
	public void read(Record recordStream)
	{
		int flags = recordStream.readUnsignedShort();
		
		recordType = recordStream.readUnsignedShort();

		dataSize = recordStream.readUnsignedInt();		
		
		// Following the bit ranges passed, bits 0 to 3 of the flags go to version and bits 4 to 15
		// go to instance.
		version = CellFormat.extractBits(flags, 0, 3);
		instance = CellFormat.extractBits(flags, 4, 15);
	}
}
