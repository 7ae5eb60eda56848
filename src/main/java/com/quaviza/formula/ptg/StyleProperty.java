package com.quaviza.formula.ptg;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import com.quaviza.biff.Record;
import com.quaviza.xml.SaxAttributes;

/**
 * One typed style property taken from a record: a 16-bit type, 16-bit size, then a value whose
 * layout depends on the type. The type also decides which attribute or child element the value
 * becomes in the XML, DOM and SAX outputs.
 */
public class StyleProperty extends BaseObject {

	
	public static int TYPE_PATTERN_FILL = 0x04;
	public static int TYPE_BORDER_FILL = 0x05;
	/**
	 * Declared value length as read from the record; the value itself is parsed by type.
	 */
	int size;
	int propertyType;
	/**
	 * Parsed value whose class follows propertyType.
	 */
	BaseObject value;
	public StyleContext context;
	public StyleProperty()
	{
		// Each property gets its own context, with this instance as owner.
		context = new StyleContext(this);
	}
	

	@Override
	public void read(Record inrecv)
	{
		// Type and size are read first as unsigned 16-bit values. The value that follows can only
		// be parsed once the type is known.
		propertyType = inrecv.readUnsignedShort(); 
		size = inrecv.readUnsignedShort(); 
		// A type with no case here (for example 0x04, 0x12, 0x27 or 0x28) reads nothing past the
		// size. value then keeps what it held before, which is null on a fresh instance.
		switch (propertyType)
		{
		// Type 0x00 is the pattern code that writeXml turns into a patternType name.
		case 0x00:
			value = new SizedValue(ValueSize.BIFF_BYTE,0,"value");
			break;
		case 0x01:
			value = new ColorValue();
			break;
		case 0x02:
			value = new ColorValue();
			break;
		case 0x03:
			value = new GradientFill();
			break;
		case 0x05:
			value = new ColorValue();
			break;
		case 0x06:
		case 0x07:
		case 0x08:
		case 0x09:
		case 0x0a:
		case 0x0b:
		case 0x0c:
			value = new BorderEdge();
			break;
		case 0x0d:
		case 0x0e:
		case 0x0f:
		case 0x10:
		case 0x11:
		case 0x13:
		case 0x14:
		case 0x15:
		case 0x16:
		case 0x17:
			value = new ByteField(0,"value");
			break;
		// The string is read in place and the method returns at once, so the shared value.read
		// call at the end is not reached for this type.
		case 0x18:
			{
				UnicodeString name = new UnicodeString(StringType.LPWideString);
				name.setName("value");
				name.read(inrecv);
				value = name;
			}
			return;
		case 0x1c:  //CfontEffect
		case 0x1d:
		case 0x1e:
		case 0x1f:
		case 0x20:
		case 0x21:
		case 0x22:
		case 0x23:
		case 0x25:
			value = new ByteField(0,"value");
			break;
		case 0x19:
			value = new WordStringToken(0,"value");
			break;
		case 0x1a:  //CfontIntValue
		case 0x1b:
			value = new WordStringToken(0,"value");
			break;
		case 0x24:  //CfontDwordValue
			value = new DwordStringField(0,"value");
			break;
		// Like 0x18, this string is read inline and returns early. writeXml puts its text into
		// formatCode.
		case 0x26:  //StringValue 
			{
				UnicodeString name = new UnicodeString(StringType.LPWideString);
				name.setName("value");
				name.read(inrecv);
				value = name;
			}
			return;
		case 0x29: //NumberFormat
			value = new WordStringToken(0,"value");
			break;
		case 0x2a: //NumberIndent
			value = new WordStringToken(0,"value");
			break;
		case 0x2b: //CellLocked
			value = new ByteField(0,"value");
			break;
		case 0x2c: //HiddenValue
			value = new ByteField(0,"value");
			break;
		}
		// The single shared read for every non-string case. It consumes the bytes that follow type
		// and size.
		if(value!=null)
			value.read(inrecv);
	}

