/*
 * Reads a total size, then a bounds block and a clip block. The data size and the single-byte
 * method and filter fields are read only when both blocks fit, so a short record stops at the
 * first block that does not fit.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class ImageDataRecord extends BaseObject{
    	long totalSize,dataSize;
    	BoundsHeader bounds;
    	ClipHeader clip;
    	int method,filter;
    	
		
		
		@Override
		public void read(Record record) {
			totalSize=record.readUnsignedInt();
			bounds=new BoundsHeader();
			boolean b0=bounds.read(record);

			if(b0==true){
				clip=new ClipHeader();
				boolean b1=clip.read(record);
			
				if(b1==true){
					dataSize=record.readUnsignedInt();
					method=record.readUnsignedByte();
					filter=record.readUnsignedByte();
				}
				
			}
			
		}

}
