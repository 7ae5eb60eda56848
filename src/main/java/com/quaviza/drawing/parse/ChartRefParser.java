/*
 * Builds a Graphic node from a graphicData element, turning its chart child into either a stored
 * relationship id or a parsed chart part. Other children go to the spare handler, and onElementEnd
 * here adds nothing to the node.
 */
package com.quaviza.drawing.parse;

import com.IxraNia.XLSXReader;
import com.quaviza.sheet.model.drawing.Graphic;
import com.quaviza.sheet.model.drawing.RelationshipConstants;
import com.quaviza.sheet.model.parts.PrintSetup;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.parser.ElementHandler;
import com.quaviza.xlsx.parser.XlsxFileParser;

import org.xml.sax.Attributes;

/**
 * 解析图形数据中的图表引用
 */
public class ChartRefParser extends ElementHandler {
	public ChartRefParser(BaseColorParser doc) {
		super(doc);
	}

	@Override
	public void onCharacters(char[] data, int offset, int count) {/**do nothing*/
	}

	@Override
	public void createElement(String uri, String localName, String qname, Attributes atts) {
		element = new Graphic();
	}

	@Override
	public void onElementStart(String uri, String localName, String qname, Attributes atts) {
		if (localName.equalsIgnoreCase("chart")) {
			String uriName = RelationshipConstants.namespaceForType(RelationshipConstants.typeRelationships);
			// The id is read in the relationships namespace, so a plain id attribute without that
			// namespace yields null.
			String id = atts.getValue(uriName, "id");
			// With deferred parsing only the id is kept; otherwise the part is parsed at once and
			// stored as child chart only when parse returns non-null.
			if (XLSXReader.deferChartParsing) {element.putAttribute("id", id);}else {
				PrintSetup bs = XlsxFileParser.parse(id);
				if (bs != null) {element.putChild("chart", bs);}
			}
			
		} else {
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qname, atts);
		}
	}

	@Override
	public void onElementEnd(String uri, String localName, String qname) {
	}
}
