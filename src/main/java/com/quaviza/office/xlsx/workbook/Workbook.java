/*
 * Root workbook node giving typed access to its sheet list and book views. Each getter returns
 * null when the child is missing.
 */
package com.quaviza.office.xlsx.workbook;

import com.quaviza.ooxml.XmlNode;

public class Workbook extends XmlNode {
    public SheetList getSheets() {
        XmlNode s = getChild("sheets");
        return (s != null) ? (SheetList) s : null;
    }

    public BookViews getBookViews() {
        XmlNode b = getChild("bookViews");
        return (b != null) ? (BookViews) b : null;
    }
}
