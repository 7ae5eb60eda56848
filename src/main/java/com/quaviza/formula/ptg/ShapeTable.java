/*
 * Parses count objects through ObjectBase.parse and files each one into a single group vector
 * chosen by its id range. All non-null objects are also kept in a queue. After every fixed part
 * has been read, a second pass reads the extra data of each queued object that declares some, in
 * parse order, so the stream holds all extra data after the whole table.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import java.util.Iterator;
import java.util.Vector;

public class ShapeTable extends BaseObject{
	    public Vector groupH;
	    public Vector groupG;
	    public Vector groupF;
	    public Vector groupE;
	    public Vector groupD;
	    public Vector groupC;
	    public Vector groupB;
	    public Vector groupA;
	    public Vector groupZ;
	    public Vector groupY;
	    public Vector otherGroup;
	
	    /**
	     * Must be set with setCount before read is called; zero parses nothing.
	     */
	    int count;
		
		public ShapeTable() {
			groupH = new Vector();
			groupG = new Vector();
			groupF = new Vector();
			groupE = new Vector();
			groupD = new Vector();
			groupC = new Vector();
			groupB = new Vector();
			groupA = new Vector();
			groupZ = new Vector();
			groupY = new Vector();
			otherGroup = new Vector();
			
		}
		
		public void setCount(int count){
			this.count=count;
		}
		
		
		
		@Override
		public void read(Record record) {
			Vector afterQ=new Vector();
			for (int i = 0; i < count; i++) {
				// Null results are dropped and take no slot in any group or in the queue.
				ObjectBase newObject=ObjectBase.parse(record);
				if (newObject != null) {
					afterQ.add(newObject);
					int ID=newObject.id;
					// The ranges are half-open. Ids 0x240 to 0x2FF, 0x340 to 0x37F, negative ids
					// and ids from 0x7C6 upward go to otherGroup, and both 0x380 to 0x7BF and
					// 0x7C0 to 0x7C5 go to groupH; e.g. id 0x150 goes to groupD.
					if (ID >= 0 && ID < 0x80) {
						groupY.add(newObject);
					}
					else if (ID >= 0x80 && ID < 0xc0) {
						groupE.add(newObject);
					}
					else if (ID >= 0xc0 && ID < 0x100) {
						groupC.add(newObject);
					}
					else if (ID >= 0x100 && ID < 0x140) {
						groupF.add(newObject);
					}
					else if (ID >= 0x140 && ID < 0x180) {
						groupD.add(newObject);
					}
					else if (ID >= 0x180 && ID < 0x1c0) {
						groupB.add(newObject);
					}
					else if (ID >= 0x1c0 && ID < 0x200) {
						groupA.add(newObject);
					}
					else if (ID >= 0x200 && ID < 0x240) {
						groupZ.add(newObject);
					}					
					else if (ID >= 0x300 && ID < 0x340) {
						groupG.add(newObject);
					}
					else if (ID >= 0x380 && ID < 0x7c0) {
						groupH.add(newObject);
					}
					else if (ID >= 0x7c0 && ID < 0x7c6) {
						groupH.add(newObject);
					}
					else{
						otherGroup.add(newObject);
					}					
				}
			}
			for (Iterator iter = afterQ.iterator(); iter.hasNext();) {
				ObjectBase element = (ObjectBase) iter.next();
				if(element.hasExtraData==true && element.extraDataSize>0)
					element.readExtraData(record);
			}
			afterQ.clear();
		}

}
