/*
 * Reads one double into holder, which keeps a back-reference to this record.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/*
 * Contains a Double value
 */
public class DoubleValueRecord extends BaseObject {
    DoubleHolder holder = new DoubleHolder(this);

    @Override
    public void read(Record input) {
        holder.value = input.readDouble();
    }
}
