/*
 * Empty type with no fields; WorkbookBuilder and Holder only keep references to it.
 */
package com.quaviza.util;

public class ExportState
{

	public ExportState() {
	}
}
