package org.apache.poi.xls.hslf.model;

import com.quaviza.context.PatternSource;

/**
 * Final subclass of ImageShape that adds nothing; the constructor only forwards.
 */
public final class OleObjectShape extends ImageShape
{
    protected OleObjectShape(PatternSource hfPattern, org.apache.poi.xls.a.EscherContainerRecord parent, DrawingShape sheet)
    {
        super(hfPattern, parent, sheet);
    }
}
