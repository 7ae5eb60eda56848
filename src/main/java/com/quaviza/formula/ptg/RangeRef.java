/*
 * Holds a rectangular cell range as first and last row and column, plus a relative flag for each
 * of the four ends, and decodes it from a binary record. The RefType constructor fixes the field
 * widths and flag layout that read() later relies on, while the other constructors build the range
 * directly from CellRef values. toString renders the range through CellFormat, contains tests
 * membership, and shift moves only the relative ends by a row and column offset.
 */
package com.quaviza.formula.ptg;

import com.quaviza.util.CellFormat;

public class RangeRef extends BaseObject {

	/**
	 * Width of each of the two row values in read(); set only by the RefType constructor.
	 */
	RefSizeType rowType;
	/**
	 * Width of each column value in read(); it also decides how many bits hold the column index
	 * when relative flags are packed.
	 */
	RefSizeType colType;
	/**
	 * rel_Present means the two relative flags sit in the top two bits of each column value;
	 * rel_Absent means they are not stored and read() marks every end relative.
	 */
	RelFlag relFlag;
	public int firstRow;
	public int lastRow;

	public int firstCol;
	public int lastCol;
	public boolean firstRowRel;
	public boolean lastRowRel;
	public boolean firstColRel;
	public boolean lastColRel;

	/**
	 * Maps the reference kind to field widths and flag layout; a RefType not listed here leaves
	 * all three fields null.
	 */
	public RangeRef(RefType refType) {
		if (RefType.Ref == refType) {
			this.rowType = RefSizeType.U_SHORT;
			this.colType = RefSizeType.U_CHAR;
			this.relFlag = RelFlag.rel_Absent;
		}
		else if (RefType.Ref8 == refType) {
			this.rowType = RefSizeType.U_SHORT;
			this.colType = RefSizeType.U_SHORT;
			this.relFlag = RelFlag.rel_Absent;
		}
		else if (RefType.Ref8U == refType) {
			this.rowType = RefSizeType.U_SHORT;
			this.colType = RefSizeType.U_SHORT;
			this.relFlag = RelFlag.rel_Absent;
		}
		else if (RefType.RefU == refType) {
			this.rowType = RefSizeType.U_SHORT;
			this.colType = RefSizeType.U_CHAR;
			this.relFlag = RelFlag.rel_Absent;
		}
		else if (RefType.Ref8U2007 == refType) {
			this.rowType = RefSizeType.U_INT;
			this.colType = RefSizeType.U_INT;
			this.relFlag = RelFlag.rel_Absent;
		}
		else if (RefType.RFX == refType) {
			this.rowType = RefSizeType.INT;
			this.colType = RefSizeType.INT;
			this.relFlag = RelFlag.rel_Absent;
		}
		else if (RefType.RgceArea == refType) {
			this.rowType = RefSizeType.U_SHORT;
			this.colType = RefSizeType.U_SHORT;
			this.relFlag = RelFlag.rel_Present;
		}
		else if (RefType.RgceAreaRel == refType) {
			this.rowType = RefSizeType.SHORT;
			this.colType = RefSizeType.SHORT;
			this.relFlag = RelFlag.rel_Present;
		}
	}

	/**
	 * Builds a range anchored on one cell. stColumnBelow spans from the row after the cell down to
	 * row 65535 in the cell's column, with absolute rows; stRow spans columns 0 to 255 of the
	 * cell's row, with absolute columns. Any other AreaType leaves every field at 0 or false.
	 */
	public RangeRef(CellRef cell, AreaType type) {
		switch (type) {
		case stColumnBelow:
			firstRow = cell.getRow()+1;
			lastRow = 65535;
			firstCol = cell.getColumn();
			lastCol = cell.getColumn();
			firstRowRel = false;
			lastRowRel = false;
			firstColRel = cell.isColumnRelative();
			lastColRel = cell.isColumnRelative();
			break;
		case stRow:
			firstRow = cell.getRow();
			lastRow = cell.getRow();
			firstCol = 0;
			lastCol = 255;
			firstRowRel = cell.isRowRelative();
			lastRowRel = cell.isRowRelative();
			firstColRel = false;
			lastColRel = false;
			break;
		// Covers just the cell; the row flags follow the cell and both column flags are set to
		// false.
		case stSingleCell:
			firstRow = cell.getRow();
			lastRow = cell.getRow();
			firstCol=cell.getColumn();
			lastCol=cell.getColumn();
			firstRowRel = cell.isRowRelative();
			lastRowRel=cell.isRowRelative();
			firstColRel=false;
			lastColRel=false;
			break;
		}
	}

