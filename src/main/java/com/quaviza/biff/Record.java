/*
 * Reads one record held in a shared byte buffer through a cursor. The record's four header bytes
 * sit at start, and its body runs from start+4 for size bytes, so every offset here is absolute in
 * data. Each read method takes a value at position and moves position past it. The peek methods
 * and readTrailingShort leave position alone. getDataWithContinue also appends the bodies of
 * type-60 children that RecordCursor.readRecordWithChildren attached.
 */
package com.quaviza.biff;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import com.quaviza.ole.OleStreamReader;

/**
 * 只是获取Biff文件里的一个record的数据
 */
public class Record
{
    /**
     * The whole buffer the record lives in, kept by reference as passed in rather than as a copy
     * of the body.
     */
    private byte[] data;
    private int size;
    private int type;
    private int start;
    /**
     * Absolute index into data of the next byte to read; it starts at start+4, the first body
     * byte.
     */
    private int position=0;
    /**
     * Maps a child record type (boxed) to a Vector of Records in read order; null when no children
     * were read.
     */
    HashMap children=null;	//子record

    public Record(byte[] data, int size, int start, int type)
    {
        this.data=data;
        this.size = size;
        this.type = type;
        this.start=start;
        position=start+4;	//跳过包含type、size两个属性的记录头
    }

    public Vector getChildren(int type)
    {
    	if(this.children==null) return null;
       return (Vector) children.get(type);
        
    }

    public int getPosition()
    {
        return position;
    }


    public int getStart() 
    {
        return start;
    }

    /**
     * One past the last body byte: start 100 and size 10 give 114.
     */
    public int getEnd()
    {
    	return start+4+size;
    }
    
    /**
     * With end 114 and position 106 this is 8; it turns negative once reads pass the end.
     */
    public int getRemaining()
    {
    	return start+4+size-position;
    }

    public byte[] getData()
    {
        // Copies only the body, so changes to the returned array leave data untouched.
        byte[] d=new byte[size];
        System.arraycopy(data,start+4,d,0,size);
        return d;
    }

    /**
     * 获取包含Continue记录的整个数据区域
     */
    public byte[] getDataWithContinue()
    {
    	ByteArrayOutputStream d=new ByteArrayOutputStream();
        d.write(data,start+4,size);

        // Only children already attached by readRecordWithChildren are seen; without them the
        // result is the body alone.
        Vector Continues=this.getChildren(60);
        if(Continues!=null&&!Continues.isEmpty())
        {
           Iterator iter = Continues.iterator();
           while(iter.hasNext())
           {
               Record con=(Record)iter.next();
               // Continuation bodies follow in the order they were read, without their header
               // bytes.
               d.write(con.data, con.start+4,con.size);
           }

        }

        return d.toByteArray();
    }


    
    

    public String describe()
    {
        if(position==0)
        {
            return "Offset:"+Integer.toHexString(start+1536)+
                    " pos:"+position;
        }
        return "Offset:"+Integer.toHexString(start+1536)+
                " pos:"+position;
    }

  

    public byte readByte()
    {
        byte a=OleStreamReader.peekByte(data, position);
        position+=1;
        return a;
    }

    public int peekUnsignedShort()
    {
    	return OleStreamReader.peekUnsignedShort(data, position);
    }

    public int peekShort()
    {
    	return OleStreamReader.peekUnsignedShort(data, position);
    }
    
    public int readUnsignedByte()
    {
        short a=OleStreamReader.peekUnsignedByte(data, position);
        position+=1;
        return a;
    }
    
    public short readShort()
    {
        short a=OleStreamReader.peekShort(data, position);
        position+=2;
        return a;
    }

    public int readUnsignedShort()
    {
        int a=OleStreamReader.peekUnsignedShort(data, position);
        position+=2;
        return a;
    }

    /**
     * Same read as readUnsignedShort.
     */
    public int readUnsignedShortAlt()
    {
        int a=OleStreamReader.peekUnsignedShort(data, position);
        position+=2;
        return a;
    }

    public int readInt()
    {
        int a=OleStreamReader.peekInt(data, position);
        position+=4;
        return a;
    }

    public long readUnsignedInt()
    {
        long a=OleStreamReader.peekUnsignedInt(data, position);
        position+=4;
        return a;
    }
    
    public double readDouble()
    {
        double a=OleStreamReader.peekDouble(data, position);
        position+=8;
        return a;
    }
    
    public long readLong()
    {
        long a=OleStreamReader.peekLong(data, position);
        position+=8;
        return a;
    }


    //读取这个记录最后的一个short的值。
    public int readTrailingShort()
    {
        // Located from the end of the body, not from position, so the cursor is unchanged: start
        // 100 and size 10 read bytes 112 and 113.
        int pos=start+4+size-2;
        return OleStreamReader.peekUnsignedShort(data, pos);
    }

    public void skip(int count)
    {
    	position+=count;
    }
    
    public void seekToEnd()
    {
    	position=start+4+size;
    }

	public int getDataSize() {
		return size;
	}

	public boolean isAtEnd() {
		return position >= start + 4 + size;
	}

	public boolean hasRemaining(int n) {
		return canRead(n);
	}

	public boolean canRead(int n) {
		// End 114 and position 112 allow n=2 but not n=3.
		return position + n <= start + 4 + size;
	}

	/**
	 * record中游标的绝对位置
	 */
	public int getCursor() {
		return position;
	}

	public void rewind(int i) {
		position-=i;
		
	}

	    

}
