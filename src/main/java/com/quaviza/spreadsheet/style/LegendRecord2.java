/*
 * Reads a legend's position, size and automatic-placement flags. writeLegend turns them into a
 * c:legendPos or c:layout description under a chart element. The layout field, assigned from
 * outside, chooses between three branches: automatic placement, the layout's own serialization, or
 * a manual layout built from the stored coordinates. writeLegend also changes x, y, width, height
 * and the auto flags, so calling it twice scales the size again.
 */
package com.quaviza.spreadsheet.style;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

public class LegendRecord2 extends BaseRecord {
    public long x, y, width, height;
    public int position;
    public boolean autoPosition, autoX;
    public boolean autoY,autoWidth, autoHeight;
    /**
     * Not set by read; it stays null unless assigned, which sends writeLegend to the manual branch
     * when the auto flags are clear.
     */
    public ChartLayoutRecord layout;
    @Override
    public int getType() {
        return 4117;
    }
    @Override
    public void read(Record data) {
        this.x=data.readUnsignedInt();
        this.y=data.readUnsignedInt();
        this.width=data.readUnsignedInt();
        this.height=data.readUnsignedInt();
        // One byte is skipped before the position byte, and the flags word follows it.
        data.skip(1);
        this.position=data.readUnsignedByte();
        int flags = data.readUnsignedShort();
        this.autoPosition = CellFormat.testBit(flags, 0);
        this.autoX= CellFormat.testBit(flags, 2);
        this.autoY = CellFormat.testBit(flags, 3);
        this.autoWidth = CellFormat.testBit(flags, 4);
        this.autoHeight= CellFormat.testBit(flags, 5);
    }

    // positions are in 1/4000 of the chart area
    public int writeLegend(Document doc, Element chart, int size){
        ChartLayoutRecord l=this.layout;
        // dx and dy are the left and top offsets, dr and db the right and bottom gaps, each as a
        // fraction of 4000. Example: x=3200, width=600 gives dx=0.8 and dr=0.05.
        double dx=(double)this.x/(double)4000;
        double dy=(double)this.y/(double)4000;
        double dr=(double)(4000-this.width-this.x)/(double)4000;
        double db=(double)(4000-this.height-this.y)/(double)4000;


        // A layout whose four modes are all 0 forces automatic placement, overriding the flags
        // read from the record.
        if(l!=null && l.xMode==0 && l.yMode==0 &&l.wMode==0 &&l.hMode==0){
            this.autoX=true;
            this.autoY=true;
        }
        if(this.autoX && this.autoY){
            Element pos= doc.createElement("c:legendPos");
            chart.appendChild(pos);
            // The branches are tried in order: bottom when dy is over 0.5 and exceeds dx, then
            // right, left, top, and left as the fallback. Example: dx=0.8, dy=0.2 picks r. The
            // height is then multiplied by size and y moved up by (size-1)*height/2, which keeps
            // the centre in place.
            if(dy>0.5 && dy>dx){
                pos.setAttribute("val","b");
                this.x-=(size-1)*this.width/2;
                this.width*=size;
            }else if(dx>0.5){
                pos.setAttribute("val","r");
                this.y-=(size-1)*this.height/2;
                this.height*=size;
            }else if(dr>0.5 &&dr>db){
                pos.setAttribute("val","l");
                this.y-=(size-1)*this.height/2;
                this.height*=size;
            }else if(db>0.5){
                pos.setAttribute("val","t");
                this.x-=(size-1)*this.width/2;
                this.width*=size;
            }else{
                pos.setAttribute("val","l");
                this.height*=size;
            }

            // An empty c:layout is written here, so the scaled coordinates are not emitted in this
            // branch.
            Element layout= doc.createElement("c:layout");
            chart.appendChild(layout);
            Element overlay= doc.createElement("c:overlay");
            chart.appendChild(overlay);
            overlay.setAttribute("val","0");

        }else if(this.layout !=null){
            this.layout.serialize(doc,chart);
            Element overlay= doc.createElement("c:overlay");
            chart.appendChild(overlay);
            overlay.setAttribute("val","0");

        }else{
            Element layout= doc.createElement("c:layout");
            chart.appendChild(layout);
            Element manualLayout= doc.createElement("c:manualLayout");
            layout.appendChild(manualLayout);
            Element xMode= doc.createElement("c:xMode");
            manualLayout.appendChild(xMode);
            xMode.setAttribute("val","edge");
            Element yMode= doc.createElement("c:yMode");
            manualLayout.appendChild(yMode);
            yMode.setAttribute("val","edge");
            // x and w both follow autoX, and y and h both follow autoY; each is written as the
            // stored value divided by 4000.
            if(!this.autoX){
                Element x= doc.createElement("c:x");
                manualLayout.appendChild(x);
                x.setAttribute("val",String.valueOf((double)this.x/(double)4000));
            }
            if(!this.autoY){
                Element y= doc.createElement("c:y");
                manualLayout.appendChild(y);
                y.setAttribute("val",String.valueOf((double)this.y/(double)4000));
            }
            if(!this.autoX){
                Element y= doc.createElement("c:w");
                manualLayout.appendChild(y);
                y.setAttribute("val",String.valueOf((double)this.width/(double)4000));
            }
            if(!this.autoY){
                Element y= doc.createElement("c:h");
                manualLayout.appendChild(y);
                y.setAttribute("val",String.valueOf((double)this.height/(double)4000));
            }
            Element overlay= doc.createElement("c:overlay");
            chart.appendChild(overlay);
            overlay.setAttribute("val","0");
        }

        return 0;
    }
}
