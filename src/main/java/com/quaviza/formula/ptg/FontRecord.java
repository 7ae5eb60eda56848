package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

/**
 * Represents a font record.
 */
public class FontRecord extends BaseObject
{
	public int				red;

	public int				green;

	public int				blue;

	public String			argb;

	public String			rgb;

	public int				alpha;

	boolean					hasAlpha;

	/**
	 * hasAlphaChannel decides whether the fourth byte is alpha or padding. Either way four bytes
	 * are consumed.
	 */
	public FontRecord(boolean hasAlphaChannel)
	{
		this.hasAlpha = hasAlphaChannel;
	}

	public int getOpacity()
	{
		return 0;
	}

	/**
	 * Reads the font data from a BIFF8 data stream.
	 * 
	 * @param record
	 *            BIFF8 record.
	 */
	@Override
	public void read(Record record)
	{
		// read the RGB values
		red = record.readUnsignedByte();
		green = record.readUnsignedByte();
		blue = record.readUnsignedByte();

		if(hasAlpha)
		{
			alpha = record.readUnsignedByte();
		}
		else
		{
			alpha = 0;

			// skip a padding byte
			record.skip(1);
		}

		rgb = CellFormat.rgbToHex(red, green, blue);
		// argb always carries an alpha component, which is 0 when the record has no alpha byte.
		argb = CellFormat.hexColorFromBytes(alpha, red, green, blue);
	}

	/** The colour as ARGB; opaque when the record has no alpha channel. */
	public int toRgb()
	{
		int a = hasAlpha ? alpha : 0xff;
		return (a << 24) | (red << 16) | (green << 8) | blue;
	}
}
