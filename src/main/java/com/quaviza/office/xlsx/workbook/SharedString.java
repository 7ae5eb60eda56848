/*
 * Builds and reads one shared-string entry. parseText and parseRuns walk a VTD-XML navigator
 * placed on the entry element. They store an optional plain "t" TextElement and an "r" node
 * listing TextRun children. getValue then joins the text into a single string. Each parse step
 * moves into a child and back to its parent, so the cursor ends where it began, and the calls can
 * follow one another on the same entry.
 */
package com.quaviza.office.xlsx.workbook;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.office.xlsx.richtext.RunProperties;
import com.quaviza.office.xlsx.richtext.TextElement;
import com.quaviza.office.xlsx.richtext.TextRun;
import com.quaviza.office.xlsx.styles.Color2;
import com.quaviza.common.xml.XmlValueReader;
import com.ximpleware.NavException;
import com.ximpleware.VTDNav;

public class SharedString extends XmlNode {
    @Override
    public String getValue() {
        XmlNode runs;
        TextElement t;
        TextRun run;

        // Reset on every call so repeated calls rebuild the text instead of appending to an old
        // result.
        value = null;
        t = getText();
        if (t != null) {
            // Plain text comes first and run texts are appended in order; for example, t="A" with
            // runs "B" and "C" gives "ABC". With no text at all the result stays null.
            value = t.value;
        }
        runs = getRuns();
        if (runs != null) {
            if (runs.childList != null) {
                for (int i = 0; i < runs.childList.size(); i++) {
                    // The cast relies on parseRuns having added only TextRun nodes under "r".
                    run = (TextRun) runs.getChildAt(i);
                    if (run.hasText()) {
                        t = run.getText();
                        // The first non-empty run starts the value when there is no plain text, so
                        // the result does not begin with "null".
                        if (value == null) {
                            value = t.getValue();
                        } else {
                            value += t.getValue();
                        }
                    }
                }
            }
        }

        return value;
    }

    public TextElement getText() {
        XmlNode t = getChild("t");
        return (t != null) ? (TextElement) t : null;
    }

    public XmlNode getRuns() {
        return getChild("r");
    }

    public void parseText(VTDNav vn) throws NavException {
        // On a miss the navigator does not move, so returning early leaves the cursor on the
        // entry.
        if (!vn.toElement(VTDNav.FIRST_CHILD, "t")) {
            return;
        }

        TextElement t = new TextElement();
        t.value = XmlValueReader.readText(vn);
        putChild("t", t);
        // Returns the cursor from "t" to the entry so later parsing starts from the same place.
        vn.toElement(vn.PARENT);
    }

    public void parseRuns(VTDNav vn) throws NavException {
        // Only direct children named "r" are read; other children are left for other parsers.
        if (!vn.toElement(VTDNav.FIRST_CHILD, "r")) {
            return;
        }

        TextRun run = new TextRun();
        parseRun(vn, run);
        // An existing "r" node is reused, so runs from a second call are appended to the same
        // list.
        XmlNode runs = getChild("r");
        if (runs == null) {
            runs = new XmlNode();
            putChild("r", runs);
        }

        runs.addChild(run);

        // Sibling moves by name skip children not named "r". The loop ends with the cursor on the
        // last run, and the PARENT move then returns it to the entry.
        while (vn.toElement(VTDNav.NEXT_SIBLING, "r")) {
            run = new TextRun();
            parseRun(vn, run);
            runs.addChild(run);
        }

        vn.toElement(vn.PARENT);
    }

    /**
     * Called with the cursor on an "r" element. It reads the run's "t" and "rPr" children and
     * returns the cursor to the run after each one.
     */
    private void parseRun(VTDNav vn, TextRun run) throws NavException {
        if (vn.toElement(VTDNav.FIRST_CHILD, "t")) {
            TextElement t = new TextElement();
            t.value = XmlValueReader.readText(vn);
            run.putChild("t", t);
            vn.toElement(vn.PARENT);
        }

        if (vn.toElement(VTDNav.FIRST_CHILD, "rPr")) {
            RunProperties rp = new RunProperties();

            // Each color attribute is copied only when present, so an absent one stays absent on
            // the Color2 node.
            if (vn.toElement(VTDNav.FIRST_CHILD, "color")) {
                Color2 col = new Color2();
                String id;

                id = XmlValueReader.readAttribute(vn, "auto");
                if (id != null) {
                    col.putAttribute("auto", id);
                }
                id = XmlValueReader.readAttribute(vn, "indexed");
                if (id != null) {
                    col.putAttribute("indexed", id);
                }
                id = XmlValueReader.readAttribute(vn, "rgb");
                if (id != null) {
                    col.putAttribute("rgb", id);
                }
                id = XmlValueReader.readAttribute(vn, "theme");
                if (id != null) {
                    col.putAttribute("theme", id);
                }
                id = XmlValueReader.readAttribute(vn, "tint");
                if (id != null) {
                    col.putAttribute("tint", id);
                }

                rp.putChild("color", col);

                // Back to rPr before the simple properties are read, since each of them is
                // searched for as a first child of rPr.
                vn.toElement(vn.PARENT);
            }

            // Each property is found on its own and returns to rPr, so the order of these calls
            // does not change the result.
            parseSimpleProp(vn, rp, "rFont");
            parseSimpleProp(vn, rp, "charset");
            parseSimpleProp(vn, rp, "family");
            parseSimpleProp(vn, rp, "b");
            parseSimpleProp(vn, rp, "i");
            parseSimpleProp(vn, rp, "strike");
            parseSimpleProp(vn, rp, "outline");
            parseSimpleProp(vn, rp, "shadow");
            parseSimpleProp(vn, rp, "extend");
            parseSimpleProp(vn, rp, "sz");
            parseSimpleProp(vn, rp, "u");
            parseSimpleProp(vn, rp, "vertAlign");
            parseSimpleProp(vn, rp, "scheme");

            // Stored only when an rPr element exists, so getRunProperties returns null for
            // unformatted runs.
            run.putChild("rPr", rp);
            vn.toElement(vn.PARENT);
        }
    }

    private void parseSimpleProp(VTDNav vn, XmlNode rp, String name) throws NavException {
        if (vn.toElement(VTDNav.FIRST_CHILD, name)) {
            // Only the val attribute is kept; a missing val leaves the node value null.
            String val = XmlValueReader.readAttribute(vn, "val");
            XmlNode n = new XmlNode();
            n.value = val;
            rp.putChild(name, n);
            vn.toElement(vn.PARENT);
        }
    }
}
