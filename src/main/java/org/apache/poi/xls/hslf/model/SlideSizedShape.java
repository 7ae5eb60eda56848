/*
 * An AutoShape whose default bounds cover the whole page: with no anchor set, it takes the owner
 * document's page size at origin (0,0), so getOwner must be set first.
 */
package org.apache.poi.xls.hslf.model;

import com.quaviza.context.PatternSource;

public final class SlideSizedShape extends AutoShape {
    protected SlideSizedShape(PatternSource patternSource, org.apache.poi.xls.drawing.RecordContainer container, Shape parent) {
        super(patternSource, container, parent);
    }

    @Override
    public void ensureBounds() {
        if (anchor == null) {
            org.apache.poi.graphics.model.geom.Size pageSize = getOwner().getDocument().getPageSize();
            anchor = new org.apache.poi.graphics.model.geom.Bounds(0, 0, pageSize.width, pageSize.height);
        }
    }
}