	/**
	 * Copies the corners field by field with no ordering, so a from cell below or right of to
	 * gives first values greater than last ones, which contains() then never matches.
	 */
	public RangeRef(CellRef from, CellRef to) {
		this.firstRow = from.row;
		this.lastRow = to.row;
		this.firstCol = from.column;
		this.lastCol = to.column;
		this.firstRowRel = from.rowRelative;
		this.firstColRel = from.columnRelative;
		this.lastRowRel = to.rowRelative;
		this.lastColRel = to.columnRelative;
	}

	/**
	 * With rangeAdjust, a range whose wrapped rows are 0 to 65535 is written in column-only form,
	 * and one whose wrapped columns are 0 to 255 in row-only form; without it, those ends are
	 * widened to row 1048575 or column 16383 and written as cell corners. Equal corners give a
	 * single cell reference.
	 */
	public String toString(boolean rangeAdjust) {
		int firstR = CellFormat.wrapRow(firstRow);
		int lastR = CellFormat.wrapRow(lastRow);
		int firstC = CellFormat.wrapColumn(firstCol);
		int lastC = CellFormat.wrapColumn(lastCol);
		StringBuilder ret = new StringBuilder();
		// Checked before the column test, so with rangeAdjust a range spanning both comes out in
		// column-only form. Example: rows 0 to 65535 and columns 2 to 2 give columnName(2) + ":" +
		// columnName(2).
		if (firstR == 0 && 65535 == lastR) {
			if (rangeAdjust) {
				ret.append(CellFormat.columnName(firstC, firstColRel));
				ret.append(":");
				ret.append(CellFormat.columnName(lastC, lastColRel));
				return ret.toString();
			}
			else
				lastR = 1048575;
		}
		if (firstC == 0 && 255 == lastC) {
			if (rangeAdjust) {
				ret.append(CellFormat.rowName(firstR, firstRowRel));
				ret.append(":");
				ret.append(CellFormat.rowName(lastR, lastRowRel));
				return ret.toString();
			}
			else
				lastC = 16383;
		}
		if (lastC == firstC && firstR == lastR) {
			return CellFormat.cellRef(firstR, firstRowRel, firstC, firstColRel);
		}
		else {
			ret.append(CellFormat.cellRef(firstR, firstRowRel, firstC, firstColRel));
			ret.append(":");
			ret.append(CellFormat.cellRef(lastR, lastRowRel, lastC, lastColRel));
			return ret.toString();
		}
	}

