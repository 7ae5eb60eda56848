/*
 * Turns a line element into a LineStyle node. createElement copies the line's width, cap, compound
 * and alignment attributes. onElementStart then handles each child: fill children (noFill,
 * solidFill, gradFill, pattFill) go to a new child parser, whose node onElementEnd attaches under
 * the closing tag's local name. Join kinds, arrow ends and preset dash are built directly as small
 * XmlNode children that carry only the attributes present. Any other child is begun on the spare
 * handler.
 */
package com.quaviza.i.line;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.h.theme.LineStyle;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.drawing.ColorSchemeParser;
import com.quaviza.parser.drawing.GradientFillParser;
import com.quaviza.parser.drawing.NoOpElementParser;
import com.quaviza.parser.drawing.PatternFillParser;

import org.xml.sax.Attributes;

public class LineHandler extends ElementHandler {

	public LineHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
		// Tag names are compared ignoring case, so "NOFILL" or "nofill" also select this branch.
		if(localName.equalsIgnoreCase("noFill")){
			this.childHandler = new NoOpElementParser(document); //无填充
			childHandler.beginElement(uri, localName, qName, attributes);
		}else if(localName.equalsIgnoreCase("solidFill")){
			this.childHandler = new ColorSchemeParser(document); //实心填充
			childHandler.beginElement(uri, localName, qName, attributes);
		}else if(localName.equalsIgnoreCase("gradFill")){
			this.childHandler = new GradientFillParser(document); //渐变填充
			childHandler.beginElement(uri, localName, qName, attributes);
		}else if(localName.equalsIgnoreCase("pattFill")){
			this.childHandler = new PatternFillParser(document); //图案填充
			childHandler.beginElement(uri, localName, qName, attributes);
		}else if(localName.equalsIgnoreCase("round")){
			// round and bevel carry no attributes, so only an empty named node is stored, and no
			// child handler is started for them.
			XmlNode node = new XmlNode();
			node.name = "round";
			element.putChild("round", node);
		}else if(localName.equalsIgnoreCase("bevel")){
			XmlNode node = new XmlNode();
			node.name = "bevel";
			element.putChild("bevel", node);
		}else if(localName.equalsIgnoreCase("miter")){
			XmlNode node = new XmlNode();
			node.name = "miter";
			// The miter limit is copied as the raw string; an absent lim leaves the node without
			// that attribute rather than storing null.
			String lim = attributes.getValue("lim");
			if(lim!=null) node.putAttribute("lim", lim);
			element.putChild("miter", node);
		}else if(localName.equalsIgnoreCase("headEnd")){
			// headEnd and tailEnd read the same three optional attributes (type, w, len) and
			// differ only in the key under which the node is stored.
			XmlNode node = new XmlNode();
			String type = attributes.getValue("type");
			String w = attributes.getValue("w");
			String len = attributes.getValue("len");
			if(type!=null) node.putAttribute("type", type);
			if(w!=null) node.putAttribute("w", w);
			if(len!=null) node.putAttribute("len", len);
			element.putChild("headEnd", node);
		}else if(localName.equalsIgnoreCase("tailEnd")){
			XmlNode node = new XmlNode();
			String type = attributes.getValue("type");
			String w = attributes.getValue("w");
			String len = attributes.getValue("len");
			if(type!=null) node.putAttribute("type", type);
			if(w!=null) node.putAttribute("w", w);
			if(len!=null) node.putAttribute("len", len);
			element.putChild("tailEnd", node);
		}else if(localName.equalsIgnoreCase("prstDash")){
			XmlNode node = new XmlNode();
			node.name = "prstDash";
			String val = attributes.getValue("val");
			if(val!=null) node.putAttribute("val", val);
			element.putChild("prstDash", node);
		}else{
			// Unrecognised children are begun on the handler returned by getSpareHandler, so
			// nested content still passes through a handler.
			this.childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		// A fresh LineStyle is made for each line element, so attributes from an earlier line
		// never carry over.
		element = new LineStyle();
		
		// Each attribute is stored only when present; for example, a line with w="12700" and no
		// cap yields a node holding just w.
		String w = attributes.getValue("w");
		if(w!=null) element.putAttribute("w", w);
		String cap = attributes.getValue("cap");
		if(cap!=null) element.putAttribute("cap", cap);
		String cmpd = attributes.getValue("cmpd");
		if(cmpd!=null) element.putAttribute("cmpd", cmpd);
		String algn = attributes.getValue("algn");
		if(algn!=null) element.putAttribute("algn", algn);
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		// The child node is stored under the ending element's local name, so a closed solidFill
		// yields a child keyed "solidFill"; a null node from the child handler adds nothing.
		XmlNode node = childHandler.getElement();
		if(node!=null) element.putChild(localName, node);
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
		
	}

}
