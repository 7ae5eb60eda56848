/*
 * Reads header.instance ColorRecord entries in sequence into objects; an instance of zero reads
 * none.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import java.util.Vector;

public class ObjectListRecord extends OfficeRecord{
	Vector objects=new Vector();
	
	public ObjectListRecord() {
		super(0, 0xF11A);
		
	}
	@Override
	public void readExtra(Record record) {
		for (int i = 0; i < header.instance; i++) {
			ColorRecord colorRecord=new ColorRecord();
			colorRecord.read(record);
			objects.add(colorRecord);
		}
	}
}
