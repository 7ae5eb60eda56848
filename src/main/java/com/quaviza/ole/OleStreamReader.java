/*
 * Holds a whole file or byte array in memory and reads little-endian values from it through a
 * single cursor. Static peek helpers decode the same layouts from any array without touching a
 * cursor. Positioned reads first seek, which clamps the target into [0, length], then check that
 * enough bytes remain and throw IOException otherwise. Higher-level methods follow sector chains
 * through a FAT map and gather BIFF record bodies and strings that spill into CONTINUE records.
 * They use a per-record limit set by the caller, and each new continuation range is reported to an
 * optional WorkBook listener.
 */
package com.quaviza.ole;

import com.quaviza.biffrecord.WorkBook;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OleStreamReader
{
    /**
     * The cursor shared by every non-static read. seekFrom clamps it into [0, length], and each
     * read advances it past the bytes consumed.
     */
    private int position = 0;
    /**
     * The number of valid bytes in data. It may be less than data.length when the object is built
     * from a partly filled buffer.
     */
    private int length = 0;
    public byte[] data = null;
    /**
     * Only stored and returned here. OleHeader sets it to the number of sectors after the header.
     */
    private int blockCount = 0;

    private WorkBook listener = null;
    /**
     * The end offset of the current BIFF record, as set by setLimit. It stays -1 until set, which
     * makes getRecordRemaining negative.
     */
    private int limit = -1;

    /**
     * Reads the whole file in chunks of at most 4096 bytes into an array sized to the file length,
     * and length records how many bytes were actually read. Any exception is printed and
     * swallowed, leaving data null or partly filled.
     */
    public OleStreamReader(RandomAccessFile raFile)
    {
        try
        {
            data = new byte[(int) raFile.length()];
            int pos = 0;

            int readBytes = Math.min(4096, data.length - pos);
            readBytes = readFromFile(raFile, data, pos, readBytes);
            if(readBytes > 0)
            {
                pos += readBytes;
            }

            // readFromFile returns -1 at end of file. Once data is full it is asked for 0 bytes
            // and returns 0, which also ends the loop.
            while(readBytes > 0)
            {
                readBytes = Math.min(4096, data.length - pos);
                readBytes = readFromFile(raFile, data, pos, readBytes);
                if (readBytes > 0)
                {
                    pos += readBytes;
                }
            }

            position = 0;
            length = pos;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public OleStreamReader(byte[] buf, int numRead)
    {
        data = buf;
        position = 0;
        // Clamping stops a numRead larger than the array from letting reads run past its end.
        length = Math.min(buf.length, numRead);
    }

    public OleStreamReader(String fileName) throws FileNotFoundException
    {
        this(readFileData(fileName));
    }

    /**
     * Reads the file through the RandomAccessFile constructor, then trims the array to the bytes
     * actually read so the byte-array constructor sees the right length. The file is closed in
     * finally whether or not reading succeeds.
     */
    private static byte[] readFileData(String fileName) throws FileNotFoundException
    {
        RandomAccessFile raFile = new RandomAccessFile(fileName, "r");
        try
        {
            OleStreamReader reader = new OleStreamReader(raFile);
            if (reader.data == null)
            {
                // A failed read gives an empty buffer, so any later read throws from
                // checkRemaining.
                return new byte[0];
            }
            return reader.length == reader.data.length ? reader.data : Arrays.copyOf(reader.data, reader.length);
        }
        finally
        {
            try
            {
                raFile.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public OleStreamReader(byte[] buf)
    {
        this(buf, buf.length);
    }

    public void setListener(WorkBook listener)
    {
        this.listener = listener;
    }

    public void setBlockCount(int count)
    {
        blockCount = count;
    }

    public int getBlockCount()
    {
        return blockCount;
    }

    /**
     * Copies the block starting at blockIndex * blockSize + bbOffset and shortens it if the data
     * ends first. For example, blockSize 512 and bbOffset 512 put block 3 at byte 2048. The cursor
     * ends just past the copied bytes.
     */
    public byte[] readBlock(int blockIndex, int blockSize, int bbOffset)
    {
        int filePos = blockIndex * blockSize + bbOffset;
        seek(filePos);

        int bytesToRead = blockSize;
        if (getRemaining() < blockSize)
        {
            bytesToRead = getRemaining();
        }

        byte[] bytes = new byte[bytesToRead];
        System.arraycopy(data, filePos, bytes, 0, bytes.length);
        position += bytes.length;

        return bytes;
    }

    /**
     * 读取子流的字节
     */
    public byte[] readChain(int startBlock, int blockSize, Map table, int bbOffset) throws IOException
    {
        // Follows a sector chain: it appends each block, then looks up the block's index in table
        // to get the next index, until -2 ends the chain. For example, start 5 with table {5 -> 7,
        // 7 -> -2} reads blocks 5 and 7, in that order.
        ByteArrayOutputStream bfs = new ByteArrayOutputStream();
        int nextBlock = startBlock;
        // A sector seen twice throws instead of looping forever on a cyclic chain.
        Set<Integer> visited = new HashSet<Integer>();

        // -2 marks the end of a sector chain
        while (nextBlock != -2 && getRemaining() >= 0)
        {
            // Negative values other than -2 cannot address a block and are rejected.
            if (nextBlock < 0)
            {
                throw new IOException("Invalid sector index " + nextBlock + " in sector chain");
            }
            if (!visited.add(nextBlock))
            {
                throw new IOException("Sector " + nextBlock + " occurs twice in sector chain");
            }
            bfs.write(readBlock(nextBlock, blockSize, bbOffset));
            Object next = table.get(nextBlock);
            // A missing or non-Integer entry means the table does not continue this chain, so
            // reading stops with an error.
            if (!(next instanceof Integer))
            {
                throw new IOException("No sector follows sector " + nextBlock + " in sector chain");
            }
            nextBlock = (Integer) next;
        }

        return bfs.toByteArray();
    }

    public byte[] readBytes(int numBytes) throws IOException
    {
        return readBytesAt(position, numBytes);
    }

    /**
     * Seeks and then checks, so a pos beyond length is clamped to length and then fails the check
     * for any positive numBytes.
     */
    public byte[] readBytesAt(int pos, int numBytes) throws IOException
    {
        seek(pos);
        checkRemaining(numBytes);
        byte[] bytes = new byte[numBytes];
        System.arraycopy(data, position, bytes, 0, numBytes);
        position += bytes.length;

        return bytes;
    }

    public byte[] readRecordBytes(int nbytes, short sid) throws IOException
    {
        return readRecordBytesAt(position, nbytes, sid);
    }

    /**
     * Reads nbytes of record body at pos. It then keeps appending the bodies of directly following
     * records whose id is 60 or equal to sid; each of those starts with a 2-byte id and a 2-byte
     * length. If the body ends exactly at the end of data, reading the next header throws
     * IOException.
     */
    public byte[] readRecordBytesAt(int pos, int nbytes, short sid) throws IOException
    {
        ByteArrayOutputStream bfs = new ByteArrayOutputStream();
        bfs.write(readBytesAt(pos, nbytes));
        short idContinue = this.readShort();
        int len = this.readUnsignedShort();
        // 60 is the CONTINUE record id
        while (idContinue == 60 || idContinue == sid)
        {
            bfs.write(readBytes(len));
            idContinue = this.readShort();
            len = this.readUnsignedShort();
        }
        // The last header read belongs to the next, unrelated record, so stepping back its 4 bytes
        // leaves the cursor at its start.
        this.position -= 4;

        return bfs.toByteArray();
    }

    public int getPosition()
    {
        return position;
    }

    public int getLength()
    {
        return length;
    }

    public int getRemaining()
    {
        return length - position;
    }

    public void checkRemaining(int numBytes) throws IOException
    {
        if (getRemaining() >= numBytes)
        {
            return;
        }

        throw new IOException("FileBuffer: checkPosition currentPos=" + position + " need " + numBytes + " bytes, bytes left: " + getRemaining());
    }

    /**
     * Moves at most to the end of data and returns how far the cursor actually moved. A zero or
     * negative count moves nothing and returns 0.
     */
    public int skip(int numBytes)
    {
        if (numBytes > 0)
        {
            if (position + numBytes > length)
            {
                numBytes = length - position;
            }
            position += numBytes;
        }
        else
        {
            numBytes = 0;
        }

        return numBytes;
    }

    public int seek(int pos)
    {
        return seekFrom(pos, 0);
    }

    // seekType: 0 from the start, 1 from the current position, 2 from the end
    public int seekFrom(int pos, int seekType)
    {
        int basePos = pos;

        if (seekType == 1)
        {
            basePos += position;
        }
        else if (seekType == 2)
        {
            basePos += length;
        }

        // Out-of-range targets are clamped rather than rejected: seek(-5) goes to 0 and
        // seek(length + 10) goes to length. Overruns surface later through checkRemaining.
        if (basePos < 0)
        {
            position = 0;
        }
        else
        {
            if (basePos > length)
            {
                position = length;
            }
            else
            {
                position = basePos;
            }
        }

        return position;
    }

    public byte readByte() throws IOException
    {
        return readByteAt(position);
    }

    public byte readByteAt(int pos) throws IOException
    {
        seek(pos);
        checkRemaining(1);

        byte b = data[position];
        position += 1;

        return b;
    }

    /**
     * The peek helpers index the array directly and throw ArrayIndexOutOfBoundsException on a bad
     * position, unlike the read methods, which throw IOException.
     */
    public static byte peekByte(byte data[], int pos)
    {
        return data[pos];
    }

    public int readUnsignedByte() throws IOException
    {
        return readUnsignedByteAt(position);
    }

    public int readUnsignedByteAt(int pos) throws IOException
    {
        return readByteAt(pos) & 0xff;
    }

    public static short peekUnsignedByte(byte data[], int pos)
    {
        return (short) (data[pos] & 0xff);
    }

    public short readShort() throws IOException
    {
        return readShortAt(position);
    }

    /**
     * Little-endian: the bytes 0x34 0x12 give 0x1234. The short cast makes values from 0x8000
     * upward negative.
     */
    public short readShortAt(int pos) throws IOException
    {
        seek(pos);
        checkRemaining(2);

        byte[] buf = data;
        int p = position;

        int b1 = buf[p++] & 0xff;
        int b2 = buf[p++] & 0xff;

        int s = 0;
        s += b1 << 0;
        s += b2 << 8;

        position += 2;

        return (short) s;
    }

    public static short peekShort(byte data[], int pos)
    {
        int b1 = data[pos++] & 0xff;
        int b2 = data[pos++] & 0xff;

        int result = 0;
        result += b1 << 0;
        result += b2 << 8;
        return (short) result;
    }

    public int readUnsignedShort() throws IOException
    {
        return readUnsignedShortAt(position);
    }

    /**
     * Decodes like readShortAt but returns 0..65535, so the bytes 0xFF 0xFF give 65535 rather than
     * -1.
     */
    public int readUnsignedShortAt(int pos) throws IOException
    {
        seek(pos);
        checkRemaining(2);

        byte[] buf = this.data;
        int p = this.position;

        int b1 = buf[p++] & 0xff;
        int b2 = buf[p++] & 0xff;

        int s = 0;
        s += b1 << 0;
        s += b2 << 8;

        position += 2;
        return s;
    }

    public static int peekUnsignedShort(byte data[], int pos)
    {
        int b1 = data[pos++] & 0xff;
        int b2 = data[pos++] & 0xff;

        int result = 0;
        result += b1 << 0;
        result += b2 << 8;
        return result;
    }

    public int readInt() throws IOException
    {
        return readIntAt(position);
    }

    /**
     * Four little-endian bytes. b4 << 24 can set the sign bit, so values from 0x80000000 upward
     * come out negative.
     */
    public int readIntAt(int pos) throws IOException
    {
        seek(pos);
        checkRemaining(4);

        byte[] buf = data;
        int p = position;

        int b1 = buf[p++] & 0xff;
        int b2 = buf[p++] & 0xff;
        int b3 = buf[p++] & 0xff;
        int b4 = buf[p++] & 0xff;

        int i = 0;
        i += b1 << 0;
        i += b2 << 8;
        i += b3 << 16;
        i += b4 << 24;

        position += 4;
        return i;
    }

    public static int peekInt(byte data[], int pos)
    {
        int b1 = data[pos++] & 0xff;
        int b2 = data[pos++] & 0xff;
        int b3 = data[pos++] & 0xff;
        int b4 = data[pos++] & 0xff;

        int result = 0;
        result += b1 << 0;
        result += b2 << 8;
        result += b3 << 16;
        result += b4 << 24;
        return result;
    }

    /**
     * Masking into a long makes the bytes FF FF FF FF read as 4294967295 instead of -1.
     */
    public static long peekUnsignedInt(byte data[], int pos)
    {
        return peekInt(data, pos) & 0xffffffffL;
    }

    public long readLong() throws IOException
    {
        return readLongAt(position);
    }

    /**
     * Builds the value from the highest-addressed byte down, so the byte at pos lands in the
     * lowest 8 bits (little-endian).
     */
    public long readLongAt(int pos) throws IOException
    {
        seek(pos);
        checkRemaining(8);
        long value = 0;
        for (int k = position + 8 - 1; k >= position; k--)
        {
            value = (value << 8) | (data[k] & 0xff);
        }
        position += 8;

        return value;
    }

    public static long peekLong(byte data[], int pos)
    {
        long value = 0;
        for (int k = pos + 8 - 1; k >= pos; k--)
        {
            value = (value << 8) | (data[k] & 0xff);
        }

        return value;
    }

    /**
     * The 8 little-endian bytes are taken as the IEEE 754 bit pattern of the double.
     */
    public static double peekDouble(byte data[], int pos)
    {
        return Double.longBitsToDouble(peekLong(data, pos));
    }

    public double readDouble() throws IOException
    {
        return readDoubleAt(position);
    }

    public double readDoubleAt(int pos) throws IOException
    {
        return Double.longBitsToDouble(readLongAt(pos));
    }

    /**
     * Loops because RandomAccessFile.read may return fewer bytes than asked. It returns -1 only
     * when end of file comes before any byte, otherwise the count read.
     */
    private int readFromFile(RandomAccessFile file, byte[] byteBuf, int offset, int numBytes) throws IOException
    {
        int numRead = 0;
        do
        {
            int readSize = file.read(byteBuf, offset + numRead, numBytes - numRead);
            if (readSize < 0)
            {
                return (numRead == 0 ? -1 : numRead);
            }

            numRead += readSize;
        } while (numRead != numBytes);

        return numRead;
    }

    /**
     * Reads a 2-byte character count and then an option byte whose low bit selects 2-byte
     * characters over 1-byte ones. Any failure, including a negative count, returns null and
     * leaves the cursor where the failure happened.
     */
    public String readString()
    {
        String result = null;
        try
        {
            int size = readShort();
            boolean doubleByte = false;
            byte type = readByte();
            if ((type & 0x01) != 0)
            {
                doubleByte = true;
            }

            char[] dStr = new char[size];
            if (doubleByte)
            {
                for (int i = 0; i < size; i++)
                {
                    dStr[i] = (char) readShort();
                }
            }
            else
            {
                for (int i = 0; i < size; i++)
                {
                    dStr[i] = (char) readUnsignedByte();
                }
            }
            result = new String(dStr);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    /**
     * Bytes left in the current record, and negative once the cursor passes the limit.
     */
    public int getRecordRemaining()
    {
        return limit - position;
    }

    public String readCompressedString(int requestedLength) throws IOException
    {
        return readStringChars(requestedLength, true);
    }

    public String readUnicodeString(int requestedLength) throws IOException
    {
        return readStringChars(requestedLength, false);
    }

    /**
     * Reads requestedLength characters that may continue across CONTINUE records. It fills
     * whatever space the current record has left, then reads the next CONTINUE header, moves the
     * limit to that record's end and rereads the compression flag. The flag is reread because each
     * continuation may switch between 1-byte and 2-byte characters. For example, 10 compressed
     * characters with 4 bytes left read 4 characters, cross one CONTINUE, then read the remaining
     * 6.
     */
    private String readStringChars(int requestedLength, boolean compressed) throws IOException
    {
        // The length is capped at 1048576 characters so a corrupt value cannot size an unbounded
        // buffer.
        if (requestedLength < 0 || requestedLength > 1048576)
        {
            throw new IOException("Bad requested string length (" + requestedLength + ")");
        }

        int charCount = 0;
        char[] buf = new char[requestedLength];

        int remainSpace;
        do
        {
            if (compressed)
            {
                remainSpace = getRecordRemaining();
            }
            else
            {
                // For 2-byte characters the space is counted in whole characters, so 7 bytes left
                // gives 3.
                remainSpace = getRecordRemaining() / 2;
            }

            // Once the rest fits in this record, the loop exits to the final read below.
            if ((requestedLength - charCount) <= remainSpace)
            {
                break;
            }

            while (remainSpace > 0)
            {
                char c;
                if (compressed)
                {
                    c = (char) readUnsignedByte();
                }
                else
                {
                    c = (char) readShort();
                }

                buf[charCount] = c;
                ++charCount;
                --remainSpace;
            }

            if (!isContinueRecord())
            {
                throw new IOException("Expected to find a ContinueRecord in order to read remaining "
                        + (requestedLength - charCount) + " of " + requestedLength + " chars");
            }

            byte optionFlags;
            if (getRecordRemaining() > 0)
            {
                throw new IOException("Odd number of bytes(" + getRecordRemaining() + ") left behind");
            }

            // This is the length of the CONTINUE record's body. Its end becomes the new limit, and
            // the listener is told about the byte range.
            int len = readUnsignedShort();
            setLimit(getPosition() + len);
            if (listener != null)
            {
                listener.decodeRange(getPosition(), len, 0);
            }
            optionFlags = readByte();

            // A flag byte of 0 means 1-byte characters in this continuation, and any other value
            // means 2-byte characters.
            compressed = (optionFlags == 0);
        } while (true);

        while (charCount < requestedLength)
        {
            char c;
            if (compressed)
            {
                c = (char) readUnsignedByte();
            }
            else
            {
                c = (char) readShort();
            }

            buf[charCount] = c;
            ++charCount;
        }

        return new String(buf);
    }

    /**
     * Reads a 2-byte unsigned length and then an option byte, of which only the low bit is used to
     * pick 2-byte characters over 1-byte ones.
     */
    public String readFlaggedString() throws IOException
    {
        int requestedLength = readUnsignedShort();
        byte encoding = readByte();

        boolean doubleByte = (encoding & 0x01) != 0;
        if (doubleByte)
        {
            return readUnicodeString(requestedLength);
        }

        return readCompressedString(requestedLength);
    }

    /**
     * Consumes the 2-byte record id it tests, so the cursor is then at the record's length field.
     */
    public boolean isContinueRecord() throws IOException
    {
        return readShort() == 60;
    }

    /**
     * Decodes like readString but takes a signed 1-byte count instead of a 2-byte one. Any
     * failure, such as a count past the array end or a negative count, silently returns null.
     */
    public static String peekString(byte[] data, int pos)
    {
        String result = null;
        try
        {
            int size = peekByte(data, pos++);
            boolean doubleByte = false;
            byte type = peekByte(data, pos++);
            if ((type & 0x01) != 0)
            {
                doubleByte = true;
            }

            char[] dStr = new char[size];
            if (doubleByte)
            {
                for (int i = 0; i < size; i++)
                {
                    dStr[i] = (char) peekShort(data, pos + (i * 2));
                }
            }
            else
            {
                for (int i = 0; i < size; i++)
                {
                    dStr[i] = (char) peekUnsignedByte(data, pos + i);
                }
            }
            result = new String(dStr);
        }
        catch (Exception e)
        {
        }

        return result;
    }
}
