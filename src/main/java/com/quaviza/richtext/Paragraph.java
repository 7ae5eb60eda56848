/*
 * Turns a list of styled text runs into spanned text, lays it out with an Android DynamicLayout,
 * and draws it with an optional text or image marker by the first line. layoutLines must run
 * before drawLines. It has buildSpannable map each run onto its slice of the joined text and pick
 * the layout width, then builds the text and marker layouts and caches the height with spacing.
 * drawLines paints those layouts, fills the bounds that placeAt reads, and returns the cached
 * height; invalidate forces the next layoutLines to rebuild.
 */
package com.quaviza.richtext;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;

import com.quaviza.context.PatternSource;
import com.quaviza.font.CustomTypefaceSpan;
import com.quaviza.font.FontLoader;

import java.util.ArrayList;
import java.util.List;

public class Paragraph {
	public ParagraphStyle style = new ParagraphStyle();
	public SpannableStringBuilder text = null;
	public DynamicLayout layout = null;
	public StaticLayout markerLayout = null;
	/**
	 * Color and size of the first non-empty run, set by buildSpannable and used for the marker
	 * text.
	 */
	public int textColor = Color.BLACK;
	public float textSize = 24.0f;
	public float height = 0;
	public float fontScale = 1.0f;
	public float scaleReduction = 0;
	public boolean autoWrap = false;
	/**
	 * Width the layout is built at: the width given to buildSpannable, or with autoWrap the larger
	 * of that width and the single-line text width.
	 */
	public float availableWidth = 0;

	int anchor = -1;
	
	/**
	 * Left and top of the text within the paragraph's slot, set by drawLines and read by placeAt.
	 */
	RectF bounds = new RectF();
	float offsetY = 0;
	float offsetX = 0;
	private PatternSource context;
	private List runs = new ArrayList();
	
	private int state = 0;
	
	private boolean measured = false;
	private boolean dirty = false;
	
	private int level = -1;
	
