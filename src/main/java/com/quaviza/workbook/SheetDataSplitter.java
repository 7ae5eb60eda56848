/*
 * Finds the byte range of the sheetData element in a worksheet XML stream and splits the stream
 * around it. scanRowStarts reads the stream in 5 MB blocks to find the opening tag and row starts,
 * then scanSheetEnd, which needs startOffset, looks for the closing or empty tag from the last row
 * start; both offsets are absolute byte positions. writePrefix, writeSuffix and readSheetData each
 * assume their stream is positioned at its first byte, so every call needs a fresh stream. The
 * writers treat startOffset equal to endOffset as an empty <sheetData/> element.
 */
package com.quaviza.workbook;

import com.quaviza.context.DocumentException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TreeSet;

public class SheetDataSplitter {
	
	private final String TAG = "XMLSplitePrvd";
	private final String sheetDataOpen = "<sheetData";
	private final String rowOpen = "<row";
	private final String sheetDataClose = "</sheetData>";
	private final String sheetDataEmpty = "<sheetData/>";
	private final String siOpen = "<si>";
	private final int blockSize = 5 * 1024 * 1024;
	int reserved = 0;
	
	/**
	 * Both offsets stay -1 until the scans find them; endOffset marks the first byte of the
	 * closing or empty tag.
	 */
	int startOffset = -1;
	int endOffset = -1;
	/**
	 * Absolute positions of each row start found, sorted; scanSheetEnd starts from the last one.
	 */
	public TreeSet rowStarts = new TreeSet();
	public TreeSet rowEnds = new TreeSet();
	
	/**
	 * Copies bytes fromIndex to toIndex inclusive, so 10 to 19 yields 10 bytes; bad bounds or an
	 * I/O error give null.
	 */
	public static byte[] readRange(InputStream is, int fromIndex, int toIndex){
		byte[] buff = null;
		if (fromIndex >= 0 && toIndex >= 0 && toIndex >= fromIndex) {
			int offset = 0;
			int reads = 0;
			try {
				while (offset < fromIndex) {
					long n = is.skip(fromIndex - offset);
					offset += n;
				}
				int length = toIndex - fromIndex + 1;
				buff = new byte[length];
				while (reads < length) {
					int n = is.read(buff, reads, length - reads);
					if (n < 0) {
						throw new IOException("Unexpected end of stream");
					}
					reads += n;
				}
			} catch (IOException e) {
				e.printStackTrace();
				buff = null;
			}
		}
		return buff;
	}
	
	public byte[] readSheetData(InputStream is, SheetPart part) {
		byte[] buff = null;
		if (null != is
				&& SheetPart.SHEET_DATA == part) {
			int from = this.startOffset;
			// to is the last byte of the closing tag, so from..to spans the whole element.
			int to = this.endOffset + this.sheetDataClose.getBytes().length - 1;
			if (from >= 0 && to >= 0) {
				try {
					// The result is the stream without that element: with 1000 bytes available,
					// from 100 and to 399, the buffer holds 700 bytes, 100 read before the skip
					// and 600 after it; available() is read before anything is consumed, so it
					// must report the whole stream.
					int length = is.available() - (to - from + 1);
					buff = new byte[length];
					int reads = 0;
					while (reads < from) {
						int n = from - reads;
						if (n > 0) {
							n = is.read(buff, reads, n);
							reads += n;
						}
					}

					long offset = 0;
					long rangeLength = to - from + 1;
					while (offset < rangeLength) {
						long n = is.skip(rangeLength - offset);
						offset += n;
					}

					while (reads < length) {
						int n = is.read(buff, reads, length - reads);
						reads += n;
					}
				} catch (IOException e) {
					e.printStackTrace();
					buff = null;
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					buff = null;
				}
			}
		}
		return buff;
	}
	
