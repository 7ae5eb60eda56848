/*
 * Builds and reads a custom shape geometry as a tree of named children: an adjust-value list, a
 * guide list, a text rectangle and a path list. The getOrCreate methods create each list on first
 * use, so adding a value, guide or path never needs the list to exist beforehand. Adjust values
 * and guides are both stored as Guide nodes with name and fmla attributes, which
 * AdjustValues.getFormula reads back.
 */
package com.quaviza.geometry;

import com.quaviza.ooxml.XmlNode;

public class CustomGeometry extends XmlNode {
    public CustomGeometry() {}
    
    public AdjustValues getAdjustValues() {
        AdjustValues av = null;
        XmlNode n = getChild("avLst");
        if (n != null)
            av = (AdjustValues)n;
        return av;
    }
    /**
     * Returns the existing avLst child or puts a new empty one under that name, so later
     * getAdjustValues calls find it.
     */
    public AdjustValues getOrCreateAdjustValues() {
        AdjustValues avList = getAdjustValues();
        if (avList == null) {
            avList = new AdjustValues();
            putChild("avLst", avList);
        }
        return avList;
    }
    public GuideList getGuideList() {
        GuideList av = null;
        XmlNode n = getChild("gdLst");
        if (n != null)
            av = (GuideList)n;
        return av;
    }
    public GuideList getOrCreateGuideList() {
        GuideList gList = getGuideList();
        if (gList == null) {
            gList = new GuideList();
            putChild("gdLst", gList);
        }
        return gList;
    }
    /**
     * Does nothing when either argument is null. Otherwise it appends, so adding one name twice
     * keeps both guides, and getFormula returns the earlier one.
     */
    public void addAdjustValue(String name, String formula) {
        if (name != null && formula != null) {
            AdjustValues avList = getOrCreateAdjustValues();
            Guide g = new Guide();
            g.putAttribute("name", name);
            g.putAttribute("fmla", formula);
            avList.addChild(g);
        }
    }
    /**
     * Uses the same null rule as addAdjustValue, but appends to the gdLst list.
     */
    public void addGuide(String name, String formula) {
        if (name != null && formula != null) {
            GuideList gList = getOrCreateGuideList();
            Guide g = new Guide();
            g.putAttribute("name", name);
            g.putAttribute("fmla", formula);
            gList.addChild(g);
        }
    }
    public TextRect getRect() {
        TextRect r = null;
        XmlNode n = getChild("rect");
        if (n != null)
            r = (TextRect)n;
        return r;
    }
    /**
     * All four edges are required; when any one is null, the existing rect child, if there is one,
     * is left as it was.
     */
    public void setRect(String left, String top, String right, String bottom) {
        if (left != null && right != null && top != null && bottom != null) {
            TextRect r = new TextRect();
            r.putAttribute("l", left);
            r.putAttribute("r", right);
            r.putAttribute("t", top);
            r.putAttribute("b", bottom);
            putChild("rect", r);
        }
    }
    public PathList getPathList() {
        PathList pList = null;
        XmlNode n = getChild("pathLst");
        if (n != null)
            pList = (PathList)n;
        return pList;
    }
    public PathList getOrCreatePathList() {
        PathList pathList = getPathList();
        if (pathList == null) {
            pathList = new PathList();
            putChild("pathLst", pathList);
        }
        return pathList;
    }
    /**
     * Always appends a new path, creating pathLst when needed, and returns it so callers can add
     * segments to it.
     */
    public Path2 addPath(String width, String height, String fill, String stroke) {
        PathList pathList = getOrCreatePathList();
        Path2 path = new Path2();
        // leave default (i.e., null) if no width or height given
        if (width != null)
            path.putAttribute("w", width);
        if (height != null)
            path.putAttribute("h", height);
        if (fill != null)
            path.putAttribute("fill", fill);
        if (stroke != null)
            path.putAttribute("stroke", stroke);
        pathList.addChild(path);

        return path;
    }
}
