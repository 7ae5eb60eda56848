/*
 * Reads a number format definition, an id and a format string, and writes it as a numFmt element.
 * The string encoding depends on the BIFF version held by the exporter's default styles. The DOM
 * writer returns 1 and copies the string unchanged. The SAX writer returns 0 and escapes
 * characters outside the allowed ranges.
 */
package com.quaviza.spreadsheet.style;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import com.quaviza.biff.Record;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.formula.ptg.StringType;
import com.quaviza.formula.ptg.UnicodeString;
import com.quaviza.xml.SaxAttributes;

public class NumberFormatRecord extends BaseRecord {
    public int formatId;
    /**
     * Null until read runs; both writers dereference it.
     */
    public UnicodeString formatString=null;
    @Override
    public int getType() {
        return  1054;
    }
    @Override
    public void read(Record data) {
        formatId = data.readUnsignedShort();
        // versions before BIFF8 store the format code as an ANSI string
        if(WorkbookExporter.getDefaultStyles().biffVersion< 1536) {
            UnicodeString text = new UnicodeString(StringType.ShortXLAnsiString);
            text.read(data);
            formatString =text;
        }else{
            formatString = new UnicodeString(StringType.XLUnicodeString);
            formatString.read(data);
        }
    }
    /*
        <numFmts count="1"><numFmt numFmtId="176" formatCode="General&quot;.&quot;&quot;&quot;"/>
     */
    @Override
    public int serialize(Document doc, Element ele) {
        Element num= doc.createElement("numFmt");
        ele.appendChild(num);
        num.setAttribute("numFmtId",String.valueOf(this.formatId));
        num.setAttribute("formatCode",this.formatString.getValue());
        return 1;
    }

    @Override
    public int serializeSax(TransformerHandler handler) {
        try {
            SaxAttributes attr=new SaxAttributes();
            attr.addPlainAttribute("numFmtId",String.valueOf(this.formatId));
            String str=this.formatString.getValue();
            String out="";
            // characters not allowed in XML are written as _xHHHH_ escapes
            for(int i=0;i<str.length();){
                char cc=str.charAt(i);
                // A char passes if it is tab, LF, CR, 0x85, or lies within 0x20–0xD7FF or
                // 0xE000–0xFFFD. Example: 0x01 becomes _x1_, since toHexString adds no zero
                // padding. Each half of a surrogate pair is escaped separately.
                if((cc>=0x20 &&cc<=0x7e) || cc==0x85||cc==0x9 ||cc==0xa||cc==0xd || (cc>=0x20&&cc<=0xd7ff)|| (cc>=0xe000&&cc<=0xfffd)){
                    out+=cc;
                }else{
                    out+="_x"+Integer.toHexString(cc)+"_";
                }

                i++;
            }
            attr.addPlainAttribute("formatCode",out);
            handler.startElement("","","numFmt",attr);
            handler.endElement("","","numFmt");
        }catch(SAXException e){
            throw new RuntimeException(e);
        }
        return 0;
    }
}
