/*
 * Wraps a DrawingContainer that parses a substream's drawing data, in chart or sheet mode. The
 * mode is chosen once at construction, and read hands the whole record to that container.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.ChartSourceKind;
import com.quaviza.formula.ptg.DrawingContainer;

public class BeginSubstreamRecord extends BaseRecord {
    DrawingContainer stream;

    /**
     *
     * @param insideChart : true: parsing as chart substream, false: as worksheet.
     */
    public BeginSubstreamRecord(boolean insideChart){
        // The chart/sheet choice is fixed here and read cannot change it, so each mode needs its
        // own instance.
        this.stream=new DrawingContainer(insideChart?ChartSourceKind.CA_Chart:ChartSourceKind.CA_Sheet);
    }
    @Override
    public int getType() {
        return 0;
    }
    @Override
    public void read(Record data) {
        this.stream.read(data);
    }

}
