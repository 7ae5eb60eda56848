/*
 * Contract for a scrollable sheet view: overflow scrolling, reset, redraw and zoom.
 */
package com.quaviza.sheet.view;

public interface SheetScrollable extends TabSelectionListener
{
	public float scrollByOverflow(float nDeltaX, float nDeltaY);

	public void reset();

	public void refresh();

	public void setScale(float s);
}
