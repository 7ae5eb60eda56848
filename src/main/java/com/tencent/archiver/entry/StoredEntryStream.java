/*
 * Serves the bytes of an uncompressed entry straight from the underlying stream, capping reads and
 * skips at the header's uncompressedSize. The counter bytesRead is the shared state: read, skip
 * and available all measure the bytes left as uncompressedSize minus bytesRead.
 */
package com.tencent.archiver.entry;

import java.io.IOException;
import java.io.InputStream;

public class StoredEntryStream extends Decompressor
{
  private final ZipEntryHeader entryHeader;
  
  private final InputStream source;
  private int bytesRead;
  
  public StoredEntryStream(InputStream paramInputStream, ZipEntryHeader localZipFileHeader)
  {
	  this.entryHeader = localZipFileHeader;
	  this.source = paramInputStream;
  }
  
  @Override
  public int read(byte[] buffer, int offset, int count)	
    throws IOException
  {	   	
	  // Clamp the request to the bytes left in the entry, and report end of entry once none
	  // remain. Example: size 100, bytesRead 90, count 50 reads at most 10 bytes.
	  if (count > this.entryHeader.uncompressedSize - this.bytesRead)
	  {
		  count = this.entryHeader.uncompressedSize - this.bytesRead;
		  if (count == 0) {
			  return -1; 
		  }
	  }
	  int n = this.source.read(buffer, offset, count);
	  if (n > 0) {
		  this.bytesRead += n;
	  }
	  return n;
  }

  @Override
  public int read() throws IOException
  {
      int result =-1;
	  if (this.bytesRead < this.entryHeader.uncompressedSize)
	  {
          // The counter moves before the source read is attempted.
          this.bytesRead += 1;
         result = this.source.read();
	  }
    return result;
  }

  @Override
  public int available()
  {
    // Reports the bytes left in the entry, not what the source can deliver without blocking.
    return this.entryHeader.uncompressedSize - this.bytesRead;
  }

  @Override
  public void close()
    throws IOException
  {
    this.source.close();
  }

  @Override
  public long skip(long amount) throws IOException
  {
    // Negative skips are rejected rather than treated as zero.
    if (amount < 0L) {
      throw new IOException("NoCompressionDecompressor:skip err");
    }
    if (amount > this.entryHeader.uncompressedSize - this.bytesRead) {
    	amount = this.entryHeader.uncompressedSize
        - this.bytesRead;
    }
    amount = this.source.skip(amount);
    this.bytesRead += (int) amount;
	
    return amount;
  }
  

}
