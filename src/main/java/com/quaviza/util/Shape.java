package com.quaviza.util;

import java.util.Vector;

import org.w3c.dom.Element;

import com.quaviza.openxml.MediaType;

/**
 * Holds one drawing shape; each attribute object below keeps a back reference to this shape.
 */
public class Shape {
    public String			guid;							// identifier of this shape
	public boolean			locked=false;
	public String			name="";						// optional non-unique name
	public String			description="";					// shape description
	public String			title="";						// shape title
	public String			altText="";						// alternative text
	public String			hyperlink="";					// optional hyperlink
	public String			macro="";
	/**
	 * These are built while Shape fields are still being initialized, so their constructors should
	 * only store the reference, not read the shape.
	 */
	public Layout2			layout=new Layout2(this);
	public Position			position=new Position(this);	// bounds position
	public Position			size=new Position(this);		// bounds dimensions
	public Position			offset=new Position(this);		// group offset
	public int				zOrder=0;						// z-order position
	public boolean			flipped=false;
	public int				rotation=0;
	public int				scaleFactor=1;					// optional scaling factor
	public int				groupId = -1;
	public boolean			visible=false;
	public boolean			selected=false;
	public boolean			animated=false;
	public Fill				fill=new Fill(this);			// fill parameters
	public Line				line=new Line(this);			// outline parameters
	public TextBody			text=new TextBody(this);		// text characteristics
	public TextStyle		effects=new TextStyle(this);	// text effects
	public Highlight		highlight=new Highlight(this);	// glow parameters
	public Anchor			anchor=new Anchor(this);		// anchor parameters
	public int				id=-1;
	public int				minBound=Integer.MIN_VALUE;
	public int				maxBound=Integer.MIN_VALUE;
	public Element			xmlElement;						// xml element
	public Element			extElement;						// extended xml data
	public Element			textNode = null;
	public MediaType		connector;
	Vector					children;
	Vector					groupItems;
	public int				docIndex = -1;

}
