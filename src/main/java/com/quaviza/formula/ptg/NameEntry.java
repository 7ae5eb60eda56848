package com.quaviza.formula.ptg;

/**
 * Represents a name entry within a sheet.
 */
public class NameEntry
{
	/**
	 * The name.
	 */
	String	name;

	/**
	 * Row index associated with the name.
	 */
	int		row;

	/**
	 * Column index associated with the name.
	 */
	int		column;

	/**
	 * Name entry constructor.
	 * 
	 * @param row
	 *            Row index associated with record.
	 * @param column
	 *            Column index associated with record.
	 * @param name
	 *            Name associated with entry.
	 */
	NameEntry(int row, int column, String name)
	{
		// Fields are stored as given. The constructor takes row and column before name.
		this.name = name;
		this.row = row;
		this.column = column;
	}
}
