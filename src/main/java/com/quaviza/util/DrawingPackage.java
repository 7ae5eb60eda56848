/*
 * Collects drawing parts for one package and names each one from a counter that starts at 1.
 */
package com.quaviza.util;

import java.util.Vector;

import org.w3c.dom.Document;

import com.quaviza.openxml.DrawingRegistry;
import com.quaviza.openxml.Relationships;

public class DrawingPackage {
	
    public Vector drawings = new Vector();
	public Vector parts = new Vector();
	int drawingCount = 1;
	int sequence = 1;
	DrawingRegistry owner;

	@SuppressWarnings("unused")
	private DrawingPackage(){}
	public DrawingPackage (int sequence, DrawingRegistry owner)
	{
		this.sequence = sequence; this.owner = owner;
	}
	String[] addDrawing(Document drawing, Relationships rels)
	{
		String dName = "drawing"+String.valueOf(drawingCount++)+".xml";
		drawings.add(new PartDef(dName, drawing, rels));
		// Strips the "drawing" prefix and ".xml" suffix, so drawing3.xml gives rId3; the counter
		// is post-incremented, so each call gets the next number.
		String id = "rId"+dName.substring("drawing".length(),dName.length()-4);
		return new String[]{dName,id};
	}
	public DrawingRegistry getOwner() {return owner;}
}
