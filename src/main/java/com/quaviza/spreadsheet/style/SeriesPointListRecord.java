/*
 * Holds a point count read from the record and a list of cell objects. writeDomPoints turns the
 * cells that belong to one series into c:pt elements.
 */
package com.quaviza.spreadsheet.style;

import java.util.Vector;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.CellRef;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Cells marked for use in a Series as actual data points on the graph.
 */
public class SeriesPointListRecord extends BaseRecord {
	@Override
	public int getType() {
		return 4197;
	}

	public int pointCount;

	public Vector pointList = new Vector();

	@Override
	public void read(Record rec) {
		// read sets only the count and leaves pointList as it is.
		pointCount = rec.readUnsignedShort();
	}

	/**
	 * Writes one c:pt element, with a c:v child, for each NumberCell or LabelSstCellRecord whose
	 * range is the same object as series, numbering from startIdx. Other entry types are skipped.
	 * Returns 1 if at least one point was written, otherwise 0.
	 */
	public int writeDomPoints(Document doc, Element ref, int startIdx, CellRef series)
	{
		int nonEmpty = 0;

		for (int x = 0; x < pointList.size(); x++)
		{
			if (pointList.get(x) instanceof NumberCell)
			{
				NumberCell cr = (NumberCell) pointList.get(x);

				// The match uses ==, so an equal but distinct CellRef does not match.
				if (series == cr.cellRef.getRange())
				{
					Element pt = doc.createElement("c:pt");
					ref.appendChild(pt);
					pt.setAttribute("idx", String.valueOf(startIdx));

					Element v = doc.createElement("c:v");
					pt.appendChild(v);
					v.setTextContent(String.valueOf(cr.value.packed.value));
					nonEmpty = 1;
					// For example, with startIdx 3 and two matching cells, idx values 3 and 4 are
					// written; the advanced index is not returned.
					startIdx++;
				}
			}
			else if (pointList.get(x) instanceof LabelSstCellRecord)
			{
				LabelSstCellRecord cr = (LabelSstCellRecord) pointList.get(x);

				if (series == cr.cellRef.getRange())
				{
					Element pt = doc.createElement("c:pt");
					ref.appendChild(pt);
					pt.setAttribute("idx", String.valueOf(startIdx));

					Element v = doc.createElement("c:v");
					pt.appendChild(v);
					v.setTextContent(cr.text.getValue());
					nonEmpty = 1;
					startIdx++;
				}

			}
		}

		return nonEmpty;
	}
}
