package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import java.util.Vector;

/**
 * Represents an MSO drawing.
 */
public class MsoDrawingRecord extends OfficeRecord
{
	public Vector	items	= new Vector();

	public MsoDrawingRecord()
	{
		super(0, 0xf001);
		typeCode = 0xbc5;
	}

	/**
	 * Reads in some extra data specific to the container record.
	 * 
	 * @param record
	 *            BIFF8 record.
	 */
	@Override
	public void readExtra(Record record)
	{
		for(int c0 = 0; (c0 < header.instance) && (record.getCursor() < record.getDataSize()); c0++)
		{
			PictureRecord picRec = new PictureRecord();
			picRec.read(record);
			items.add(picRec);
		}
		// Further pictures are taken while an 8-byte header remains and its peeked type is 0xf007.
		// The header is rewound before the picture is read.
		while((record.getCursor() + 8) <= record.getDataSize())
		{

			// peek at the next header to see if we have a bonus picture
			ChartFormatRecord2 record2 = new ChartFormatRecord2();
			record2.read(record);
			record.rewind(8);

			if(record2.recordType != 0xf007)
			{
				break;
			}

			int start = record.getCursor();
			PictureRecord picRec = new PictureRecord();
			picRec.read(record);
			// A read that doesn't move the cursor ends the loop; without this check the loop would
			// never end.
			if(record.getCursor() <= start)
			{
				break;
			}
			// Entries without data, or of type 0xf01f, are consumed but not kept.
			if(!picRec.hasData || picRec.recordType == 0xf01f)
			{
				continue;
			}

			items.add(picRec);
		}
	}
}
