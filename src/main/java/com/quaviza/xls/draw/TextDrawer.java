package com.quaviza.xls.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quaviza.xls.biff.record.XfRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a cell's text in its frame, aligned as the cell's XF says, wrapping it into lines when
 * the XF asks for wrapped text.
 */
public class TextDrawer {
    private static final float PADDING = 2;

    /**
     * @param generalAlign the horizontal alignment (XF numbering) that the general alignment
     *                     gives this cell's value: 1 for text, 2 for booleans, 3 for numbers
     */
    public static void drawText(Canvas canvas, String text, Paint paint, RectF frame, XfRecord xf, int generalAlign) {
        List<String> lines = new ArrayList<String>();
        float width = frame.width() - 2 * PADDING;
        if (xf.wrapText && width > 0) {
            for (String paragraph : text.split("\n", -1)) {
                while (paragraph.length() > 0) {
                    int count = paint.breakText(paragraph, true, width, null);
                    if (count <= 0) {
                        count = 1;
                    }
                    // a line that doesn't hold the whole rest ends at its last space
                    int space = count < paragraph.length() ? paragraph.lastIndexOf(' ', count) : -1;
                    lines.add(paragraph.substring(0, space > 0 ? space : count));
                    paragraph = paragraph.substring(space > 0 ? space + 1 : count);
                }
            }
        } else {
            lines.add(text.replace('\n', ' '));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float textHeight = lineHeight * lines.size();
        float y;
        switch (xf.verticalAlign) {
            case 0: // top
                y = frame.top + PADDING;
                break;
            case 1: // centre
                y = frame.top + (frame.height() - textHeight) / 2;
                break;
            default: // bottom, justify, distributed
                y = frame.bottom - PADDING - textHeight;
                break;
        }
        float indent = xf.indent * paint.getTextSize();
        for (String line : lines) {
            float lineWidth = paint.measureText(line);
            float x;
            switch (xf.horizontalAlign == 0 ? generalAlign : xf.horizontalAlign) {
                case 2: // centre
                case 6: // centre across selection
                    x = frame.left + (frame.width() - lineWidth) / 2;
                    break;
                case 3: // right
                    x = frame.right - PADDING - lineWidth - indent;
                    break;
                default: // left, fill, justify, distributed
                    x = frame.left + PADDING + indent;
                    break;
            }
            canvas.drawText(line, x, y - fm.ascent, paint);
            y += lineHeight;
        }
    }
}
