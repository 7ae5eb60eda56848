/*
 * Holds the merged-cell ranges of a sheet: read takes a count and then that many ranges. The three
 * writers emit each range in A1:B2 form, either to a StringConsumer, as DOM mergeCell elements or
 * as SAX mergeCell events. None of them writes an enclosing element or a count.
 */
package com.quaviza.spreadsheet.style;

import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.RangeRef;
import com.quaviza.formula.ptg.RefType;
import com.quaviza.xml.SaxAttributes;

public class MergeCellsRecord extends BaseRecord {
    int count;
    /**
     * A raw Vector of RangeRef; the writers cast each entry, so any other type added causes a
     * ClassCastException.
     */
    public Vector ranges=new Vector();
    public MergeCellsRecord(){}
    public void writeRanges(StringConsumer doc){

        for(int i=0;i<this.ranges.size();i++) {
            doc.addString(((RangeRef) this.ranges.get(i)).toString(true));

        }
    }
    @Override
    public int getType() {
        return 229;
    }
    @Override
    public void read(Record data){
        // A read failure is printed and swallowed. Ranges read before it stay in the list, and
        // count can then exceed ranges.size().
        try {
            this.count = data.readUnsignedShort();
            for (int i=0;i< this.count;i++){
                RangeRef cellRef=new RangeRef(RefType.Ref8);
                cellRef.read(data);
                ranges.add(cellRef);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    //<mergeCells count="5"><mergeCell ref="A1:R3"/><mergeCell ref="S1:V1"/><mergeCell ref="S2:V3"/>
    @Override
    public int serialize(Document doc, Element excel){
        for(int i=0;i<this.ranges.size();i++) {
            RangeRef rr=(RangeRef)this.ranges.get(i);
            Element mergeCell= doc.createElement("mergeCell");
            excel.appendChild(mergeCell);
            mergeCell.setAttribute("ref",rr.toString(true));
        }
        return 0;
    }
    @Override
    public int serializeSax(TransformerHandler handler) {
        try {
            SaxAttributes attr = new SaxAttributes();
            for (int i = 0; i < this.ranges.size(); i++) {
                RangeRef rr = (RangeRef) this.ranges.get(i);
                // The attribute set is cleared and reused for each element, so each mergeCell
                // carries only its own ref.
                attr.clear();
                attr.addPlainAttribute("ref",rr.toString(true));
                handler.startElement("", "", "mergeCell", attr);
                handler.endElement("", "", "mergeCell");

            }
        }catch(SAXException e){
            throw new RuntimeException(e);
        }
        return 0;
    }

}
