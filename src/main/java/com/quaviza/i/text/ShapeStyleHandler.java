/*
 * Collects a set of paragraph property elements into a TextBulletAutoNum node. Every child except
 * extLst is parsed by a new ParagraphHandler, and extLst goes to the spare handler.
 */
package com.quaviza.i.text;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.h.text.TextBulletAutoNum;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ShapeStyleHandler extends ElementHandler{

	public ShapeStyleHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
		if(localName.equalsIgnoreCase("extLst")){
			this.childHandler= getSpareHandler();
			this.childHandler.beginElement(uri, localName, qName, attributes);
		}else{
			this.childHandler = new ParagraphHandler(document);
			this.childHandler.beginElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		element = new TextBulletAutoNum();
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		// Unlike the other handlers here, the child is keyed by the node's own name rather than by
		// the closing tag, and a node with a null name is not attached.
		XmlNode node = childHandler.getElement();
		if(node!=null){
			String propertyName = node.name;
			if(propertyName!=null) element.putChild(propertyName, node);
		}
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
		
	}

}
