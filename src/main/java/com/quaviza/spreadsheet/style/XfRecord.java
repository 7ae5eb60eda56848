/*
 * Reads an extended-format record (type 0x00E0) and writes it as an xf element through either DOM
 * or SAX. read picks one of two style blocks by the isExtended bit: extCellStyle when it is set,
 * cellStyle otherwise. serialize must take the same branch and dereference that same block. Both
 * outputs write fontId only when it is positive and always write numFmtId. They add a nested
 * alignment element when any alignment setting passes its test.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.ChartFormat;
import com.quaviza.formula.ptg.IndexedValue;
import com.quaviza.formula.ptg.ObjectProperties;
import com.quaviza.util.CellFormat;
import com.quaviza.xml.SaxAttributes;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XfRecord extends BaseRecord {

	/*
	 * <xf numFmtId="1" fontId="2" fillId="0" borderId="1" xfId="0" applyBorder="1"
	 * applyNumberFormat="1" applyAlignment="1"> <alignment horizontal="center"
	 * vertical="center"/> </xf>
	 */
	public static String horizontalNames[] = { "general", "left", "center", "right", "fill", "justify",
			"centerContinuous", "distributed" };

	/**
	 * Five names, so valid vertical codes are 0 to 4. For example, 1 gives center.
	 */
	public static String verticalNames[] = { "top", "center", "bottom", "justify", "distributed" };

	public IndexedValue font;
	/**
	 * Stays -1 until read runs, and serialize writes whatever value it holds.
	 */
	public int numFmtId = -1;
	/**
	 * Holds bits 4–15 of the protection word. It is written as xfId only for non-extended records.
	 */
	public int parentXfId = 0;

	public boolean locked = false;
	public boolean hidden = false;
	public boolean isExtended = false;
	public boolean quotePrefix = false;
	public boolean wrapText = false;
	public boolean reserved = false;
	public int indent = 0;
	public int rotation = 0;
	public boolean shrinkToFit = false;

	public ChartFormat cellStyle;
	public ObjectProperties extCellStyle;

	/**
	 * read passes these two indexes to the constructor of whichever style block it creates.
	 */
	public int sheetIndex;
	public int sheetIndex2;

	public int pendingIndex;

	/**
	 * The indexes must be set here, before read, because read hands them to the style block it
	 * constructs.
	 */
	public XfRecord(int si1, int si2) {
		sheetIndex = si1;
		sheetIndex2 = si2;
	}

	@Override
	public int getType() {
		return 0x00E0;
	}

	@Override
	public void read(Record param1) {
		this.font = new IndexedValue();
		this.font.read(param1);
		this.numFmtId = param1.readUnsignedShort();
		// One word carries four flags in bits 0–3 and the parent xf index in bits 4–15. For
		// example, 0x0015 sets locked and isExtended and gives parentXfId 1.
		int v0 = param1.readUnsignedShort();
		this.locked = CellFormat.testBit(v0, 0);
		this.hidden = CellFormat.testBit(v0, 1);
		this.isExtended = CellFormat.testBit(v0, 2);
		this.quotePrefix = CellFormat.testBit(v0, 3);
		this.parentXfId = CellFormat.extractBits(v0, 4, 15);
		// This choice decides which field serialize and serializeSax will dereference.
		if (isExtended) {
			ObjectProperties new_extCellStyle = new ObjectProperties(sheetIndex, sheetIndex2);
			this.extCellStyle = new_extCellStyle;
			this.extCellStyle.read(param1);
		} else {
			ChartFormat new_cellStyle = new ChartFormat(sheetIndex, sheetIndex2);
			cellStyle = new_cellStyle;
			this.cellStyle.read(param1);
		}
	}

	@Override
	public int serialize(Document document, Element parent) {
		Element xf = document.createElement("xf");
		parent.appendChild(xf);
		// A font value of 0 or less leaves fontId out.
		if (font.getValue() > 0) {
			xf.setAttribute("fontId", String.valueOf(font.getValue()));
		}
		xf.setAttribute("numFmtId", String.valueOf(numFmtId));
		// Extended records write no xfId and no apply flags, only border, fill and alignment.
		if (isExtended) {
			xf.setAttribute("borderId", String.valueOf(extCellStyle.borderId));
			xf.setAttribute("fillId", String.valueOf(extCellStyle.fillId));
			// Any in-range code passes the first two tests, including 0. So with both codes 0 and
			// nothing else set, the alignment element is still written, holding only
			// shrinkToFit="0" and wrapText="0".
			if (extCellStyle.horizontalAlign >= 0 && extCellStyle.horizontalAlign < 8
					|| extCellStyle.verticalAlign >= 0 && extCellStyle.verticalAlign < 5 || extCellStyle.shrinkToFit
					|| extCellStyle.indent > 0 || extCellStyle.rotation > 0 && extCellStyle.rotation < 255
					|| extCellStyle.wrapText) {
				Element alignment = document.createElement("alignment");
				xf.appendChild(alignment);
				// In this branch code 0 is not written, because the check is > 0 here while the
				// outer test allows 0.
				if (extCellStyle.horizontalAlign > 0 && extCellStyle.horizontalAlign < 8) {
					alignment.setAttribute("horizontal", horizontalNames[extCellStyle.horizontalAlign]);
				}
				if (extCellStyle.verticalAlign > 0 && extCellStyle.verticalAlign < 5) {
					alignment.setAttribute("vertical", verticalNames[extCellStyle.verticalAlign]);
				}
				alignment.setAttribute("shrinkToFit", extCellStyle.shrinkToFit ? "1" : "0");
				if (extCellStyle.indent > 0) {
					alignment.setAttribute("indent", String.valueOf(extCellStyle.indent));
				}
				alignment.setAttribute("wrapText", extCellStyle.wrapText ? "1" : "0");
				// Rotation is written only for values 1 to 254, so 0 and 255 are omitted.
				if (extCellStyle.rotation > 0 && extCellStyle.rotation < 255) {
					alignment.setAttribute("textRotation", String.valueOf(extCellStyle.rotation));
				}
			}
		} else {
			// Here borderId, fillId and the apply* flags come from the ChartFormat block.
			xf.setAttribute("xfId", String.valueOf(parentXfId));
			xf.setAttribute("borderId", String.valueOf(cellStyle.borderId));
			xf.setAttribute("fillId", String.valueOf(cellStyle.fillId));
			// The DOM path writes every apply flag as 1 or 0, while the SAX path adds only the
			// flags that are set.
			xf.setAttribute("applyFill", cellStyle.applyFill ? "1" : "0");
			xf.setAttribute("applyBorder", cellStyle.applyBorder ? "1" : "0");
			xf.setAttribute("applyNumberFormat", cellStyle.applyNumberFormat ? "1" : "0");
			xf.setAttribute("applyFont", cellStyle.applyFont ? "1" : "0");
			xf.setAttribute("applyAlignment", cellStyle.applyAlignment ? "1" : "0");

			// horizontalAlign indexes horizontalNames (0–7) and verticalAlign indexes verticalNames (0–4).
			if (cellStyle.horizontalAlign >= 0 && cellStyle.horizontalAlign < 8 || cellStyle.verticalAlign >= 0 && cellStyle.verticalAlign < 5
					|| cellStyle.shrinkToFit || cellStyle.indent > 0
					|| cellStyle.rotation > 0 && cellStyle.rotation < 255 || cellStyle.wrapText) {
				Element alignment = document.createElement("alignment");
				xf.appendChild(alignment);
				// Here code 0 is written as well, giving horizontal general and vertical top.
				if (cellStyle.horizontalAlign >= 0 && cellStyle.horizontalAlign < 8) {
					alignment.setAttribute("horizontal", horizontalNames[cellStyle.horizontalAlign]);
				}
				if (cellStyle.verticalAlign >= 0 && cellStyle.verticalAlign < 5) {
					alignment.setAttribute("vertical", verticalNames[cellStyle.verticalAlign]);
				}
				alignment.setAttribute("shrinkToFit", cellStyle.shrinkToFit ? "1" : "0");
				if (cellStyle.indent > 0) {
					alignment.setAttribute("indent", String.valueOf(cellStyle.indent));
				}
				alignment.setAttribute("wrapText", cellStyle.wrapText ? "1" : "0");
				if (cellStyle.rotation > 0 && cellStyle.rotation < 255) {
					alignment.setAttribute("textRotation", String.valueOf(cellStyle.rotation));
				}
			}
		}

		return 0;
	}

	@Override
	public int serializeSax(TransformerHandler handler) {
		try {
			// All xf attributes are collected first because startElement takes them in one call.
			// The element then stays open until the end, so any alignment child nests inside it.
			SaxAttributes attr = new SaxAttributes();
			if (font.getValue() > 0) {
				attr.addPlainAttribute("fontId", String.valueOf(font.getValue()));
			}
			attr.addPlainAttribute("numFmtId", String.valueOf(numFmtId));
			if (isExtended) {
				attr.addPlainAttribute("borderId", String.valueOf(extCellStyle.borderId));
				attr.addPlainAttribute("fillId", String.valueOf(extCellStyle.fillId));
				// xf is opened before the alignment check so the child element lands inside it.
				handler.startElement("", "", "xf", attr);
				if (extCellStyle.horizontalAlign >= 0 && extCellStyle.horizontalAlign < 8
						|| extCellStyle.verticalAlign >= 0 && extCellStyle.verticalAlign < 5
						|| extCellStyle.shrinkToFit || extCellStyle.indent > 0
						|| extCellStyle.rotation > 0 && extCellStyle.rotation < 255 || extCellStyle.wrapText) {
					// attr still holds the xf attributes, so it is cleared to keep them off the
					// alignment element.
					attr.clear();
					if (extCellStyle.horizontalAlign > 0 && extCellStyle.horizontalAlign < 8) {
						attr.addPlainAttribute("horizontal", horizontalNames[extCellStyle.horizontalAlign]);
					}
					if (extCellStyle.verticalAlign > 0 && extCellStyle.verticalAlign < 5) {
						attr.addPlainAttribute("vertical", verticalNames[extCellStyle.verticalAlign]);
					}
					attr.addPlainAttribute("shrinkToFit", extCellStyle.shrinkToFit ? "1" : "0");
					if (extCellStyle.indent > 0) {
						attr.addPlainAttribute("indent", String.valueOf(extCellStyle.indent));
					}
					attr.addPlainAttribute("wrapText", extCellStyle.wrapText ? "1" : "0");
					// This test accepts 255, unlike the outer check and the DOM path. So rotation
					// 255 together with horizontalAlign 2 writes textRotation="255" here but not
					// in serialize.
					if (extCellStyle.rotation > 0 && extCellStyle.rotation <= 255) {
						attr.addPlainAttribute("textRotation", String.valueOf(extCellStyle.rotation));
					}
					handler.startElement("", "", "alignment", attr);
					handler.endElement("", "", "alignment");
				}
			} else {
				attr.addPlainAttribute("xfId", String.valueOf(parentXfId));
				attr.addPlainAttribute("borderId", String.valueOf(cellStyle.borderId));
				attr.addPlainAttribute("fillId", String.valueOf(cellStyle.fillId));

				// A cleared apply flag is omitted here instead of being written as 0.
				if (cellStyle.applyFill)
					attr.addPlainAttribute("applyFill", "1");
				if (cellStyle.applyBorder)
					attr.addPlainAttribute("applyBorder", "1");
				if (cellStyle.applyNumberFormat)
					attr.addPlainAttribute("applyNumberFormat", "1");
				if (cellStyle.applyFont)
					attr.addPlainAttribute("applyFont", "1");
				if (cellStyle.applyAlignment)
					attr.addPlainAttribute("applyAlignment", "1");

				handler.startElement("", "", "xf", attr);

				if (cellStyle.horizontalAlign >= 0 && cellStyle.horizontalAlign < 8
						|| cellStyle.verticalAlign >= 0 && cellStyle.verticalAlign < 5 || cellStyle.shrinkToFit
						|| cellStyle.indent > 0 || cellStyle.rotation > 0 && cellStyle.rotation < 255
						|| cellStyle.wrapText) {
					attr.clear();
					if (cellStyle.horizontalAlign >= 0 && cellStyle.horizontalAlign < 8) {
						attr.addPlainAttribute("horizontal", horizontalNames[cellStyle.horizontalAlign]);
					}
					if (cellStyle.verticalAlign >= 0 && cellStyle.verticalAlign < 5) {
						attr.addPlainAttribute("vertical", verticalNames[cellStyle.verticalAlign]);
					}
					attr.addPlainAttribute("shrinkToFit", cellStyle.shrinkToFit ? "1" : "0");
					if (cellStyle.indent > 0) {
						attr.addPlainAttribute("indent", String.valueOf(cellStyle.indent));
					}
					attr.addPlainAttribute("wrapText", cellStyle.wrapText ? "1" : "0");
					// As in the extended branch, 255 passes this test and is written, but 255
					// alone does not open the alignment element.
					if (cellStyle.rotation > 0 && cellStyle.rotation <= 255) {
						attr.addPlainAttribute("textRotation", String.valueOf(cellStyle.rotation));
					}
					handler.startElement("", "", "alignment", attr);
					handler.endElement("", "", "alignment");
				}
			}
			// Closes xf for both branches, after any alignment child has already been closed.
			handler.endElement("", "", "xf");
		} catch (SAXException e) {
			// SAX errors are rethrown unchecked, so one failing xf stops the whole styles write.
			throw new RuntimeException(e);
		}
		return 0;
	}
}
