package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An XFProps structure: a list of formatting properties (StyleProperty) that DXF and STYLEEXT
 * records carry, written as the children of a dxf or style element.
 */
public class XFRecord2 extends BaseObject {
    /** The number of properties. */
    public int length;
    /** Set by the owning record when the format was changed. */
    public boolean dirty;
    /** The StyleProperty entries, in record order. */
    public final Vector properties = new Vector();

    @Override
    public void read(Record record) {
        record.readUnsignedShort(); // reserved
        length = record.readUnsignedShort();
        properties.clear();
        for (int i = 0; i < length && record.canRead(4); i++) {
            int start = record.getPosition();
            StyleProperty property = new StyleProperty();
            property.read(record);
            properties.add(property);
            // the second word of a property is its size; types it does not parse are stepped over
            if (property.size >= 4) {
                record.skip(start + property.size - record.getPosition());
            }
        }
    }

    @Override
    public int toDom(Document doc, Element parent) {
        for (Object property : properties) {
            ((StyleProperty) property).toDom(doc, parent);
        }
        return 0;
    }

    @Override
    public void toSax(TransformerHandler handler) {
        for (Object property : properties) {
            ((StyleProperty) property).toSax(handler);
        }
    }
}
