/*
 * Parses a color reference from a record and writes it as one empty XML element, either appended
 * to a DOM node or sent as SAX start and end events. read must run first, because both writers use
 * the type, index, tint and rgb string it fills in. The type picks a single attribute (auto,
 * indexed, rgb or theme), and a nonzero tint adds a scaled tint attribute.
 */
package com.quaviza.formula.ptg;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;
import com.quaviza.xml.SaxAttributes;

public class ColorValue extends BaseObject
{
	int index;
	int colorType;
	boolean autoFlag;
	FontRecord colorValue;
	short tint;
	public ColorValue()
	{
		
	}
	
	@Override
	public void read(Record inrecv)
	{
		// One flag byte gives both autoFlag and colorType. Then come an index byte, a signed
		// 16-bit tint and a PlainFontRecord, whose rgb field supplies the value for type 2.
		int  flag = inrecv.readUnsignedByte();
		autoFlag = CellFormat.testBit(flag, 0);
		colorType = CellFormat.extractBits(flag, 1, 7);
		index = inrecv.readUnsignedByte();
		tint = inrecv.readShort();
		colorValue = new PlainFontRecord();
		colorValue.read(inrecv);
	}

	/**
	 * Color types above 3 write nothing. The child is tagged with string, as
	 * emitColorElement also uses string as its tag.
	 */
	int appendColorElement(Document doc, Element fillinfo, String string)
	{
		if(colorType>3)
			return 0;
		Element colorinfo = doc.createElement(string);
		fillinfo.appendChild(colorinfo);
		// Type 0 marks the color as automatic, and types 1 and 3 both write index, once as indexed
		// and once as theme.
		switch(colorType)
		{
		case 0:
			colorinfo.setAttribute("auto", "1");
			break;
		case 1:
			colorinfo.setAttribute("indexed", String.valueOf(index));
			break;
		case 2:
			colorinfo.setAttribute("rgb", colorValue.rgb);
			break;
		case 3:
			colorinfo.setAttribute("theme", String.valueOf(index));
			break;
		default:
			colorinfo.setAttribute("rgb", colorValue.rgb);
			break;
		}
		// Tint is scaled to a fraction, so 32767 gives 1.0 and -32767 gives -1.0.
		if(tint!=0)
		{
			colorinfo.setAttribute("tint", String.valueOf(tint/32767.0d));
		}
		return 0;
	}

	/**
	 * SAX counterpart of appendColorElement. It builds the attribute set first, then sends start
	 * and end back to back, so the element stays empty.
	 */
	public int emitColorElement(TransformerHandler tsf, String string)
	{
		if(colorType>3)
			return 0;
		SaxAttributes ats = new SaxAttributes();
		switch(colorType)
		{
		case 0:
			ats.addPlainAttribute("auto", "1");
			break;
		case 1:
			ats.addPlainAttribute("indexed", String.valueOf(index));
			break;
		case 2:
			ats.addPlainAttribute("rgb", colorValue.rgb);
			break;
		case 3:
			ats.addPlainAttribute("theme", String.valueOf(index));
			break;
		default:
			ats.addPlainAttribute("rgb", colorValue.rgb);
			break;
		}
		if(tint!=0)
		{
			ats.addPlainAttribute("tint", String.valueOf(tint/32767.0d));
		}
		try {
			tsf.startElement("", "", string, ats);
			tsf.endElement("", "", string);
		} catch (SAXException e) {
			// A failed SAX write is printed and dropped, and the method still returns 0.
			e.printStackTrace();
		}
		return 0;
	}

}
