/*
 * Decodes a cell's extended format from packed bit fields into alignment, border and fill values,
 * then lets resolve apply overrides and register the result with the shared default styles. The
 * global biffVersion picks the layout: below 0x600 it is a short and two ints, and otherwise three
 * ints and a short. resolve must run after read, because it passes borderInfo, fillInfo and
 * fontColor as they stand and stores the returned indexes.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.chart3.Border;
import com.quaviza.chart3.Color2;
import com.quaviza.chart3.Fill;
import com.quaviza.spreadsheet.style.TextFontRecord;
import com.quaviza.util.CellFormat;
import com.quaviza.util.WorkbookExporter;

import java.util.Vector;

/**
 * CellXF (extended format information)
 * 
 *
 */
public class ObjectProperties extends BaseObject {

	public int horizontalAlign;

	public boolean wrapText;

	public int verticalAlign;

	public boolean hidden;

	public int rotation;

	public int indent;

	public boolean shrinkToFit;

	public int textDirection;

	public int fontIndex;

	/**
	 * Index that the default styles return for the final borderInfo; only resolve sets it.
	 */
	public int borderId;

	public Border borderInfo;

	/**
	 * Index that the default styles return for the final fillInfo; only resolve sets it.
	 */
	public int fillId;

	public Fill fillInfo;

	public Color2 fontColor;

	/**
	 * SeriesEntry overrides, applied first by resolve; a null vector is skipped.
	 */
	public Vector annotations;

	/**
	 * StyleProperty overrides, applied after annotations by resolve; a null vector is skipped.
	 */
	public Vector recordList;

	public int rowIndex;

	public int colIndex;

	/**
	 * Only property 0x25 in applyRecord sets this; it stays null when that index is outside the
	 * default font list.
	 */
	private TextFontRecord styleRecord;

	/**
	 * Creates the border, fill and font color holders here, so read and the override methods can
	 * write into them without null checks.
	 */
	public ObjectProperties(int rowId, int colId) {
		rowIndex = rowId;
		colIndex = colId;
		borderInfo = new Border();
		fillInfo = new Fill();
		fontColor = new Color2();
	}

