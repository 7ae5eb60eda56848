/*
 * Reads 224 records into two XfRecord lists, plus optional style overrides, links the overrides to
 * the xfs, and writes both lists as cellStyleXfs and cellXfs elements. parse splits the records by
 * isExtended and stamps each one with its position in the whole stream. It also registers each
 * non-extended one in the shared default styles. linkStyleReferences matches overrides against
 * that stamped position, and serialize or serializeSax emits the lists, using their sizes as
 * counts; all three work on the lists that parse fills.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.chart3.WorkbookState;
import com.quaviza.spreadsheet.style.FormulaHeaderRecord;
import com.quaviza.spreadsheet.style.SeriesListRecord2;
import com.quaviza.spreadsheet.style.XfRecord;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.xml.SaxAttributes;

import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class StyleSheetPart extends ChartPartBase {

	/**
	 * rowSize and colSize are passed to every XfRecord built in parse, so they only take effect if
	 * set before parse runs.
	 */
	public int rowSize;
	public int colSize;
	public FormulaHeaderRecord tableStyles;

	protected Vector cellXfs = new Vector();
	protected Vector cellStyleXfs = new Vector();
	protected Vector styleOverrides = new Vector();

	/**
	 * The style scan stops at the first override whose firstIndex exceeds the list position, and
	 * the cell scan at the first whose firstIndex exceeds the xf's pendingIndex, so
	 * styleOverrides must be in ascending firstIndex order. The cursor moves past each matched
	 * override, so an override is attached at most once.
	 */
	public void linkStyleReferences() {
		// attach each style override to the xf whose index it names
		int o = 0;
		// Every style xf is resolved, whether or not an override matched. The break test compares
		// firstIndex with the list position i, while the match compares it with pendingIndex.
		for (int i = 0; i < cellStyleXfs.size(); ++i) {
			XfRecord xf = (XfRecord) cellStyleXfs.get(i);
			for (int j = o; j < styleOverrides.size(); ++j) {
				SeriesListRecord2 override = (SeriesListRecord2) styleOverrides.get(j);
				if (override.firstIndex > i) {
					break;
				}
				if (override.firstIndex == xf.pendingIndex) {
					xf.extCellStyle.annotations = override.series;
					o = j + 1;
					break;
				}
			}
			xf.extCellStyle.resolve();
		}

		int k = 0;
		for (int i = 0; i < cellXfs.size(); ++i) {
			XfRecord xf = (XfRecord) cellXfs.get(i);
			// Cell xfs look for an override only when their cellStyle has hasAxisLine, but
			// applyFormats runs on every one of them.
			if ((!styleOverrides.isEmpty()) && (xf.cellStyle.hasAxisLine)) {
				for (int j = k; j < styleOverrides.size(); ++j) {
					SeriesListRecord2 override = (SeriesListRecord2) styleOverrides.get(j);
					if (override.firstIndex > xf.pendingIndex) {
						break;
					}
					if (override.firstIndex == xf.pendingIndex) {
						xf.cellStyle.formatList = override.series;
						k = j + 1;
						break;
					}
				}
			}
			xf.cellStyle.applyFormats();
		}
	}


	@Override
	@Deprecated
	public int serialize(Document doc, Element root) {
		// Builds the same structure as serializeSax, but through DOM nodes.
		Element styles = doc.createElement("cellStyleXfs");
		root.appendChild(styles);
		styles.setAttribute("count", String.valueOf(cellStyleXfs.size()));
		for (Object arc : cellStyleXfs) {
			XfRecord item = (XfRecord) arc;
			item.serialize(doc, styles);
		}

		Element cells = doc.createElement("cellXfs");
		root.appendChild(cells);
		cells.setAttribute("count", String.valueOf(cellXfs.size()));
		for (Object arc : cellXfs) {
			XfRecord item = (XfRecord) arc;
			item.serialize(doc, cells);
		}

		return 0;
	}

	int counter = 0;

	@Override
	public int serializeSax(TransformerHandler xmlGen) {
		try {
			// A SAXException is printed and swallowed, and the method still returns 0. The output
			// can therefore stop partway, e.g. with cellStyleXfs opened but never closed.
			SaxAttributes attributes = new SaxAttributes();
			attributes.addPlainAttribute("count", String.valueOf(cellStyleXfs.size()));
			xmlGen.startElement("", "", "cellStyleXfs", attributes);
			for (Object arc : cellStyleXfs) {
				XfRecord item = (XfRecord) arc;
				item.serializeSax(xmlGen);
			}
			xmlGen.endElement("", "", "cellStyleXfs");
			attributes.clear();

			attributes.addPlainAttribute("count", String.valueOf(cellXfs.size()));
			xmlGen.startElement("", "", "cellXfs", attributes);
			for (Object arc : cellXfs) {
				XfRecord item = (XfRecord) arc;
				item.serializeSax(xmlGen);
			}
			xmlGen.endElement("", "", "cellXfs");
		} catch (SAXException sx) {
			sx.printStackTrace();
		}
		return 0;
	}

	@Override
	public boolean parse(RecordCursor data) {
		boolean success = false;
		int cellCount = 0;
		int styleCount = 0;

		// pendingIndex counts every 224 record, while formIndex counts only non-extended ones. For
		// example, records ext, plain, plain, ext get pendingIndex 0 to 3; cellStyleXfs holds 0
		// and 3, and the shared defaults map 1 to 0 and 2 to 1.
		Vector rs = data.readRecords(224, 0, 0);
		if ((rs != null) && (!rs.isEmpty())) {
			success = true;

            int formIndex = 0;
            int styleIndex = 0;
            for (Object record : rs) {
                Record r = (Record) record;
                XfRecord rec = new XfRecord(rowSize, colSize);
                rec.read(r);
                rec.pendingIndex = styleIndex++;
                if (rec.isExtended) {
                    // this is a template, need to link it to other stuff later
                    cellStyleXfs.add(rec);
                    ++cellCount;
                } else {
                    cellXfs.add(rec);
                    ++styleCount;
                    WorkbookState defaults = WorkbookExporter.getDefaultStyles();
                    defaults.putStyleIndex(rec.pendingIndex, formIndex++);
                }
            }
		}

		// Counts are stored only when positive, so a stream without xfs leaves the shared defaults
		// unchanged. Extended records go to cellStyleXfCount, the others to cellXfCount.
		if (cellCount > 0) {
			WorkbookExporter.getDefaultStyles().cellStyleXfCount = cellCount;
		}
		if (styleCount > 0) {
			WorkbookExporter.getDefaultStyles().cellXfCount = styleCount;
		}

		// Overrides are read only after a 2172 header. Either this header or any 224 record makes
		// parse return true.
		Record r = data.readRecord(2172);
		if (r != null) {
			success = true;
			tableStyles = new FormulaHeaderRecord();
			tableStyles.read(r);

			rs = data.readRecords(2173, 0, 4050);
			if (rs != null && !rs.isEmpty()) {
				for (Object record : rs) {
					Record r1 = (Record) record;
					SeriesListRecord2 style = new SeriesListRecord2();
					style.read(r1);
					styleOverrides.add(style);
				}
			}
		}
		return success;
	}
}
