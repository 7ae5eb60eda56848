/*
 * Describes a cell pattern fill and serialises it as fill/patternFill with fgColor and bgColor
 * children, into a DOM tree (appendTo) or as SAX events (writeTo). When cachedElement is set, both
 * methods skip building and reuse that node, appendTo by attaching it and writeTo by replaying it
 * through writeElement. Both writers clamp an out-of-range patternType to 1 by writing back to the
 * field, so serialising can change the object and its hashCode. For each colour, an enabled Color2
 * wins over the matching index field.
 */
package com.quaviza.chart3;

import com.quaviza.util.CellFormat;
import com.quaviza.xml.SaxAttributes;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class Fill {
	//~ Instance variables ---------------------------------------------------------------------

	public int patternType = 0;
	/**
	 * Plain palette indexes, written as "indexed" with no range check whenever the matching Color2
	 * is not enabled.
	 */
	public int fgColorIndex = 0;
	public int bgColorIndex = 0;
	public Color2 fgColor = new Color2();
	public Color2 bgColor = new Color2();
	
	/**
	 * When set, appendTo attaches this node and writeTo writes it instead of building one. In DOM,
	 * appending a node that already has a parent moves it.
	 */
	public Element cachedElement;

	//~ Constructors ---------------------------------------------------------------------------

	public Fill()
	{
	}
	
	/**
	 * Leaves both Color2 objects disabled, so output comes from the index fields alone.
	 */
	public Fill(int pattern, int fgIndex, int bgIndex)
	{
		patternType = pattern;
		fgColorIndex = fgIndex;
		bgColorIndex = bgIndex;
	}
	
	//~ Methods --------------------------------------------------------------------------------

	@Override
	public int hashCode()
	{
		// cachedElement takes no part here or in equals, so two fills that differ only in their
		// cached node count as equal.
		int j = 1;
		j = 31 * j + patternType;
		j = 31 * j + fgColorIndex;
		j = 31 * j + bgColorIndex;
		j = 31 * j + fgColor.hashCode();
		j = 31 * j + bgColor.hashCode();
		return j;
	}

	@Override
	public boolean equals(Object paramObject)
	{
		if (this == paramObject)
			return true;
		if ((paramObject == null) || (getClass() != paramObject.getClass()))
			return false;
		Fill fill = (Fill)paramObject;
		if (patternType != fill.patternType)
			return false;
		if (fgColorIndex != fill.fgColorIndex)
			return false;
		if (bgColorIndex != fill.bgColorIndex)
			return false;
		if (!fgColor.equals(fill.fgColor))
			return false;
		
		return bgColor.equals(fill.bgColor);
	}

	public void appendTo(Document paramDocument, Element paramElement)
	{
		if (cachedElement != null)
		{
			paramElement.appendChild(cachedElement);
			return;
		}
		Element element = paramDocument.createElement("fill");
		paramElement.appendChild(element);
		Element element2 = paramDocument.createElement("patternFill");
		element.appendChild(element2);
		// Outside 0 to 18 the field is overwritten, so a patternType of 25 is written as 1 and
		// stays 1 afterwards; since patternType is in hashCode and equals, both change as well.
		if (patternType < 0 || patternType > 18)
			patternType = 1;
		element2.setAttribute("patternType", StyleNames.PATTERN_TYPES[patternType]);
		// Pattern 0 yields a patternFill carrying only its type, with no colour children.
		if (patternType > 0)
		{
			Element element3 = paramDocument.createElement("fgColor");
			element2.appendChild(element3);
			if (fgColor.enabled)
			{
				switch (fgColor.colorType)
				{
					case 1:
						// An index of 64 or more leaves fgColor present but without attributes,
						// and so does a colorType other than 1, 2 or 3.
						if (fgColor.indexed < 64)
							element3.setAttribute("indexed", String.valueOf(fgColor.indexed));
						break;
					case 2:
						element3.setAttribute("rgb", CellFormat.argbToHex(fgColor.colorValue));
						break;
					case 3:
						// Theme and tint are written as stored, with no offset or scaling, unlike
						// Border's side colours.
						element3.setAttribute("theme", String.valueOf(fgColor.colorValue));
						element3.setAttribute("tint", String.valueOf(fgColor.tint));
				}
			}
			else 
			{
				element3.setAttribute("indexed", String.valueOf(fgColorIndex));
			}
			Element element4 = paramDocument.createElement("bgColor");
			element2.appendChild(element4);
			if (bgColor.enabled)
			{
				switch (bgColor.colorType)
				{
					case 1:
						if (bgColor.indexed < 64)
							element4.setAttribute("indexed", String.valueOf(bgColor.indexed));
						break;
					case 2:
						element4.setAttribute("rgb", CellFormat.argbToHex(bgColor.colorValue));
						break;
					case 3:
						element4.setAttribute("theme", String.valueOf(bgColor.colorValue));
						element4.setAttribute("tint", String.valueOf(bgColor.tint));
				}
			}
			else
			{
				element4.setAttribute("indexed", String.valueOf(bgColorIndex));
			}
		}
	}
	/**
	 * Streams the same structure as appendTo, including the same clamping of patternType.
	 */
	public void writeTo(TransformerHandler paramTransformerHandler)
			throws SAXException
	{
		if (cachedElement != null)
		{
			writeElement(paramTransformerHandler, cachedElement);
			return;
		}
		paramTransformerHandler.startElement("", "", "fill", null);
		SaxAttributes attrs = new SaxAttributes();

		if (patternType < 0 || patternType > 18)
			patternType = 1;
		attrs.addPlainAttribute("patternType", StyleNames.PATTERN_TYPES[patternType]);
		paramTransformerHandler.startElement("", "", "patternFill", attrs);
		if (patternType > 0)
		{
			// Clearing after patternFill's start is allowed because SAX handlers read attributes
			// only during startElement.
			attrs.clear();
			if (fgColor.enabled)
			{
				switch (fgColor.colorType)
				{
					case 1:
						if (fgColor.indexed < 64)
							attrs.addPlainAttribute("indexed", String.valueOf(fgColor.indexed));
						break;
					case 2:
						attrs.addPlainAttribute("rgb", CellFormat.argbToHex(fgColor.colorValue));
						break;
					case 3:
						attrs.addPlainAttribute("theme", String.valueOf(fgColor.colorValue));
						attrs.addPlainAttribute("tint", String.valueOf(fgColor.tint));
				}
			}
			else
			{
				attrs.addPlainAttribute("indexed", String.valueOf(fgColorIndex));
			}
			// Each colour is an empty element, so its start and end follow straight on.
			paramTransformerHandler.startElement("", "", "fgColor", attrs);
			paramTransformerHandler.endElement("", "", "fgColor");
			attrs.clear();
			if (bgColor.enabled)
			{
				switch (bgColor.colorType)
				{
					case 1:
						if (bgColor.indexed < 64)
							attrs.addPlainAttribute("indexed", String.valueOf(bgColor.indexed));
						break;
					case 2:
						attrs.addPlainAttribute("rgb", CellFormat.argbToHex(bgColor.colorValue));
						break;
					case 3:
						attrs.addPlainAttribute("theme", String.valueOf(bgColor.colorValue));
						attrs.addPlainAttribute("tint", String.valueOf(bgColor.tint));
				}
			}
			else
			{
				attrs.addPlainAttribute("indexed", String.valueOf(bgColorIndex));
			}
			paramTransformerHandler.startElement("", "", "bgColor", attrs);
			paramTransformerHandler.endElement("", "", "bgColor");
		}
		// Reached for every pattern, including 0, so both elements are always closed in reverse
		// order of opening.
		paramTransformerHandler.endElement("", "", "patternFill");
		paramTransformerHandler.endElement("", "", "fill");
		}

	/** Writes a DOM element with its attributes and child elements as SAX events. */
	private static void writeElement(TransformerHandler handler, Element element)
			throws SAXException
	{
		// Copies each attribute under its DOM node name, then recurses only into element children,
		// so text and other non-element nodes of the cached tree do not appear in the stream.
		SaxAttributes attrs = new SaxAttributes();
		NamedNodeMap map = element.getAttributes();
		for (int i = 0; i < map.getLength(); i++)
			attrs.addPlainAttribute(map.item(i).getNodeName(), map.item(i).getNodeValue());
		handler.startElement("", "", element.getTagName(), attrs);
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child instanceof Element)
				writeElement(handler, (Element)child);
		}
		handler.endElement("", "", element.getTagName());
	}
}