	public Paragraph(PatternSource c) {
		this.context= c;
	}
	public void setLevel(int newLevel) {
		this.level = newLevel;
	}
	public void invalidate() {
		layout = null;
		markerLayout = null;
		dirty = true;
	}
	public void addRun(TextHolder run) {
		runs.add(run);
		run.setCallback(this);
	}
	/**
	 * Returns 0 unless autoWrap is on, estWidth is positive and the phrase has no line feed or
	 * vertical tab after its first character; a hit at index 0 still measures.
	 */
	private float measureSegment(String fontName, String phrase, int weight, float size, float estWidth) {
		float width = 0;
		if (autoWrap) {
			if (phrase.indexOf(11, 0) <= 0) {
				if (phrase.indexOf(10, 0) <= 0) {
					if (estWidth > 0) {
						TextPaint paint = new TextPaint();
						Typeface tf = Typeface.create(fontName, weight);
						paint.setTextSize(size);
						paint.setTypeface(tf);
						width = paint.measureText(phrase);
					}
				}
			}
		}
		return width;
	}
	public float layoutLines(float availableWidth, boolean isFirst) {
		float height = 0;
			// Otherwise the height cached by the last rebuild is returned unchanged.
			if (text == null || text.length() == 0 || layout == null || dirty) {
				layout = null;
				markerLayout = null;
				SpannableStringBuilder builder = buildSpannable(availableWidth);
				// buildSpannable must run first because it writes this.availableWidth; a negative
				// line width returns 0 without building a layout or caching a height.
				float lineWidth = this.availableWidth - style.marginLeft - style.marginRight;
				if (lineWidth < 0) return 0;
				float laddInterval = 0;
				float laddMult = 0;
				// A zero spaceBefore is rewritten in the shared style to relative 1.0.
				if (style.spaceBefore.getValue() == 0) {
					style.spaceBefore.relative = true;
					style.spaceBefore.setValue(1.0f);
				}
				// Relative spacing becomes the line-spacing multiplier and absolute spacing
				// becomes extra pixels, both shrunk by scaleReduction: relative 1.2 with reduction
				// 0.1 gives 1.08, and absolute 6 gives 5.4.
				if (style.spaceBefore.relative) {
					laddMult = style.spaceBefore.getValue() * (1.0f - scaleReduction);
				} else {
					laddInterval = style.spaceBefore.getValue() * ( 1.0f - scaleReduction);
				}
				// A base of 20 at fontScale 0.9 rounds to 18; a run of size 24 then raises the
				// paint size to 24.
				int defaultFontSize = Math.round(style.sizeSpec.fontSize * fontScale);
				ShiftedAppearanceSpan[] spans = builder.getSpans(0, builder.length(), ShiftedAppearanceSpan.class);
				for (int i = 0; i < spans.length; i++) {
					if (spans[i].getTextSize() > defaultFontSize) {
						defaultFontSize = spans[i].getTextSize();
					}
					
				}
				TextPaint lineBounds = new TextPaint();
				lineBounds.setAntiAlias(true);
				lineBounds.setColor(Color.BLACK);
				lineBounds.setTextSize(defaultFontSize);
				float defaultLineHeight = 0;
				// Only absolute spacing below half a line acts here: a 28-pixel line with spacing
				// 10 gives the first paragraph's runs shift 18 and a height floor of 14.
				if (laddMult == 0 && laddInterval > 0) {
					Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
					lineBounds.getFontMetricsInt(fontMetrics);
					defaultLineHeight = fontMetrics.descent - fontMetrics.ascent;
					if (laddInterval < defaultLineHeight / 2.0f) {
						if (isFirst) {
							for (int i = 0; i < spans.length; i++) {
								spans[i].setShift(defaultLineHeight - laddInterval);
							}
						}
						defaultLineHeight = defaultLineHeight * 0.5f;
					}
				}
				
				DynamicLayout l = new DynamicLayout(builder, lineBounds, (int) lineWidth + 2, Layout.Alignment.ALIGN_NORMAL, laddMult, laddInterval, false);
				
				// Gradients are stretched to the whole layout height so the shader spans every
				// line.
				ShaderSpan[] sspans = builder.getSpans(0, builder.length(), ShaderSpan.class);
				for (int i = 0; i < sspans.length; i++) {
					sspans[i].setHeight(l.getHeight());
				}
				if (style.marker != null && style.marker.hasText()) {
					SpannableStringBuilder sb2 = new SpannableStringBuilder(style.marker.text);
					String fontName = style.marker.font.typeface;
					ColorStateList fillColor;
					// A marker color of 0 falls back to the first run's color.
					if (style.marker.color == 0) {
						fillColor = ColorStateList.valueOf(this.textColor);						
					} else {
						fillColor = ColorStateList.valueOf(style.marker.color);
					}
					sb2.setSpan(new TextAppearanceSpan(fontName, 0, (int) Math.floor(this.textSize), fillColor, fillColor), 0, sb2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);					
					TextPaint p = new TextPaint();
					p.setAntiAlias(true);
					p.setColor(Color.BLACK);
					p.setTextSize(this.textSize);
					float markerWidth = p.measureText(sb2, 0, sb2.length());
					
					// One pixel wider than the measured marker text so it fits on one line.
					markerLayout = new StaticLayout(sb2, lineBounds, (int) markerWidth + 1, Layout.Alignment.ALIGN_NORMAL, laddMult, laddInterval, false);

				}
				
				// For a non-first paragraph, a layout of 60, a 30-pixel first line with relative
				// spaceBetween 0.5 and absolute spaceAfter 8 give 60 + 15 + 8 = 83; the half-line
				// floor applies before spacing.
				if (l.getLineCount() > 0) {
					height = l.getHeight();
					if (defaultLineHeight > 0) {
						height = Math.max(defaultLineHeight, l.getHeight());
					}
					if (!isFirst) {
						float ladd = 0;
						if (style.spaceBetween.relative) {
							Rect r = new Rect();
							l.getLineBounds(0, r);
							ladd= r.height() * style.spaceBetween.getValue();
						} else {
							ladd = style.spaceBetween.getValue();
						}
						
						height += ladd;
					}
					float space;
					if (style.spaceAfter.relative) {
						Rect r = new Rect();
						l.getLineBounds(l.getLineCount() - 1, r);
						space = r.height() * style.spaceAfter.getValue();
					} else {
						space = style.spaceAfter.getValue();
					}
					height += space;
				}
				this.layout = l;

				this.height = height;
				if (style.marker != null && style.marker.image != null) {
					style.marker.image.loadBitmap();
				}
			}
		return this.height;
	}
	
