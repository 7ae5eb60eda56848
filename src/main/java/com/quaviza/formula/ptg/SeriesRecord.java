package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;
import java.util.Vector;

/**
 * Represents a series record.
 */
public class SeriesRecord extends BaseObject
{
	boolean		flag;

	CellRecord	cell;

	int			count;

	int			startIndex;

	boolean		boolA;

	boolean		boolB;

	boolean		boolC;

	int			mode;

	int			level;

	int			total;

	ChartTextRecord extraInfo;

	Vector <UnicodeString> strings = new Vector <UnicodeString>();

	Vector <Boolean> flags = new Vector <Boolean>();

	boolean		present	= false;

	@Override
	public void read(Record record)
	{
		// reading is done by readWithType
	}

	/**
	 * Loads the series record from a BIFF8 data stream.
	 * 
	 * @param record
	 *            BIFF8 record.
	 * @param type
	 *            Type value; 20 reads the additional chart text record.
	 */
	public void readWithType(Record record, int type)
	{
		// read from the records stream to see if we're ready here
		int v0 = record.readUnsignedShort();
		// skip one word here
		record.readUnsignedShort();

		// Only the first header word is checked; the second word is read just to advance the
		// cursor.
		if(v0 != 0x13)
		{
			record.rewind(4);
			return;
		}

		present = true;

		cell = new CellRecord(false);
		cell.read(record);

		count = record.readUnsignedShort();
		startIndex = record.readUnsignedShort();

		int v1 = record.readUnsignedShort();
		total = record.readUnsignedShort();

		boolA = CellFormat.testBit(v1, 0);
		boolB = CellFormat.testBit(v1, 1);
		boolC = CellFormat.testBit(v1, 2);
		flag = CellFormat.testBit(v1, 3);

		// mode and level come from the options word, at bits 4 to 5 and 8 to 15.
		mode = CellFormat.extractBits(v1, 4, 5);
		level = CellFormat.extractBits(v1, 8, 15);

		// The chart text sits between the options word and the vectors, so it must be read before
		// them.
		if(20 == type)
		{
			extraInfo = new ChartTextRecord();
			extraInfo.read(record);
		}

		// Both vectors stop early at the end of the record data, so they may hold fewer than count
		// entries.
		if(boolB)
		{
			// parse strings vector
			for(int c0 = 0; (c0 < count) && (record.getCursor() < record.getDataSize()); c0++)
			{
				UnicodeString str = new UnicodeString(
						StringType.XLUnicodeString);
				str.read(record);
				strings.add(str);
			}
		}

		// The flag bytes are read only after all the strings, one byte per entry.
		if(mode != 0)
		{
			// parse values of flags vector
			for(int c0 = 0; (c0 < count) && (record.getCursor() < record.getDataSize()); c0++)
			{
				int temp = record.readUnsignedByte();
				boolean a0 = temp != 0;
				flags.add(a0);
			}
		}
	}
}
