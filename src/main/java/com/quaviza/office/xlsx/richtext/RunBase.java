/*
 * Empty node type that TextRun extends as the shared base for text runs.
 */
package com.quaviza.office.xlsx.richtext;

import com.quaviza.ooxml.XmlNode;

public class RunBase extends XmlNode {
    public RunBase() {
        super();
    }
}