	/**
	 * Ignores estWidth and returns 0 until layoutLines has run.
	 */
	public float getHeight(float estWidth) {
		return height;
	}
	/**
	 * Must follow drawLines, which sets bounds.
	 */
	public void placeAt(float value) {
		offsetY = bounds.top + value ;
		offsetX = bounds.left;
	}
	
	/**
	 * Rebuilds only while text is null or dirty; maxLineWidth feeds just availableWidth and the
	 * autoWrap measurement.
	 */
	public SpannableStringBuilder buildSpannable(float maxLineWidth) {
		if (text == null || dirty) {
			if (dirty) {
				dirty = false;
			}
			float textWidth = 0;
			// Tabs and no-break spaces become spaces one for one, so run offsets stay valid.
			String plain = getText().replace('\t', ' ').replace((char) 0xa0, ' ');
			text = new SpannableStringBuilder(plain);
			boolean firstSet = false;
			if (anchor > text.length()) {
				// keep the anchor inside the rebuilt text
				anchor = text.length();
			}
			int position = 0;
			
			// position advances by each run's getTextLength, which must match its getText length
			// for the spans to line up; empty runs get no spans.
			for (int i = 0; i < runs.size(); i++) {
				TextHolder childRun = (TextHolder) runs.get(i);
				int childLen = childRun.getTextLength();
				if (childLen > 0) {
					int weight = 0;
					if (childRun.charProps.bold && childRun.charProps.italic) {
						weight = Typeface.BOLD_ITALIC;
					} else if (childRun.charProps.bold) {
						weight = Typeface.BOLD;
					} else if (childRun.charProps.italic) {
						weight = Typeface.ITALIC;
					}					
					ColorStateList fillColor = ColorStateList.valueOf(childRun.charProps.color);
					int size = Math.round(childRun.charProps.fontSize * fontScale);
					// Summed over the runs into the single-line width used for autoWrap below.
					float w = measureSegment(null, plain.substring(position, position + childLen), weight, size, maxLineWidth);
					textWidth += w;
					if (firstSet == false) {
						firstSet = true;
						textColor = childRun.charProps.color;
						textSize = size;
					}
					text.setSpan(new ShiftedAppearanceSpan(this, null, weight, size, fillColor, fillColor), position, position + childLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					text.setSpan(new StyleSpan(weight), position, position + childLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					if (childRun.charProps.underline) {
						text.setSpan(new UnderlineSpan(), position, position + childLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);						
					}
					if (childRun.charProps.strike) {
						text.setSpan(new StrikethroughSpan(), position, position + childLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);						
					}
					if (childRun.charProps.hasFontName()) {
						Typeface tf = FontLoader.loadSymbolFont(context.getAssets(), childRun.charProps.getFontName());
						text.setSpan(new CustomTypefaceSpan("", tf), position, position + childLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
					// A styled run's gradient is sized to its width in the default typeface by one
					// line height; other runs get a span that clears the shader.
					if (childRun.charProps.style != null) {
						TextPaint ruler = new TextPaint();
						ruler.setTextSize(size);
						Paint.FontMetricsInt fontMetrics = ruler.getFontMetricsInt();
						int av = fontMetrics.descent - fontMetrics.ascent;
						int runWidth = (int) ruler.measureText(plain, position, position + childLen);
						text.setSpan(new ShaderSpan(childRun.charProps.style, runWidth, av), position, position + childLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);						
					} else {
						text.setSpan(new ShaderSpan(null, 0, 0), position, position + childLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);												
					}
					if (childRun.charProps.background != null) {
						text.setSpan(new UnderlineSpan(), position, position + childLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);						
						text.setSpan(new ForegroundColorSpan(childRun.charProps.background), position, position + childLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);						
					}
					position += childLen;					
				}
			}
			// Runs measuring 340 against a 300 limit give 340 with autoWrap and 300 without.
			this.availableWidth = maxLineWidth;
			if (autoWrap) {
				this.availableWidth = Math.max(textWidth, maxLineWidth);
			}
			if (firstSet == false) {
				text.setSpan(new TextAppearanceSpan(null, 0, Math.round(style.defaultFontSize), null, null), 0, plain.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);					
			}
			// Every value other than ALIGN_END and ALIGN_CENTER, justify and distribute included,
			// lays out as normal.
			Layout.Alignment nvalign = Layout.Alignment.ALIGN_NORMAL; 
			
			if (style.alignment == ParagraphStyle.ALIGN_END) {
				nvalign = Layout.Alignment.ALIGN_OPPOSITE;
			} else if (style.alignment == ParagraphStyle.ALIGN_CENTER) {
				nvalign = Layout.Alignment.ALIGN_CENTER;
			} 
			float spanInd = style.indent;
			text.setSpan(new AlignmentSpan.Standard(nvalign), 0, plain.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);					
			// A marker counts when its text is non-null or it has an image; a positive indent then
			// shifts only the first line, and a zero indent reserves 32 pixels on it.
			if (style.marker != null && (style.marker.text != null || style.marker.image != null)) {
				if (spanInd > 0) {
					text.setSpan(new LeadingMarginSpan.Standard((int) spanInd, 0), 0, plain.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);					
				} else if (spanInd < 0) {
					// a negative indent hangs the marker into the left margin
					float lindent = Math.abs(spanInd) - style.marginLeft;
					float maxInd = Math.max(style.indent, lindent);
					float minInd = Math.min(style.indent , lindent);
					// Indent -40 with margin 0 gives lindent 40, a gap of 0, so 32 is used; indent
					// -10 with margin 60 gives -50, a gap of 40, so -10 is kept for every line.
					if (Math.abs(Math.abs(maxInd) - Math.abs(minInd)) > 32) {
						if (maxInd == 0) {
							maxInd = 32;
						}
					} else {
						maxInd = 32;
					}
					
					text.setSpan(new LeadingMarginSpan.Standard((int) maxInd, (int) maxInd), 0, plain.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);											
				} else if (spanInd == 0) {
					text.setSpan(new LeadingMarginSpan.Standard(32, 0), 0, plain.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);					
				}
			} else {
				// Indent -30 with margin 20 is clamped to -15, 5 pixels inside the margin.
				if (spanInd < 0 && style.marginLeft >= 0) {
					if (Math.abs(spanInd) > style.marginLeft) {
						spanInd = -style.marginLeft;
						spanInd += 5f;
					}
				}
				text.setSpan(new LeadingMarginSpan.Standard((int) spanInd, 0), 0, plain.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);				
			}
		}
		return text;
	}
	
	/**
	 * Fits a marker bitmap into a band widthLimit tall: shorter bitmaps are centred, and taller
	 * ones are scaled with their aspect kept, so 40 by 60 at limit 30 becomes 20 by 30. The
	 * translation and clip stay on the canvas for the caller to restore.
	 */
	private void drawImage(Canvas canvas, LocalImage img, float widthLimit) {
		if (img != null && img.bitmap != null) {
			Bitmap theBitmap = img.bitmap;
			if (theBitmap != null) {
				float height = theBitmap.getHeight(); 
				float width = theBitmap.getWidth();
				float anchorY = 0;
				if (height < widthLimit) {
					anchorY = (widthLimit - height) / 2;
				} else {
					// y must be clipped
					width = width * widthLimit / height;
					height = widthLimit;
					try {
						Bitmap scaledBitmap = Bitmap.createScaledBitmap(theBitmap, (int) width, (int) height, false);
						theBitmap = scaledBitmap;
					} catch (Exception ne) {
						
					} catch (OutOfMemoryError oom) {
						
					}
				}
				
				canvas.translate(0, anchorY);
				canvas.clipRect(0, 0, width, height);
				canvas.drawBitmap(theBitmap, 0, 0, null);
			}
		}	
	}
	/**
	 * Returns the height cached by layoutLines, or 0 without a layout. The canvas is left moved by
	 * the margin and separator, so Section saves and restores around it.
	 */
	public float drawLines(Canvas canvas, boolean isFirst) {
		float rheight = 0;
		if (layout != null && layout.getLineCount() >= 1) {
			Rect r = new Rect();
			layout.getLineBounds(0, r);
			float yh = 0;
			float separator = 0;
			if (!isFirst) {
				if (style.spaceBetween.relative) {
					separator = r.height() * style.spaceBetween.getValue();
				} else {
					separator = style.spaceBetween.getValue(); 
				}
			}
			yh += separator;
			this.bounds.left = style.marginLeft;
			this.bounds.top = yh;
			canvas.translate(style.marginLeft, yh);
			canvas.save();
			layout.draw(canvas);
			canvas.restore();
			if (style.marker != null) {
				// Marker x is 5 by default and 0 for a positive indent; indent -30 gives min(-30,
				// -20) = -30 with margin 50, and 5 - 10 = -5 with margin 10.
				float markerOrigin = 5;
				if (style.indent < 0) {
					float adj = Math.abs(style.indent) - style.marginLeft;
					if (adj < 0) {
						markerOrigin = Math.min(style.indent, adj);
					} else {
						markerOrigin += -style.marginLeft;
					}
				} else if (style.indent != 0) {
					markerOrigin = 0;
				}
				// Centred and end-aligned text shift the marker by half or all of the first line's
				// width left over after the whole text, measured as one line, and the marker.
				if (style.alignment == ParagraphStyle.ALIGN_CENTER) {
					
					SpannableStringBuilder b = SpannableStringBuilder.valueOf(layout.getText());
					float width = layout.getPaint().measureText(b, 0, b.length());
					float mw = 0;
					if (markerLayout != null) {
						mw = markerLayout.getWidth();
					}
					markerOrigin += (r.width() - style.marginLeft - mw - width) / 2.0f;					

				} else if (style.alignment == ParagraphStyle.ALIGN_END) {					
					SpannableStringBuilder b = SpannableStringBuilder.valueOf(layout.getText());
					float width = layout.getPaint().measureText(b, 0, b.length());
					float mw = 0;
					if (markerLayout != null) {
						mw = markerLayout.getWidth();
					}
					markerOrigin += (r.width() - mw - width);					
				}
				if (style.marker.hasText()) {
					if (markerLayout != null) {
						canvas.save();
						canvas.translate(markerOrigin, 0);
						Rect markerRect = new Rect();
						markerLayout.getLineBounds(0, markerRect);
						float mDelta = (r.height() - markerRect.height()) / 2.0f;
						canvas.translate(0, mDelta);
						markerLayout.draw(canvas);
						canvas.restore();
					}
				} else {
					if (style.marker.image != null && style.marker.image.path != null) {
						canvas.save();
						canvas.translate(markerOrigin, 0);
						drawImage(canvas, style.marker.image, r.height());
						canvas.restore();
					}
				}
			}
			// The bounds bottom matches the layoutLines height except for its half-line floor.
			rheight = layout.getHeight() + yh;
			float cheight = 0;
			if (style.spaceAfter.relative) {
				Rect r1 = new Rect();
				layout.getLineBounds(layout.getLineCount() - 1, r1);
				cheight = r1.height() * style.spaceAfter.getValue();
			} else {
				cheight = style.spaceAfter.getValue();
			}
			rheight += cheight;
			
			this.bounds.bottom = rheight;
			this.bounds.right = this.bounds.left + layout.getWidth();
			rheight = this.height;
		}
		return rheight;
	}
	public String getText() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < runs.size(); i++) {
			String s = ((TextHolder) runs.get(i)).getText();
			if (s != null && s.length() > 0) {
				sb.append(s);
			}
		}
		return sb.toString();
	}

}