	/**
	 * Sets attr_name on el from the value's number or text. A null value, an empty name or a value
	 * of any other class sets nothing. The class checks are separate ifs, so a value matching more
	 * than one class sets the same attribute again and the last write stays.
	 */
	static void writeAttribute(Element el,String attr_name,BaseObject strtoken )
	{
		if(strtoken==null)
			return;
		if(attr_name.isEmpty())
			return;
		if(strtoken instanceof DwordStringField)
			el.setAttribute(attr_name,String.valueOf(((DwordStringField)strtoken).value) );
		if(strtoken instanceof WordStringToken)
			el.setAttribute(attr_name,String.valueOf(((WordStringToken)strtoken).value) );
		if(strtoken instanceof ByteField)
			el.setAttribute(attr_name,String.valueOf(((ByteField)strtoken).value) );
		if(strtoken instanceof UnicodeString)
			el.setAttribute(attr_name,((UnicodeString)strtoken).getValue() );
	}
	public void writeXml(Element el)
	{
		// Only types 0x00, 0x03, 0x26 and 0x29 are handled here; every other type leaves el
		// untouched.
		switch(propertyType)
		{
		case 0x00:
			// Pattern codes 0x01 to 0x12 map to names, and anything else, including 0, becomes
			// solid. For example, value 0x05 sets patternType to horzStripe. A value that is not a
			// ByteField sets nothing.
			if(value instanceof ByteField)
				switch((int) ((ByteField) value).value)
				{
				case 0x01:
					el.setAttribute("patternType", "solid");
					break;
				case 0x02:
					el.setAttribute("patternType", "pct50");
					break;
				case 0x03:
					el.setAttribute("patternType", "pct75");
					break;
				case 0x04:
					el.setAttribute("patternType", "pct25");
					break;
				case 0x05:
					el.setAttribute("patternType", "horzStripe");
					break;
				case 0x06:
					el.setAttribute("patternType", "vertStripe");
					break;
				case 0x07:
					el.setAttribute("patternType", "reverseDiagStripe");
					break;
				case 0x08:
					el.setAttribute("patternType", "diagStripe");
					break;
				case 0x09:
					el.setAttribute("patternType", "diagCross");
					break;
				case 0x0a:
					el.setAttribute("patternType", "trellis");
					break;
				case 0x0b:
					el.setAttribute("patternType", "thinHorzStripe");
					break;
				case 0x0c:
					el.setAttribute("patternType", "thinVertStripe");
					break;
				case 0x0d:
					el.setAttribute("patternType", "thinReverseDiagStripe");
					break;
				case 0x0e:
					el.setAttribute("patternType", "thinDiagStripe");
					break;
				case 0x0f:
					el.setAttribute("patternType", "thinHorzCross");
					break;
				case 0x10:
					el.setAttribute("patternType", "thinDiagCross");
					break;
				case 0x11:
					el.setAttribute("patternType", "gray125");
					break;
				case 0x12:
					el.setAttribute("patternType", "gray0625");
					break;
				default:
					el.setAttribute("patternType", "solid");
					break;
				}
			break;
		case 0x03:
			if(value instanceof GradientFill)
				((GradientFill) value).writeXml(el);
			break;
		// Type 0x26 holds a UnicodeString, so formatCode gets its text. Type 0x29 holds a
		// WordStringToken, so numFmtId gets its number.
		case 0x26:
			writeAttribute(el,"formatCode",value);
			break;
		case 0x29:
			writeAttribute(el,"numFmtId",value);
			break;
		}
	}
	
