package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

/**
 * Represents a general purpose rich text record.
 */
public class RichTextRecord extends FormulaString
{
	/**
	 * Constructor that is responsible for constructing a general rich text
	 * formula content ptg record.
	 */
	public RichTextRecord()
	{
		super(new CellRef());
	}

	/**
	 * Reads a rich text record from a BIFF8 record.
	 * 
	 * @param record
	 *            BIFF8 record.
	 */
	@Override
	public void read(Record record)
	{
		// The token count comes from bits 0 to 14 of the word.
		ptgCount = CellFormat.extractBits(record.readUnsignedShort(), 0, 14);
		// skip 4 bytes but check that there's data available
		if((record.getCursor() + 4) < record.getDataSize())
		{
			// skip
			record.skip(4);
		}

		// The four bytes above are skipped only when more data follows them. With no tokens, the
		// token list is not read at all.
		if(ptgCount > 0)
		{
			tokenList.readFixed(record, ptgCount);
		}
	}
}
