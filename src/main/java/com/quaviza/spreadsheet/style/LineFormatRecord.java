/*
 * Reads a line's color, style, width, flags and cap index. serialize writes an a:ln element with a
 * width, a fill and a dash preset derived from the style and width codes.
 */
package com.quaviza.spreadsheet.style;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;
import com.quaviza.formula.ptg.PlainFontRecord;

public class LineFormatRecord extends BaseRecord {
    public PlainFontRecord lineColor;
    public boolean autoLine, shadow, glow;
    public int lineWidth, lineStyle;
    /**
     * The cap index is read last and is not used by serialize.
     */
    public SimpleIndexRecord capStyle;

    @Override
    public int getType() {
        return 4103;
    }
    @Override
    public void read(Record data) {
        // The fields must be read in this order, since each read advances the record position.
        this.lineColor=new PlainFontRecord();
        this.lineColor.read(data);
        this.lineStyle=data.readUnsignedShort();
        this.lineWidth=data.readUnsignedShort();
        int flags=data.readUnsignedShort();
        this.autoLine= CellFormat.testBit(flags, 0);
        CellFormat.testBit(flags, 1);
        this.shadow= CellFormat.testBit(flags, 2);
        this.glow= CellFormat.testBit(flags, 3);
        this.capStyle=new SimpleIndexRecord();
        this.capStyle.read(data);
    }

    @Override
    public int serialize(Document doc, Element ele) {
        Element ln= doc.createElement("a:ln");
        ele.appendChild(ln);
        // Width codes 0, 1, 2 and 65535 map to 12700, 25400, 38100 and 3175; any other code writes
        // no w attribute.
        switch(lineWidth){
            case 0:
                ln.setAttribute("w","12700");
                break;
            case 1:
                ln.setAttribute("w","25400");
                break;
            case 2:
                ln.setAttribute("w","38100");
                break;
            case 65535:
                ln.setAttribute("w","3175");
                break;

        }
        // Style 5 gives a:noFill with no color or dash. Every other style writes a solid fill from
        // lineColor.rgb followed by a dash preset.
        if(lineStyle ==5) {
            Element fill= doc.createElement("a:noFill");
            ln.appendChild(fill);
        }else{
            Element fill= doc.createElement("a:solidFill");
            ln.appendChild(fill);
            Element color= doc.createElement("a:srgbClr");
            fill.appendChild(color);
            color.setAttribute("val",this.lineColor.rgb);
            Element dash= doc.createElement("a:prstDash");
            ln.appendChild(dash);
            // Codes 1 to 4 select dash, dot, dashDot and sysDashDotDot; 0 and any code above 5
            // fall through to solid.
            switch (lineStyle){
                case 1:
                    dash.setAttribute("val","dash");
                    break;
                case 2:
                    dash.setAttribute("val","dot");
                    break;
                case 3:
                    dash.setAttribute("val","dashDot");
                    break;
                case 4:
                    dash.setAttribute("val","sysDashDotDot");
                    break;
                default:
                    dash.setAttribute("val","solid");


            }
            switch (lineStyle){
                case 5:
                    break;

            }
        }

        return 0;
    }
}
