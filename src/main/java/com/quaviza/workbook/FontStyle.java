/*
 * Holds a cell's font settings and turns them into Android text spans and paint settings. Defaults
 * are black, size 16, no family and plain weight. The underline and strikethrough getters return
 * null when their effect is off, so callers must check before attaching, while
 * getTextAppearanceSpan always builds a span combining family, bold/italic and size.
 */
package com.quaviza.workbook;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;

/**
 * Spreadsheet font style definition
 */
public class FontStyle {

	public boolean strike;  // strikethru style
	public boolean bold;
	public boolean italic;
	public float fontSize;
	public int fontColor;
	public boolean underline;
	public String fontFamily;

	final SheetContext owner;
	
	
	/**
	 * FontStyle object
	 * @param context
	 */
	public FontStyle(SheetContext context) {
		owner = context;
		fontFamily = null;
		bold = false;
		strike = false;
		underline = false;
		italic = false;
		fontSize = 16;
		fontColor = Color.BLACK;
	}

	/**
	 * Formats object info for debugging
	 */
	public String getInfo() {
		StringBuilder b = new StringBuilder();
		b.append("bold:" + bold);
		b.append(" strike:" + strike);
		b.append(" underline:" + underline);
		b.append(" italic:" + italic);
		b.append(" fontsize:" + fontSize);
		b.append(" fontcolor:" + fontColor);
		return b.toString();
	}

	/**
	 * Return UnderlineSpan if needed, null otherwise
	 * @return
	 */
	public UnderlineSpan getUnderlineSpan() {
		if (underline) {
			return new UnderlineSpan();
		} else
			return null;
	}

	/**
	 * Returns StrikethroughSpan if needed, null otherwise
	 * @return
	 */
	public StrikethroughSpan getStrikethroughSpan() {
		if (strike) {
			return new StrikethroughSpan();
		} else
			return null;
	}

	/**
	 * Get TextAppearanceSpan
	 * @return
	 */
	public TextAppearanceSpan getTextAppearanceSpan() {
		ColorStateList colors = null;
		// A zero color leaves colors null, so the span sets no text or link color and the text
		// keeps its existing color.
		if (fontColor != 0)
			colors = ColorStateList.valueOf(fontColor);
		// Size is rounded to whole units, e.g. 12.5 becomes 13 and 12.4 becomes 12.
		int size = Math.round(fontSize);
		return new TextAppearanceSpan(fontFamily, getTypefaceStyle(), size, colors, colors);  
	}

	/**
	 * Apply font style to text paint
	 * @param textPaint
	 */
	public void applyTo(TextPaint textPaint) {
		// Only the size reaches the paint; color, style, underline and strikethrough are carried
		// by the spans instead.
		textPaint.setTextSize(fontSize);
	}

	private int getTypefaceStyle() {
		int typeface = Typeface.NORMAL;
		if (bold && italic)
			typeface = Typeface.BOLD_ITALIC;
		else if (bold)
			typeface = Typeface.BOLD;
		else if (italic)
			typeface = Typeface.ITALIC;
		return typeface;
	}
	

}