	@Override
	public void read(com.quaviza.biff.Record in) {
		int rawCol0;
		int rawCol1;
		// Byte width of one column value; it drives the shift amount and the flag bit positions
		// below.
		int colCount;
		if (this.rowType == RefSizeType.U_CHAR) {
			firstRow = in.readUnsignedByte();
			lastRow = in.readUnsignedByte();
		}
		else if (this.rowType == RefSizeType.U_SHORT) {
			firstRow = in.readUnsignedShort();
			lastRow = in.readUnsignedShort();
		}
		else if (this.rowType == RefSizeType.SHORT) {
			firstRow = in.readShort();
			lastRow = in.readShort();
		}
		else if (this.rowType == RefSizeType.U_INT) {
			firstRow = (int)in.readUnsignedInt();
			lastRow = (int)in.readUnsignedInt();
		}
		else if (this.rowType == RefSizeType.INT) {
			firstRow = in.readInt();
			lastRow = in.readInt();
		}
		if (this.colType == RefSizeType.U_CHAR) {
			rawCol0 = in.readUnsignedByte();
			rawCol1 = in.readUnsignedByte();
			colCount = 1;
		}
		else if (this.colType == RefSizeType.U_SHORT) {
			rawCol0 = in.readUnsignedShort();
			rawCol1 = in.readUnsignedShort();
			colCount = 2;
		}
		else if (this.colType == RefSizeType.SHORT) {
			rawCol0 = in.readShort();
			rawCol1 = in.readShort();
			colCount = 2;
		}
		else if (this.colType == RefSizeType.U_INT) {
			rawCol0 = (int)in.readUnsignedInt();
			rawCol1 = (int)in.readUnsignedInt();
			colCount = 4;
		}
		else if (this.colType == RefSizeType.INT) {
			rawCol0 = in.readInt();
			rawCol1 = in.readInt();
			colCount = 4;
		}
		else {
			// Reached only when colType is null; no column bytes are consumed and both raw values
			// are 0.
			colCount = 0;
			rawCol0 = 0;
			rawCol1 = 0;
		}
		switch (this.relFlag) {
		case rel_Present:
			// Shifting left and then arithmetically right by 34 - 8*colCount keeps the low
			// 8*colCount-2 bits, sign-extended, and drops the two flag bits. With colCount 2 the
			// shift is 18, so 14 bits are kept and raw 0xC005 gives column 5 with both flags set;
			// a SHORT read of -1 gives column -1.
			firstCol = ((rawCol0 << (34 - (8 * colCount))) >> (34 - (8 * colCount)));
			lastCol = ((rawCol1 << (34 - (8 * colCount))) >> (34 - (8 * colCount)));
			// The top bit of the value is the row flag and the next bit is the column flag, which
			// are bits 15 and 14 for two-byte columns.
			firstRowRel = 0 != (rawCol0 & (1 << ((8 * colCount) - 1)));
			firstColRel = 0 != (rawCol0 & (1 << ((8 * colCount) - 2)));
			lastRowRel = 0 != (rawCol1 & (1 << ((8 * colCount) - 1)));
			lastColRel = 0 != (rawCol1 & (1 << ((8 * colCount) - 2)));
			break;
		case rel_Absent:
			firstCol = rawCol0;
			lastCol = rawCol1;
			// With no stored flags every end counts as relative, so shift() moves all four.
			firstRowRel = true;
			firstColRel = true;
			lastRowRel = true;
			lastColRel = true;
			break;
		}
	}

	/**
	 * Inclusive bounds on all four sides; the relative flags play no part.
	 */
	public boolean contains(CellRef cell) {
		return (cell.getColumn() <= this.lastCol) && (cell.getColumn() >= this.firstCol) && (cell.getRow() <= this.lastRow) && (cell.getRow() >= this.firstRow);
	}

	public int getFirstRow() {
		return firstRow;
	}

	public int getLastRow() {
		return lastRow;
	}

	public int getFirstCol() {
		return firstCol;
	}

	public int getLastCol() {
		return lastCol;
	}

	/**
	 * Sets the flag for both ends at once.
	 */
	public void setRowRelative(boolean val) {
		lastRowRel = val;
		firstRowRel = val;
	}

	public void setColRelative(boolean val) {
		lastColRel = val;
		firstColRel = val;
	}

	/**
	 * Adds the shifter's row and column only to ends flagged relative, so absolute ends stay put.
	 * Example: rows 3 (relative) to 7 (absolute) shifted by row 2 become 5 to 7. Results are not
	 * clamped to any limit.
	 */
	public void shift(CellRef shifter) {
		firstRow = firstRow + (firstRowRel?shifter.getRow():0);
		lastRow = lastRow + (lastRowRel?shifter.getRow():0);
		firstCol = firstCol + (firstColRel?shifter.getColumn():0);
		lastCol = lastCol + (lastColRel?shifter.getColumn():0);
	}
}
