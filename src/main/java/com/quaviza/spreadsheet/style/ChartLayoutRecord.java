/*
 * Reads a layout record of type 2205 and writes it out as a c:layout DOM element. read() first
 * consumes a leading block through a throwaway SharedFormulaRecord. It then reads a four-byte
 * value, a target type taken from a 16-bit word through CellFormat.extractBits, four mode words
 * and four doubles, and skips two trailing bytes. serialize() always emits c:layout, but adds
 * c:manualLayout only when some mode is nonzero.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.SharedFormulaRecord;
import com.quaviza.util.CellFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ChartLayoutRecord extends BaseRecord {
	long extra;
	int targetType;
	int xMode;
	int yMode;
	int wMode;
	int hMode;
	double width;
	double height;
	double x;
	double y;
	
	@Override
	public void read(Record in) {
		// Parsed only to move the read position past the leading block; the object is then
		// dropped.
		SharedFormulaRecord f = new SharedFormulaRecord();
		f.read(in);
		extra = in.readUnsignedInt();
		targetType = CellFormat.extractBits(in.readUnsignedShort(), 1, 4);
		xMode = in.readUnsignedShort();
		yMode = in.readUnsignedShort();
		wMode = in.readUnsignedShort();
		hMode = in.readUnsignedShort();
		x = in.readDouble();
		y = in.readDouble();
		width = in.readDouble();
		height = in.readDouble();
		in.skip(2);
	}

	@Override
	public int getType() {
		return 2205;
	}

	@Override
	public int serialize(Document doc, Element parent) {
		Element ret = doc.createElement("c:layout");
		parent.appendChild(ret);
		// When every mode is 0, the output is an empty c:layout.
		if(xMode != 0 || yMode != 0 || wMode != 0 || hMode != 0) {
			Element manualLayout = doc.createElement("c:manualLayout");
			ret.appendChild(manualLayout);
			// A mode of 1 maps to factor and any other positive value to edge; a mode of 0 omits
			// the element.
			if(xMode > 0) {
				Element xModeNode = doc.createElement("c:xMode");
				manualLayout.appendChild(xModeNode);
				if(xMode == 1) {
					xModeNode.setAttribute("val", "factor");
				}
				else {
					xModeNode.setAttribute("val", "edge");
				}
			}
			if(yMode > 0) {
				Element yModeNode = doc.createElement("c:yMode");
				manualLayout.appendChild(yModeNode);
				if(yMode == 1) {
					yModeNode.setAttribute("val", "factor");
				}
				else {
					yModeNode.setAttribute("val", "edge");
				}
			}
			if(wMode > 0) {
				Element wModeNode = doc.createElement("c:wMode");
				manualLayout.appendChild(wModeNode);
				if(wMode == 1) {
					wModeNode.setAttribute("val", "factor");
				}
				else {
					wModeNode.setAttribute("val", "edge");
				}
			}
			if(hMode > 0) {
				Element hModeNode = doc.createElement("c:hMode");
				manualLayout.appendChild(hModeNode);
				if(hMode == 1) {
					hModeNode.setAttribute("val", "factor");
				}
				else {
					hModeNode.setAttribute("val", "edge");
				}
			}
			// All four mode elements are written before any value element, and each value appears
			// only when its mode is positive, so the order inside c:manualLayout is xMode, yMode,
			// wMode, hMode, x, y, w, h.
			if(xMode > 0) {
				Element xNode = doc.createElement("c:x");
				manualLayout.appendChild(xNode);
				// String.valueOf on a double writes 0.5 as 0.5 and keeps the .0 on whole numbers,
				// such as 1.0.
				xNode.setAttribute("val", String.valueOf(x));
			}
			if(yMode > 0) {
				Element yNode = doc.createElement("c:y");
				manualLayout.appendChild(yNode);
				yNode.setAttribute("val", String.valueOf(y));
			}
			if(wMode > 0) {
				Element wNode = doc.createElement("c:w");
				manualLayout.appendChild(wNode);
				wNode.setAttribute("val", String.valueOf(width));
			}
			if(hMode > 0) {
				Element hNode = doc.createElement("c:h");
				manualLayout.appendChild(hNode);
				hNode.setAttribute("val", String.valueOf(height));
			}
		}
		return 0;
	}


}
