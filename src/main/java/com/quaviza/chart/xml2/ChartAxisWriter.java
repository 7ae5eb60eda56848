/*
 * Reads one chart axis block from a record cursor and writes it as axis child elements under a
 * parent supplied by the caller. parse must succeed before serialize: it fills the model record,
 * the optional options record, an optional title part, the required shape part and an optional
 * format part, and draws an id from the shared default-styles counter. serialize turns those
 * fields into axId, scaling, delete, axPos and shape elements, then crossing and unit elements
 * when options were read. It returns the axis position derived from the model's link index.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.ChartFormatRecord2;
import com.quaviza.spreadsheet.style.SeriesLinkRecord;
import com.quaviza.util.WorkbookExporter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ChartAxisWriter extends ChartPartBase {
	public SeriesLinkRecord axisModel;
	public ChartFormatRecord2 axisOptions;
	public ChartAuxiliary axisFormat;
	public ErrorBarsPart axisTitle;
	public AxisPart axisShapeProps;

	public boolean reversedPosition;
	public int id = 0;

	@Override
	public boolean parse(RecordCursor cursor) {
		// The block must open with record 0x101D; if it is absent, parse returns false with no
		// fields set.
		Record record = cursor.readRecord(0x101D);
		if (record == null) {
			return false;
		}
		axisModel = new SeriesLinkRecord();
		axisModel.read(record);
		cursor.readRecord(0x1033);
		record = cursor.readRecord(0x101F);
		if (record != null) {
			axisOptions = new ChartFormatRecord2();
			axisOptions.read(record);
		}
		ErrorBarsPart title = new ErrorBarsPart();
		if (title.parse(cursor)) {
			this.axisTitle = title;
		}
		// The shape part is the only required sub-part: if it fails, parse returns false even
		// though axisModel, and possibly axisOptions and axisTitle, are already set.
		AxisPart axisPart = new AxisPart();
		if (axisPart.parse(cursor)) {
			this.axisShapeProps = axisPart;
		} else {
			return false;
		}
		ChartAuxiliary fmtBlk = new ChartAuxiliary();
		if (fmtBlk.parse(cursor)) {
			this.axisFormat = fmtBlk;
		}
		cursor.readMandatory(0x1034, true);
		// Each successful parse takes the current counter value and advances it, so axes parsed
		// one after another get consecutive ids, which serialize writes as c:axId.
		id = WorkbookExporter.getDefaultStyles().nextId++;
		return true;
	}

	@Override
	public int serialize(Document ownerDoc, Element parent) {
		ChartFormatRecord2 options = this.axisOptions;
		SeriesLinkRecord model = this.axisModel;
		ChartAuxiliary format = this.axisFormat;
		// A link index of 0 gives position 1 (bottom or top), 1 gives 2 (left or right), and any
		// other index falls through to the bottom or top branch below.
		int position = model.linkIndex + 1;
		Element id = ownerDoc.createElement("c:axId");
		parent.appendChild(id);
		id.setAttribute("val", String.valueOf(this.id));
		Element scaling = ownerDoc.createElement("c:scaling");
		parent.appendChild(scaling);
		Element orientation = ownerDoc.createElement("c:orientation");
		scaling.appendChild(orientation);
		boolean log = false;
		if ((options != null) && (options.hasInvert)) {
			orientation.setAttribute("val", "maxMin");
		} else {
			orientation.setAttribute("val", "minMax");
		}
		Element e2;
		if (options != null) {
			// The log base is inserted before orientation so it comes first inside scaling. The
			// log flag also makes max, min and both units write 10 raised to the stored value, so
			// a stored 2 becomes 100.0.
			if (options.isAutomatic) {
				e2 = ownerDoc.createElement("c:logBase");
				scaling.insertBefore(e2, orientation);
				e2.setAttribute("val", "10");
				log = true;
			}
			if (!options.hasBorder) {
				e2 = ownerDoc.createElement("c:max");
				scaling.appendChild(e2);
				if (log) {
					e2.setAttribute("val", String.valueOf(Math.pow(10.0D, options.borderFormat.number.value)));
				} else {
					e2.setAttribute("val", String.valueOf(options.borderFormat.number.value));
				}
			}
			if (!options.hasFill) {
				e2 = ownerDoc.createElement("c:min");
				scaling.appendChild(e2);
				if (log) {
					e2.setAttribute("val", String.valueOf(Math.pow(10.0D, options.fillFormat.number.value)));
				} else {
					e2.setAttribute("val", String.valueOf(options.fillFormat.number.value));
				}
			}
		}
		Element e3 = ownerDoc.createElement("c:delete");
		parent.appendChild(e3);
		e3.setAttribute("val", "0");

		Element e4 = ownerDoc.createElement("c:axPos");
		parent.appendChild(e4);
		if (position == 1) {
			if (this.reversedPosition) {
				e4.setAttribute("val", "t");
			} else {
				e4.setAttribute("val", "b");
			}
		} else if (position == 2) {
			if (this.reversedPosition) {
				e4.setAttribute("val", "r");
			} else {
				e4.setAttribute("val", "l");
			}
		} else if (this.reversedPosition) {
			e4.setAttribute("val", "t");
		} else {
			e4.setAttribute("val", "b");
		}
		// axisShapeProps here and axisModel above are used without null checks, so serialize needs
		// a successful parse first.
		this.axisShapeProps.serialize(ownerDoc, parent);

		if (options != null) {
			Element e5 = ownerDoc.createElement("c:crosses");
			parent.appendChild(e5);
			if (options.hasReflection) {
				e5.setAttribute("val", "max");
			} else {
				e5.setAttribute("val", "autoZero");
			}
			Element e6 = ownerDoc.createElement("c:auto");
			parent.appendChild(e6);
			if (options.hasSoftEdge) {
				e6.setAttribute("val", "0");
			} else {
				e6.setAttribute("val", " 1");
			}
			if (!options.hasShadow) {
				Element e8 = ownerDoc.createElement("c:majorUnit");
				parent.appendChild(e8);
				if (log) {
					e8.setAttribute("val", String.valueOf(Math.pow(10.0D, options.shadowFormat.number.value)));
				} else {
					e8.setAttribute("val", String.valueOf(options.shadowFormat.number.value));
				}
			}
			if (!options.hasGlow) {
				Element e9 = ownerDoc.createElement("c:minorUnit");
				parent.appendChild(e9);
				if (log) {
					e9.setAttribute("val", String.valueOf(Math.pow(10.0D, options.glowFormat.number.value)));
				} else {
					e9.setAttribute("val", String.valueOf(options.glowFormat.number.value));
				}
			}
		}

		return position;
	}
}
