package com.quaviza.workbook;

import android.graphics.Color;

import com.quaviza.format.NumberFormatter;
import com.quaviza.io.TextValues;
import com.quaviza.office.xlsx.styles.Alignment;
import com.quaviza.office.xlsx.styles.Border;
import com.quaviza.office.xlsx.styles.BorderEdge;
import com.quaviza.office.xlsx.styles.Color2;
import com.quaviza.office.xlsx.styles.ColorPalette;
import com.quaviza.office.xlsx.styles.Fill;
import com.quaviza.office.xlsx.styles.Font;
import com.quaviza.office.xlsx.styles.PatternFill;
import com.quaviza.office.xlsx.styles.StyleSheet;
import com.quaviza.ooxml.XmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The style tables of an xlsx workbook, made from its styles part the way SheetBuilder makes them
 * from BIFF records: palette, fonts, fills and borders first, then one CellFormat per cellXfs xf.
 */
public class SheetSet extends SheetContext {

	public SheetSet(SheetController host) {
		super(host);
	}

	/**
	 * A null styleSheet (no styles part) leaves every list empty, so cells take the defaults. The
	 * theme (null when the package has none) gives the colours that styles name by theme index.
	 */
	public void init(StyleSheet styleSheet, com.quaviza.h.theme.Theme theme) {
		this.theme = theme;
		if (styleSheet == null) {
			return;
		}
		ColorPalette colors = styleSheet.getColors();
		ArrayList indexed = (colors != null) ? colors.getIndexedColors() : null;
		if (indexed != null && !indexed.isEmpty()) {
			titles = new ArrayList<String>(indexed);
		}
		for (Object font : items(styleSheet.getFonts())) {
			fonts.add(buildFont((Font) font));
		}
		for (Object fill : items(styleSheet.getFills())) {
			fills.add(buildShading((Fill) fill));
		}
		for (Object border : items(styleSheet.getBorders())) {
			borders.add(buildBorders((Border) border));
		}
		for (Object xf : items(styleSheet.getCellXfs())) {
			cellFormats.add(buildCellFormat(styleSheet, (com.quaviza.office.xlsx.styles.CellFormat) xf));
		}
	}

	private static List items(XmlNode list) {
		return (list == null || list.childList == null) ? new ArrayList() : list.childList;
	}

	/**
	 * An id past its list, or one the xf doesn't apply (-1), gives the default font and no fill or
	 * border. The number format is the workbook's numFmt of the id, else the built-in one; an
	 * unknown id keeps a null format and formats as General.
	 */
	CellFormat buildCellFormat(StyleSheet styleSheet, com.quaviza.office.xlsx.styles.CellFormat xf) {
		CellFormat cellFormat = new CellFormat(this);
		int fontIndex = xf.getFontId();
		int fillIndex = xf.getFillId();
		int borderIndex = xf.getBorderId();
		if (fontIndex >= 0 && fontIndex < fonts.size()) {
			cellFormat.fontStyle = (FontStyle) fonts.get(fontIndex);
		} else {
			cellFormat.fontStyle = getDefaultFontStyle();
		}
		if (fillIndex >= 0 && fillIndex < fills.size()) {
			cellFormat.shading = (Shading) fills.get(fillIndex);
		}
		if (borderIndex >= 0 && borderIndex < borders.size()) {
			cellFormat.borders = (CellBorders) borders.get(borderIndex);
		}
		String numFmtId = xf.getNumFmtId();
		if (numFmtId != null) {
			cellFormat.styleIndex = TextValues.parseIntOrZero(numFmtId);
			cellFormat.numberFormat = styleSheet.getNumFormat(numFmtId);
			if (cellFormat.numberFormat == null) {
				cellFormat.numberFormat = NumberFormatter.builtinFormat(cellFormat.styleIndex);
			}
		}
		Alignment alignment = xf.getAlignment();
		if (alignment != null) {
			cellFormat.cellStyle = buildAlignment(alignment);
		}
		return cellFormat;
	}

