/*
 * Defines the two namespace URIs of the package's content-types and relationships parts, each read
 * through getValue.
 */
package com.quaviza.openxml;

/**
 * Namespaces of the package parts [Content_Types].xml and *.rels.
 */
public enum Namespaces {
    lbl_ContentType("http://schemas.openxmlformats.org/package/2006/content-types"),
    lbl_Relationships("http://schemas.openxmlformats.org/package/2006/relationships");

    private final String value;

    Namespaces(String value) {
        this.value = value;
    }

    /**
     * Returns the URI string the constant was declared with.
     */
    public String getValue() {
        return value;
    }
}
