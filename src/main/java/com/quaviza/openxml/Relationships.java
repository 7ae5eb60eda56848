/*
 * Keeps relationships in insertion order and writes them inside one Relationships element through
 * a SAX TransformerHandler.
 */
package com.quaviza.openxml;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;

public class Relationships {
    private Vector relationships = new Vector();

    public void addRelationship(Relationship rel) {
        if (relationships == null) {
            relationships = new Vector();
        }
        this.relationships.add(rel);
    }

    public boolean empty() {
        return (relationships == null) || (relationships.isEmpty());
    }

    public Vector getRelationships() {
        return relationships;
    }

    public void writeTo(TransformerHandler hd) {
        try {
            // The wrapper is written even when the list is empty, giving an empty Relationships
            // element; a SAXException here is rethrown as RuntimeException, while errors for
            // single entries are handled inside Relationship.writeTo.
            hd.startElement(Namespaces.lbl_Relationships.getValue(), "", "Relationships", null);
            if(!empty()) {
                Iterator iter = relationships.iterator();
                while(iter.hasNext()) {
                    Relationship rel = (Relationship)iter.next();
                    rel.writeTo(hd);
                }
            }
            hd.endElement(Namespaces.lbl_Relationships.getValue(), "", "Relationships");
        } catch (SAXException e) {
            throw new RuntimeException(e);
        }
    }
}
