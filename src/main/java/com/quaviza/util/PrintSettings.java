/*
 * Eight integer fields, two column/row pairs each with offsets, all starting at zero.
 */
package com.quaviza.util;

public class PrintSettings {
	public int col1 = 0;
	public int colOff1 = 0;
	public int row1 = 0;
	public int rowOff1 = 0;
	public int col2 = 0;
	public int colOff2 = 0;
	public int row2 = 0;
	public int rowOff2 = 0;
}
