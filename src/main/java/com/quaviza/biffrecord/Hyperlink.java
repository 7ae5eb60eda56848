/*
 * Reads one hyperlink record from the stream into a cell range and up to four strings, then maps
 * every cell of that range to the hyperlink. readFrom positions the reader and limits it to the
 * record, and readPayload picks the strings by option bits. Fields left at -1 or null were not
 * read.
 */
package com.quaviza.biffrecord;

import com.quaviza.ole.OleStreamReader;

import java.io.IOException;
import java.util.Map;

/**
 * The Hyperlink class is used to represent any of the hyperlinks from the HLINKRecord.
 * 
 */
public class Hyperlink {
	public int firstRow;
	public int lastRow;
	public int firstCol;
	public int lastCol;
	public String address;
	public String location;
	public String display;
	public String tooltip;

	public Hyperlink() {
		this.firstRow = -1;
		this.lastRow = -1;
		this.firstCol = -1;
		this.lastCol = -1;
		this.address = null;
		this.location = null;
		this.display = null;
		this.tooltip = null;
	}

	public void readFrom(OleStreamReader reader, int hlinkOffset, Map conditionalFormatMap) {
		reader.seek(hlinkOffset);
		try {
			int hyperlinkSize = reader.readUnsignedShort();
			CellKey fKey = new CellKey();
			// The record body is hyperlinkSize bytes following the two-byte size field, so the
			// limit ends exactly at the record's end.
			reader.setLimit(hlinkOffset + 2 + hyperlinkSize);

			this.firstRow = reader.readUnsignedShort();
			this.lastRow = reader.readUnsignedShort();
			this.firstCol = reader.readUnsignedShort();
			this.lastCol = reader.readUnsignedShort();

			this.readPayload(reader);

			// Only links that have display text are registered, with one CellKey per cell; for
			// example, rows 2..3 and columns 0..1 give four map entries.
			if (this.display != null) {
				for (int row = this.firstRow; row <= this.lastRow; row++) {
					for (int col = this.firstCol; col <= this.lastCol; col++) {
						fKey = new CellKey(row, col);
						conditionalFormatMap.put(fKey, this);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void readPayload(OleStreamReader reader) {
		try {
			reader.skip(20);

			int options = reader.readInt();
			int hasLocation = options & 0x80;
			int hasFileLink = options & 0x01;
			int hasDisplay = options & 0x02;
			int hasTooltip = options & 0x08;
			// The address is read only when both the 0x10 and 0x04 bits are set.
			if ((options & 0x14) == 0x14) {
				int len = reader.readInt();
				// The length counts one character more than is kept, and that character's two
				// bytes are skipped afterwards.
				this.address = reader.readUnicodeString(len - 1);
				reader.skip(2);
			}

			if (hasLocation == 0x80) {
				int len = reader.readInt();
				this.location = reader.readUnicodeString(len - 1);
				reader.skip(2);
			}

			if (hasFileLink == 0x01 && hasDisplay == 0x02) {
				reader.skip(16);

				int len = reader.readInt();
				// Here the length is in bytes: a length of 40 gives (40 - 24) / 2 - 1 = 7
				// characters.
				this.display = reader.readUnicodeString((len - 24) / 2 - 1);
				reader.skip(2);

				reader.skip(22);

				reader.skip(2);
			}

			if (hasTooltip == 0x08) {
				int len = reader.readInt();
				this.tooltip = reader.readUnicodeString(len - 1);
				reader.skip(2);
			}
		} catch (IOException e) {
			// A failed read clears display, so readFrom maps no cells for this link.
			this.display = null;
			e.printStackTrace();
		}
	}
}
