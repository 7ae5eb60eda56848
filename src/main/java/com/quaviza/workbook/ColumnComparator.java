/*
 * Orders SheetEntry objects by ascending index, so column ranges can be sorted by their start
 * before the gaps between them are filled.
 */
package com.quaviza.workbook;

import com.quaviza.l.c.model.SheetEntry;

import java.util.Comparator;

final class ColumnComparator implements Comparator {

	@Override
	public int compare(Object onearg, Object secondarg) {
		SheetEntry entry = (SheetEntry) onearg;
		SheetEntry parsedMerge = (SheetEntry) secondarg;
		return compareStart(entry, parsedMerge);
	}

	public int compareStart(SheetEntry entry1, SheetEntry entry2) {

		return entry1.index - entry2.index;
	}

}
