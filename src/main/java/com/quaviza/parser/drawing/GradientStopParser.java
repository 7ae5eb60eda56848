/*
 * Parses one gradient stop into a GradientStop node. createElement records the pos attribute. Each
 * color child is parsed by the matching color parser and attached under that element's local name.
 */
package com.quaviza.parser.drawing;

import com.quaviza.fill.GradientStop;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GradientStopParser extends ElementHandler {
	
	public GradientStopParser(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String ns, String localName, String qName,Attributes attributes) {
		
		// The six color tags are checked in turn with case ignored. Each child gets a new parser
		// instance, so no state carries over from one child to the next.
		if(localName.equalsIgnoreCase("scrgbClr")) {
			
			childHandler = new ScrgbColorParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else  if(localName.equalsIgnoreCase("srgbClr")) {
			
			childHandler = new SrgbColorParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else  if(localName.equalsIgnoreCase("hslClr")) {
			
			childHandler = new HslColorParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else  if(localName.equalsIgnoreCase("sysClr")) {
			
			childHandler = new SystemColorParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else  if(localName.equalsIgnoreCase("schemeClr")) {
			
			childHandler = new SchemeColorParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else  if(localName.equalsIgnoreCase("prstClr")) {
			
			childHandler = new PresetColorParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else {

			childHandler = this.getSpareHandler();
			childHandler.beginElement(ns, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String ns, String local, String raw,Attributes attributes) {
		element = new GradientStop();
		
		// pos is stored as the raw attribute text with no parsing or range check here. A missing
		// pos leaves the attribute unset.
		String pos =  attributes.getValue("pos");
		if(pos != null)
			element.putAttribute("pos", pos);
	}

	@Override
	public void onElementEnd(String ns, String localName, String qName) {

		// If the child handler returned null, nothing is attached.
		XmlNode child = childHandler.getElement();
		if(child != null)
			element.putChild(localName, child);
	}

}
