/*
 * Parses paragraph properties into a ParagraphProperties node. createElement copies whichever
 * layout attributes are present: margins, level, indent, alignment, tab size and font alignment.
 * onElementStart then handles each child. Spacing, default run properties, bullet image and bullet
 * colour go to dedicated handlers whose node is attached in onElementEnd, while bullet kinds and
 * the bullet font are built inline as small XmlNode children. ShapeStyleHandler creates one of
 * these handlers for each non-extLst child it sees.
 */
package com.quaviza.i.text;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.h.text.ParagraphProperties;
import com.quaviza.parser.ElementHandler;
import com.quaviza.drawingml.shape.RunPropertiesParser;

import org.xml.sax.Attributes;

public class ParagraphHandler extends ElementHandler {

	public ParagraphHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
		if(localName.equalsIgnoreCase("defRPr")){
			//默认文本
			childHandler = new RunPropertiesParser(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		}else if(localName.equalsIgnoreCase("spcBef")){
			this.childHandler = new SpacingHandler(document);
			this.childHandler.beginElement(uri, localName, qName, attributes);
		}else if(localName.equalsIgnoreCase("lnSpc")){
			this.childHandler = new SpacingHandler(document);
			this.childHandler.beginElement(uri, localName, qName, attributes);
		}else if(localName.equalsIgnoreCase("spcAft")){
			this.childHandler = new SpacingHandler(document);
			this.childHandler.beginElement(uri, localName, qName, attributes);
		}else if(localName.equalsIgnoreCase("buNone")){
			// buNone has no attributes, so an empty named node records that the paragraph has no
			// bullet.
			XmlNode node = new XmlNode();
			node.name = "buNone";
			element.putChild("buNone", node);
		}else if(localName.equalsIgnoreCase("buChar")){
			XmlNode node = new XmlNode();
			node.name = "buChar";
			// Stored as "char" in the node; a missing char attribute leaves the node without it
			// rather than storing null.
			String bulletChar = attributes.getValue("char");
			if(bulletChar!=null) node.putAttribute("char", bulletChar);
			element.putChild("buChar", node);
		}else if(localName.equalsIgnoreCase("buAutoNum")){
			XmlNode node = new XmlNode();
			node.name = "buAutoNum";
			String type = attributes.getValue("type");
			// startAt is kept as the raw string, so startAt="3" is stored as "3" with no numeric
			// check.
			String startAt = attributes.getValue("startAt");
			if(type!=null) node.putAttribute("type", type);
			if(startAt!=null) node.putAttribute("startAt", startAt);
			element.putChild("buAutoNum", node);
		}else if(localName.equalsIgnoreCase("buBlip")){
			// buBlip is parsed as a BlipFill through BlipFillHandler, and buClr below goes through
			// ColorChoiceHandler.
			childHandler = new BlipFillHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		}else if(localName.equalsIgnoreCase("buClr")){
			childHandler = new ColorChoiceHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		}else if(localName.equalsIgnoreCase("buFont")){
			XmlNode node = new XmlNode();
			node.name = "buFont";
			String charset = attributes.getValue("charset");
			String pitchFamily = attributes.getValue("pitchFamily");
			String typeface = attributes.getValue("typeface");
			
			if(charset!=null) node.putAttribute("charset", charset);
			if(pitchFamily!=null) node.putAttribute("pitchFamily", pitchFamily);
			if(typeface!=null) node.putAttribute("typeface", typeface);
			
			element.putChild("buFont", node);
		}else{
			childHandler = this.getSpareHandler();
			childHandler.beginElement(uri, localName, qName, attributes);
		}
	}
	
	/**
	 * 创建一个段落
	 */
	public void createParagraphNode(){
		// Replaces element with a fresh ParagraphProperties; createElement calls this first so the
		// attribute puts that follow have a node to write to.
		element = new ParagraphProperties();
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		createParagraphNode();
		
		//设置属性
		String marL = attributes.getValue("marL");
		String marR = attributes.getValue("marR");
		String lvl = attributes.getValue("lvl");
		String indent = attributes.getValue("indent");
		String algn = attributes.getValue("algn");
		String defTabSz = attributes.getValue("defTabSz");
		String fontAlgn = attributes.getValue("fontAlgn");
		
		// Only attributes present on the element are stored; for example, algn="ctr" with no lvl
		// gives a node holding just algn.
		if(lvl!=null) element.putAttribute("lvl",lvl);
		if(algn!=null) element.putAttribute("algn",algn);
		if(fontAlgn!=null) element.putAttribute("fontAlgn",fontAlgn);
		if(indent!=null) element.putAttribute("indent",indent);
		if(defTabSz!=null) element.putAttribute("defTabSz",defTabSz);
		if(marL!=null) element.putAttribute("marL",marL);
		if(marR!=null) element.putAttribute("marR",marR);
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		//添加元素
		XmlNode node = childHandler.getElement();
		// A closed lnSpc, for example, stores the SpacingHandler's TextSpacing node under "lnSpc";
		// a null node from the child handler is skipped.
		if(node!=null) element.putChild(localName, node);
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
		
	}

}
