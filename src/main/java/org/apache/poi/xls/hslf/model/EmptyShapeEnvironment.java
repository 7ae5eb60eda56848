/*
 * Implements a shape environment that does nothing: anchor resolution is ignored, every color
 * lookup yields 0, and no drawing group is supplied.
 */
package org.apache.poi.xls.hslf.model;

import org.apache.poi.xls.hslf.record.DrawingGroup;

public final class EmptyShapeEnvironment extends ShapeEnvironment{
    @Override
    public void resolveAnchor(org.apache.poi.xls.a.EscherClientAnchorRecord colorFormat) {
    }

    @Override
    public int getColor(int offset) {
        return 0;
    }

    @Override
    public DrawingGroup getDrawingGroup() {
        return null;
    }
}