	/**
	 * Same mapping as the DOM form, but it only adds to the caller's attribute set and sends no
	 * SAX event of its own.
	 */
	public void writeXml(SaxAttributes attbutes)
	{
		switch(propertyType)
		{
		case 0x00:
			if(value instanceof ByteField)
				switch((int) ((ByteField) value).value)
				{
				case 0x01:
					attbutes.addPlainAttribute("patternType", "solid");
					break;
				case 0x02:
					attbutes.addPlainAttribute("patternType", "pct50");
					break;
				case 0x03:
					attbutes.addPlainAttribute("patternType", "pct75");
					break;
				case 0x04:
					attbutes.addPlainAttribute("patternType", "pct25");
					break;
				case 0x05:
					attbutes.addPlainAttribute("patternType", "horzStripe");
					break;
				case 0x06:
					attbutes.addPlainAttribute("patternType", "vertStripe");
					break;
				case 0x07:
					attbutes.addPlainAttribute("patternType", "reverseDiagStripe");
					break;
				case 0x08:
					attbutes.addPlainAttribute("patternType", "diagStripe");
					break;
				case 0x09:
					attbutes.addPlainAttribute("patternType", "diagCross");
					break;
				case 0x0a:
					attbutes.addPlainAttribute("patternType", "trellis");
					break;
				case 0x0b:
					attbutes.addPlainAttribute("patternType", "thinHorzStripe");
					break;
				case 0x0c:
					attbutes.addPlainAttribute("patternType", "thinVertStripe");
					break;
				case 0x0d:
					attbutes.addPlainAttribute("patternType", "thinReverseDiagStripe");
					break;
				case 0x0e:
					attbutes.addPlainAttribute("patternType", "thinDiagStripe");
					break;
				case 0x0f:
					attbutes.addPlainAttribute("patternType", "thinHorzCross");
					break;
				case 0x10:
					attbutes.addPlainAttribute("patternType", "thinDiagCross");
					break;
				case 0x11:
					attbutes.addPlainAttribute("patternType", "gray125");
					break;
				case 0x12:
					attbutes.addPlainAttribute("patternType", "gray0625");
					break;
				default:
					attbutes.addPlainAttribute("patternType", "solid");
					break;
				}
			break;
		case 0x03:
			if(value instanceof GradientFill)
				((GradientFill) value).writeXml(attbutes);
			break;
		case 0x26:
			writeNamedProperty(attbutes,"formatCode",value);
			break;
		case 0x29:
			writeNamedProperty(attbutes,"numFmtId",value);
			break;
		}
	
	}
	/**
	 * SAX counterpart of writeAttribute. A null value or empty name adds nothing, and because the
	 * class checks are separate ifs, a value matching more than one class is added more than once.
	 */
	private void writeNamedProperty(SaxAttributes attbutes, String string, BaseObject value2) {
		if(value2==null)
			return;
		if(string.isEmpty())
			return;
		if(value2 instanceof DwordStringField)
			attbutes.addPlainAttribute(string,String.valueOf(((DwordStringField)value2).value) );
		if(value2 instanceof WordStringToken)
			attbutes.addPlainAttribute(string,String.valueOf(((WordStringToken)value2).value) );
		if(value2 instanceof ByteField)
			attbutes.addPlainAttribute(string,String.valueOf(((ByteField)value2).value) );
		if(value2 instanceof UnicodeString)
			attbutes.addPlainAttribute(string,((UnicodeString)value2).getValue() );
		
	}

