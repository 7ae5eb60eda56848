package com.quaviza.office.xlsx.workbook;

import android.text.TextUtils;

import com.quaviza.ooxml.XmlNode;

public class WorkbookPr extends XmlNode {
    public boolean isDate1904() {
        String a = getAttribute("date1904");
        // Only "1" or "true" counts; empty or missing gives false.
        return (!TextUtils.isEmpty(a) && (a.equalsIgnoreCase("1") || a.equalsIgnoreCase("true"))) ? true : false;
    }
}
