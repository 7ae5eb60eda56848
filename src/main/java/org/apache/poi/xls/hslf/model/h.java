package org.apache.poi.xls.hslf.model;

import com.quaviza.context.PatternSource;

/**
 * Final subclass of j that adds nothing; the constructor only forwards.
 */
public final class h extends j
{
    protected h(PatternSource hfPattern, org.apache.poi.xls.a.EscherContainerRecord parent, k sheet)
    {
        super(hfPattern, parent, sheet);
    }
}
