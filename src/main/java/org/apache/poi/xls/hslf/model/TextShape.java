/*
 * Declares an abstract owner shape that must supply, for a given integer index, both a TextStyle
 * and a FontRecord to its callers.
 */
package org.apache.poi.xls.hslf.model;

import com.quaviza.context.PatternSource;
import com.quaviza.format.text.TextStyle;
import com.quaviza.format.text.font.FontRecord;

import org.apache.poi.xls.hslf.record.RecordAtom;

public abstract class TextShape extends ShapeOwner {
    public TextShape(PatternSource patternSource, RecordAtom record, int i) {
        super(patternSource, record, i);
    }

    public abstract TextStyle getTextStyle(int i);

    public abstract FontRecord getFontRecord(int i);
}