	FontStyle buildFont(Font font) {
		FontStyle fontStyle = new FontStyle(this);
		fontStyle.bold = font.isBold();
		fontStyle.italic = font.isItalic();
		fontStyle.strike = font.isStrike();
		fontStyle.underline = font.getUnderline() != null && !font.getUnderline().equalsIgnoreCase("none");
		if (font.getFontSize() != null) try {
			fontStyle.fontSize = TextValues.parseFontSize(font.getFontSize());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		fontStyle.fontColor = resolveColor(font.getColor(), fontStyle.fontColor);
		return fontStyle;
	}

	/**
	 * As FillListener: a solid pattern shows its foreground colour, other patterns their background
	 * colour; none (or no pattern) stays transparent.
	 */
	Shading buildShading(Fill fill) {
		Shading shading = new Shading();
		PatternFill pattern = fill.getPatternFill();
		String type = (pattern != null) ? pattern.getPatternType() : null;
		if (type != null && !type.equalsIgnoreCase("none")) {
			Color2 color = type.equalsIgnoreCase("solid") ? pattern.getFgColor() : pattern.getBgColor();
			shading.color = resolveColor(color, Color.TRANSPARENT);
		}
		return shading;
	}

	/**
	 * Every side gets a BorderStyle, as in SheetBuilder.buildBorder; a side without a style stays
	 * none. diagonalUp and diagonalDown switch the two diagonal lines on.
	 */
	CellBorders buildBorders(Border border) {
		CellBorders borders = new CellBorders();
		borders.left = buildSide(border.getLeft());
		borders.right = buildSide(border.getRight());
		borders.top = buildSide(border.getTop());
		borders.bottom = buildSide(border.getBottom());
		borders.diagonal = buildSide(border.getDiagonal());
		if (isSet(border.getAttribute("diagonalUp"))) {
			borders.styleName = "1";
		}
		if (isSet(border.getAttribute("diagonalDown"))) {
			borders.colorName = "1";
		}
		return borders;
	}

	private BorderStyle buildSide(BorderEdge edge) {
		BorderStyle side = new BorderStyle(this);
		if (edge != null) {
			if (edge.getStyle() != null) {
				side.style = side.parseStyle(edge.getStyle());
			}
			side.color = resolveColor(edge.getColor(), side.style == side.styleNone ? 0 : Color.BLACK);
		}
		return side;
	}

	private static boolean isSet(String flag) {
		return "1".equals(flag) || "true".equalsIgnoreCase(flag);
	}

	/**
	 * The codes of SheetBuilder.buildAlignment: the horizontal code (CellAlignment.toLayoutAlignment;
	 * 5, centerContinuous, also widens the text frame) and the vertical one
	 * (CellFormat.getVerticalAlignment).
	 */
	CellAlignment buildAlignment(Alignment source) {
		CellAlignment alignment = new CellAlignment(this);
		String horizontal = source.getHorizontal();
		if (horizontal != null) {
			if (horizontal.equalsIgnoreCase("left")) {
				alignment.horizontal = 1;
			} else if (horizontal.equalsIgnoreCase("center")) {
				alignment.horizontal = 3;
			} else if (horizontal.equalsIgnoreCase("right")) {
				alignment.horizontal = 2;
			} else if (horizontal.equalsIgnoreCase("justify")) {
				alignment.horizontal = 4;
			} else if (horizontal.equalsIgnoreCase("centerContinuous")) {
				alignment.horizontal = 5;
			} else if (horizontal.equalsIgnoreCase("general")) {
				alignment.horizontal = 6;
			}
		}
		String vertical = source.getVertical();
		if (vertical != null) {
			if (vertical.equalsIgnoreCase("top")) {
				alignment.vertical = 1;
			} else if (vertical.equalsIgnoreCase("center")) {
				alignment.vertical = 3;
			} else if (vertical.equalsIgnoreCase("justify")) {
				alignment.vertical = 4;
			} else {
				alignment.vertical = 2;
			}
		}
		int rotation = TextValues.parseIntOrZero(source.getTextRotation());
		if (rotation > 0 && rotation < 255) alignment.rotation = rotation;
		alignment.wrapText = source.isWrapText();
		return alignment;
	}
}
