/*
 * Decodes one 128-byte entry of an OLE2 compound file directory into its name, object type,
 * starting sector and stream size. The fields are read as little-endian values through
 * OleStreamReader's static peek helpers.
 */
package com.quaviza.ole;

public class DirectoryEntry
{

    private String name;
    private int startSector;
    private int size;
    private byte type;
    private int index;
    private short nameLength;

    public DirectoryEntry(int index, byte[] buffer, int offset)
    {
        // The entry is read from a private 128-byte copy, and System.arraycopy throws if fewer
        // than 128 bytes follow offset.
        byte[] data = new byte[128];
        System.arraycopy(buffer, offset, data, 0, data.length);
        this.index = index;
        nameLength = OleStreamReader.peekShort(data, 64);
        type = OleStreamReader.peekByte(data, 66);
        startSector = OleStreamReader.peekInt(data, 116);
        size = OleStreamReader.peekInt(data, 120);

        // nameLength counts UTF-16 bytes including the terminating null, so 10 bytes give 4
        // characters. Counts outside 1..128 leave the name empty.
        int numchars = nameLength / 2 - 1;
        if (numchars < 1 || numchars > 128)
        {
            name = "";
        }
        else
        {
            char[] chars = new char[numchars];

            try
            {
                int i = 0, n = 0;
                while (n < numchars)
                {
                    chars[n++] = (char) OleStreamReader.peekShort(data, i);
                    i += 2;
                }
            }
            catch (IndexOutOfBoundsException ex)
            {
                ex.printStackTrace();
            }
            name = new String(chars, 0, numchars);
        }
    }

    public byte getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public int getStartSector()
    {
        return startSector;
    }

    public int getSize()
    {
        return size;
    }

}
