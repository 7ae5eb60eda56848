/*
 * Looks up relationship entries stored as children keyed by their id.
 */
package com.quaviza.office.xlsx.workbook;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.sheet.model.Relationship;

public class Relationships extends XmlNode {
    public String getPath2(String id) {
        // The id is used directly as the child key; an unknown id gives null instead of a path.
        XmlNode relationship = getChild(id);
        return (relationship != null) ? ((Relationship) relationship).getPath() : null;
    }

    public Relationship getRelationship(String id) {
        XmlNode relationship = getChild(id);
        return (relationship != null) ? (Relationship) relationship : null;
    }
}
