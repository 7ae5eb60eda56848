/*
 * Builds and reads one drawing path. Width, height, fill mode and stroke flag come from
 * attributes, and segments are kept as children in call order. Each builder method creates a
 * segment node, sets its element name, attaches points or attributes and appends it. Any builder
 * silently skips its segment when a required argument is null.
 */
package com.quaviza.geometry;

import com.quaviza.ooxml.XmlNode;

public class Path2 extends XmlNode {
    public boolean combinable = false;
    public Path2() {}
    
    /**
     * Returns 0 when w is missing or is not a whole number; "12.5" and "abc" both give 0, so an
     * absent width looks the same as a zero width.
     */
    public long getWidth() {
        long w = 0;
        String s = getAttribute("w");
        if (s != null) {
            try {
                w = Long.parseLong(s);
            } catch (NumberFormatException e) {}
        }
        return w;
    }
    /**
     * Follows the same parsing rule as getWidth, applied to the h attribute.
     */
    public long getHeight() {
        long h = 0;
        String s = getAttribute("h");
        if (s != null) {
            try {
                h = Long.parseLong(s);
            } catch (NumberFormatException e) {}
        }
        return h;
    }
    /**
     * Falls back to "norm" when the fill attribute is missing; any value that is present is
     * returned unchanged.
     */
    public String getFill() {
        String s = getAttribute("fill");
        if (s == null)
            s = "norm";
        return s;
    }
    public boolean isStroke() {
        String s = getAttribute("stroke");
        // Only "false" or "0", in any letter case, turn stroking off; a missing attribute or any
        // other value, such as "no", counts as stroked.
        return (s == null || !(s.equalsIgnoreCase("false") || s.equalsIgnoreCase("0")));
    }
    
    public void close() {
        ClosePath closePath = new ClosePath();
        // Each builder sets name to the element tag of its segment, for example close, moveTo,
        // lnTo or arcTo.
        closePath.name = "close";
        addChild(closePath);
    }
    /**
     * One Point2 child holds both coordinates, and MoveTo.getX and getY read them back.
     */
    public void moveTo(String x, String y) {
        if (x != null && y != null) {
            MoveTo moveTo = new MoveTo();
            moveTo.name = "moveTo";
            Point2 pt = new Point2();
            pt.putAttribute("x", x);
            pt.putAttribute("y", y);
            moveTo.addChild(pt);
            addChild(moveTo);
        }
    }
    /**
     * Built the same way as moveTo, but the segment is named lnTo and read back through LineTo.
     */
    public void lineTo(String x, String y) {
        if (x != null && y != null) {
            LineTo lineTo = new LineTo();
            lineTo.name = "lnTo";
            Point2 pt = new Point2();
            pt.putAttribute("x", x);
            pt.putAttribute("y", y);
            lineTo.addChild(pt);
            addChild(lineTo);
        }
    }
    /**
     * An arc keeps its radii and angles as attributes on the ArcTo node itself rather than in
     * point children; all four values must be non-null.
     */
    public void arcTo(String widthRadius, String heightRadius,
                      String startAngle, String swingAngle) {
        if (widthRadius != null && heightRadius != null &&
            startAngle != null && swingAngle != null) {
            ArcTo arcTo = new ArcTo();
            arcTo.name = "arcTo";
            arcTo.putAttribute("wR", widthRadius);
            arcTo.putAttribute("hR", heightRadius);
            arcTo.putAttribute("stAng", startAngle);
            arcTo.putAttribute("swAng", swingAngle);
            addChild(arcTo);
        }
    }
    /**
     * Needs all eight coordinates, while the stroke and fill arguments set EclipseArc fields.
     * Points are added p1 to p4, so getX1 through getY4 match the arguments with the same number.
     */
    public void eclipseArc(String x1, String y1, String x2, String y2,
                           String x3, String y3, String x4, String y4,
                           boolean stroke, boolean fill) {
        if (x1 != null && y1 != null && x2 != null && y2 != null &&
            x3 != null && y3 != null && x4 != null && y4 != null) {
            EclipseArc eclipseArc = new EclipseArc();
            eclipseArc.name = "eclipseArc";
            eclipseArc.isStroked = stroke;
            eclipseArc.isFilled = fill;
            Point2 p1 = new Point2();
            p1.putAttribute("x", x1);
            p1.putAttribute("y", y1);
            Point2 p2 = new Point2();
            p2.putAttribute("x", x2);
            p2.putAttribute("y", y2);
            Point2 p3 = new Point2();
            p3.putAttribute("x", x3);
            p3.putAttribute("y", y3);
            Point2 p4 = new Point2();
            p4.putAttribute("x", x4);
            p4.putAttribute("y", y4);
            
            eclipseArc.addChild(p1);
            eclipseArc.addChild(p2);
            eclipseArc.addChild(p3);
            eclipseArc.addChild(p4);
            addChild(eclipseArc);
        }
    }
    /**
     * Adds two points in argument order, which QuadBezierTo's getX1 to getY2 read back.
     */
    public void quadBezierTo(String x1, String y1, String x2, String y2) {
        if (x1 != null && y1 != null && x2 != null && y2 != null) {
            QuadBezierTo qBezier = new QuadBezierTo();
            qBezier.name = "quadBezTo";
            Point2 p = new Point2();
            p.putAttribute("x", x1);
            p.putAttribute("y", y1);
            qBezier.addChild(p);
            p = new Point2();
            p.putAttribute("x", x2);
            p.putAttribute("y", y2);
            qBezier.addChild(p);
            addChild(qBezier);
        }
    }
    /**
     * Adds three points in argument order, matching CubicBezierTo's positions 0 to 2.
     */
    public void cubicBezierTo(String x1, String y1, String x2, String y2, String x3, String y3) {
        if (x1 != null && y1 != null && x2 != null && y2 != null &&
            x3 != null && y3 != null) {
            CubicBezierTo cBezier = new CubicBezierTo();
            cBezier.name = "cubicBezTo";
            Point2 p = new Point2();
            p.putAttribute("x", x1);
            p.putAttribute("y", y1);
            cBezier.addChild(p);
            p = new Point2();
            p.putAttribute("x", x2);
            p.putAttribute("y", y2);
            cBezier.addChild(p);
            p = new Point2();
            p.putAttribute("x", x3);
            p.putAttribute("y", y3);
            cBezier.addChild(p);
            addChild(cBezier);
        }
    }
}
