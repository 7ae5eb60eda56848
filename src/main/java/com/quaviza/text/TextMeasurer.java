package com.quaviza.text;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Measures one line of text at a text size: its advance width, rounded up, and its font height
 * from ascent to descent.
 */
public class TextMeasurer {

    public static TextMetrics measure(String text, int textSize) {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        TextMetrics metrics = new TextMetrics();
        metrics.width = text == null ? 0 : (int) Math.ceil(paint.measureText(text));
        metrics.height = font.descent - font.ascent;
        return metrics;
    }
}
