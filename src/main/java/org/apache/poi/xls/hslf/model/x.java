package org.apache.poi.xls.hslf.model;

import org.apache.poi.xls.hslf.record.DrawingGroup;

/**
 * No-op colour source: ignores the format and always returns 0 and null.
 */
public final class x extends g{
    @Override
    public void a(org.apache.poi.xls.a.EscherClientAnchorRecord colorFormat) {
    }

    @Override
    public int getColor(int offset) {
        return 0;
    }

    @Override
    public DrawingGroup cA() {
        return null;
    }
}