	@Override
	public void read(Record s) {
		// The layout check reads a global setting, so set biffVersion before reading; the reads
		// below must keep record order or fields get the wrong bytes.
		if (WorkbookExporter.getDefaultStyles().biffVersion < 0x600) {
			int st = s.readUnsignedShort();
			long bf2 = s.readUnsignedInt();
			long bf3 = s.readUnsignedInt();

			horizontalAlign = CellFormat.extractBits(st, 0x0, 0x2);
			wrapText = CellFormat.testBit(st, 0x3);
			verticalAlign = CellFormat.extractBits(st, 0x4, 0x6);
			hidden = CellFormat.testBit(st, 0x7);
			// This layout stores no rotation angle, indent, shrink or text direction, so these are
			// reset and no value from an earlier read remains.
			rotation = 0;
			indent = 0;
			shrinkToFit = false;
			textDirection = 0;

			char rot = (char) CellFormat.extractBits(st, 0x8, 0xa);
			// The coded rotation maps 1 to 255, 2 to 90 and 3 to 180; any value with no case keeps
			// the 0 set above.
			switch (rot) {
			case 0:
				rotation = 0;
				break;
			case 1:
				rotation = 255;
				break;
			case 2:
				rotation = 90;
				break;
			case 3:
				rotation = 180;
				break;
			}

			fillInfo.patternType = CellFormat.extractBitsLong(bf2, 0x10, 0x15);
			fillInfo.fgColorIndex = CellFormat.extractBitsLong(bf2, 0x0, 0x6);
			fillInfo.bgColorIndex = CellFormat.extractBitsLong(bf2, 0x7, 0xd);

			borderInfo.topStyle = CellFormat.extractBitsLong(bf3, 0x0, 0x2);
			borderInfo.leftStyle = CellFormat.extractBitsLong(bf3, 0x3, 0x5);
			borderInfo.rightStyle = CellFormat.extractBitsLong(bf3, 0x6, 0x8);

			// In this layout the bottom edge's style and color sit in bf2 beside the fill bits,
			// not in bf3.
			borderInfo.bottomStyle = CellFormat.extractBitsLong(bf2, 0x16,
					0x18);
			borderInfo.diagonalStyle = 0;
			borderInfo.diagonalDirection = 0;

			// An edge's color index is read only when its style is nonzero; for example, leftStyle
			// 0 gives leftColorIndex 0 whatever bits 0x10 to 0x16 hold.
			borderInfo.leftColorIndex = (borderInfo.leftStyle != 0) ? CellFormat
					.extractBitsLong(bf3, 0x10, 0x16)
					: 0;
			borderInfo.rightColorIndex = (borderInfo.rightStyle != 0) ? CellFormat
					.extractBitsLong(bf3, 0x17, 0x1d)
					: 0;
			borderInfo.topColorIndex = (borderInfo.topStyle != 0) ? CellFormat
					.extractBitsLong(bf3, 0x9, 0xf)
					: 0;
			borderInfo.bottomColorIndex = (borderInfo.bottomStyle != 0) ? CellFormat
					.extractBitsLong(bf2, 0x19, 0x1f)
					: 0;
			borderInfo.diagonalColorIndex = 0;
			
		} else { // BIFF8
			long bf2 = s.readUnsignedInt();
			long bf3 = s.readUnsignedInt();
			long bf4 = s.readUnsignedInt();
			// Here the short comes last and holds the two fill color indexes.
			int st = s.readUnsignedShort();
			
			horizontalAlign = CellFormat.extractBitsLong(bf2, 0x0, 0x2);
			wrapText = CellFormat.testBitLong(bf2, 0x3);
			verticalAlign = CellFormat.extractBitsLong(bf2, 0x4, 0x6);
			hidden = CellFormat.testBitLong(bf2, 0x7);
			// This layout stores the rotation value directly, with no code table as in the older
			// layout.
			rotation = CellFormat.extractBitsLong(bf2, 0x8, 0xf);
			indent = CellFormat.extractBitsLong(bf2, 0x10, 0x13);
			shrinkToFit = CellFormat.testBitLong(bf2, 0x14);
			textDirection = CellFormat.extractBitsLong(bf2, 0x16, 0x17);

			borderInfo.leftStyle = CellFormat.extractBitsLong(bf3, 0x0, 0x3);
			borderInfo.rightStyle = CellFormat.extractBitsLong(bf3, 0x4, 0x7);
			borderInfo.topStyle = CellFormat.extractBitsLong(bf3, 0x8, 0xb);
			borderInfo.bottomStyle = CellFormat.extractBitsLong(bf3, 0xc, 0xf);
			borderInfo.diagonalStyle = CellFormat.extractBitsLong(bf4, 0x15,
					0x18);
			// The diagonal direction comes from the top bits of bf3, while the diagonal style and
			// color come from bf4.
			borderInfo.diagonalDirection = CellFormat.extractBitsLong(bf3, 0x1e, 0x1f);

			borderInfo.leftColorIndex = (borderInfo.leftStyle != 0) ? CellFormat
					.extractBitsLong(bf3, 0x10, 0x16)
					: 0;
			borderInfo.rightColorIndex = (borderInfo.rightStyle != 0) ? CellFormat
					.extractBitsLong(bf3, 0x17, 0x1d)
					: 0;
			borderInfo.topColorIndex = (borderInfo.topStyle != 0) ? CellFormat
					.extractBitsLong(bf4, 0x0, 0x6)
					: 0;
			borderInfo.bottomColorIndex = (borderInfo.bottomStyle != 0) ? CellFormat
					.extractBitsLong(bf4, 0x7, 0xd)
					: 0;
			borderInfo.diagonalColorIndex = (borderInfo.diagonalStyle != 0) ? CellFormat
					.extractBitsLong(bf4, 0xe, 0x14)
					: 0;

			fillInfo.patternType = CellFormat.extractBitsLong(bf4, 0x1a, 0x1f);
			fillInfo.fgColorIndex = CellFormat.extractBits(st, 0x0, 0x6);
			fillInfo.bgColorIndex = CellFormat.extractBits(st, 0x7, 0xd);
		}
	}

