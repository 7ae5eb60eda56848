/*
 * Keeps a reference to an ExportState; empty() answers true whatever that reference holds.
 */
package com.quaviza.util;

public class Holder
{
	private ExportState source = null;
	
	public Holder(ExportState source) {
		this.source = source;
	}
	
	boolean empty() {
		return true;
	}
}
