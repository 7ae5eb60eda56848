/*
 * Reads an 8-byte header to get a record type and rewinds. For type 61442 the GroupContainer
 * parses the record fully, and for other types in the 0xF000 range it reads only the extra data.
 * loaded stays false for any other type.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.ChartFormatRecord2;
import com.quaviza.formula.ptg.ChartSourceKind;
import com.quaviza.formula.ptg.GroupContainer;

public class ObjectDataRecord extends BaseRecord {
    public GroupContainer objectData = new GroupContainer(ChartSourceKind.CA_Sheet);
    public boolean loaded;


    @Override
    public int getType() {
        return 236;
    }

    @Override
    public void read(Record data) {
        // peek at the 8-byte header, then go back to its start
        ChartFormatRecord2 p=new ChartFormatRecord2();
        p.read(data);
        data.rewind(8);
        if(p.recordType== 61442){
            objectData.read(data);
            loaded=true;
        }else if((p.recordType& 0xf000)==61440){
            objectData.header.dataSize=data.getDataSize();
            objectData.readExtra(data);
            loaded=true;
        }
    }
}
