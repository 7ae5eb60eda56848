/*
 * Reuses ShapeStyleHandler unchanged, adding only a constructor that passes the document through.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.i.text.ShapeStyleHandler;

public class PlaceholderNode extends ShapeStyleHandler
{
    public PlaceholderNode(BaseColorParser document)
    {
        super(document);
    }
}
