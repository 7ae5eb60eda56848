/*
 * Parses a bar chart record (overlap, gap width and four style bits) and serializes it as chart
 * XML children of the given parent. It writes the bar direction, a grouping, the gap width, and
 * sometimes overlap and gap depth. read does not assign groupAxis, so the clustered grouping and
 * gapDepth output appear only when other code sets that field before serialize.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BarChartRecord extends BaseRecord {
	short overlap;

	int gapWidth;

	boolean horizontal;

	boolean stacked;

	boolean percentStacked;

	boolean threeD;

	AxisRecord groupAxis;

	@Override
	public int getType() {
		return 0x1017;
	}

	@Override
	public void read(Record record) {
		overlap = record.readShort();
		gapWidth = record.readUnsignedShort();
		int v0 = record.readUnsignedShort();
		horizontal = CellFormat.testBit(v0, 0);
		stacked = CellFormat.testBit(v0, 1);
		percentStacked = CellFormat.testBit(v0, 2);
		threeD = CellFormat.testBit(v0, 3);
	}

	@Override
	public int serialize(Document document, Element parent) {
		Element barDir = document.createElement("c:barDir");
		parent.appendChild(barDir);
		if (horizontal) {
			barDir.setAttribute("val", "bar");
		} else {
			barDir.setAttribute("val", "col");
		}
		// When both stack bits are set, percentStacked wins over stacked.
		if (stacked || percentStacked) {
			Element groupEl = document.createElement("c:grouping");
			parent.appendChild(groupEl);
			if (percentStacked) {
				groupEl.setAttribute("val", "percentStacked");
			} else if (stacked) {
				groupEl.setAttribute("val", "stacked");
			}
		} else {
			Element groupEl = document.createElement("c:grouping");
			parent.appendChild(groupEl);
			// Without stacking, "clustered" is used only when groupAxis exists and is clustered.
			if (groupAxis != null && groupAxis.clustered) {
				groupEl.setAttribute("val", "clustered");
			} else {
				groupEl.setAttribute("val", "standard");
			}
		}
		// gapWidth is always written, as the unsigned value read, for example 150.
		Element gapEl = document.createElement("c:gapWidth");
		parent.appendChild(gapEl);
		gapEl.setAttribute("val", String.valueOf(gapWidth));
		// overlap is written negated, so a stored -50 becomes val 50. It is skipped when it is
		// zero or when groupAxis is set.
		if (groupAxis == null && overlap != 0) {
			Element overlapEl = document.createElement("c:overlap");
			parent.appendChild(overlapEl);
			overlapEl.setAttribute("val", String.valueOf(-overlap));
		}
		// gapDepth is emitted unless its value is 0x96.
		if (groupAxis != null && groupAxis.gapDepth != 0x96) {
			Element groupAxisEl = document.createElement("c:gapDepth");
			parent.appendChild(groupAxisEl);
			groupAxisEl.setAttribute("val", String.valueOf(groupAxis.gapDepth));
		}
		return 0;
	}
}
