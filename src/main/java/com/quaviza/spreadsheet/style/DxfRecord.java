/*
 * Reads a type 2189 record as a leading DataValidationRecord block, a flag word and an XFRecord2
 * format, then writes that format inside a dxf element through either DOM or SAX.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.DataValidationRecord;
import com.quaviza.formula.ptg.XFRecord2;
import com.quaviza.util.CellFormat;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class DxfRecord extends BaseRecord {
	DataValidationRecord dataBlock;
	XFRecord2 dxfFormat;
	@Override
	public int getType() {
		return 2189;
	}

	@Override
	public void read(Record in) {
		dataBlock = new DataValidationRecord();
		dataBlock.read(in);
		int flags = in.readUnsignedShort();
		dxfFormat = new XFRecord2();
		dxfFormat.read(in);
		// Set from bit 1 of the flag word read before the format; it is assigned after
		// dxfFormat.read, so this value is the one kept.
		dxfFormat.dirty = CellFormat.testBit(flags, 1);
	}

	@Override
	public int serialize(Document doc, Element parent) {
		Element dxf = doc.createElement("dxf");
		parent.appendChild(dxf);
		// read() must have run first, because dxfFormat is null until then.
		dxfFormat.toDom(doc, dxf);
		return 0;
	}

	/**
	 * A SAXException is rethrown wrapped in a RuntimeException, so the caller learns
	 * that the dxf element may be incomplete.
	 */
	@Override
	public int serializeSax(TransformerHandler tfh) {
		try {
			tfh.startElement("", "", "dxf", null);
			dxfFormat.toSax(tfh);
			tfh.endElement("", "", "dxf");
		} catch (SAXException e) {
			throw new RuntimeException(e);
		}		
		return 0;
	}

}