	@Override
	public int toDom(Document doc, Element node)
	{
		// Every path returns 0. Types with no case, such as 0x03, 0x04, 0x12, 0x17, 0x25, 0x27 and
		// 0x28, add nothing. Type 0x00 adds nothing here, since its output comes from writeXml.
		switch(propertyType)
		{
		case 0x00:
			return 0;
		// These three go to appendFillElement, which writes nothing, so they add no child.
		case 0x01:
			appendFillElement(doc,node,"fgColor",value);
			return 0;
		case 0x02:
			appendFillElement(doc,node,"bgColor",value);
			return 0;
		case 0x05:
			appendFillElement(doc,node,"color",value);
			return 0;
		// Each border side adds an element named after the side, and appendBorderElement supplies
		// its style and color.
		case 0x06:
			appendBorderElement(doc,node,"top",value);
			return 0;
		case 0x07:
			appendBorderElement(doc,node,"bottom",value);
			return 0;
		case 0x08:
			appendBorderElement(doc,node,"left",value);
			return 0;
		case 0x09:
			appendBorderElement(doc,node,"right",value);
			return 0;
		case 0x0a:
			appendBorderElement(doc,node,"diagonal",value);
			return 0;
		case 0x0b:
			appendBorderElement(doc,node,"vertical",value);
			return 0;
		case 0x0c:
			appendBorderElement(doc,node,"horizontal",value);
			return 0;
		case 0x0d:
			appendChildElement(doc,node,"diagonalDown",value);
			return 0;
		case 0x0e:
			appendChildElement(doc,node,"diagonalUp",value);
			return 0;
		// Types 0x0f and 0x10 reuse the names horizontal and vertical that border types 0x0c and
		// 0x0b also use, but here the element carries only a value attribute.
		case 0x0f:
			appendChildElement(doc,node,"horizontal",value);
			return 0;
		case 0x10:
			appendChildElement(doc,node,"vertical",value);
			return 0;
		case 0x11:
			appendChildElement(doc,node,"textRotation",value);
			return 0;
		case 0x13:
			appendChildElement(doc,node,"readingOrder",value);
			return 0;
		case 0x14:
			appendChildElement(doc,node,"wrapText",value);
			return 0;
		case 0x15:
			appendChildElement(doc,node,"justifyLastLine",value);
			return 0;
		case 0x16:
			appendChildElement(doc,node,"shrinkToFit",value);
			return 0;
		case 0x18:
			appendChildElement(doc,node,"name",value);
			return 0;
		case 0x19:
			appendChildElement(doc,node,"b",value);
			return 0;
		case 0x1a:
			appendChildElement(doc,node,"u",value);
			return 0;
		case 0x1b:
			appendChildElement(doc,node,"vertAlign",value);
			return 0;
		case 0x1c:
			appendChildElement(doc,node,"i",value);
			return 0;
		case 0x1d:
			appendChildElement(doc,node,"strike",value);
			return 0;
		case 0x1e:
			appendChildElement(doc,node,"outline",value);
			return 0;
		case 0x1f:
			appendChildElement(doc,node,"shadow",value);
			return 0;
		case 0x20:
			appendChildElement(doc,node,"condense",value);
			return 0;
		case 0x21:
			appendChildElement(doc,node,"extend",value);
			return 0;
		case 0x22:
			appendChildElement(doc,node,"charset",value);
			return 0;
		case 0x23:
			appendChildElement(doc,node,"family",value);
			return 0;
		case 0x24:
			appendChildElement(doc,node,"sz",value);
			return 0;
		case 0x26:
			appendChildElement(doc,node,"formatCode",value);
			return 0;
		case 0x29:
			appendChildElement(doc,node,"numFmtId",value);
			return 0;
		case 0x2a:
			appendChildElement(doc,node,"relativeIndent",value);
			return 0;
		case 0x2b:
			appendChildElement(doc,node,"locked",value);
			return 0;
		case 0x2c:
			appendChildElement(doc,node,"hidden",value);
			return 0;
		}
		return 0;
	}


	/**
	 * The child element and its single attribute share node_name, so type 0x19 with value 1 gives
	 * an element b with attribute b set to 1. The child is appended before its class is checked,
	 * so a value of any other class still leaves an empty element.
	 */
	private void appendChildElement(Document doc, Element node, String node_name, BaseObject object)
	{
		if(object==null)
			return;
		if( node_name==null)
			return;
		if(node_name.isEmpty())
			return;
		Element fillinfo = doc.createElement(node_name);
		node.appendChild(fillinfo);
		if(object instanceof DwordStringField)
			fillinfo.setAttribute(node_name,String.valueOf(((DwordStringField)object).value) );
		if(object instanceof WordStringToken)
			fillinfo.setAttribute(node_name,String.valueOf(((WordStringToken)object).value) );
		if(object instanceof ByteField)
			fillinfo.setAttribute(node_name,String.valueOf(((ByteField)object).value) );
		if(object instanceof UnicodeString)
			fillinfo.setAttribute(node_name,((UnicodeString)object).getValue() );
	}


