/*
 * Kind of tag last emitted: emitStartTag records OPEN, emitEndTag records CLOSE.
 */
package com.quaviza.html.parser;

public enum TagType {

    OPEN,
    CLOSE,
    NONE
}
