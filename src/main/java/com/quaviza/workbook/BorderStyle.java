/*
 * Describes one side of a cell border as a color and a numeric style code, and turns that code
 * into Android drawing settings. parseStyle maps a style name to a code, getWidth reports the
 * stroke width the code implies, and applyTo sets color, width and dash pattern on a Paint the
 * caller reuses. Within this class only applyTo sets doubleLine to true, when it meets the double
 * style, and nothing here clears it again.
 */
package com.quaviza.workbook;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * Spreadsheet border style object
 */
public class BorderStyle {
	// border color
	public int color;
	// border style
	public int style;
	// If true, draw double-stroke
	public boolean doubleLine;

	final SheetContext owner;

    // border style constants
	public final int styleNone = 0;
	/**
	 * Values 0 to 13 are instance constants that still work as case labels; parseStyle returns the
	 * same numbers as literals, so renumbering a style means changing parseStyle, getWidth and
	 * applyTo together.
	 */
	public final int styleThin = 1;
	public final int styleMedium = 2;
	public final int styleDashed = 3;
	public final int styleDotted = 4;
	public final int styleThick = 5;
	public final int styleDouble = 6;
	public final int styleHair = 7;
	public final int styleMediumDashed = 8;
	public final int styleDashDot = 9;
	public final int styleMediumDashDot = 10;
	public final int styleDashDotDot = 11;
	public final int styleMediumDashDotDot = 12;
	public final int styleSlantDashDot = 13;

	/**
	 * Color 0 here makes applyTo keep the Paint's current color until a real color is assigned.
	 */
	public BorderStyle(SheetContext context) {
		owner = context;
		color = 0;
		style = styleNone;
		doubleLine = false;

	}

	/**
	 * Return true if styles from given border are the same as this object
	 * @param other
	 * @return
	 */
	public boolean sameAs(BorderStyle other) {
		// Compares only color and style, so borders differing just in doubleLine count as the
		// same; a null argument throws NullPointerException.
		return ((this.color == other.color) && (this.style == other.style));
	}
	
	/**
	 * Return border width given style
	 * @return
	 */
	public float getWidth() {
		float width = 0.0f;
		// Medium-weight styles, including slantDashDot, give 2 and thick gives 3; every other
		// code, including ones outside 0 to 13, stays 0, matching the 0 (hairline) stroke applyTo
		// leaves for thin, hair, dashed and dotted.
		switch (style) {

		case styleMedium:
		case styleMediumDashed:
		case styleMediumDashDot:
		case styleMediumDashDotDot:
		case styleSlantDashDot:
			width = 2.0f;
			break;
		case styleThick:
			width = 3.0f;
			break;
		case styleNone:
		case styleThin:
		case styleDashed:
		case styleDotted:
		case styleDouble:
		case styleHair:
		case styleDashDot:
		case styleDashDotDot:
			width = 0.0f;
			break;
		}
		return width;
	}


