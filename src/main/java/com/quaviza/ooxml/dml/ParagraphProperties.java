/*
 * Paragraph properties type for this package, inheriting all its behavior from the text package
 * class of the same name.
 */
package com.quaviza.ooxml.dml;

public class ParagraphProperties extends com.quaviza.h.text.ParagraphProperties {
    public ParagraphProperties() {}
}
