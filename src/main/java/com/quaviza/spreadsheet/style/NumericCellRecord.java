/*
 * Holds a cell with a 32-bit unsigned value, filled either by read or by setCellValue, and writes
 * it as a c element with t="s" whose v child is the value. The DOM writer subtracts
 * cellStyleXfCount from the style index. The SAX writer maps it with mapStyleIndex and also
 * tolerates missing default styles.
 */
package com.quaviza.spreadsheet.style;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import com.quaviza.biff.Record;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.formula.ptg.RangeRecord2;
import com.quaviza.formula.ptg.CellRef;
import com.quaviza.xml.SaxAttributes;

public class NumericCellRecord extends BaseRecord {
    public RangeRecord2 cellRef;
    /**
     * Holds an unsigned 32-bit value in a long, so after read it ranges from 0 to 4294967295;
     * setCellValue can store any long.
     */
    public long value;

    @Override
    public int getType() {
        return 253;
    }

    /**
     * Builds a new reference from row, column and style instead of reading one, so a cell can be
     * made without a record.
     */
    public void setCellValue(int row, int col, int style, long value){
        this.cellRef=new RangeRecord2(row,col,style);
        this.value=value;
    }
    @Override
    public void read(Record data) {
        this.cellRef = new RangeRecord2();
        this.cellRef.read(data);
        this.value = data.readUnsignedInt();
    }

    public CellRef getCell() {
        return this.cellRef.getRange();
    }

    @Override
    @Deprecated
    public int serialize(Document doc, Element ele) {
        String cell = cellRef.getRange().toString();
        Element row = doc.createElement("c");
        ele.appendChild(row);
        row.setAttribute("r", cell);
        // A style is written only when xfIndex is above cellStyleXfCount. Example: xfIndex 20 with
        // a count of 15 gives s=5.
        if (this.cellRef.xfIndex > WorkbookExporter.getDefaultStyles().cellStyleXfCount)
            row.setAttribute("s", String.valueOf(this.cellRef.xfIndex - WorkbookExporter.getDefaultStyles().cellStyleXfCount));
        row.setAttribute("t", "s");
        Element value = doc.createElement("v");
        value.setTextContent(String.valueOf(this.value));
        row.appendChild(value);
        return 0;
    }

    @Override
    public int serializeSax(TransformerHandler handler) {
        String cell = cellRef.getRange().toString();
        SaxAttributes attr = new SaxAttributes();
        try {
            attr.addPlainAttribute("r", cell);
            if(WorkbookExporter.getDefaultStyles()!=null) {
                if (this.cellRef.xfIndex > WorkbookExporter.getDefaultStyles().cellStyleXfCount)
                    attr.addPlainAttribute("s", String.valueOf(WorkbookExporter.getDefaultStyles().mapStyleIndex(this.cellRef.xfIndex)));
            }
            attr.addPlainAttribute("t", "s");
            handler.startElement("", "", "c", attr);
            // A value below 0, possible only through setCellValue, leaves the c element without a
            // v child.
            if (this.value>=0){
                handler.startElement("", "", "v", null);
                String data = String.valueOf(value);
                handler.characters(data.toCharArray(), 0, data.length());
                handler.endElement("", "", "v");
            }
            handler.endElement("", "", "c");

        } catch (SAXException e) {
            // A SAX failure is rethrown unchecked so the caller does not continue.
            throw new RuntimeException(e);
        }

        return 0;
    }
}
