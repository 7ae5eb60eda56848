/*
 * Bundles a cell's font, alignment, shading, borders and number format, and answers alignment and
 * rotation queries with fallbacks when no alignment is set. styleIndex starts at -1 and baseFormat
 * at null.
 */
package com.quaviza.workbook;

import android.text.Layout;

import com.quaviza.io.TextValues;

/**
 * Object that holds a 'cell style format'
 */
public class CellFormat {
	public FontStyle fontStyle;  // font style
	public CellAlignment cellStyle;
	public Shading shading;
	public CellBorders borders;
	public String numberFormat;
	public int styleIndex;  // style index
	public CellFormat baseFormat;

	final SheetContext owner;
	public CellFormat(SheetContext context) {
		owner = context;
		cellStyle = null;
		fontStyle = null;
		shading = null;
		borders = null;
		numberFormat = null;
		styleIndex = -1;
		baseFormat = null;
	}

	/**
	 * True if wrapped style exists
	 * @return
	 */
	public boolean isWrapped() {
		return cellStyle != null && cellStyle.wrapText;
	}

	/**
	 * Without its own alignment, delegates to the sheet context's default for the given current
	 * format and type.
	 */
	public CellAlignment resolveStyle(CellFormat current, int type) {
		if (cellStyle == null) {
			return owner.getDefaultAlignment(current, type);
		}
		return cellStyle;
	}

	public Layout.Alignment getVerticalAlignment() {
		if (cellStyle != null)
			return cellStyle.getVerticalLayoutAlignment();
		else
			return Layout.Alignment.ALIGN_NORMAL;
	}

	public Layout.Alignment getAlignmentFor(int type) {
		if (cellStyle != null)
			return cellStyle.toLayoutAlignment(type);
		else
			return TextValues.toAlignment(type);
	}

	public int getHorizontal() {
		if (cellStyle != null)
			return cellStyle.getHorizontal();
		else
			return -1;
	}

	public int getRotation() {
		// Positive rotations map to 90 minus the value, e.g. 30 gives 60 and 90 gives 0; zero or
		// negative gives 0.
		if (cellStyle != null && cellStyle.rotation > 0)
			return 90 - cellStyle.rotation;
		else
			return 0;
	}

}
