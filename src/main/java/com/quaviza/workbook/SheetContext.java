package com.quaviza.workbook;

import android.graphics.Color;

import com.quaviza.format.NumberFormatter;
import com.quaviza.io.TextValues;
import com.quaviza.office.xlsx.richtext.RunProperties;
import com.quaviza.office.xlsx.styles.Color2;
import com.quaviza.ooxml.XmlNode;

import java.util.ArrayList;

/**
 * The style tables of one workbook, shared by its sheets: cell formats by xf index, the fonts,
 * fills and borders they point at, the indexed colour palette and the number formatter.
 * SheetBuilder (xls), SheetSet (xlsx) and StyleTable (html) fill the lists.
 */
public class SheetContext {
	/**
	 * Excel's default indexed palette, used for the indexes the workbook's own palette lacks.
	 * 64 and 65 are the system foreground and background colours.
	 */
	private static final String[] DEFAULT_PALETTE = { "000000", "FFFFFF", "FF0000", "00FF00", "0000FF",
			"FFFF00", "FF00FF", "00FFFF", "000000", "FFFFFF", "FF0000", "00FF00", "0000FF", "FFFF00", "FF00FF",
			"00FFFF", "800000", "008000", "000080", "808000", "800080", "008080", "C0C0C0", "808080", "9999FF",
			"993366", "FFFFCC", "CCFFFF", "660066", "FF8080", "0066CC", "CCCCFF", "000080", "FF00FF", "FFFF00",
			"00FFFF", "800080", "800000", "008080", "0000FF", "00CCFF", "CCFFFF", "CCFFCC", "FFFF99", "99CCFF",
			"FF99CC", "CC99FF", "FFCC99", "3366FF", "33CCCC", "99CC00", "FFCC00", "FF9900", "FF6600", "666699",
			"969696", "003366", "339966", "003300", "333300", "993300", "993366", "333399", "333333", "000000",
			"FFFFFF" };

	/** CellFormat by xf index. */
	public ArrayList cellFormats = new ArrayList();
	/** FontStyle, Shading and CellBorders by the indexes the cell formats use. */
	public ArrayList fonts = new ArrayList();
	public ArrayList fills = new ArrayList();
	public ArrayList borders = new ArrayList();
	/** The workbook's indexed palette as "#rrggbb" (or "#aarrggbb"), by colour index; null when none. */
	public ArrayList<String> titles = null;
	public NumberFormatter formatter = new NumberFormatter();
	/** The workbook's theme, for colours given by theme index; null when none. */
	com.quaviza.h.theme.Theme theme = null;

	final SheetController host;
	private FontStyle defaultFont = null;
	private CellAlignment defaultAlignment = null;

	public SheetContext(SheetController host) {
		this.host = host;
	}

	/**
	 * Null for an index with no format.
	 */
	public CellFormat getCellFormat(int index) {
		if (index >= 0 && index < cellFormats.size()) {
			return (CellFormat) cellFormats.get(index);
		}
		return null;
	}

	/**
	 * The format code as the formatter reads it: locale and currency tags become plain text.
	 */
	public String resolveFormat(String format) {
		return formatter.normalizeFormat(format);
	}

	/**
	 * The workbook's first font (the Normal style's), or the FontStyle defaults when it has none.
	 */
	public FontStyle getDefaultFontStyle() {
		if (!fonts.isEmpty() && fonts.get(0) != null) {
			return (FontStyle) fonts.get(0);
		}
		if (defaultFont == null) {
			defaultFont = new FontStyle(this);
		}
		return defaultFont;
	}

	/**
	 * The alignment of a format that has none of its own: the default one, which leaves the side to
	 * the cell type (CellAlignment.toLayoutAlignment).
	 */
	public CellAlignment getDefaultAlignment(CellFormat format, int type) {
		if (defaultAlignment == null) {
			defaultAlignment = new CellAlignment(this);
		}
		return defaultAlignment;
	}

	/**
	 * The font of a rich-text run: base with what the run's properties set. A present b, i or strike
	 * without a value counts as set, as in a cell font.
	 */
	public FontStyle resolveFont(RunProperties props, FontStyle base) {
		if (props == null) {
			return base;
		}
		FontStyle font = new FontStyle(this);
		if (base != null) {
			font.bold = base.bold;
			font.italic = base.italic;
			font.strike = base.strike;
			font.underline = base.underline;
			font.fontSize = base.fontSize;
			font.fontColor = base.fontColor;
			font.fontFamily = base.fontFamily;
		}
		XmlNode flag = props.getChild("b");
		if (flag != null) font.bold = flag.value == null || props.isBold();
		flag = props.getChild("i");
		if (flag != null) font.italic = flag.value == null || props.isItalic();
		flag = props.getChild("strike");
		if (flag != null) font.strike = flag.value == null || props.isStrike();
		if (props.getChild("u") != null) {
			font.underline = !"none".equalsIgnoreCase(props.getUnderline());
		}
		if (props.getFontSize() != null) {
			try {
				font.fontSize = TextValues.parseFontSize(props.getFontSize());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		font.fontColor = resolveColor(props.getColor(), font.fontColor);
		return font;
	}

	/**
	 * "#rrggbb" of a palette index: the workbook's palette first, then the default one; null for
	 * other indexes.
	 */
	public String paletteColor(int index) {
		String color = null;
		if (titles != null && index >= 0 && index < titles.size()) {
			color = titles.get(index);
		} else if (index >= 0 && index < DEFAULT_PALETTE.length) {
			color = "#" + DEFAULT_PALETTE[index];
		}
		if (color != null && color.length() == 9) {
			// "#aarrggbb" drops its alpha byte
			color = "#" + color.substring(3);
		}
		return color;
	}

	/**
	 * Colour of an xlsx color element: rgb ("AARRGGBB", alpha dropped), else the indexed palette
	 * entry, else the theme's colour at its theme index (tint ignored); fallback when it has none
	 * of these (auto colours) or they don't parse.
	 */
	int resolveColor(Color2 color, int fallback) {
		if (color == null) {
			return fallback;
		}
		String hex = null;
		String rgb = color.getRgb();
		if (rgb != null) {
			hex = "#" + (rgb.length() == 8 ? rgb.substring(2) : rgb);
		} else if (color.getIndexed() != null) {
			hex = paletteColor(TextValues.parseIntOrZero(color.getIndexed()));
		} else if (color.getTheme() != null && theme != null) {
			hex = theme.getColorValueAt(TextValues.parseIntOrZero(color.getTheme()));
		}
		if (hex == null) {
			return fallback;
		}
		try {
			return Color.parseColor(hex);
		} catch (IllegalArgumentException e) {
			return fallback;
		}
	}
}
