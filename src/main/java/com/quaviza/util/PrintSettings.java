package com.quaviza.util;

/**
 * Every field starts at 0; nothing here checks ranges or units.
 */
public class PrintSettings {
	public int leftMargin = 0;
	public int rightMargin = 0;
	public int topMargin = 0;
	public int bottomMargin = 0;
	public int headerMargin = 0;
	public int footerMargin = 0;
	public int paperSize = 0;
	public int copies = 0;
}
