/*
 * Reads record 0x1062 as eight unsigned 16-bit values, one flag byte and one skipped byte. It then
 * writes chart date-axis XML, but only when the dateAxis flag is set. Each auto flag suppresses
 * its matching explicit value. Unit codes 0, 1 and 2 map to days, months and years, and any other
 * code writes nothing.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Date axis settings; written out only when the axis is a date axis.
 */
public class DateAxisRecord extends BaseRecord {
	int baseUnitMajor;

	int minorUnitValue;

	int baseUnitMinor;

	int baseTimeUnit;

	int majorUnitValue;

	boolean autoMin;

	boolean autoMax;

	boolean autoMajorUnit;

	boolean autoMinorUnit;

	boolean dateAxis;

	boolean autoBaseTimeUnit;

	boolean crossesMax;

	boolean reserved;

	int minValue;

	int maxValue;

	int majorUnit;

	@Override
	public int getType() {
		return 0x1062;
	}

	@Override
	public void read(Record record) {
		minValue = record.readUnsignedShort();
		maxValue = record.readUnsignedShort();
		majorUnit = record.readUnsignedShort();
		baseUnitMajor = record.readUnsignedShort();
		minorUnitValue = record.readUnsignedShort();
		baseUnitMinor = record.readUnsignedShort();
		baseTimeUnit = record.readUnsignedShort();
		majorUnitValue = record.readUnsignedShort();
		// Only the first byte carries flags. The second is read and discarded so that the record
		// is positioned past it.
		int v0 = record.readUnsignedByte();
		record.readUnsignedByte();
		autoMin = CellFormat.testBit(v0, 0);
		autoMax = CellFormat.testBit(v0, 1);
		autoMajorUnit = CellFormat.testBit(v0, 2);
		autoMinorUnit = CellFormat.testBit(v0, 3);
		dateAxis = CellFormat.testBit(v0, 4);
		autoBaseTimeUnit = CellFormat.testBit(v0, 5);
		crossesMax = CellFormat.testBit(v0, 6);
		reserved = CellFormat.testBit(v0, 7);
	}

	@Override
	public int serialize(Document document, Element parent) {
		if (dateAxis) {
			// max, min, majorUnit, minorUnit and baseTimeUnit become children of c:auto, while
			// majorTimeUnit and minorTimeUnit go directly on the parent.
			Element auto = document.createElement("c:auto");
			parent.appendChild(auto);
			// A set crossesMax gives val 0, and a clear one gives val 1.
			auto.setAttribute("val", (crossesMax) ? "0" : "1");
			if (!autoMax) {
				Element element = document.createElement("c:max");
				auto.appendChild(element);
				element.setAttribute("val", String.valueOf(maxValue));
			}
			if (!autoMin) {
				Element element = document.createElement("c:min");
				auto.appendChild(element);
				element.setAttribute("val", String.valueOf(minValue));
			}
			String s_timeUnits[] = { "days", "months", "years" };
			if (!autoMajorUnit) {
				Element element = document.createElement("c:majorUnit");
				auto.appendChild(element);
				element.setAttribute("val", String.valueOf(majorUnit));
			}
			if (!autoMinorUnit) {
				Element element = document.createElement("c:minorUnit");
				auto.appendChild(element);
				// The minor unit writes minorUnitValue, the fifth 16-bit value read.
				element.setAttribute("val", String.valueOf(minorUnitValue));
			}
			// baseTimeUnit 1 writes months, and 3 or more writes no element.
			if (!autoBaseTimeUnit && baseTimeUnit >= 0 && baseTimeUnit < s_timeUnits.length) {
				Element element = document.createElement("c:baseTimeUnit");
				auto.appendChild(element);
				element.setAttribute("val", s_timeUnits[baseTimeUnit]);
			}
			// The major and minor time units depend only on their codes being 0 to 2, not on any
			// auto flag. For example, baseUnitMajor 2 writes majorTimeUnit years.
			if (baseUnitMajor >= 0 && baseUnitMajor < s_timeUnits.length) {
				Element element1 = document.createElement("c:majorTimeUnit");
				parent.appendChild(element1);
				element1.setAttribute("val", s_timeUnits[baseUnitMajor]);
			}
			if (baseUnitMinor >= 0 && baseUnitMinor < s_timeUnits.length) {
				Element element2 = document.createElement("c:minorTimeUnit");
				parent.appendChild(element2);
				element2.setAttribute("val", s_timeUnits[baseUnitMinor]);
			}
		}
		return 0;
	}
}