	/**
	 * string is only checked for null or empty. The appended element is tagged with the side
	 * that is passed. Values that are not a BorderEdge add nothing.
	 */
	private void appendBorderElement(Document doc, Element node, String string, BaseObject object)
	{
		if(string==null)
			return;
		if(string.isEmpty())
			return;
		if(!(object instanceof BorderEdge))
			return;
		BorderEdge border = (BorderEdge) object;
		Element fillinfo = doc.createElement(string);
		node.appendChild(fillinfo);
		
		// Style codes 0x01 to 0x0d map to names. Style 0 leaves the element bare with no color. A
		// code above 0x0d gets no style attribute but still gets a color child, because only 0 is
		// tested below.
		switch(border.style)
		{
		case 0x00:
			break;
		case 0x01:
			fillinfo.setAttribute("style", "thin");
			break;
		case 0x02:
			fillinfo.setAttribute("style", "medium");
			break;
		case 0x03:
			fillinfo.setAttribute("style", "dashed");
			break;
		case 0x04:
			fillinfo.setAttribute("style", "dotted");
			break;
		case 0x05:
			fillinfo.setAttribute("style", "thick");
			break;
		case 0x06:
			fillinfo.setAttribute("style", "double");
			break;
		case 0x07:
			fillinfo.setAttribute("style", "hair");
			break;
		case 0x08:
			fillinfo.setAttribute("style", "mediumDashed");
			break;
		case 0x09:
			fillinfo.setAttribute("style", "dashDot");
			break;
		case 0x0a:
			fillinfo.setAttribute("style", "mediumDashDot");
			break;
		case 0x0b:
			fillinfo.setAttribute("style", "dashDotDot");
			break;
		case 0x0c:
			fillinfo.setAttribute("style", "mediumDashDotDot");
			break;
		case 0x0d:
			fillinfo.setAttribute("style", "slantDashDot");
			break;
		}
		// border.color is created in BorderEdge.read, so this step relies on the edge having been
		// read.
		if(border.style!=0)
			border.color.appendColorElement(doc,fillinfo,"color");
	}
	private void appendFillElement(Document doc, Element node, String string, BaseObject object)
	{
		// Fill colors are not written.
	}
	
	private void emitFillElement(TransformerHandler tsf, String string, BaseObject object)
	{
		// Fill colors are not written.
	}
	
	@Override
	public void toSax(TransformerHandler tsf)
	{
		// A SAXException from emitBorderElement lands in the catch below, which prints it and ends
		// the call. emitChildElement catches its own.
		try
		{
		switch(propertyType)
		{
		case 0x00:
			return ;
		// These three call emitFillElement, which emits nothing.
		case 0x01:
			emitFillElement(tsf,"fgColor",value);
			return ;
		case 0x02:
			emitFillElement(tsf,"bgColor",value);
			return ;
		case 0x05:
			emitFillElement(tsf,"color",value);
			return ;
		case 0x06:
			emitBorderElement(tsf,"top",value);
			return ;
		case 0x07:
			emitBorderElement(tsf,"bottom",value);
			return ;
		case 0x08:
			emitBorderElement(tsf,"left",value);
			return ;
		case 0x09:
			emitBorderElement(tsf,"right",value);
			return ;
		case 0x0a:
			emitBorderElement(tsf,"diagonal",value);
			return ;
		case 0x0b:
			emitBorderElement(tsf,"vertical",value);
			return ;
		case 0x0c:
			emitBorderElement(tsf,"horizontal",value);
			return ;
		case 0x0d:
			emitChildElement(tsf,"diagonalDown",value);
			return ;
		case 0x0e:
			emitChildElement(tsf,"diagonalUp",value);
			return ;
		case 0x0f:
			emitChildElement(tsf,"horizontal",value);
			return ;
		case 0x10:
			emitChildElement(tsf,"vertical",value);
			return ;
		case 0x11:
			emitChildElement(tsf,"textRotation",value);
			return ;
		case 0x13:
			emitChildElement(tsf,"readingOrder",value);
			return ;
		case 0x14:
			emitChildElement(tsf,"wrapText",value);
			return ;
		case 0x15:
			emitChildElement(tsf,"justifyLastLine",value);
			return ;
		case 0x16:
			emitChildElement(tsf,"shrinkToFit",value);
			return ;
		case 0x18:
			emitChildElement(tsf,"name",value);
			return ;
		case 0x19:
			emitChildElement(tsf,"b",value);
			return ;
		case 0x1a:
			emitChildElement(tsf,"u",value);
			return ;
		case 0x1b:
			emitChildElement(tsf,"vertAlign",value);
			return ;
		case 0x1c:
			emitChildElement(tsf,"i",value);
			return ;
		case 0x1d:
			emitChildElement(tsf,"strike",value);
			return ;
		case 0x1e:
			emitChildElement(tsf,"outline",value);
			return ;
		case 0x1f:
			emitChildElement(tsf,"shadow",value);
			return ;
		case 0x20:
			emitChildElement(tsf,"condense",value);
			return ;
		case 0x21:
			emitChildElement(tsf,"extend",value);
			return ;
		case 0x22:
			emitChildElement(tsf,"charset",value);
			return ;
		case 0x23:
			emitChildElement(tsf,"family",value);
			return ;
		case 0x24:
			emitChildElement(tsf,"sz",value);
			return ;
		case 0x26:
			emitChildElement(tsf,"formatCode",value);
			return ;
		case 0x29:
			emitChildElement(tsf,"numFmtId",value);
			return ;
		case 0x2a:
			emitChildElement(tsf,"relativeIndent",value);
			return ;
		case 0x2b:
			emitChildElement(tsf,"locked",value);
			return ;
		case 0x2c:
			emitChildElement(tsf,"hidden",value);
			return ;
		}
		}
		catch(SAXException sex)
		{
			sex.printStackTrace();
		}
		
		
	}


