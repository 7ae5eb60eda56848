package com.quaviza.render;

/**
 * Exposes the left extent of an element's text style (read by workbook.ShapeElement).
 */
public interface ExtentProvider {
    float getLeft();
}
