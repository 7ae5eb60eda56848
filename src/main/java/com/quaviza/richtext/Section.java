/*
 * Stacks paragraphs vertically inside a rectangle with block padding and top, bottom or middle
 * alignment. layoutInRect or layoutInWidth must run first: they copy the block's font scale, scale
 * reduction and wrap flag into each paragraph and lay it out, marking only the first as first.
 * computeHeight and both draw methods then read each paragraph's cached height, and draw also
 * records the block origin and each paragraph's offset. setLevel passes the level to the current
 * paragraphs, and addParagraph passes it to later ones.
 */
package com.quaviza.richtext;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.quaviza.render.ShadowStyle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A block of paragraphs laid out vertically inside a padded,
 * vertically aligned area.
 */
public class Section {
	public BlockStyle style = new BlockStyle(); // the default style
	PointF startPoint = new PointF(-1, -1);
	PointF endPoint = new PointF(-1, -1);	
	String label = "";
	float cachedWidth = 0;
	float cachedHeight = 0;
	float originX = 0;
	float originY = 0;
	private List paragraphs = new ArrayList();
	private int level = -1;
	public Section() {
	}
	public void setLevel(int newLevel) {
		this.level = newLevel;
		for (Iterator iter = paragraphs.iterator(); iter.hasNext();) {
			((Paragraph) iter.next()).setLevel(level);
		}
	}
	public void addParagraph(Paragraph paragraph) {
		paragraphs.add(paragraph);
		paragraph.setLevel(level);
	}
	/** 
	 * Returns the height of the measured paragraphs plus the vertical padding.
	 */
	public float computeHeight(float estWidth) {
		float height = 0;
		float availWidth = estWidth - style.paddingLeft - style.paddingRight;
		
		for (Iterator iter = paragraphs.iterator(); iter.hasNext(); ) {
			Paragraph p = (Paragraph) iter.next();
			// getHeight returns the height cached at layout time, so availWidth has no effect and
			// an unlaid paragraph adds 0.
			height += p.getHeight(availWidth);
		}
		// add the padding
		height = style.paddingTop + height + style.paddingBottom;
		return height;
	}
	public void draw(Canvas canvas, RectF available) {
		float origin = 0;
		Iterator iter = paragraphs.iterator();
		boolean isFirst = true;
		float lineHeight = 0;
		float fullHeight = 0;
		float availWidth = available.width() - style.paddingLeft - style.paddingRight;
		while (iter.hasNext()) {
			Paragraph p = (Paragraph) iter.next();
			fullHeight += p.getHeight(availWidth);
		}
		float xstart = style.paddingLeft;
		float ystart = 0;
		// With a height of 200, paddings of 10 and paragraphs totalling 100, bottom alignment
		// starts at 90 and top at 10; any other value, ALIGN_MIDDLE included, starts at (200 + 10
		// - 100 - 10) / 2 = 50.
		if (style.alignment == BlockStyle.ALIGN_BOTTOM) {
			ystart = available.height() - style.paddingBottom - fullHeight;
		} else if (style.alignment == BlockStyle.ALIGN_TOP){
			ystart = style.paddingTop;
		} else {
			ystart = (available.height() + style.paddingTop - fullHeight - style.paddingBottom) / 2;
		}
		// originX and originY hold the absolute top-left of the first paragraph.
		originX = available.left + style.paddingLeft;
		originY = available.top + ystart; 
		// These translations are not undone, so the canvas stays moved after draw returns.
		canvas.translate(available.left, available.top);
		canvas.translate(style.paddingLeft, ystart);
		origin = 0;
		isFirst = true;
		iter = paragraphs.iterator();
		while (iter.hasNext()) {
			Paragraph p = (Paragraph) iter.next();
			canvas.save();
			
			// drawLines must come before placeAt, which reads the bounds it sets; the returned
			// height moves the next paragraph down.
			lineHeight = p.drawLines(canvas, isFirst);
			p.placeAt(origin);
			isFirst = false;
			canvas.restore();
			canvas.translate(0, lineHeight);
			origin += lineHeight;
		}
		
		
	}
	/**
	 * Positions paragraphs exactly as draw does, without recording origins or placing paragraphs.
	 */
	public void drawWithContext(Canvas canvas, RectF available, ShadowStyle shadowStyle) {
		Iterator iter = paragraphs.iterator();
		boolean isFirst = true;
		float lineHeight = 0;
		float fullHeight = 0;
		float availWidth = available.width() - style.paddingLeft - style.paddingRight;
		while (iter.hasNext()) {
			Paragraph p = (Paragraph) iter.next();
			fullHeight += p.getHeight(availWidth);
		}
		float xstart = style.paddingLeft;
		float ystart = 0;
		if (style.alignment == BlockStyle.ALIGN_BOTTOM) {
			ystart = available.height() - style.paddingBottom - fullHeight;
		} else if (style.alignment == BlockStyle.ALIGN_TOP){
			ystart = style.paddingTop;
		} else {
			ystart = (available.height() + style.paddingTop - fullHeight - style.paddingBottom) / 2;
		}
		canvas.translate(available.left, available.top);
		canvas.translate(style.paddingLeft, ystart);
		isFirst = true;
		iter = paragraphs.iterator();
		while (iter.hasNext()) {
			Paragraph p = (Paragraph) iter.next();
			canvas.save();
			lineHeight = p.drawLines(canvas, isFirst);
			canvas.restore();
			canvas.translate(0, lineHeight);
			isFirst = false;
		}		
	}
	/**
	 * Only the first paragraph gets isFirst, so it alone skips spaceBetween and can receive a
	 * baseline shift.
	 */
	public void layoutInRect(RectF rect, int pageNum) {
		Iterator iter = paragraphs.iterator();
		boolean isFirst = true;
		float fullHeight = 0;
		float availWidth = rect.width() - style.paddingLeft - style.paddingRight;
		while (iter.hasNext()) {
			Paragraph p = (Paragraph) iter.next();
			p.fontScale = style.fontScale;
			p.scaleReduction = style.scaleReduction;
			p.autoWrap = style.autoWrap;
			fullHeight += p.layoutLines(availWidth, isFirst);
			isFirst = false;
		}				
	}
	/**
	 * Same layout pass as layoutInRect, taking a width instead of a rectangle.
	 */
	public void layoutInWidth(float estWidth, ShadowStyle shadowStyle) {
		Iterator iter = paragraphs.iterator();
		boolean isFirst = true;
		float fullHeight = 0;
		float availWidth = estWidth - style.paddingLeft - style.paddingRight;
		while (iter.hasNext()) {
			Paragraph p = (Paragraph) iter.next();
			p.fontScale = style.fontScale;
			p.autoWrap = style.autoWrap;
			p.scaleReduction = style.scaleReduction;
			fullHeight += p.layoutLines(availWidth, isFirst);
			isFirst = false;
		}						
	}
	/** 
	 * Forces a remeasure of everything
	 */
	public void invalidate() {
		// Clears each paragraph's layouts and marks it dirty, so the next layout pass rebuilds
		// them and the spannable text at the new width.
		for (Iterator iter = paragraphs.iterator(); iter.hasNext();) {
			Paragraph p = (Paragraph) iter.next();
			p.invalidate();
		}
	}
}