	/**
	 * Unlike the DOM form, the attribute set is built before the element starts, and start and end
	 * are sent back to back, so the element has no children. A value of none of the four classes
	 * still emits a bare element with no attributes.
	 */
	private void emitChildElement(TransformerHandler tsf, String string, BaseObject object)
	{
		if(object==null)
			return;
		if(string==null)
			return;
		if(string.isEmpty())
			return;
		try
		{
			SaxAttributes ats = new SaxAttributes();
		if(object instanceof DwordStringField)
			ats.addPlainAttribute(string,String.valueOf(((DwordStringField)object).value) );
		if(object instanceof WordStringToken)
			ats.addPlainAttribute(string,String.valueOf(((WordStringToken)object).value) );
		if(object instanceof ByteField)
			ats.addPlainAttribute(string,String.valueOf(((ByteField)object).value) );
		if(object instanceof UnicodeString)
			ats.addPlainAttribute(string,((UnicodeString)object).getValue() );
		tsf.startElement("","",string,ats);
		tsf.endElement("", "", string);
		}
		catch(SAXException sex)
		{
			sex.printStackTrace();
		}
	}


	/**
	 * SAX failures are not caught here; they propagate to toSax, which catches them.
	 */
	private void emitBorderElement(TransformerHandler tsf, String string, BaseObject object)
			throws SAXException
	{
		if(string==null)
			return;
		if(string.isEmpty())
			return;
		if(!(object instanceof BorderEdge))
			return;
		BorderEdge border = (BorderEdge) object;
		SaxAttributes ats = new SaxAttributes();
	
		// Same style table as appendBorderElement. Style 0 adds no attribute and no color, and a
		// code above 0x0d adds no attribute but still a color.
		switch(border.style)
		{
		case 0x00:
			break;
		case 0x01:
			ats.addPlainAttribute("style", "thin");
			break;
		case 0x02:
			ats.addPlainAttribute("style", "medium");
			break;
		case 0x03:
			ats.addPlainAttribute("style", "dashed");
			break;
		case 0x04:
			ats.addPlainAttribute("style", "dotted");
			break;
		case 0x05:
			ats.addPlainAttribute("style", "thick");
			break;
		case 0x06:
			ats.addPlainAttribute("style", "double");
			break;
		case 0x07:
			ats.addPlainAttribute("style", "hair");
			break;
		case 0x08:
			ats.addPlainAttribute("style", "mediumDashed");
			break;
		case 0x09:
			ats.addPlainAttribute("style", "dashDot");
			break;
		case 0x0a:
			ats.addPlainAttribute("style", "mediumDashDot");
			break;
		case 0x0b:
			ats.addPlainAttribute("style", "dashDotDot");
			break;
		case 0x0c:
			ats.addPlainAttribute("style", "mediumDashDotDot");
			break;
		case 0x0d:
			ats.addPlainAttribute("style", "slantDashDot");
			break;
		}
		// The start event must come before the color so that the color element nests inside
		// the border side element.
		tsf.startElement("","",string,ats);
		if(border.style!=0)
			border.color.emitColorElement(tsf,"color");
		// Closing after the color keeps the color element inside the side element, matching the
		// DOM nesting.
		tsf.endElement("","",string);
	}

}