	public void applyTo(Paint linePaint) {
		// a zero color keeps the paint's current color
		if (this.color != 0)
			linePaint.setColor(this.color);
		// Resets width and dash before the switch so a Paint reused from another side keeps no
		// leftover thickness or pattern; styleNone adds nothing to these defaults.
		linePaint.setStrokeWidth(0f);
		linePaint.setPathEffect(null);
		switch (style) {
        case styleHair:
        	linePaint.setStrokeWidth(0f);
        	break;
        case styleNone:
        	break;
		case styleDashed:
		{
        	// Intervals alternate drawn and skipped lengths: 4 on, 2 off, repeating every 6 units
        	// from phase 0.
        	float[] dashPattern = { 4, 2 };
        	DashPathEffect dashPathEffect = new DashPathEffect(dashPattern, 0);
        	linePaint.setPathEffect(dashPathEffect);
		}
        	break;
		case styleThin:
			linePaint.setStrokeWidth(0f);
			break;
		case styleDotted:
		{
	    	float[] dotPattern = { 4, 4 };
	    	DashPathEffect dotPathEffect = new DashPathEffect(dotPattern, 0);
	    	linePaint.setPathEffect(dotPathEffect);
		}
        	break;
		case styleMedium:
			linePaint.setStrokeWidth(2f);
			break;
		case styleThick:
			linePaint.setStrokeWidth(3f);
			break;
		case styleSlantDashDot:
			linePaint.setStrokeWidth(2f);
			{
				float[] slantDashDotPattern = { 8, 2, 4, 2, 2, 2};
				// On 8, off 2, on 4, off 2, on 2, off 2, a 16-unit cycle started one unit in by
				// phase 1.
				DashPathEffect slantDashDotPathEffect = new DashPathEffect(slantDashDotPattern, 1);
				linePaint.setPathEffect(slantDashDotPathEffect);
			}
			break;
		case styleMediumDashDotDot:
			linePaint.setStrokeWidth(2f);
			{
				float[] mediumDashDotDotPattern = { 8, 4, 4, 4, 4, 4};
				DashPathEffect mediumDashDotDotPathEffect = new DashPathEffect(mediumDashDotDotPattern, 1);
				linePaint.setPathEffect(mediumDashDotDotPathEffect);
			}
			break;
		case styleDashDotDot:
			{
				float[] dashDotDotPattern = { 4, 2, 2, 2, 2, 2};
				DashPathEffect dashDotDotPathEffect = new DashPathEffect(dashDotDotPattern, 1);
				linePaint.setPathEffect(dashDotDotPathEffect);
			}
			break;
		case styleDashDot:
		{
			float[] dashDotPattern = { 8, 2, 2, 2 };
			DashPathEffect dashDotPathEffect = new DashPathEffect(dashDotPattern, 0);
			linePaint.setPathEffect(dashDotPathEffect);
		}
			break;
		case styleMediumDashDot:
		{
			float[] mediumDashDotPattern = { 8, 4, 4, 4 };
			DashPathEffect mediumDashDotPathEffect = new DashPathEffect(mediumDashDotPattern, 1);
			linePaint.setStrokeWidth(2f);
			linePaint.setPathEffect(mediumDashDotPathEffect); 
		}
			break;
		case styleMediumDashed:
        	linePaint.setStrokeWidth(2f);
			{
				float[] mediumDashPattern = { 8, 4 };
				DashPathEffect mediumDashPathEffect = new DashPathEffect(mediumDashPattern, 0);
				linePaint.setPathEffect(mediumDashPathEffect);
			}
			break;
		case styleDouble:
			// Double adds no width; it only flags this object so CellBorders.isDouble can report a
			// double line.
			this.doubleLine = true;
			break;
		}
	}

	/**
	 * Returns border style given style name
	 * @param styleName
	 * @return
	 */
	public int parseStyle(String styleName) {
		// Null or unknown names give 1 (thin); matching ignores case, so "MEDIUMDASHED" gives 8.
		int style = 1;
		if (styleName != null) {
			if (styleName.equalsIgnoreCase("none"))
				style = 0;
			else if (styleName.equalsIgnoreCase("thin"))
				style = 1;
			else if (styleName.equalsIgnoreCase("medium"))
				style = 2;
			else if (styleName.equalsIgnoreCase("dashed"))
				style = 3;
			else if (styleName.equalsIgnoreCase("dotted"))
				style = 4;
			else if (styleName.equalsIgnoreCase("thick"))
				style = 5;
			else if (styleName.equalsIgnoreCase("double"))
				style = 6;
			else if (styleName.equalsIgnoreCase("hair"))
				style = 7;
			else if (styleName.equalsIgnoreCase("mediumDashed"))
				style = 8;
			else if (styleName.equalsIgnoreCase("dashDot"))
				style = 9;
			else if (styleName.equalsIgnoreCase("mediumDashDot"))
				style = 10;
			else if (styleName.equalsIgnoreCase("dashDotDot"))
				style = 11;
			else if (styleName.equalsIgnoreCase("mediumDashDotDot"))
				style = 12;
			else if (styleName.equalsIgnoreCase("slantDashDot"))
				style = 13;
			else
				style = 1;
		}
		return style;
	}

}
