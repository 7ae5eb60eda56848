/*
 * Per-paragraph spacing, margins, indent, alignment, default font size and optional marker, read
 * by Paragraph when it builds spans and layouts. The three Length spacings are relative to a line
 * height or absolute. Alignment takes the ALIGN_ constants, and a zero spaceBefore becomes
 * relative 1.0 at layout.
 */
package com.quaviza.richtext;

/**
 * Spacing, margin, alignment and marker settings of a paragraph
 */
public class ParagraphStyle {
	public static int ALIGN_START = 1;
	public static int ALIGN_END = 2;
	public static int ALIGN_CENTER = 3;
	public static int ALIGN_JUSTIFY = 4;	
	public static int ALIGN_DISTRIBUTE = 5;	
	public Length spaceBefore = new Length();
	public Length spaceBetween = new Length();
	public Length spaceAfter = new Length();
	public float marginLeft = 0;
	public float marginRight = 0;
	public float indent = 0;
	public int alignment = 0;
	public float minHeight = 0;
	public boolean keepTogether = false;
	public boolean keepWithNext = false;
	public boolean pageBreakBefore = false;
	public boolean widowControl = false;
	public float defaultFontSize = 0;
	public String fontFamily = "";
	public CharProps sizeSpec = new CharProps();
	public Marker marker = null;
}
