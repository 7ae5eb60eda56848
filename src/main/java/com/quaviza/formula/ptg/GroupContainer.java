/*
 * Parses a group container the way ContainerRecord does, then sorts its children. Nested 0xF002
 * groups are flattened into this one. Children of types 0xF003, 0xF004, 0xF008 and 0xF118 are
 * moved out of children into shapeOptions, textBoxes, primaryShape and clientData, and all other
 * children stay in children.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import java.util.Vector;

public class GroupContainer extends ContainerRecord{
    public OfficeRecord primaryShape;
    public OfficeRecord clientData;
    public OfficeRecord shapeOptions;
    public Vector   textBoxes;
	
	public GroupContainer(ChartSourceKind kind) {
		super(0xF, 0xF002, kind);
		 typeCode=3002;
		 textBoxes=new Vector();
	}
	
	@Override
	public void readExtra(Record record) {
		
		try{
			ChartFormatRecord2 chRec2=new ChartFormatRecord2();
			chRec2.read(record);
			// Peeks at the first child header and rewinds. If its type lacks the 0xF000 high bits,
			// the method returns before parsing and before sorting.
			record.rewind(8);

			if ((chRec2.recordType & 0xf000)!=0xf000){
				return;
			}
			super.readExtra(record);
			
		}catch(Exception e){
			// A parsing exception is printed, and sorting still runs over whatever children were
			// read.
			e.printStackTrace();
		}
		// Every removal is followed by i-- so that the element shifted into slot i is not skipped.
		// Grandchildren taken from a nested group are appended at the end and are sorted in turn.
		for (int i = 0; i < children.size(); i++) {
			switch(((OfficeRecord) children.get(i)).header.recordType){
			case 0xF002:{
				// The nested group has already sorted itself in its own readExtra. Its non-null
				// shapeOptions and primaryShape replace this group's values, and its text boxes
				// are appended.
				GroupContainer baby=(GroupContainer) children.get(i);
				if(baby!=null){
					int z=0;
					while (z<baby.children.size()) {
						children.add(baby.children.get(z));
						z++;
					}
					baby.children.clear();
					if(baby.shapeOptions!=null){
						shapeOptions=baby.shapeOptions;
					}
					if(baby.primaryShape!=null)
						primaryShape=baby.primaryShape;
					if(baby.textBoxes.size()>0){
						textBoxes.addAll(baby.textBoxes);
					}
				}
				children.remove(i);
				i--;
				break;
			}
			case 0xF003:{
				shapeOptions=((OfficeRecord)children.get(i));
				children.remove(i);
				i--;
				break;
			}
			case 0xF004:{
				textBoxes.add(children.get(i));
				children.remove(i);
				i--;
				break;
			}
			case 0xF008:{
				primaryShape=((OfficeRecord)children.get(i));
				children.remove(i);
				i--;
				break;
			}
			case 0xF118:{
				clientData=((OfficeRecord)children.get(i));
				children.remove(i);
				i--;
				break;
			}
			}
		}
		
	}

}
