/*
 * Sorts the children of a plot area into chart-group nodes, axis nodes and other nodes. Every
 * supported chart family, including its 3D form, is parsed by BarChartHandler. On end, each
 * family's node is tagged with a chartType attribute and stored under the single key "chartType".
 * A catAx goes to ChartTextHandler and a valAx goes to AxisHandler, and both are stored by their
 * own names. Bubble charts are parsed but not kept.
 */
package com.quaviza.chart.xml;

import com.quaviza.sheet.model.parts.CommentsPart;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ChartTypeHandler extends ElementHandler {

	public ChartTypeHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes) {
		element = new CommentsPart();
	}

	@Override
	public void onElementStart(String uri, String localName, String qName,
			Attributes attributes) {
		// Twelve names are sent to the same handler. The case-insensitive compare lets
		// "pie3dChart" match "pie3DChart" as well.
		if(localName.equalsIgnoreCase("barChart") || localName.equalsIgnoreCase("bar3DChart") ||
				localName.equalsIgnoreCase("lineChart") || localName.equalsIgnoreCase("line3DChart") ||
				localName.equalsIgnoreCase("pieChart") || localName.equalsIgnoreCase("pie3dChart") ||
				localName.equalsIgnoreCase("areaChart") || localName.equalsIgnoreCase("area3DChart") ||
				localName.equalsIgnoreCase("scatterChart") || localName.equalsIgnoreCase("doughnutChart") ||
				localName.equalsIgnoreCase("radarChart") || localName.equalsIgnoreCase("bubbleChart")) {
	 		childHandler = new BarChartHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else if(localName.equalsIgnoreCase("catAx")) {
			childHandler = new ChartTextHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else if(localName.equalsIgnoreCase("valAx")) {
			childHandler = new AxisHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else {
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qName, attributes);
		}
	}
	
	@Override
	public void onCharacters(char[] ch, int start, int length) {
		// do nothing
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		// The names below must match those in onElementStart. A name listed there but missing here
		// falls through to storing by its local name.
		XmlNode child = childHandler.getElement();
		if (child != null) {
			// The 3D and 2D forms collapse to one label. For example, a bar3DChart node gets
			// chartType="barChart" and is stored under "chartType", the same as a plain barChart.
			if(localName.equalsIgnoreCase("barChart") || localName.equalsIgnoreCase("bar3DChart")) {
				child.putAttribute("chartType", "barChart");
				element.putChild("chartType", child);
			}
			else if(localName.equalsIgnoreCase("lineChart") || localName.equalsIgnoreCase("line3DChart")) {
				child.putAttribute("chartType", "lineChart");
				element.putChild("chartType", child);
			}
			
			else if(localName.equalsIgnoreCase("pieChart") || localName.equalsIgnoreCase("pie3DChart")) {
				child.putAttribute("chartType", "pieChart");
				element.putChild("chartType", child);
			}
			else if(localName.equalsIgnoreCase("scatterChart")) {
				child.putAttribute("chartType", "scatterChart");
				element.putChild("chartType", child);
			}
			else if(localName.equalsIgnoreCase("areaChart") || localName.equalsIgnoreCase("area3DChart")) {
				child.putAttribute("chartType", "areaChart");
				element.putChild("chartType", child);
			}
			else if(localName.equalsIgnoreCase("doughnutChart")) {
				child.putAttribute("chartType", "doughnutChart");
				element.putChild("chartType", child);
			}
			else if(localName.equalsIgnoreCase("radarChart")) {
				child.putAttribute("chartType", "radarChart");
				element.putChild("chartType", child);
			}
			else if(localName.equalsIgnoreCase("bubbleChart")) {
				// bubble charts are not added
			} else
				element.putChild(localName, child);
		}
	}
	

}
