/*
 * Reads one format entry: a kind word and a size word, then a kind-specific payload into data.
 * ChartFormat.applyFormats later copies that payload onto its styles.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Series format entry
 *
 */
public class SeriesEntry extends BaseObject {
	public int kind;
	public int size;
	public SeriesData data = new SeriesData();

	@Override
	public void read(Record input) {
		kind = input.readUnsignedShort();
		size = input.readUnsignedShort();
		// If the declared size minus 4 exceeds the bytes left, no payload is read and data keeps
		// its defaults; e.g. size 12 with 6 bytes left returns here.
		if ((size  - 4) > (input.getDataSize() - input.getCursor())) {
		    return;
		}
		// Kinds 4, 5 and 7 to 13 share the colour payload; unlisted kinds read no payload bytes.
		switch (kind) {
			case 0x0004:
			case 0x0005:
			case 0x0007:
			case 0x0008:
			case 0x0009:
			case 0x000A:
			case 0x000B:
			case 0x000C:
			case 0x000D:
				data.color.read(input);
				break;

			case 0x0006:
				data.text = new EmptyRecord();
				data.text.read(input);
				break;

			case 0x000E:
				data.index = input.readUnsignedByte();
				break;

			case 0x000F:
				data.indent = input.readUnsignedShort();
				break;
		}
	}
}
