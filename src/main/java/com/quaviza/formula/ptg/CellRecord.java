package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Represents a cell within a sheet.
 */
public class CellRecord extends BaseObject
{
	/**
	 * Rich text of cell.
	 */
	RichTextRecord	richText;

	/**
	 * Extra data read after the rich text when requested.
	 */
	ExternalNameRecord		extraData;

	boolean			hasText;

	boolean			hasExtra;

	boolean			keepExtra;

	/**
	 * Cell constructor.
	 */
	public CellRecord(boolean flag)
	{
		keepExtra = flag;
		hasText = false;
		hasExtra = false;
	}

	/**
	 * Reads the cell record from a BIFF8 data stream.
	 * 
	 * @param record
	 *            BIFF8 record.
	 */
	@Override
	public void read(Record record)
	{
		int totalRead;

		// read 2 bytes and see if this is a proper cell
		int extent = record.readUnsignedShort();

		// This is the position right after the length word, and extent counts bytes from here.
		totalRead = record.getCursor();
		
		if(extent != 0)
		{
			hasText = true;

			// read the rich text
			richText = new RichTextRecord();
			richText.read(record);

			if(keepExtra && richText.containsArrayPtg())
			{
				extraData = new ExternalNameRecord();
				extraData.read(record);
				hasExtra = true;
			}
		}

		// skip to proper location in stream if we must
		int delta = (extent - (record.getCursor() - totalRead));

		// flush the stream as we must
		if((delta != 0) && ((record.getCursor() + delta) <= record.getDataSize()))
		{
			// The cursor is moved to exactly extent bytes past the length word, whatever the text
			// parse used; e.g. extent 20 with 14 bytes read skips 6. No move is made if it would
			// pass the end of the data.
			record.skip(delta);
		}
	}
}
