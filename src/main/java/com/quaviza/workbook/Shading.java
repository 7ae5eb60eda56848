package com.quaviza.workbook;

/**
 * Spreadsheet cell shading definition
 */
public class Shading {

	public int color;

	/**
	 * Shading object
	 */
	public Shading() {
		color = 0;
	}


}
