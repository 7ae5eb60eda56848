/*
 * Holds one SeriesEntry payload; which field is filled depends on kind.
 */
package com.quaviza.formula.ptg;

/**
 * Series data entry
 * 
 */
public class SeriesData {
	public int index;
	public int indent;
	public SelectionRecord color = new SelectionRecord();
	public EmptyRecord text = null;
}
