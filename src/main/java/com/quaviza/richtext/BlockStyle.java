/*
 * Block-level settings. Section uses the padding, vertical alignment, font scale, scale reduction
 * and wrap flag to place and lay out its paragraphs.
 */
package com.quaviza.richtext;

public class BlockStyle {
	public static int ALIGN_TOP = 1;
	public static int ALIGN_BOTTOM = 2;
	public static int ALIGN_MIDDLE = 3;
	public float spacing = 0;
	public int maxLines = 0;
	public float paddingLeft = 0;
	public float paddingRight = 0;
	public float paddingTop = 0;
	public float paddingBottom = 0;
	public int alignment = ALIGN_TOP;
	public float fontScale = 1.0f;
	public boolean autoWrap = false;
	public float scaleReduction = 0;
	public float rotation = 0;

}
