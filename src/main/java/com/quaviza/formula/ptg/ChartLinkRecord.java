package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Represents chart series information.
 */
public class ChartLinkRecord extends BaseObject
{
	CellRecord			cell;

	ExternalSheetNameRecord	extraData;

	/**
	 * A value of -1 means the field was not read from the stream.
	 */
	long				valueA	= -1;

	long				valueB	= -1;

	boolean				present	= false;

	/**
	 * Reads the chart link record out of the specified BIFF8 record, using the
	 * given chart options record to read out optional fields.
	 * 
	 * @param record
	 *            BIFF8 record.
	 * @param chartOptions
	 *            Chart options record.
	 */
	public void readWithFlags(Record record, ChartOptionsRecord chartOptions)
	{
		short v0 = record.readShort();
		// skip here
		record.readShort();

		if(v0 != 9)
		{
			record.rewind(4);
			return;
		}

		present = true;

		int temp = record.readShort();

		// A count below 1 ends the read here: present is set, but cell stays null and both values
		// stay -1.
		if(temp < 1)
		{
			return;
		}

		cell = new CellRecord(false);
		cell.read(record);

		if(cell.richText.containsArrayPtg())
		{
			valueA = record.readUnsignedInt();
		}

		// The optional fields follow the cell in this fixed order, and each is read only when its
		// option flag is set.
		if(chartOptions.flagA)
		{
			valueB = record.readUnsignedInt();
		}

		if(chartOptions.optionE)
		{
			extraData = new ExternalSheetNameRecord();
			extraData.read(record);
		}
	}

	@Override
	public void read(Record record)
	{
		// reading is done by readWithFlags
	}
}
