package com.quaviza.workbook;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import com.quaviza.io.TextValues;

public class CellAlignment {
    final SheetContext styles;
    public int vertical;
    public int horizontal;
    public boolean wrapText;
    public int rotation;

    public CellAlignment(SheetContext book) {
        this.styles = book;

        vertical = 0;
        horizontal = 0;
        wrapText = false;
        rotation = 0;
    }

    public int getHorizontal() {
        return horizontal;
    }

    /**
     * horizontal 3-5 gives center, 2 gives opposite and 1 gives normal. The value 6 and any other
     * value keep the base alignment from TextValues.
     */
    public Layout.Alignment toLayoutAlignment(int baseAlign) {
        Layout.Alignment alignment = TextValues.toAlignment(baseAlign);
        if (horizontal == 6) {
            /* keep the base alignment */
        }
        else if (horizontal == 3 || horizontal == 4 || horizontal == 5) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        }
        else if (horizontal == 2) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        else if (horizontal == 1) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        }

        return alignment;
    }

    /**
     * vertical 3 or 4 gives center and 1 gives opposite. Every other value gives normal.
     */
    public Layout.Alignment getVerticalLayoutAlignment() {
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        if (vertical == 3 || vertical == 4) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        }
        else if (vertical == 1) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }

        return alignment;
    }

    public AlignmentSpan createAlignmentSpan(int baseAlign) {
        return new AlignmentSpan.Standard(toLayoutAlignment(baseAlign));
    }
}
