/*
 * One stack level: the owning StateStack plus a new CellState and Holder, both built from the
 * WorkbookBuilder.
 */
package com.quaviza.util;

public class StateFrame {
	
	final StateStack owner;
	CellState        cells;
	Holder           links;
	
	public StateFrame(final StateStack stack, final WorkbookBuilder context) {
		this.owner = stack;
		this.cells = new CellState(context);
		this.links = new Holder(context.getContext());
	}
}
