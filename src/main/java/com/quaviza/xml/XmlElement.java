/*
 * Holds a small element tree in memory and replays it as SAX events. An element takes its
 * qualified name from the constructor, attributes from setAttribute and children from addChild;
 * writeTo emits its start event, calls writeTo on each child in insertion order, then emits its
 * end event, so the event nesting follows the tree. uri and localName stay empty unless changed
 * elsewhere in the package.
 */
package com.quaviza.xml;

import java.util.Enumeration;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XmlElement {
	//~ Instance variables ---------------------------------------------------------------------

	Vector children;
	/**
	 * Stays null until the first setAttribute, so an element without attributes passes null to
	 * startElement and getAttributes returns null.
	 */
	AttributesImpl attributes = null;
	String uri = "";
	String localName = "";
	String qName = "";
	//~ Constructors ---------------------------------------------------------------------------

	public XmlElement(String paramString)
	{
		qName = paramString;
	}

	//~ Methods --------------------------------------------------------------------------------

	public String getUri()
	{
		return uri;
	}

	public String getLocalName()
	{
		return localName;
	}

	public String getQName()
	{
		return qName;
	}

	public void setAttribute(String paramString1, String paramString2)
	{
		if (attributes == null)
			attributes = new AttributesImpl();
		// AttributesImpl appends without checking names, so setting the same name twice stores two
		// entries rather than replacing the first.
		attributes.addAttribute("", "", paramString1, "", paramString2);
	}

	public AttributesImpl getAttributes()
	{
		return attributes;
	}

	public void addChild(XmlElement paramElement)
	{
		if (children == null)
			children = new Vector();
		children.add(paramElement);
	}

	/**
	 * Children are written in insertion order, each with its own children, nested inside this
	 * element's own pair.
	 */
	public void writeTo(TransformerHandler paramTransformerHandler)
		throws SAXException
	{
		paramTransformerHandler.startElement(uri, localName, qName, attributes);
		if (children != null)
		{
			Enumeration enumeration = children.elements();
			while (enumeration.hasMoreElements())
			{
				XmlElement el = (XmlElement)enumeration.nextElement();
				el.writeTo(paramTransformerHandler);
			}
		}
		paramTransformerHandler.endElement(uri, localName, qName);
	}
}
