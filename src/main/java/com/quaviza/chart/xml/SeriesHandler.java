/*
 * Builds the node for one chart series. Each known child is given to its own handler: yVal, Val
 * and xVal to SeriesRefHandler, cat to StrRefHandler, marker to MarkerHandler, tx to TxHandler,
 * and dLbls to DataLabelsHandler. Anything else goes to the spare handler. At the end, yVal and
 * Val are both stored under the key "yVal" and xVal under "xVal". Other children are stored by
 * their local name, so readers find values under one key whatever the chart type.
 */
package com.quaviza.chart.xml;

import com.quaviza.sheet.model.parts.TablePart;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class SeriesHandler extends ElementHandler {

	public SeriesHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String uri, String localName, String qName,
			Attributes attributes) {
		// Both value forms use the same handler. The compare ignores case, so "Val" also matches
		// the usual lowercase "val".
		if(localName.equalsIgnoreCase("yVal") || localName.equalsIgnoreCase("Val")) {
			childHandler = new SeriesRefHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else if(localName.equalsIgnoreCase("xVal")) {
			childHandler = new SeriesRefHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else if(localName.equalsIgnoreCase("cat")) {
			childHandler = new StrRefHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else if(localName.equalsIgnoreCase("marker")) {
			childHandler = new MarkerHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else if(localName.equalsIgnoreCase("tx")) {
			childHandler = new TxHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else if(localName.equalsIgnoreCase("dLbls"))	 {
			childHandler = new DataLabelsHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else {
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes) {
		element = new TablePart();
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
		
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		// The nested if has no braces, so the whole if/else-if/else chain runs only when child is
		// non-null.
		XmlNode child = childHandler.getElement();
		if(child != null)
			if(localName.equalsIgnoreCase("yVal") || localName.equalsIgnoreCase("Val")) {
				element.putChild("yVal", child);
			} else if(localName.equalsIgnoreCase("xVal")) {
				element.putChild("xVal", child);
			} else
				element.putChild(localName, child);
	}

}
