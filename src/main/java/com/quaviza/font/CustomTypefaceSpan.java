/*
 * Applies a fixed Typeface to the paint used both for drawing and for measuring text, so measured
 * widths match what is drawn. If the paint's previous typeface had bold or italic that the new one
 * lacks, bold is simulated with fake-bold text and italic with a horizontal skew.
 */
package com.quaviza.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan
{
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type)
    {
        super(family);
        typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint)
    {
        applyTypeface(paint, typeface);
    }

    private static void applyTypeface(Paint paint, Typeface tf)
    {
        // A null typeface clears the paint's typeface and skips the style simulation.
        if (tf == null)
        {
            paint.setTypeface(null);
        }
        else
        {
            int oldStyle;
            Typeface old = paint.getTypeface();
            if (old == null)
            {
                oldStyle = 0;
            }
            else
            {
                oldStyle = old.getStyle();
            }

            // These are the style bits set in the old style but absent from the new one. For
            // example, old BOLD_ITALIC (3) and new ITALIC (2) give 1, so only bold is faked.
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0)
            {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0)
            {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        }
    }
}
