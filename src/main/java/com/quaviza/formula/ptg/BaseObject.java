package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A structure read from a BIFF record. read parses it; structures with a fixed header read the
 * part after it in readExtra. Those that become spreadsheetML write themselves with toDom (into
 * a DOM) or toSax; a structure that adds nothing to the XML writes nothing.
 */
public abstract class BaseObject {

    public abstract void read(Record record);

    /** The part after the fixed header; most structures have none. */
    public void readExtra(Record record) {
    }

    /** Appends this structure's XML to parent; returns 0. */
    public int toDom(Document doc, Element parent) {
        return 0;
    }

    public void toSax(TransformerHandler handler) {
    }
}
