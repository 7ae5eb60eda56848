/*
 * Per-property state: the owning StyleProperty plus a SelectionRecord and an EmptyRecord created
 * fresh for each instance.
 */
package com.quaviza.formula.ptg;

public class StyleContext
{
	final StyleProperty owner;
	
	public SelectionRecord fonts;
	public EmptyRecord fills;
	public StyleContext(StyleProperty owner)
	{
		this.owner = owner;
		this.fonts = new SelectionRecord();
		this.fills = new EmptyRecord();
	}
}
