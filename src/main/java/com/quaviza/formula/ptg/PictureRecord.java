/*
 * Extracts an embedded picture. It skips a fixed prefix and a variable-length field, reads the
 * inner picture header and picks a file extension from that header's type. For types 0xF01A to
 * 0xF01C the payload follows an ImageDataRecord and is inflated with java.util.zip when method is
 * zero. For types 0xF01D to 0xF020 the raw bytes after the uid fields are copied as they are.
 * hasData is set only when bytes were actually taken. An unlisted type rewinds the inner header
 * and returns.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class PictureRecord extends BaseObject{
    	int	recordType;
        /**
         * Picture bytes, one per char, each in the range 0 to 255.
         */
        public char data[];
        public int  dataLength;
        public String extension;
        boolean hasData;
        String uid,secondUid;

		
		
		public void read(Record record){
            ChartFormatRecord2 chRec=new ChartFormatRecord2();
            // The outer header is parsed only to move the cursor on; the same object is read again
            // below for the inner header.
            chRec.read(record);
            	
            // The fixed prefix is 18 bytes, then one 16-bit and three 32-bit values that are read
            // and discarded, then one byte, which makes 33 bytes before the length byte.
            record.skip(18);
            record.readUnsignedShort();
            record.readUnsignedInt();
            record.readUnsignedInt();
            record.readUnsignedInt();
            record.skip(1);
            // Holds a byte count; after two more bytes, that many bytes are skipped. For example,
            // 10 skips ten bytes.
            char skip=(char) record.readUnsignedByte();
            record.skip(2);
            record.skip(skip);
            
            chRec.read(record);
            recordType=chRec.recordType;
            
            boolean isData=false;
            // bytes between the header and the picture data (uids plus one tag byte)
            int headerLength=0;
            
            switch(chRec.recordType){
	            case 0xF01A:
                    extension=".emf";
	            	if(chRec.instance==0x03d4){
	                    uid=readUid(record);
	            	}
	            	else{
	                    uid=readUid(record);
	                    secondUid=readUid(record);
	            	}
	            	ImageDataRecord imData=new ImageDataRecord();
	            	imData.read(record);
	            	// Only method zero is inflated by readData. For any other method, isData stays
	            	// false and the raw copy below runs with headerLength 0 from the current
	            	// cursor.
	            	if(imData.method==0x00){
	            		isData=true;
	            		readData(record, imData);            		
	            	}
	            	break;
                case 0xF01B:
                    extension=".wmf";
                    if(chRec.instance==0x0216){
                            uid=readUid(record);
                    }
                    else{
                            uid=readUid(record);
                            secondUid=readUid(record);
                    }
                    imData=new ImageDataRecord();
                    imData.read(record);
                    if(imData.method==0x00){
                            isData=true;
                            readData(record, imData);                   
                    }
                    break;
                case 0xF01C:
                    extension=".pcz";
                    if(chRec.instance==0x0542){
                            uid=readUid(record);
                    }
                    else{
                            uid=readUid(record);
                            secondUid=readUid(record);
                    }
                    imData=new ImageDataRecord();
                    imData.read(record);
                    if(imData.method==0x00){
                            isData=true;
                            readData(record, imData);                   
                    }
                    break;
	            case 0xF01D:
	            	extension=".jpeg";
	            	// The rewind returns the cursor to the first uid, so the later skip of
	            	// headerLength steps over the uids and the tag byte together.
	            	if((chRec.instance==0x046a) || (chRec.instance==0x06e2)){
	                    uid=readUid(record);
	                    headerLength=17;
	                    record.rewind(16);
	            	}
	            	else{
	                    uid=readUid(record);
	                    secondUid=readUid(record);
	                    headerLength=33;
	                    record.rewind(32);
	            	}
	            	break;
	            case 0xF01E:
	            	extension=".png";
	            	if(chRec.instance==0x06e0){
	                    uid=readUid(record);
	                    headerLength=17;
	 	            	record.rewind(16);
	            	}
	            	else{
	                    uid=readUid(record);
	                    secondUid=readUid(record);
	                    headerLength=33;
	                    record.rewind(32);
	            	}
	            	break;
	            case 0xF01F:
	            	extension="dib_data";
	            	if(chRec.instance==0x07a8){
	                    uid=readUid(record);
	                    headerLength=17;
	                    record.rewind(16);
	            	}
	            	else{
	                    uid=readUid(record);
	                    secondUid=readUid(record);
	                    headerLength=33;
	                    record.rewind(32);
	            	}
	            	break;
	            case 0xF020:
	            	extension=".tiff";
	            	if(chRec.instance==0x06e4){
	                    uid=readUid(record);
	                    headerLength=17;
	                    record.rewind(16);
	            	}
	            	else{
	                    uid=readUid(record);
	                    secondUid=readUid(record);
	                    headerLength=33;
	                    record.rewind(32);
	            	}
	            	break;
	            default:
	            	// For an unknown type, steps back over the inner header so the cursor rests at
	            	// its start.
	            	record.rewind(chRec.size());
	            	return;
            }
            if(isData==false){
	            record.skip(headerLength);
	            // The payload length is the inner body size minus the skipped bytes; e.g. dataSize
	            // 1000 with two uids gives 967. The bytes are copied only when this length is
	            // non-negative and fits in what remains of the record.
	            dataLength= (int) (chRec.dataSize - headerLength);
	            if(dataLength >= 0 && dataLength <= (record.getDataSize()-record.getCursor())){
	                    hasData=true;
	                    data=new char[dataLength];
	                    
	                    for (int i = 0; i < dataLength; i++) {
	                    	data[i]=(char) record.readUnsignedByte();
						}
	            }            	
            }
		}
		
		/**
		 * Formats 16 bytes as hex with no padding, so any byte below 0x10 gives one digit and the
		 * result is 16 to 32 characters long.
		 */
		String readUid(Record record){
			StringBuilder sb=new StringBuilder();
			for (int i = 0; i < 16; i++) {
				sb.append(Integer.toHexString(record.readUnsignedByte()));
			}
			return sb.toString();
		}
		
		/**
		 * Reads imData.dataSize compressed bytes and inflates them into totalSize bytes. It does
		 * nothing unless the compressed bytes fit in the record and totalSize fits in an int.
		 */
		void readData(Record record,ImageDataRecord imData){
			if (imData.dataSize <= (record.getDataSize()-record.getCursor())
					&& imData.totalSize >= 0 && imData.totalSize <= Integer.MAX_VALUE) {
				hasData=true;
				char buffer[]=new char[(int) imData.dataSize];
				
				for (int i = 0; i < imData.dataSize; i++) {
					buffer[i]=(char) record.readUnsignedByte();
				}
				
				dataLength=(int) imData.totalSize;
				data=new char[dataLength];
				byte compressed[]=new byte[buffer.length];
				for (int i = 0; i < buffer.length; i++) {
					compressed[i]=(byte) buffer[i];
				}
				byte out[]=new byte[dataLength];
				Inflater inflater=new Inflater();
				inflater.setInput(compressed);
				try {
					// A DataFormatException is ignored. Output bytes that were not produced stay
					// zero, so data is still totalSize long.
					inflater.inflate(out);
				} catch (DataFormatException e) {
				} finally {
					// end frees the inflater's native resources on every path, including failure.
					inflater.end();
				}
				for (int i = 0; i < dataLength; i++) {
					// & 0xFF turns the signed bytes back into values from 0 to 255.
					data[i]=(char) (out[i] & 0xFF);
				}
			}
		}
}
