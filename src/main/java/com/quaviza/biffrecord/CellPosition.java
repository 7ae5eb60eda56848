package com.quaviza.biffrecord;

/**
 * A row and column position in a sheet together with an offset. Positions
 * sort by row, then by column.
 * 
 * @see CellPositionList
 */
public class CellPosition {
	public int row;
	public int column;

	private int offset;

	public CellPosition(int row, int column, int offset) {
		this.row = row;
		this.column = column;

		this.offset = offset;
	}

	/**
	 * Two CellPositions are equal when their row and column indexes are equal,
	 * regardless of the offset.
	 * 
	 * @param o
	 *            The object (if any) to compare to this one.
	 * 
	 * @return True if the other object is a CellPosition with the same row and
	 *         column index as this one.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof CellPosition) {
			CellPosition other = (CellPosition) o;

			if (other.row == this.row && other.column == this.column) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true if this position comes before the other one in row-major
	 * order (by row, then by column within a row).
	 * 
	 * @param other
	 *            Another CellPosition to compare this one to.
	 * 
	 * @return True if this CellPosition comes before the other one in row-major
	 *         order.
	 */
	public boolean isBefore(CellPosition other) {
		return this.row < other.row
				|| (this.row == other.row && this.column < other.column);
	}

	/**
	 * Returns the offset stored with this position.
	 * 
	 * @return the offset
	 */
	public int getOffset() {
		return this.offset;
	}
}
