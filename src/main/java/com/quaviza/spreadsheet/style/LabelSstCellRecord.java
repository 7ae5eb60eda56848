/*
 * Handles a string cell. read parses the cell reference and its text, appends the text to the
 * shared string list held by the exporter's default styles, and keeps the resulting index.
 * serialize and serializeSax then write a c element of type s whose v child is that index. The
 * shared list and its count are global state, so the order in which cells are read fixes their
 * indices. Reading the same record twice adds the string twice.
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
import com.quaviza.formula.ptg.StringType;
import com.quaviza.formula.ptg.UnicodeString;
import com.quaviza.xml.SaxAttributes;

public class LabelSstCellRecord extends BaseRecord {
    public RangeRecord2 cellRef;
    /**
     * Index into the shared string list, set only by read; until then it is 0.
     */
    long sstIndex;
    /**
     * Default XLUnicodeString reader, replaced by an ANSI reader when biffVersion is below 1536.
     */
    public UnicodeString text = new UnicodeString(StringType.XLUnicodeString);

    @Override
    public int getType() {
        return 516;
    }
    @Override
    public void read(Record data) {
        this.cellRef = new RangeRecord2();
        this.cellRef.read(data);
        if(WorkbookExporter.getDefaultStyles().biffVersion<1536) {
            this.text = new UnicodeString(StringType.LPAnsiString);
            this.text.read(data);
        }else
            this.text.read(data);
        // the string is appended to the shared string table and referenced by its index
        this.sstIndex=(int) WorkbookExporter.getDefaultStyles().sharedStringCount+WorkbookExporter.getDefaultStyles().sharedStrings.size();
        WorkbookExporter.getDefaultStyles().sharedStrings.add(this.text.getValue());
    }
    public CellRef getCell(){
        return cellRef.getRange();
    }
    @Override
    public int serialize(Document doc, Element ele){
        String cell=cellRef.getRange().toString();
        Element row= doc.createElement("c");
        ele.appendChild(row);
        row.setAttribute("r",cell);
        // A style is written only when xfIndex exceeds styleOffset. This path subtracts the
        // offset, while serializeSax maps through mapStyleIndex.
        if(this.cellRef.xfIndex>WorkbookExporter.getDefaultStyles().cellStyleXfCount)
            row.setAttribute("s",String.valueOf(this.cellRef.xfIndex-WorkbookExporter.getDefaultStyles().cellStyleXfCount));
        row.setAttribute("t","s");
        Element value= doc.createElement("v");
        value.setTextContent(String.valueOf(this.sstIndex));
        row.appendChild(value);
        return 0;
    }

    @Override
    public int serializeSax(TransformerHandler handler) {
        // Writes the same cell as serialize; any SAXException is rethrown as a RuntimeException.
        String cell=cellRef.getRange().toString();
        SaxAttributes attr=new SaxAttributes();
        try {
            attr.addPlainAttribute("r", cell);
            if(this.cellRef.xfIndex>WorkbookExporter.getDefaultStyles().cellStyleXfCount)
                attr.addPlainAttribute("s",String.valueOf(WorkbookExporter.getDefaultStyles().mapStyleIndex(this.cellRef.xfIndex)));
            attr.addPlainAttribute("t","s");
            handler.startElement("", "", "c", attr);
            handler.startElement("","","v",null);
            handler.characters(String.valueOf(this.sstIndex).toCharArray(),0,String.valueOf(this.sstIndex).length());

            handler.endElement("", "", "v");

            handler.endElement("", "", "c");

        }catch(SAXException e){
                throw new RuntimeException(e);
       }

        return 0;

    }
}
