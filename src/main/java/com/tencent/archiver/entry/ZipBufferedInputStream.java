/*
 * Wraps the stream from a DataSource2, tracks the absolute byte position and adds little-endian
 * field readers and seeking for the ZIP parser. The single-byte read() fills buffer in blocks, and
 * bufferPos and bufferRemaining mark its unread part. The array read drains that part first and
 * then reads directly from the stream. seekTo moves forward by skipping; moving back reopens the
 * stream from the source and skips from offset 0, so the source must be able to hand out its
 * stream again.
 */
package com.tencent.archiver.entry;

import com.tencent.archiver.file.DataSource2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

final  class ZipBufferedInputStream extends InputStream
{
    /**
     * Count of bytes consumed since the stream was opened; seekTo and the parser's offsets depend
     * on it.
     */
    private int  position   ;
    private final byte[] buffer;
    /**
     * Unread bytes left in buffer, starting at bufferPos.
     */
    int bufferRemaining;
    int bufferPos;
    private final DataSource2 source ;
    private InputStream input ;

 /**
  * paramInt is the buffer length; a null stream from the source fails construction.
  */
 public ZipBufferedInputStream(DataSource2 paramDataSource,int paramInt )
 throws ZipParseException, FileNotFoundException
   {
     this.source =paramDataSource;
     this.input =paramDataSource.getInputStream();
     if(this.input==null) {
            throw new ZipParseException("MyBufferedInputStream:myFileInputStream is null");
        }
        this.buffer =new byte[paramInt];
        this.bufferRemaining =0;
        this.bufferPos =0;
}
public ZipBufferedInputStream( DataSource2 paramDataSource)throws ZipParseException, FileNotFoundException    
{
      this(paramDataSource, 1024);
}

@Override
public int available()
    throws IOException
    {
      return   this.input.available() + this.bufferRemaining;
}

public long getSize()
{
    return this.source.getSize();
}
int getPosition() {
        return this.position;
    }
@Override
public int read(byte[] paramArrayOfByte, int paramInt1,int paramInt2)
    throws IOException
    {
  //更新文件的位置
        int j = paramInt2 < this.bufferRemaining ? paramInt2 : this.bufferRemaining; 
        // Buffered bytes go out first so the order is kept. Example: 3 buffered and 10 requested
        // copies 3, then asks the stream for up to 7.
        if (j > 0)
        {
            System.arraycopy(this.buffer, this.bufferPos, paramArrayOfByte, paramInt1, j);
            paramInt2 -= j;
            this.bufferRemaining -= j;
            this.bufferPos += j;
            paramInt1 += j;
        }

        if (paramInt2 > 0)
        {
            int k = this.input.read(paramArrayOfByte, paramInt1, paramInt2);
            
			// End of stream (-1) leaves j alone, so bytes already copied from the buffer are still
			// returned.
			if (k >= 0) {
                  j += k;
            }
        }
        this.position  += j;

        // Returns -1 only when nothing was copied for a nonzero request.
        return j > 0 || paramInt2 == 0 ? j : -1;
    }



@Override
public int read()
    throws IOException
    { 
        
        // Refill the whole buffer when it is empty and restart at index 0.
        if (this.bufferRemaining <= 0)
        {
            this.bufferPos = 0;

            this.bufferRemaining = this.input.read(this.buffer);

            if (this.bufferRemaining <= 0)
            {
              return -1;
            }
        }
        this.bufferRemaining= this.bufferRemaining-1;
        this.position=this.position+1;
        // Masking turns the signed byte into the 0-255 range.
        return this.buffer[(this.bufferPos++)] & 0xFF;
    }

int readShort() throws IOException
    {
        // Little-endian: bytes 0x50 0x4B give 0x4B50. Only the second read is checked for end of
        // file.
        int i = read();
        int j = read();
        if (j < 0) {
            throw new ZipParseException("unexpected end of file at position " + getPosition());
        }
        return (i + (j << 8));
    }

 int readInt()
    throws IOException
    {
        
        // Little-endian: bytes 0x50 0x4B 0x03 0x04 give 0x04034B50. A high byte of 0x80 or more
        // gives a negative int.
        int i = read();
        int j = read();
        int k = read();
        int l = read();
        if (l < 0) {
            throw new ZipParseException("unexpected end of file at position " + getPosition());
        }
        return (i + ((j << 8) + ((k << 16) + (l << 24))));
    }

    String readString(int len) throws IOException
    {
        // Each byte becomes one char directly, with no charset decoding.
        char array[]= new char[len];
        for(int i=0; i< len; i++) {
            int c = read();
            if (c < 0) {
                throw new ZipParseException("unexpected end of file at position " + getPosition());
            }
            array[i] = (char)c;
        }
        return new String(array);
    }

@Override
public long skip(long paramLong)
    throws IOException
    {
        long l1 = paramLong;
        // The request goes past the buffer: drop it, skip in the stream, then read and discard
        // until done or at end of file. This covers a stream skip that moves fewer bytes. position
        // advances only by the count actually passed.
        if (this.bufferRemaining < paramLong)
        {
              paramLong -= this.bufferRemaining;

            this.bufferRemaining = 0;

            paramLong -= this.input.skip(paramLong);

            while (paramLong > 0L)
            {
                // Reading into buffer here is harmless because bufferRemaining is already 0.
                int i = this.input.read(this.buffer, 0, Math.min((int)paramLong, this.buffer.length));

                if (i <= 0)
                {
                    break;
                }
                paramLong -= i;
            }
            this.position += l1 - paramLong;

            return l1 - paramLong;
        }
        // Request fits in the buffer, so only the indexes move.
        this.bufferRemaining -= paramLong;

        this.bufferPos += paramLong;

        this.position += paramLong;

        return paramLong;
    }

/**
 * paramInt is how far to move back. Example: position 500 and paramInt 200 reopens the stream and
 * skips 300 from the start.
 */
public void reopenAndSkip(int paramInt)
    throws IOException
    {
        if (paramInt > 0)
        {
            this.input.close();
            this.input =this.source.getInputStream();
            this.bufferRemaining = 0;
            this.bufferPos = 0;
            paramInt = this.position - paramInt;
           this.position = 0;
            skip(paramInt);
        }
    }

public void seekTo(int paramInt)
      throws IOException
    {
        // Forward moves skip. Backward moves go through reopenAndSkip, which does nothing when the
        // target equals the current position.
        if (this.position < paramInt)
        {
            skip(paramInt - this.position);
        }
        else
        {
            reopenAndSkip(this.position - paramInt);
        }
    }

 @Override
 public void close()
   throws IOException
    {
        // Clearing bufferRemaining keeps later reads from returning stale buffered bytes.
        if (this.input != null) {
            this.input.close();
         }
        this.bufferRemaining = 0;
        
    }
}