	/**
	 * Handles one property by value kind: color, sized value, border edge. Each handled kind
	 * returns, and unknown property types are ignored.
	 */
	private void applyRecord(StyleProperty p) {
		if (p == null)
			return;

		// A ColorValue becomes a new Color2; colorType 3 keeps the index as colorValue and does
		// not convert to RGB.
		ColorValue v = null;
		if (p.value instanceof ColorValue)
			v = (ColorValue) p.value;
		if (v != null) { // process color values
			Color2 color = new Color2();
			color.enabled = true;
			color.indexed = v.index;
			color.colorType = v.colorType;
			color.tint = v.tint;

			if (v.colorType == 3)
				color.colorValue = v.index;
			else
				color.colorValue = v.colorValue.toRgb();

			// Only property types 1, 2 and 5 store the color; for any other type the color is
			// built and then dropped.
			switch (p.propertyType) {
			case 0x1:
				fillInfo.fgColor = color;
				break;
			case 0x2:
				fillInfo.bgColor = color;
				break;
			case 0x5:
				fontColor = color;
				break;
			}

			return;
		}

		// A matching size branch always returns, even when the type has no case, so such a value
		// never reaches the border check.
		if (p.value instanceof SizedValue) {
			SizedValue s = (SizedValue) p.value;

			if (s.valueSize == ValueSize.BIFF_BYTE) {
				switch (p.propertyType) {
				// 0x25 selects styleRecord from the default font list. Later font attributes are
				// dropped while it is null, so 0x25 must come before them. An out-of-range index
				// still sets fontIndex.
				case 0x25:
					fontIndex = (int) s.value;
					if (fontIndex >= 0
							&& fontIndex < WorkbookExporter
									.getDefaultStyles().fonts.size())
						styleRecord = (TextFontRecord) WorkbookExporter
								.getDefaultStyles().fonts.get(fontIndex);
					break;
				case 0x22:
					if (styleRecord != null)
						styleRecord.charset = (int) s.value;
					break;
				case 0x1c:
					if (styleRecord != null)
						styleRecord.italic = (s.value > 0);
					break;
				case 0x1d:
					if (styleRecord != null)
						styleRecord.strike = (s.value > 0);
					break;
				case 0x1e:
					if (styleRecord != null)
						styleRecord.outline = (s.value > 0);
					break;
				case 0x1f:
					if (styleRecord != null)
						styleRecord.shadow = (s.value > 0);
					break;
				}

				return;
			}

			// Word-sized values set font weight, escapement and underline; they are dropped while
			// no font has been chosen.
			if (s.valueSize == ValueSize.BIFF_WORD) {
				switch (p.propertyType) {
				case 0x19:
					if (styleRecord != null)
						styleRecord.weight = (int) s.value;
					break;
				case 0x1b:
					if (styleRecord != null)
						styleRecord.escapement = (int) s.value;
					break;
				case 0x1a:
					if (styleRecord != null)
						styleRecord.underline = (int) s.value;
					break;
				}

				return;
			}

			if (s.valueSize == ValueSize.BIFF_DWORD) {
				switch (p.propertyType) {
				case 0x24:
					if (styleRecord != null)
						styleRecord.height = (int) s.value;
					break;
				}
				return;
			}
		}

		// Border edges build their color the same way as a ColorValue; types 6 to 9 pick the top,
		// bottom, left and right edges.
		BorderEdge e = null;
		if (p.value instanceof BorderEdge)
			e = (BorderEdge) p.value;
		if (e != null) {
			Color2 color = new Color2();
			color.enabled = true;
			color.indexed = e.color.index;
			color.colorType = e.color.colorType;
			color.tint = e.color.tint;

			if (e.color.colorType == 3)
				color.colorValue = e.color.index;
			else
				color.colorValue = e.color.colorValue.toRgb();

			switch (p.propertyType) {
			case 0x6:
				borderInfo.topColor = color;
				break;
			case 0x7:
				borderInfo.bottomColor = color;
				break;
			case 0x8:
				borderInfo.leftColor = color;
				break;
			case 0x9:
				borderInfo.rightColor = color;
				break;
			}

			return;
		}
	}

	/**
	 * Turns one SeriesEntry into an override chosen by kind. Both indexed and colorValue take the
	 * entry's colorValue cast to int. Kinds 0xe and 0xf set fontIndex and indent and ignore the
	 * built color, and unknown kinds change nothing. Setting fontIndex here does not update
	 * styleRecord.
	 */
	public void applyObject(SeriesEntry s) {
		if (s == null)
			return;

		Color2 color = new Color2();
		color.enabled = true;
		color.indexed = (int) s.data.color.colorValue;
		color.colorType = s.data.color.colorType;
		color.tint = s.data.color.tint;
		color.colorValue = (int) s.data.color.colorValue;

		switch (s.kind) {
		case 0xd:
			fontColor = color;
			break;
		case 0x5:
			fillInfo.bgColor = color;
			break;
		case 0x4:
			fillInfo.fgColor = color;
			break;
		case 0x9:
			borderInfo.leftColor = color;
			break;
		case 0x8:
			borderInfo.bottomColor = color;
			break;
		case 0x7:
			borderInfo.topColor = color;
			break;
		case 0xa:
			borderInfo.rightColor = color;
			break;
		case 0xf:
			indent = s.data.indent;
			break;
		case 0xe:
			fontIndex = s.data.index;
			break;
		}
	}

	/**
	 * Call after read. Annotations apply before recordList, so a record for the same field wins.
	 * Border and fill register only after all overrides, and fontIndex then picks the font whose
	 * color becomes fontColor.
	 */
	public void resolve() {
		if (annotations != null) {
			// Every element is cast to SeriesEntry, so any other type fails with
			// ClassCastException.
			for (int i = 0; i < annotations.size(); i++) {
				applyObject((SeriesEntry) annotations.get(i));
			}
		}

		if (recordList != null) {
			for (int i = 0; i < recordList.size(); i++) {
				applyRecord((StyleProperty) recordList.get(i));
			}
		}

		// These calls use the final state after all overrides; fontColor is stored under whatever
		// fontIndex ended up as, including a value set by an annotation.
		borderId = WorkbookExporter.getDefaultStyles().getBorderIndex(borderInfo);
		fillId = WorkbookExporter.getDefaultStyles().getFillIndex(fillInfo);
		WorkbookExporter.getDefaultStyles().putFontColor(fontIndex, fontColor);
	}

}
