/*
 * Keeps a last-in, first-out list of StateFrame objects for one WorkbookBuilder; the current...
 * accessors read the top frame.
 */
package com.quaviza.util;

import java.util.LinkedList;

public class StateStack {
	
	private LinkedList frames;
	
	private WorkbookBuilder context;
	
	public StateStack(WorkbookBuilder context) {
		this.frames = new LinkedList();
		this.context = null;
		this.context = context;
	}
	
	/**
	 * Throws NoSuchElementException if no frame has been pushed, because LinkedList.getLast does
	 * so on an empty list.
	 */
	public StateFrame currentFrame() {
		return (StateFrame)this.frames.getLast();
	}
	
	void pushFrame() {
		this.frames.addLast(new StateFrame(this, this.context));
	}
	
	void popFrame() {
		// Non-empty cell state is flushed and stored as a drawing part, and its ids are written
		// into the current sheet before the frame is dropped, so that sheet must still be open.
		if (!this.currentCells().empty()) {
			this.currentCells().flush();
			
			final String address[] = this.context.getDrawingPackage().addDrawing(this.currentCells().drawingDocument, this.currentCells().getRelationships());
			this.context.currentSheet().writeDrawing(address[0], address[1]);
		}
		if (!this.currentCells().isComplete()) {
		}
		if (!this.currentCells().isClosed()) ;
		
		if (!this.currentLinks().empty()) ;
		this.frames.removeLast();
		
	}
	
	CellState currentCells() {
		return this.currentFrame().cells;
	}
	
	Holder currentLinks() {
		return this.currentFrame().links;
	}
}
