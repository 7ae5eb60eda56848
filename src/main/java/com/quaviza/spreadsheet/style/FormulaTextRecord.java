/*
 * Reads a cell's row and column plus a NumberValuePtg body, and pairs them with the body's style
 * index in a RangeRecord2. Writes the cell as a c element holding an r reference, an optional s
 * style and a v value, through either a DOM writer or a SAX writer. read must run first, because
 * both writers dereference formulaRef and formulaBody.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.NumberValuePtg;
import com.quaviza.formula.ptg.CellRef;
import com.quaviza.formula.ptg.RangeRecord2;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.xml.SaxAttributes;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class FormulaTextRecord extends BaseRecord {
	@Override
	public int getType()
	{
		return 638;
	}

	public RangeRecord2 formulaRef;
	public NumberValuePtg formulaBody;

	@Override
	public void read(Record rec)
	{
		int row = rec.readUnsignedShort();
		int col = rec.readUnsignedShort();

		formulaBody = new NumberValuePtg();
		formulaBody.read(rec);

		// The style index comes from the parsed body, so formulaBody must be read before
		// formulaRef is built.
		formulaRef = new RangeRecord2(row, col, formulaBody.getXfIndex());
	}

	public CellRef getFormulaRef()
	{
		return formulaRef.getRange();
	}

	@Override
	public int serialize(Document doc, Element elt)
	{
		String refTxt = formulaRef.getRange().toString();

		Element r = doc.createElement("c");
		elt.appendChild(r);

		r.setAttribute("r", refTxt);
		// A style is written only when xfIndex is strictly above cellStyleXfCount. For example,
		// xfIndex 20 with a count of 15 gives s="5", while xfIndex 15 gives no s.
		if (formulaRef.xfIndex > WorkbookExporter.getDefaultStyles().cellStyleXfCount)
		{
			r.setAttribute("s",
				String.valueOf(formulaRef.xfIndex - WorkbookExporter.getDefaultStyles().cellStyleXfCount));
		}

		Element v = doc.createElement("v");
		r.appendChild(v);

		v.setTextContent(formulaBody.rkValue.asString());

		return 0;
	}

	@Override
	public int serializeSax(TransformerHandler docHdlr) {
		String refTxt = formulaRef.getRange().toString();

		SaxAttributes a = new SaxAttributes();
		try {
			a.addPlainAttribute("r", refTxt);
			// Unlike the DOM path, this path maps the index through mapStyleIndex instead of
			// subtracting the count.
			if (formulaRef.xfIndex > WorkbookExporter.getDefaultStyles().cellStyleXfCount) {
				a.addPlainAttribute("s", String.valueOf(WorkbookExporter.getDefaultStyles().mapStyleIndex(
					formulaRef.xfIndex)));
			}

			docHdlr.startElement("", "", "c", a);
			docHdlr.startElement("", "", "v", null);
			docHdlr.characters(formulaBody.rkValue.asString().toCharArray(), 0, formulaBody.rkValue.asString().length());
			docHdlr.endElement("", "", "v");
			docHdlr.endElement("", "", "c");
		} catch (SAXException e) {
			// A SAXException is rethrown unchecked, so a failed write aborts the caller instead of
			// returning.
			throw new RuntimeException(e);
		}

		return 0;
	}
}
