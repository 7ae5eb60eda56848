/*
 * Reads a run of per-column style ids for one row and writes one empty "c" cell per column, either
 * as a DOM element or as SAX events. read fills row, firstCol, lastCol and styles, and collapses a
 * run whose ids are all equal into defaultStyle alone. Both serializers then take a column's style
 * from styles by its offset from firstCol, or fall back to defaultStyle once styles is empty.
 * Column letters come from columnName, whose results live in a static map shared by every
 * instance.
 */
package com.quaviza.spreadsheet.style;

import java.util.HashMap;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import com.quaviza.biff.Record;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.xml.SaxAttributes;

public class CellStyleRun extends BaseRecord {
	/**
	 * Shared by all instances and keyed by column index; it keeps every name computed so far,
	 * including those produced by the recursive calls.
	 */
	static HashMap columnNameCache = new HashMap();
	public int row;
	public int defaultStyle;
	public int firstCol;
	public int lastCol;
	public Vector styles = new Vector();
	String label = null;

	@Override
	public int getType() {
		return 190;
	}

	@Override
	public void read(Record bytes) {
		try {
			// lastCol comes first from readTrailingShort, then row and firstCol; the loop below
			// needs lastCol as its inclusive bound.
			this.lastCol = bytes.readTrailingShort();
			this.row = bytes.readUnsignedShort();
			this.firstCol = bytes.readUnsignedShort();
			// Reads lastCol - firstCol + 1 ids; e.g. firstCol 2 and lastCol 4 read three. If
			// lastCol is below firstCol nothing is read and styles stays empty, so defaultStyle
			// becomes 0.
			for (int i = this.firstCol; i <= this.lastCol; i++) {
				int styleId = bytes.readUnsignedShort();
				this.styles.add(styleId);
			}
			if (this.styles.size() != 0) {
				this.defaultStyle = ((Integer) this.styles.get(0));
				// Counts the leading ids equal to the first one; e.g. [15,15,15] reaches i = 3 =
				// size and is cleared, while [15,20,15] stops at i = 1 and is kept whole.
				int i = 0;
				while (i < this.styles.size() && ((Integer) this.styles.get(i)) == this.defaultStyle)
					i++;
				// all columns share one style: keep only the default
				if (i == this.styles.size())
					this.styles.clear();
			} else {
				this.defaultStyle = 0;
			}
			// Skips the two bytes that follow the last style id.
			bytes.skip(2);
		} catch (Exception e) {
			// Any exception is printed and swallowed, so the fields keep whatever was set before
			// the failure.
			e.printStackTrace();
		}
	}

	public int getRow() {
		return this.row;
	}

	public int getFirstCol() {
		return this.firstCol;
	}

	// Converts a zero-based column index to its letter name (0 -> "A", 26 -> "AA"), caching results.
	private static String columnName(int col) {
		String res = (String) columnNameCache.get(col);
		if (res == null) {
			// Example: col 52 gives tmp 2, the low letter from column 0 ("A") and the prefix from
			// column 1 ("B"), so "BA"; col 702 gives "AAA".
			int tmp = col / 26;
			if (tmp > 0) {
				String lowerStr = columnName(col - tmp * 26);
				tmp--;
				String temp = columnName(tmp);
				res = temp + lowerStr;
				columnNameCache.put(col, res);
			} else {
				// Single-letter case for 0 to 25: 65 is 'A' in ASCII, so 25 gives 'Z'.
				res = String.valueOf((char) (col + 65));
				columnNameCache.put(col, res);
			}
		}
		return res;
	}

	@Override
	public int serialize(Document doc, Element main) {
		// Rows are stored zero-based, so row 0 is written as "1"; e.g. column 2 of row 0 gives
		// r="C1".
		String row = String.valueOf(this.row + 1);
		StringBuilder cellRef = new StringBuilder();
		for (int i = this.firstCol; i <= this.lastCol; i++) {
			cellRef.delete(0, cellRef.length());
			cellRef.append(columnName(i)).append(row);
			Element c = doc.createElement("c");
			main.appendChild(c);
			c.setAttribute("r", cellRef.toString());
			// A column inside styles uses its own id minus cellStyleXfCount, set only when
			// positive, e.g. id 25 with a count of 21 gives s="4". Once styles was cleared, every
			// column falls to defaultStyle instead.
			if ((i - this.firstCol) < this.styles.size()) {
				int cov = (Integer) styles.get(i - this.firstCol) - WorkbookExporter.getDefaultStyles().cellStyleXfCount;
				if (cov > 0)
					c.setAttribute("s", String.valueOf(cov));
			} else if (this.defaultStyle > 0 && this.defaultStyle > WorkbookExporter.getDefaultStyles().cellStyleXfCount) {
				c.setAttribute("s", String.valueOf(this.defaultStyle - WorkbookExporter.getDefaultStyles().cellStyleXfCount));
			}
		}
		return 0;
	}

	@Override
	public int serializeSax(TransformerHandler transformerHandler) {
		String row = String.valueOf(this.row + 1);
		StringBuilder cellRef = new StringBuilder();
		// One attribute set is reused and cleared for each column.
		SaxAttributes atts = new SaxAttributes();
		for (int i = this.firstCol; i <= this.lastCol; i++) {
			cellRef.delete(0, cellRef.length());
			cellRef.append(columnName(i)).append(row);
			atts.clear();
			atts.addPlainAttribute("r", cellRef.toString());
			if ((i - this.firstCol) < this.styles.size()) {
				// Here the index comes from mapStyleIndex rather than a subtraction; "s" is still
				// emitted only for a positive result.
				int cov = WorkbookExporter.getDefaultStyles().mapStyleIndex((Integer) styles.get(i - this.firstCol));
				if (cov > 0)
					atts.addPlainAttribute("s", String.valueOf(cov));
			} else if (this.defaultStyle > 0 && this.defaultStyle > WorkbookExporter.getDefaultStyles().cellStyleXfCount) {
				int cov = WorkbookExporter.getDefaultStyles().mapStyleIndex(this.defaultStyle);
				if (cov > 0)
					atts.addPlainAttribute("s", String.valueOf(cov));
			}
			try {
				transformerHandler.startElement("", "", "c", atts);
				transformerHandler.endElement("", "", "c");
			} catch (SAXException e) {
				// SAXException is wrapped unchecked because this method declares no checked
				// exceptions.
				throw new RuntimeException(e);
			}
		}
		return 0;
	}
}
