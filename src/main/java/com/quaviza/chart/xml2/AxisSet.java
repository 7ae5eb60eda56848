/*
 * Collects a chart's axes from the record stream and writes them as c:catAx, c:dateAx, c:valAx or
 * c:serAx elements. parse keeps each axis part that has a positive id in axes, together with a
 * parallel axisIds entry that maps the id to a type code: 1 for category, 2 for value, 3 for
 * series. It also takes primary and secondary formats from the axes' link indexes, then reads
 * titles and the plot area frame. writeAxes depends on axes and axisIds sharing indexes when it
 * emits titles, crossAx links and crossBetween for each axis.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.BaseRecord;
import com.quaviza.spreadsheet.style.SeriesFlagsRecord2;
import com.quaviza.spreadsheet.style.SeriesLinkRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AxisSet extends ChartPartBase {

	boolean hasCategoryAxis;
	public BaseRecord primaryFormat;
	public BaseRecord secondaryFormat;
	public SeriesSpPr plotAreaFrame;

	public ArrayList parts = new ArrayList();
	public Vector axes = new Vector();
	public Vector axisIds = new Vector();
	Vector titles = new Vector();

	/**
	 * Two layouts are accepted: a ChartAxis followed by a ChartAxisWriter and a BasicAxis, or a
	 * ChartAxisWriter followed by a second ChartAxisWriter. The trailing parts are added even when
	 * their own parse fails, and they reach axes only if their id is positive.
	 */
	private boolean readAxisParts(RecordCursor data) {
		ChartAxis axis1 = new ChartAxis();
		ChartAxisWriter axis2 = new ChartAxisWriter();

		// WE CAN HAVE EITHER 2 TYPES OF AXIS DATA
		if (axis1.parse(data)) {
			parts.add(axis1);
			ChartAxisWriter axis3 = new ChartAxisWriter();
			axis3.parse(data);
			parts.add(axis3);

			BasicAxis axis4 = new BasicAxis();
			axis4.parse(data);
			parts.add(axis4);
		} else if (axis2.parse(data)) {
			parts.add(axis2);
			ChartAxisWriter axis5 = new ChartAxisWriter();
			axis5.parse(data);
			parts.add(axis5);
		} else {
			return false;
		}
		return true;
	}

	@Override
	public boolean parse(RecordCursor data) {
		boolean ret = false;
		if (readAxisParts(data)) {
			// Each pass takes index 0 and then removes it, once for each original entry, so parts
			// ends empty and axes keeps stream order.
			for (int i = parts.size(); i > 0; --i) {
				ChartAxis axis1 = null;
				ChartAxisWriter axis2 = null;
				BasicAxis axis3 = null;
				BaseRecord part = (BaseRecord) parts.get(0);
				if (part instanceof ChartAxis) {
					axis1 = (ChartAxis) part;
				} else if (part instanceof ChartAxisWriter) {
					axis2 = (ChartAxisWriter) part;
				} else if (part instanceof BasicAxis) {
					axis3 = (BasicAxis) part;
				}
				int axisId = -1;
				int axisType = -1;
				SeriesLinkRecord axisLink = null;
				AxisPart axisShapeProps = null;

				// READ IF WE HAVE THIS DATA
				if (axis1 != null) {
					axisId = axis1.id;
					axisType = 1; // AXIS_CATEGORY;
					axisLink = axis1.axisLayout;
					axisShapeProps = axis1.axisShapeProps;
					hasCategoryAxis = true;
				}
				if (axis2 != null) {
					axisId = axis2.id;
					axisType = 2; // AXIS_MODEL;
					axisLink = axis2.axisModel;
					axisShapeProps = axis2.axisShapeProps;
				}
				if (axis3 != null) {
					axisId = axis3.id;
					axisType = 3; // AXIS_SERIES
				}

				// STORE THESE FOR LATER
				if (axisLink != null && axisLink.linkIndex == 0 && axisShapeProps != null) {
					// Only the first axis with link index 0 sets primaryFormat, and only the first
					// with index 1 sets secondaryFormat. Each prefers the frame properties and
					// falls back to the fill record. Series axes have no link and never set
					// either.
					if (primaryFormat == null) {
						primaryFormat = (axisShapeProps.axisFormat != null) ? axisShapeProps.axisFormat : axisShapeProps.dataFormat;
					}
				}
				if (axisLink != null && axisLink.linkIndex == 1 && axisShapeProps != null) {
					if (secondaryFormat == null) {
						secondaryFormat = (axisShapeProps.axisFormat != null) ? axisShapeProps.axisFormat : axisShapeProps.dataFormat;
					}
				}

				// STORE THESE FOR LATER
				if (axisId > 0) {
					// Each map holds a single id-to-type entry. axes.add sits in the same branch,
					// so index i of axes always matches index i of axisIds.
					HashMap map = new HashMap();
					map.put(axisId, axisType);
					axisIds.add(map);

					axes.add(part);
				}
				parts.remove(0);
			}
			ret = true;
		}

		// READ UP TO 3 TITLES
		ChartTextPart text1 = new ChartTextPart();
		// Up to three titles are kept. A fourth is parsed, which consumes its records, and is then
		// dropped.
		int n = 0;
		while (text1.parse(data)) {
			++n;
			if (n > 3) {
				break;
			}
			titles.add(text1);
			text1 = new ChartTextPart();
		}

		// The plot area frame is read only after its 4149 marker.
		if (data.readRecord(4149) != null) {
			SeriesSpPr part6 = new SeriesSpPr();
			if (part6.parse(data)) {
				plotAreaFrame = part6;
			}
		}
		// Titles and the plot area frame are read even when no axis parts were found, but the result
		// reflects only the axes.
		return ret;
	}

	@Override
	public int serialize(Document doc, Element root) {
		writeAxes(doc, root, false);

		return 0;
	}

	public void writeAxes(Document doc, Element root, boolean altPositions) {
		SeriesFlagsRecord2 axisModel = null;
		// The scaling of the first category or date axis decides crossBetween for every value axis
		// below. With no such axis, axisModel stays null and "between" is used.
		for (int i = 0; i < axes.size(); ++i) {
			if (axes.get(i) instanceof ChartAxis) {
				axisModel = ((ChartAxis) axes.get(i)).axisScaling;
				break;
			}
		}

		for (int i = 0; i < axes.size(); ++i) {
			String axisType = "c:valAx";
			ChartAxis axis1 = null;
			ChartAxisWriter axis2 = null;
			BasicAxis axis3 = null;
			// altPositions is pushed into each axis before the axis serializes itself, and the
			// flag stays set on the axis afterwards.
			if (axes.get(i) instanceof ChartAxis) {
				axis1 = (ChartAxis) axes.get(i);
				axisType = (axis1.dateAxis) ? "c:dateAx" : "c:catAx"; // date or category axis
				axis1.reversePosition = altPositions;
			}
			if (axes.get(i) instanceof BasicAxis) {
				axis3 = (BasicAxis) axes.get(i);
				axisType = "c:serAx"; // serie
				axis3.reversePosition = altPositions;
			}
			if (axes.get(i) instanceof ChartAxisWriter) {
				axis2 = (ChartAxisWriter) axes.get(i);
				axis2.reversedPosition = altPositions;
			}

			Element axisElement = doc.createElement(axisType);
			root.appendChild(axisElement);

			// AXIS TITLE HERE
			// <c:title> comes before <c:axPos>

			ChartTextPart text = null;
			// A title with overlay 2 goes to the first value or series axis that reaches it. A
			// title with overlay 3 goes to the category axis when one exists, and otherwise to a
			// value or series axis. hasData marks a title as used so it attaches to only one axis;
			// it stays set, so a later writeAxes call finds those titles already taken.
			for (int j = 0; j < titles.size(); ++j) {
				text = (ChartTextPart) titles.get(j);
				if (text.overlay == 2 && !text.hasData && (axis2 != null || axis3 != null)) {
					//serieses
					text.hasData = true;
					break;
				} else if (text.overlay == 3 && !text.hasData && ((hasCategoryAxis && axis1 != null) || (!hasCategoryAxis && (axis2 != null || axis3 != null)))) {
					// value
					text.hasData = true;
					break;
				}
				text = null;
			}

			if (text != null) {
				Element titleElement = doc.createElement("c:title");
				axisElement.appendChild(titleElement);
				text.serialize(doc, titleElement);
			}

			BaseRecord base = ((BaseRecord) axes.get(i));
			base.serialize(doc, axisElement);

			// THESE ARE XML TAGGED CROSSING AXES
			// <c:crossAx val="*" />
			for (int j = 0; j < axisIds.size(); ++j) {
				HashMap tmp1 = (HashMap) axisIds.get(j);
				HashMap tmp2 = (HashMap) axisIds.get(i);
				if (tmp1.isEmpty() || tmp2.isEmpty()) {
					continue;
				}
				Map.Entry<Integer, Integer> obj1 = (Map.Entry) tmp1.entrySet().iterator().next();
				Map.Entry<Integer, Integer> obj2 = (Map.Entry) tmp2.entrySet().iterator().next();
				// Skips the axis itself, any series axis as a target, and a category target seen
				// from a series axis. For example, with category 10, value 20 and series 30, the
				// category axis gets crossAx 20, the value axis gets 10 and the series axis gets
				// 20. An axis can receive more than one crossAx.
				if (obj1.getKey().equals(obj2.getKey())
						|| obj1.getValue().equals(3)
						|| (obj2.getValue().equals(3) && obj1.getValue().equals(1)))
				{continue;
				}

				Element axisData = doc.createElement("c:crossAx");
				axisElement.appendChild(axisData);
				axisData.setAttribute("val", obj1.getKey().toString());
			}

			// <c:crossBetween val="*" />
			if (axis2 != null) {
				Element axisData = doc.createElement("c:crossBetween");
				axisElement.appendChild(axisData);
				if (axisModel != null && !axisModel.showValue) {
					axisData.setAttribute("val", "midCat");
				} else {
					axisData.setAttribute("val", "between");
				}
			}
		}
	}
}