	public boolean writePrefix(InputStream is, OutputStream os) {
		if (null == is) {
			return false;
		}
		
		if (this.startOffset < 0) {
			return false;
		}
		
		try {
			// For an empty element the bytes before it are copied and an opening <sheetData> tag
			// is written in place of <sheetData/>.
			if (this.startOffset == this.endOffset) {
				byte[] buff = new byte[this.startOffset + (this.sheetDataOpen + ">").length()];
				int length = this.startOffset;
				int reads = 0;
				while (reads < length) {
		    		int n = length - reads;
		    		if (n > 0) {
		    			n = is.read(buff, reads, n);
		    			reads += n;
		    		}
		    	}
		    	
				byte[] sheetDataEmpty = (this.sheetDataOpen + ">").getBytes();
				System.arraycopy(sheetDataEmpty, 0, buff, this.startOffset, sheetDataEmpty.length);
			    os.write(buff);

			} else {
				// Copies through one byte past the tag name: startOffset 50 gives 61 bytes, with
				// the name at 50..59 and byte 60 included.
				int length = this.startOffset + this.sheetDataOpen.length() + 1;
				byte[] buff = new byte[length];
				int reads = 0;
		    	while (reads < length) {
		    		int n = length - reads;
		    		if (n > 0) {
		    			n = is.read(buff, reads, n);
		    			reads += n;
		    		}
		    	}

		    	os.write(buff);
			}
			os.flush();
			
		} catch(IOException e) {
			e.printStackTrace();
			return false;

		} catch(IndexOutOfBoundsException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public boolean writeSuffix(InputStream is, OutputStream os) {
		if (null == is) {
			return false;
		}

		int from = this.endOffset;
		
		try {
			// Sizes come from available() taken before skipping, so the stream must report
			// everything it still holds.
			int availableSize = is.available();
			if (this.startOffset == this.endOffset) {
				// Skips past <sheetData/> and writes a closing tag ahead of the remaining bytes,
				// pairing with the opening tag from writePrefix.
				long skipSize = from + this.sheetDataEmpty.length();
				long offset = 0;
				while (offset < skipSize) {
					long n = is.skip(skipSize - offset);
					offset += n;
				}
				
				int sheetDataLength = (int) (availableSize - skipSize + this.sheetDataClose.length());
				byte[] buff = new byte[sheetDataLength];
				byte[] sheetDataClose = this.sheetDataClose.getBytes();
				System.arraycopy(sheetDataClose, 0, buff, 0, sheetDataClose.length);
				
				int reads = sheetDataClose.length;
				while (reads < sheetDataLength) {
		    		int n = sheetDataLength - reads;
		    		if (n > 0) {
		    			n = is.read(buff, reads, n);
		    			reads += n;
		    		}
		    	}
				
				os.write(buff);
				
			} else {
				long offset = 0;
				long skipSize = from;
				while (offset < skipSize) {
					long n = is.skip(skipSize - offset);
					offset += n;
				}
				// Copies from the start of </sheetData> to the end of the stream.
				int suffixLength = availableSize - from;
				byte[] buff = new byte[suffixLength];
				int reads = 0;
				while (reads < suffixLength) {
		    		int n = suffixLength - reads;
		    		if (n > 0) {
		    			n = is.read(buff, reads, n);
		    			reads += n;
		    		}
		    	}
				
				os.write(buff);
			}
			os.flush();
			
		} catch(IOException e) {
			e.printStackTrace();
			return false;
		} catch(IndexOutOfBoundsException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public boolean scanRowStarts(Metrics metrics, InputStream is) throws DocumentException {
		boolean b = false;
		byte [] sheetDataOpenBytes = this.sheetDataOpen.getBytes();
		byte [] rowOpenBytes = this.rowOpen.getBytes();

		byte[] buff = new byte[blockSize];
		byte[] lastRemainBuff = new byte [sheetDataOpenBytes.length];
		// Each later buffer starts with the tail bytes kept from the block before, so a tag split
		// across two blocks is still found; positions found in such a buffer are moved back by
		// that tail length.
		int reads = readChunk(is, buff, 0, this.blockSize);
		
		//find remain buffer
		System.arraycopy(buff, reads - sheetDataOpenBytes.length, lastRemainBuff, 0, sheetDataOpenBytes.length);
		
		int totalReads = 0;
		while (reads > 0) {
			com.IxraNia.DocumentPage.checkInterrupted();
			metrics.throwIfCancelled();
			
			byte []remainBuff = lastRemainBuff;
			int start = 0;
			// The opening tag is searched only until found; afterwards the carried tail shrinks to
			// the length of <row.
			if (!b) {
				start = indexOf(buff, 0, buff.length, sheetDataOpenBytes, 0, sheetDataOpenBytes.length, 0);
				if (-1 != start) {
					b = true;
					if (buff.length > this.blockSize) {
						// For example with totalReads 5242880, a 10-byte tail and the tag at
						// buffer index 14, startOffset becomes 5242884.
						this.startOffset = start + totalReads - (buff.length - this.blockSize);
					} else {
						this.startOffset = start + totalReads;
					}
					
					remainBuff = new byte [rowOpenBytes.length];
					System.arraycopy(lastRemainBuff, lastRemainBuff.length - remainBuff.length, remainBuff, 0, remainBuff.length);
				}
			}
			
			//find rows
			if (-1 != start) {
				// The row search starts at the opening tag in the block where it was found,
				// otherwise at zero.
				start = indexOf(buff, 0, buff.length, rowOpenBytes, 0, rowOpenBytes.length, start);
				// A match followed by a name byte, as in <rowBreaks, is another element and is
				// skipped; a match too close to the buffer end to check the next byte is skipped
				// too.
				while (-1 != start && (start + rowOpenBytes.length >= buff.length
						|| isNameByte(buff[start + rowOpenBytes.length]))) {
					start = indexOf(buff, 0, buff.length, rowOpenBytes, 0, rowOpenBytes.length, start + 1);
				}
				if (-1 != start) {
					start = start + totalReads;
					if (buff.length > this.blockSize) {
						start = start - (buff.length - this.blockSize);
					}
					this.rowStarts.add(start);
				}
			}
			
			buff = new byte[this.blockSize + remainBuff.length];
			System.arraycopy(remainBuff, 0, buff, 0, remainBuff.length);

			totalReads += reads;
			reads = readChunk(is, buff, remainBuff.length, this.blockSize);
			
			//find remain bytes for next turn
			if (reads > remainBuff.length) {
				System.arraycopy(buff, reads, remainBuff, 0, remainBuff.length);
			}
			
			lastRemainBuff = remainBuff;
		}

		// Returns whether <sheetData was found at all.
		return b;
	}
	
	public boolean scanSheetEnd(Metrics metrics, InputStream is) throws DocumentException, IOException {
		// Nothing is searched until scanRowStarts has set startOffset.
		if (this.startOffset >= 0) {
			byte [] sheetDataCloseBytes = this.sheetDataClose.getBytes();
			byte [] sheetDataEmptyBytes = this.sheetDataEmpty.getBytes();

			// The search skips ahead to the last row start, or the opening tag when no row was
			// found.
			int start = this.startOffset;
			if (!this.rowStarts.isEmpty()) {
				start = (Integer)this.rowStarts.last();
			}
			
			long offset = 0;
			while (offset < start) {
				long n = is.skip(start - offset);
				offset += n;
			}
			
			byte[] buff = new byte[blockSize];
			byte[] lastRemainBuff = new byte [sheetDataCloseBytes.length];
			int reads = readChunk(is, buff, 0, this.blockSize);
			
			// find remain buffer
			System.arraycopy(buff, reads - sheetDataCloseBytes.length, lastRemainBuff, 0,
					sheetDataCloseBytes.length);

			int totalReads = start;
			
			while (reads > 0) {
				com.IxraNia.DocumentPage.checkInterrupted();
				metrics.throwIfCancelled();

				//find </sheetData>
				int index = indexOf(buff, 0, buff.length, sheetDataCloseBytes, 0, sheetDataCloseBytes.length, 0);
				if (-1 != index) {
					this.endOffset = index + totalReads;
					if (buff.length > this.blockSize) {
						this.endOffset -= (buff.length - this.blockSize);
					}
					return true;
				}
				
				//find sheetDataEmpty: <sheetData/>
				index = indexOf(buff, 0, buff.length, sheetDataEmptyBytes, 0, sheetDataEmptyBytes.length, 0);
				if (-1 != index) {
					this.endOffset = index + totalReads;
					if (buff.length > this.blockSize) {
						this.endOffset -= (buff.length - this.blockSize);
					}
					return true;
				}

				buff = new byte[this.blockSize + lastRemainBuff.length];
				System.arraycopy(lastRemainBuff, 0, buff, 0, lastRemainBuff.length);

				totalReads += reads;
				reads = readChunk(is, buff, lastRemainBuff.length, this.blockSize);
				
				// find remain bytes for next turn
				if (reads > lastRemainBuff.length) {
					System.arraycopy(buff, reads, lastRemainBuff, 0, lastRemainBuff.length);
				}
			}
		}
		return false;
	}
	
	/**
	 * Negative bytes, that is values 0x80 and up, count as name characters, along with letters,
	 * digits and - _ . :.
	 */
	private static boolean isNameByte(byte c) {
		return c < 0 || Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '.' || c == ':';
	}
	
	/**
	 * Fills up to length bytes in reads of at most 16 KB, stopping early at end of stream or on an
	 * I/O error; the count read may be less than length.
	 */
	private int readChunk(InputStream is, byte[] buff, int offset, int length){
		int sum = 0;
		while(sum < length){
			int size = length - sum;
			if(size > 16*1024){
				size = 16*1024;
			}
			try {
				int n = is.read(buff, (offset + sum), size);
				if(n == -1){
					break;
				}
				sum += n;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}
		return sum;
	}
	
	/**
	 * Returns the index within the source buff of the first occurrence of the
	 * target buff. The integer returned is the smallest value <i>k</i>
	 * such that:
	 * 
	 * <blockquote><pre>
	 * source[<i>k</i>] == target[targetOffset] && source[<i>k</i>+1] == target[targetOffset+1] && ... && source[<i>k</i>+targetCount-1] == target[targetOffset+targetCount-1]
	 * </pre></blockquote>
	 * that is true (assuming that the return value is not <code>-1</code>).
	 * 
	 * @param source
	 *            the characters being searched.
	 * @param sourceOffset
	 *            offset of the source buff.
	 * @param sourceCount
	 *            count of the source buff.
	 * @param target
	 *            the characters being searched for.
	 * @param targetOffset
	 *            offset of the target buff.
	 * @param targetCount
	 *            count of the target buff.
	 * @param fromIndex
	 *            the index to begin searching from.
	 * @return the index of the first occurrence of the target buff within
	 *         the source buff, or <tt>-1</tt> if there is no such occurrence.
	 */
	static int indexOf(byte[] source, int sourceOffset, int sourceCount, byte[] target, int targetOffset, int targetCount,
			int fromIndex) {
		if (fromIndex >= sourceCount) {
			return (targetCount == 0 ? sourceCount : -1);
		}
		if (fromIndex < 0) {
			fromIndex = 0;
		}
		if (targetCount == 0) {
			return fromIndex;
		}

		byte first = target[targetOffset];
		// max is the last index where the whole target still fits, so a 10-byte source and 4-byte
		// target give 6.
		int max = sourceOffset + (sourceCount - targetCount);

		for (int i = sourceOffset + fromIndex; i <= max; i++) {
			/* Look for first character. */
			if (source[i] != first) {
				while (++i <= max && source[i] != first);
			}

			/* Found first character, now look at the rest of target. */
			if (i <= max) {
				int j = i + 1;
				int end = j + targetCount - 1;
				// Compares the rest of the target; j reaches end only when every byte matched.
				for (int k = targetOffset + 1; j < end && source[j] == target[k]; j++, k++);

				if (j == end) {
					/* Found whole string. */
					return i - sourceOffset;
				}
			}
		}
		return -1;
	}
}
