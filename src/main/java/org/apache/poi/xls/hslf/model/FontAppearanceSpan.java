package org.apache.poi.xls.hslf.model;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

import org.apache.poi.xls.hslf.d.FontCache;

/**
 * Text appearance span with a baseline-shift percentage that draws with the cached typeface of its
 * family.
 */
class FontAppearanceSpan extends TextAppearanceSpan {

    float baselineShift;

    /**
     * Set vertical position adjustment.
     *
     * @param shift Percentage of the ascent by which the baseline will be shifted.
     */

    public void setBaselineShift(float shift) {
        baselineShift = shift;
    }

    /**
     * Applies the baseline shift when drawing.
     *
     * @param ds Paint used do draw the run
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (baselineShift > 0) {
            // ascent() is negative, so a positive baselineShift raises the text: ascent -20 with baselineShift 50 gives
            // a shift of -10 pixels.
            float baseLineShift = (ds.ascent() * baselineShift) / 100f;
            ds.baselineShift +=  (int) baseLineShift;
        }
    }

    /**
     * Applies the cached typeface of the span's family, faking the styles it lacks.
     */
    @Override
    public void updateMeasureState(TextPaint ds) {

        FontCache fontCache = FontCache.getInstance();
        Typeface usedFont = fontCache.getTypeface(getFamily());
        if (usedFont != null) {
            int typefaceStyle = usedFont != null ? usedFont.getStyle() : 0;
            // Keeps only the requested styles the typeface lacks: a BOLD face asked for
            // BOLD_ITALIC leaves ITALIC, which is faked by skewing.
            int need = (typefaceStyle | getTextStyle()) & ~usedFont.getStyle();
            if ((need & Typeface.BOLD) != 0) {
                ds.setFakeBoldText(true);
            }
            if ((need & Typeface.ITALIC) != 0) {
                ds.setTextSkewX(-0.25f);
            }
            ds.setTypeface(usedFont);
            if (getTextSize() > 0) {
                ds.setTextSize(getTextSize());
            }
        } else {
            // With no cached typeface, the span's own family and style apply.
            super.updateMeasureState(ds);
        }
    }

    protected FontAppearanceSpan() {
        super(null);
    }

}
