/*
 * Reads the body as a ShapeTable whose object count is header.instance, taken from the header that
 * read parses before readExtra.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class TextObjectRecord extends OfficeRecord{
    public ShapeTable table;
    
    public TextObjectRecord() {
            super(3, 0xF00B);
            typeCode=3022;
    }
    
    @Override
    public void readExtra(Record record) {
            table=new ShapeTable();
            table.setCount(header.instance);
            table.read(record);
    }

}
