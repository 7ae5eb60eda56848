/*
 * Reads a run of numeric cells in one row and writes each as a "c" element holding a "v" value,
 * through DOM or SAX. read fills values and refs as parallel lists, one entry per column from
 * firstCol to lastCol, so index i in one matches index i in the other. Both serializers walk refs
 * by index and take the value at the same position.
 */
package com.quaviza.spreadsheet.style;

import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.NumberValuePtg;
import com.quaviza.formula.ptg.RangeRecord2;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.xml.SaxAttributes;

public class CellValueRun extends BaseRecord {
	public int row;
	public int firstCol;
	public Vector values = new Vector();
	public Vector refs = new Vector();

	@Override
	public int getType() {
		return 189;
	}

	@Override
	public void read(Record bytes) {
		// lastCol is only a local bound; afterwards the column count is known only through the
		// sizes of values and refs.
		int lastCol = bytes.readTrailingShort();
		this.row = bytes.readUnsignedShort();
		this.firstCol = bytes.readUnsignedShort();
		// Inclusive range: firstCol 3 and lastCol 5 read three values.
		for (int i = this.firstCol; i <= lastCol; i++) {
			NumberValuePtg tmp = new NumberValuePtg();
			tmp.read(bytes);
			this.values.add(tmp);
			// Each value's xf index is passed here; serialize and serializeSax later take the cell
			// style from this object's xfIndex.
			RangeRecord2 rr = new RangeRecord2(this.row, i, tmp.getXfIndex());
			this.refs.add(rr);
		}
		// The two bytes after the last value are skipped.
		bytes.skip(2);
	}

	public int getRow() {
		return this.row;
	}

	public int getFirstCol() {
		return this.firstCol;
	}

	@Override
	public int serialize(Document doc, Element main) {
		int row = getRow();
		int size = this.refs.size();
		for (int i = 0; i < size; i++) {
			RangeRecord2 tmp = (RangeRecord2) this.refs.get(i);
			NumberValuePtg val = (NumberValuePtg) this.values.get(i);
			String cellRef = tmp.getRange().toString();
			Element c = doc.createElement("c");
			main.appendChild(c);
			c.setAttribute("r", cellRef.toString());
			// The style index is xfIndex minus cellStyleXfCount, set only when xfIndex exceeds the
			// count; e.g. xfIndex 22 with a count of 21 gives s="1".
			if (tmp.xfIndex > WorkbookExporter.getDefaultStyles().cellStyleXfCount)
				c.setAttribute("s", String.valueOf(tmp.xfIndex - WorkbookExporter.getDefaultStyles().cellStyleXfCount));
			Element v = doc.createElement("v");
			c.appendChild(v);
			v.setTextContent(val.rkValue.asString());
		}
		return 0;
	}

	@Override
	public int serializeSax(TransformerHandler transformerHandler) {
		int size = this.refs.size();
		for (int i = 0; i < size; i++) {
			RangeRecord2 tmp = (RangeRecord2) this.refs.get(i);
			NumberValuePtg val = (NumberValuePtg) this.values.get(i);
			String cellRef = tmp.getRange().toString();
			SaxAttributes atts = new SaxAttributes();
			try {
				atts.addPlainAttribute("r", cellRef);
				// The test compares the raw xfIndex with cellStyleXfCount, but the written value
				// comes from mapStyleIndex.
				if (tmp.xfIndex > WorkbookExporter.getDefaultStyles().cellStyleXfCount)
					atts.addPlainAttribute("s", String.valueOf(WorkbookExporter.getDefaultStyles().mapStyleIndex(tmp.xfIndex)));

				transformerHandler.startElement("", "", "c", atts);
				transformerHandler.startElement("", "", "v", null);
				transformerHandler.characters(val.rkValue.asString().toCharArray(), 0, val.rkValue.asString().length());
				transformerHandler.endElement("", "", "v");
				transformerHandler.endElement("", "", "c");

			} catch (SAXException e) {
				throw new RuntimeException(e);
			}
		}

		return 0;
	}
}
