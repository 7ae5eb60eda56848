/*
 * Group shape properties, which reuse ShapeProps and with it the getFill method that GroupShape
 * calls.
 */
package com.quaviza.ooxml.dml;

public class GroupShapeProperties extends ShapeProps {
    public GroupShapeProperties() {}
}
