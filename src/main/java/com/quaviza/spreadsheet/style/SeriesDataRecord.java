package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.AxisRecord;
import com.quaviza.formula.ptg.ChartFormatRecord;
import com.quaviza.formula.ptg.ChartLinkRecord;
import com.quaviza.formula.ptg.ChartOptionsRecord;
import com.quaviza.formula.ptg.ChartRecord;
import com.quaviza.formula.ptg.ObjectRecord;
import com.quaviza.formula.ptg.PaletteRecord;
import com.quaviza.formula.ptg.PaneRecord;
import com.quaviza.formula.ptg.SeriesRecord;
import com.quaviza.formula.ptg.StringRecord;
import com.quaviza.formula.ptg.TextPropertyRecord;
import com.quaviza.formula.ptg.TextRecord;
import com.quaviza.formula.ptg.XFRecord;
import com.quaviza.util.WorkbookExporter;

/**
 * The header's objectType decides which parts follow; every branch reads from one stream, so the
 * fixed order of the steps must match the record.
 */
public class SeriesDataRecord extends BaseRecord {

	public XFRecord header;
	PaneRecord sizeRecord;
	ChartOptionsRecord dataRecord;
	PaletteRecord titleRecord;
	StringRecord axisRecord;
	ObjectRecord groupRecord;
	ChartLinkRecord linkRecord;
	TextPropertyRecord labelRecord;
	ChartFormatRecord markerRecord;
	TextRecord extRecord;
	ChartRecord sourceRecord;
	SeriesRecord textRecord;
	AxisRecord legendRecord;

	ObjectDataRecord parent;

	/**
	 * parent is stored here and not read anywhere in this class.
	 */
	public SeriesDataRecord(ObjectDataRecord parent) {
		this.parent = parent;
	}

	@Override
	public int getType() {
		return 93;
	}

	@Override
	public void read(Record data) {
		this.header = new XFRecord();
		this.header.read(data);
		// With no default styles or biffVersion below 1536, only the header is read and the rest
		// of the record is left unread.
		if (WorkbookExporter.getDefaultStyles() == null || WorkbookExporter.getDefaultStyles().biffVersion < 1536)
			return;

		if (this.header.objectType == 0) {
			data.skip(6);
		}
		if (8 == this.header.objectType) {
			this.sizeRecord = new PaneRecord();
			this.sizeRecord.read(data);
			this.dataRecord = new ChartOptionsRecord();
			this.dataRecord.read(data);
		}

		// objectType 12 skips 16 bytes here and another 10 below, 26 in total.
		if (11 == this.header.objectType || 12 == this.header.objectType) {
			data.skip(16);
		}
		if (12 == this.header.objectType) {
			data.skip(10);
		}
		if (16 == this.header.objectType || 17 == this.header.objectType || 18 == this.header.objectType
				|| 20 == this.header.objectType) {
			this.titleRecord = new PaletteRecord();
			this.titleRecord.read(data);
		}

		if (25 == this.header.objectType) {
			this.axisRecord = new StringRecord();
			this.axisRecord.read(data);
		}

		// groupRecord is read for every objectType, between the type-specific leading and
		// trailing parts.
		this.groupRecord = new ObjectRecord();
		this.groupRecord.read(data);

		// readWithFlags uses dataRecord, which only the earlier objectType 8 branch sets, so
		// these two branches must stay paired.
		if (8 == this.header.objectType) {
			this.linkRecord = new ChartLinkRecord();
			this.linkRecord.readWithFlags(data, this.dataRecord);
		}

		if (11 == this.header.objectType || 12 == this.header.objectType || 16 == this.header.objectType
				|| 17 == this.header.objectType || 18 == this.header.objectType || 20 == this.header.objectType) {
			this.labelRecord = new TextPropertyRecord();
			this.labelRecord.read(data);
		}

		if (11 == this.header.objectType || 12 == this.header.objectType) {
			this.markerRecord = new ChartFormatRecord();
			this.markerRecord.read(data);
		}

		if (12 == this.header.objectType) {
			this.extRecord = new TextRecord();
			this.extRecord.read(data);
		}

		if (13 == this.header.objectType) {
			this.sourceRecord = new ChartRecord();
			this.sourceRecord.read(data);
		}

		if (18 == this.header.objectType || 20 == this.header.objectType) {
			this.textRecord = new SeriesRecord();
			// readWithType receives objectType, because 18 and 20 share this step.
			this.textRecord.readWithType(data, this.header.objectType);
		}

		if (19 == this.header.objectType) {
			this.legendRecord = new AxisRecord();
			this.legendRecord.read(data);
		}

		// Every objectType except 18 and 20 ends with four skipped bytes.
		if (18 != this.header.objectType && 20 != this.header.objectType) {
			data.skip(4);
		}
	}

}
