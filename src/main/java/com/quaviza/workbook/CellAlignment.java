package com.quaviza.workbook;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import com.quaviza.io.TextValues;

public class CellAlignment {
    final SheetContext styles;
    public int horizontal;
    public int vertical;
    public boolean wrapText;
    public int rotation;

    public CellAlignment(SheetContext book) {
        this.styles = book;

        horizontal = 0;
        vertical = 0;
        wrapText = false;
        rotation = 0;
    }

    public int getVertical() {
        return vertical;
    }

    /**
     * vertical 3-5 gives center, 2 gives opposite and 1 gives normal. The value 6 and any other
     * value keep the base alignment from TextValues.
     */
    public Layout.Alignment toLayoutAlignment(int baseAlign) {
        Layout.Alignment alignment = TextValues.toAlignment(baseAlign);
        if (vertical == 6) {
            /* keep the base alignment */
        }
        else if (vertical == 3 || vertical == 4 || vertical == 5) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        }
        else if (vertical == 2) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        else if (vertical == 1) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        }

        return alignment;
    }

    /**
     * horizontal 3 or 4 gives center and 1 gives opposite. Every other value gives normal.
     */
    public Layout.Alignment getHorizontalLayoutAlignment() {
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        if (horizontal == 3 || horizontal == 4) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        }
        else if (horizontal == 1) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }

        return alignment;
    }

    public AlignmentSpan createAlignmentSpan(int baseAlign) {
        return new AlignmentSpan.Standard(toLayoutAlignment(baseAlign));
    }
}
