package com.quaviza.formula.ptg;

/**
 * Put on the reference list in place of a reference that renders as empty text.
 */
public class EmptyRefMarker {
}
