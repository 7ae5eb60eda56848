/*
 * Draws one string onto the context's Canvas, placed by the context's alignment bits and
 * optionally by per-character advance arrays. draw resolves an anchor, either the context origin
 * or the mapped x/y, and measures the text with a paint configured from the context's text
 * properties. It then picks draw coordinates by horizontal alignment, rotates the canvas, shifts
 * the baseline by vertical alignment, paints optional backgrounds and draws the text whole or one
 * char at a time. When drawing relative to the origin, it finally moves the context origin past
 * the text.
 */
package com.quaviza.render.text;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public abstract class TextRun implements Element2 {

    protected String text;
    // Position in element space; used only when alignment bit 0x1 is clear.
    protected int x;
    protected int y;

    //per-character advances, mapped through the context's offset transform
    protected int[] charXOffsets;
    // Vertical per-character advances; when flag 0x2000 is set this must be non-null, since draw
    // sums it outside the try block.
    protected int[] charYOffsets;
    // Element-space box whose two corners are mapped separately to screen space; used for clipping
    // and the background fill.
    protected Rect bounds;
    // Raw bits; draw reads them only through the booleans that updateFlags derives, so call
    // updateFlags after changing this.
    protected int flags;
    protected int scale = 1;

    protected boolean hasCharOffsets = false;
    protected boolean hasBackground;
    protected boolean clipToBounds;


    public TextRun() {

    }


    // Flag 0x2000 enables the Y-advance sums, 0x2 fills the bounds with the background color, and
    // 0x4 clips drawing to the bounds.
    protected void updateFlags() {
        this.hasCharOffsets = (flags & 0x2000) > 0;
        this.hasBackground = (flags & 0x2) > 0;
        this.clipToBounds = (flags & 0x4) > 0;
    }

    private void prepare(CanvasContext context) {

        if (this.bounds != null) {
        }
        context.getTextProperties().getWidth();

        if (this.charXOffsets != null) {
            for (int ii = 0; ii < charXOffsets.length; ii++) {

            }
        }
        if (this.charYOffsets != null) {
            for (int ii = 0; ii < charYOffsets.length; ii++) {

            }
        }

        context.getAlignment();
    }

    // Every decoration flag is written both on and off, so settings left on a reused Paint don't
    // carry into this run; the typeface, though, is kept from earlier use when the context
    // supplies none.
    private void applyPaint(CanvasContext context, Paint paint) {
        paint.setColor(context.getTextColor());
        paint.setStyle(Paint.Style.FILL);

        //update text size
        paint.setTextSize(context.getTextProperties().getTextSize());

        //update font style
        if (context.getTextProperties().getTypeface() != null) {
            paint.setTypeface(context.getTextProperties().getTypeface());
        }

        if (context.getTextProperties().isItalic()) {
            // A negative skew leans glyphs to the right, giving a synthetic italic.
            paint.setTextSkewX(-0.15F);
        } else {
            paint.setTextSkewX(0F);
        }

        if (context.getTextProperties().isStrikeOut()) {
            paint.setStrikeThruText(true);
        } else {
            paint.setStrikeThruText(false);
        }

        if (context.getTextProperties().isUnderline()) {
            paint.setUnderlineText(true);
        } else {
            paint.setUnderlineText(false);
        }
    }

    public void draw(CanvasContext context, Paint paint) {

        // A null context draws nothing; the canvas and text properties must still be non-null, as
        // they are dereferenced outside the try.
        if (context == null) {
            return;
        }


        prepare(context);

        int align = context.getAlignment();
        // Bit 0x1 anchors at the context origin instead of mapping this run's own x and y.
        boolean useRelative = (align & 0x1) > 0;

        //bounds are defined in "element space", and then must be transformed into "screen space"
        Point2 point = null;
        float anchorX;
        float anchorY;

        if (useRelative) {
            anchorX = context.getOriginX();
            anchorY = context.getOriginY();
        } else {
            point = context.mapPoint(this.x, this.y);
            anchorX = point.x;
            anchorY = point.y;
        }

        int horzType = 0;
        int vertType = 0;

        // Bits 0x2 and 0x4 together mean centered, 0x2 alone means the text ends at the anchor,
        // and 0x4 alone falls back to left-aligned (type 0).
        if ((align & 0x6) == 0x6) {
            horzType = 0x6;

        } else if ((align & 0x2) == 0x2) {
            horzType = 0x2;
        }

        // 0x18 keeps the baseline on the anchor, 0x8 alone puts the descent line there, and
        // anything else, including 0x10 alone, puts the top of the ascent there.
        if ((align & 0x18) == 0x18) {
            vertType = 0x18;
        } else if ((align & 0x8) == 0x8) {
            vertType = 0x8;
        }


        // Rotation in degrees; the canvas is later turned by its negative around the anchor.
        int rotateAngle = context.getTextProperties().getRotation();
        context.getTextProperties().getOrientation();


        // Records the extra save made for clipping, so that its restore runs after the main save
        // is undone.
        boolean clipped = false;
        //check "should-paint" bounds, background, etc
        if (this.bounds != null) {

            //map bounds to screen space
            point = context.mapPoint(this.bounds.left, this.bounds.top);
            Point2 point2 = context.mapPoint(this.bounds.right, this.bounds.bottom);


            RectF bbox = new RectF(point.x, point.y, point2.x, point2.y);

            // This save is matched by the final restore guarded by clipped, which sits outside the
            // try, so the clip ends even if drawing throws.
            if (this.clipToBounds) {
                clipped = true;
                context.getCanvas().save();
                context.getCanvas().clipRect(bbox);
            }

            // Painted before applyPaint, which then switches the paint to the text color.
            if (this.hasBackground) {
                paint.setColor(context.getBackgroundColor());
                paint.setStyle(Paint.Style.FILL);
                context.getCanvas().drawRect(bbox, paint);
            }
        }

        //paint text properties options
        this.applyPaint(context, paint);


        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        paint.getFontMetrics(fontMetrics);

        float totalHeight = 0;
        float totalWidth = 0;
        //advances up to the last char plus the last char's own width
        float visibleWidth = 0;
        // Sum of all mapped Y advances; filled only under flag 0x2000, and it shifts the baseline
        // and the next origin.
        float charOffsetYSum = 0;

        if (this.hasCharOffsets) {
            for (int ii = 0; ii < this.charYOffsets.length; ii++) {
                point = context.mapOffset(0, this.charYOffsets[ii]);
                charOffsetYSum += point.y;
            }
        }


        // Line height from the font metrics, plus every Y advance except the last, which steps
        // past the final char rather than spanning it.
        totalHeight = Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent);


        if (this.hasCharOffsets) {
            for (int ii = 0; ii < this.charYOffsets.length - 1; ii++) {
                point = context.mapOffset(0, this.charYOffsets[ii]);
                totalHeight += point.y;
            }
        }

        // Per-char advances apply only when there is exactly one per char; for example, advances
        // 10,10,10 with a last glyph 7 wide give totalWidth 30 and visibleWidth 20+7=27 under an
        // identity mapping.
        if (this.charXOffsets != null && charXOffsets.length == text.length()) {

            for (int ii = 0; ii < charXOffsets.length; ii++) {
                if (ii == charXOffsets.length - 1) {
                    String str = text.substring(text.length() - 1);
                    float width3 = paint.measureText(str);
                    visibleWidth = width3 + totalWidth;
                }

                point = context.mapOffset(this.charXOffsets[ii], 0);
                totalWidth += point.x;
            }

        } else {
            // Without matching advances, the paint measures the whole string and the visible width
            // equals the total width.
            totalWidth = paint.measureText(this.text);
            visibleWidth = totalWidth;
        }



        // Saved so the rotation below is undone by the restore after the try.
        context.getCanvas().save();
        //x1/y1: where the origin moves to after the text, when drawing relative to it
        float x1 = 0, y1 = 0;
        float drawX = 0, drawY = 0;
        float baseY = 0;

        try {

            // Left text starts at the anchor and moves the origin right by totalWidth, right text
            // starts totalWidth to the left and moves the origin there, and centered text starts
            // half a width left and leaves the origin x alone; for example, with anchor x 100 and
            // width 40, left draws at 100 (next 140), right at 60 (next 60), and centered at 80
            // (next 100).
            if (rotateAngle == 0) {
                // The next origin's Y moves up by the summed Y advances.
                baseY = anchorY - charOffsetYSum;
                if (horzType == 0) {
                    x1 = anchorX + totalWidth;
                    y1 = baseY;
                    drawX = anchorX;
                    drawY = anchorY;

                } else if (horzType == 0x2) {
                    x1 = anchorX - totalWidth;
                    y1 = baseY;
                    drawX = x1;
                    drawY = anchorY;

                } else if (horzType == 0x6) {
                    x1 = anchorX;
                    y1 = baseY;
                    drawX = anchorX - (totalWidth / 2);
                    drawY = anchorY;

                } else {
                    x1 = 0;
                    y1 = baseY;
                    drawX = anchorX;
                    drawY = anchorY;
                }

            } else {
                // Rotated text uses the same X rules, but right-aligned text draws and moves the
                // origin down by the Y sum, while centered text draws half the sum lower and keeps
                // the origin's Y.
                if (horzType == 0) {
                    x1 = anchorX + totalWidth;
                    y1 = anchorY - charOffsetYSum;
                    drawX = anchorX;
                    drawY = anchorY;

                } else if (horzType == 0x2) {
                    x1 = anchorX - totalWidth;
                    y1 = anchorY + charOffsetYSum;
                    drawX = x1;
                    drawY = y1;

                } else if (horzType == 0x6) {
                    x1 = anchorX;
                    y1 = anchorY;
                    drawX = anchorX - (totalWidth / 2);
                    drawY = anchorY + (charOffsetYSum / 2);

                } else {
                    x1 = 0;
                    y1 = baseY;
                    drawX = anchorX;
                    drawY = anchorY;
                }
            }


            // Rotation is applied after the coordinates are chosen, so those coordinates stay in
            // unrotated space around the anchor.
            if (rotateAngle != 0) {
                context.getCanvas().rotate(-rotateAngle, anchorX, anchorY);
            }


            if (vertType == 0x8) {
                drawY = drawY - fontMetrics.descent;
            } else if (vertType == 0x0) {
                drawY = drawY + Math.abs(fontMetrics.ascent);
            }



            // The box is visibleWidth wide and totalHeight tall, measured up from the descent
            // line, so trailing advance space past the last glyph is not filled.
            if (context.getMode() != 1) {
                RectF bbox5 = new RectF(drawX, drawY + fontMetrics.descent, drawX + visibleWidth, drawY + fontMetrics.descent - totalHeight);
                paint.setColor(context.getBackgroundColor());
                paint.setStyle(Paint.Style.FILL);
                context.getCanvas().drawRect(bbox5, paint);
            }

            // Reset because the background fill changed the paint's color.
            paint.setColor(context.getTextColor());
            paint.setStyle(Paint.Style.FILL);

            if (this.charXOffsets == null || charXOffsets.length != text.length()) {
                context.getCanvas().drawText(text, drawX, drawY, paint);

            } else {
                boolean applyYOffsets = false;
                if (this.charYOffsets != null && charYOffsets.length == text.length()) {
                    applyYOffsets = true;
                }

                // Each char is drawn at the running position, which then moves by that char's
                // mapped advance; Y advances are subtracted, so a positive mapped Y moves the next
                // char up on screen.
                char[] buffer = text.toCharArray();
                for (int ii = 0; ii < text.length(); ii++) {
                    context.getCanvas().drawText(buffer, ii, 1, drawX, drawY, paint);
                    Point2 delta = null;
                    if (applyYOffsets) {
                        delta = context.mapOffset(this.charXOffsets[ii], this.charYOffsets[ii]);
                        drawX = drawX + delta.x;
                        drawY = drawY - delta.y;
                    } else {
                        delta = context.mapOffset(this.charXOffsets[ii], 0);
                        drawX = drawX + delta.x;
                    }
                }
            }

            // The next origin is turned by the same angle as the canvas, so following text
            // continues along the rotated line; for example, at angle 90 with anchor (0,0), the
            // next point (30,0) becomes (0,-30).
            if (useRelative) {
                Point2 v = new Point2(x1, y1);
                if (rotateAngle != 0) {
                    v = this.rotatePoint(v, new Point2(anchorX, anchorY), -rotateAngle);
                }
                context.setOrigin(v.x, v.y, null);
            }

        } catch (Exception e) {
            //drawing errors are ignored
        }

        // Undoes the rotation; it runs whether or not drawing threw, because exceptions inside the
        // try are swallowed.
        context.getCanvas().restore();

        //undo the clip
        if (clipped) {
            context.getCanvas().restore();
        }
    }

    // Standard 2D rotation of point about origin; with y growing downward, a negative angle turns
    // the point counterclockwise on screen, matching canvas.rotate with the same negated angle.
    private Point2 rotatePoint(Point2 point, Point2 origin, int angleDegrees) {
        double angle = Math.toRadians(angleDegrees);

        float x = (point.x - origin.x) * (float) Math.cos(angle) - (point.y - origin.y) * (float) Math.sin(angle) + origin.x;
        float y = (point.x - origin.x) * (float) Math.sin(angle) + (point.y - origin.y) * (float) Math.cos(angle) + origin.y;


        return new Point2(x, y);
    }
}
