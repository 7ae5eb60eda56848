/*
 * Adds nothing to ElementHandler, so every callback keeps the base class behavior.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.parser.ElementHandler;

public class EmptyHandler  extends ElementHandler {

    public EmptyHandler(BaseColorParser document) {

        super(document);
    }
}
