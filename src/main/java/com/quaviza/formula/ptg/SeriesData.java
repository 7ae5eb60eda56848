package com.quaviza.formula.ptg;

/**
 * Series data entry
 * 
 */
public class SeriesData {
	/**
	 * Only the field matching the entry kind is filled; the others keep their defaults.
	 */
	public int index;
	public int count;
	public SelectionRecord style = new SelectionRecord();
	public EmptyRecord text = null;
}
