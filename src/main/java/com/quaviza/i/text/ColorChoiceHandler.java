/*
 * Reads a colour choice element, such as a bullet colour, into a TextBulletChar node. Each
 * recognised colour child (scrgbClr, srgbClr, hslClr, sysClr, schemeClr, prstClr) gets its own new
 * parser, and any other child goes to the spare handler. onElementEnd then attaches whatever node
 * the current child handler built, keyed by the closing tag's name.
 */
package com.quaviza.i.text;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.h.text.TextBulletChar;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.drawing.HslColorParser;
import com.quaviza.parser.drawing.PresetColorParser;
import com.quaviza.parser.drawing.SchemeColorParser;
import com.quaviza.parser.drawing.ScrgbColorParser;
import com.quaviza.parser.drawing.SrgbColorParser;
import com.quaviza.parser.drawing.SystemColorParser;

import org.xml.sax.Attributes;

public class ColorChoiceHandler extends ElementHandler {

	public ColorChoiceHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
		// Exactly one branch is taken per child, so each child replaces the previous childHandler
		// and only the handler for the latest started child is read at end.
		if(localName.equalsIgnoreCase("scrgbClr")){
			this.childHandler = new ScrgbColorParser(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		}else if(localName.equalsIgnoreCase("srgbClr")){
			this.childHandler = new SrgbColorParser(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		}else if(localName.equalsIgnoreCase("hslClr")){
			this.childHandler = new HslColorParser(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		}else if(localName.equalsIgnoreCase("sysClr")){
			this.childHandler = new SystemColorParser(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		}else if(localName.equalsIgnoreCase("schemeClr")){
			this.childHandler = new SchemeColorParser(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		}else if(localName.equalsIgnoreCase("prstClr")){
			this.childHandler = new PresetColorParser(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		}else{
			this.childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		// The node type is TextBulletChar whatever element is being parsed, including buClr when
		// this handler is started from ParagraphHandler.
		element = new TextBulletChar();
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		//添加元素
		XmlNode node = childHandler.getElement();
		// Keyed by local name, so an srgbClr child is stored as "srgbClr"; a second child with the
		// same name goes through putChild with the same key.
		if(node!=null) element.putChild(localName, node);
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
		
	}

}
