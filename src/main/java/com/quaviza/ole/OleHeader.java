/*
 * Checks that a buffer starts with the OLE2 compound file signature and reads the header fields
 * needed to walk its sectors. These are the sector and mini-sector sizes, the FAT and DIFAT counts
 * and start sectors, the mini FAT location, the root directory start and the mini-stream cutoff.
 * The constructor validates first, then reads the header, sets the reader's block count, and
 * leaves the reader positioned at the first sector after the header. Input recognised as a zip
 * archive or as BIFF2 gets a specific DocumentException message before the generic
 * unrecognised-header one.
 */
package com.quaviza.ole;

import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;

import java.io.IOException;

public class OleHeader
{

    private int difatStart;
    private int difatCount;
    private int miniFatStart;
    private int miniFatCount;
    private int sectorSize;

    private int rootDirStart;
    private int fatSectorCount;
    private int miniSectorSize;
    private int miniStreamCutoff;

    public OleHeader(OleStreamReader reader) throws DocumentException, IOException
    {
        // Validation runs before readHeader, so input that is not OLE2 fails with a descriptive
        // error before any size field is trusted.
        validate(reader);
        readHeader(reader);
        // The header fills the first sector, hence the minus one. For example, a 5120-byte file
        // with 512-byte sectors gives 10 - 1 = 9 blocks.
        reader.setBlockCount(reader.getLength() / sectorSize - 1);
        reader.seek(sectorSize);
    }

    public void validate(OleStreamReader file) throws DocumentException, IOException
    {
        long signature = file.readLongAt(0);
        // The first 8 bytes are compared as one little-endian long against the expected magic
        // value.
        if (signature != -2226271756974174256L)
        {
            // look for the zip signature in the first 4 bytes to report an OOXML file
            byte[] EXPECTED_OOXML_SIGNATURE = ZipSignature.signature;

            // All four leading bytes must match the zip signature for the Office 2007+ XML error
            // to be reported.
            if ((file.readByteAt(0) == EXPECTED_OOXML_SIGNATURE[0]) && (file.readByteAt(1) == EXPECTED_OOXML_SIGNATURE[1]) &&
                    (file.readByteAt(2) == EXPECTED_OOXML_SIGNATURE[2]) && (file.readByteAt(3) == EXPECTED_OOXML_SIGNATURE[3]))
            {
                throw new DocumentException(ErrorCode.ERROR_90018, "打开的文件类型为Office 2007+ XML格式. 仅支持XLS格式.");
            }

            // BIFF2 file header
            if ((signature & ~0x70000000000000L) == 0x10000200040009L)
            {
                throw new DocumentException(ErrorCode.ERROR_90018, "打开的XLS文件为 BIFF2 格式.  仅支持 BIFF8 格式.");
            }

            throw new DocumentException(ErrorCode.ERROR_90018, "不能识别的文件头. 不是一个有效的 OLE2 文档.");
        }
    }

    public void readHeader(OleStreamReader file) throws IOException
    {
        // Read bigBlock size - 2^bBlockExp (usually 2^9 = 512 or 2^12 = 4096 bytes)
        byte bBlockExp = file.readByteAt(30);
        if (bBlockExp == 12)
        {
            sectorSize = 4096;
        }
        else if (bBlockExp == 9)
        {
            sectorSize = 512;
        }
        else
        {
            // Any other exponent aborts with an IOException rather than a DocumentException.
            throw new IOException("Unsupported blocksize  (2^" + bBlockExp + "). Expected 2^9 or 2^12.");
        }

        // Each header field is a little-endian int at a fixed offset. readIntAt moves the reader's
        // cursor, which the constructor later resets with seek.
        fatSectorCount = file.readIntAt(44);
        rootDirStart = file.readIntAt(48);

        miniFatStart = file.readIntAt(60);
        miniFatCount = file.readIntAt(64);

        difatStart = file.readIntAt(68);
        difatCount = file.readIntAt(72);

        // Read miniBlock size - 2^miniBlockExp (usually 2^6 = 64 bytes)
        short miniBlockExp = file.readShortAt(32);
        if (miniBlockExp == 6)
        {
            miniSectorSize = 64;
        }
        else
        {
            // allow weirder sizes, but sanity check them
            if (miniBlockExp <= bBlockExp)
            {
                // For example, exponent 7 gives 128. An exponent above the sector exponent falls
                // back to 64.
                miniSectorSize = (int) Math.pow(2, miniBlockExp);
            }
            else
            {
                miniSectorSize = 64;
            }
        }

        miniStreamCutoff = file.readIntAt(56);
    }

    public int getMiniSectorSize()
    {
        return miniSectorSize;
    }

    public int getMiniStreamCutoff()
    {
        return miniStreamCutoff;
    }

    public int getRootDirStart()
    {
        return rootDirStart;
    }

    public int getMiniFatStart()
    {
        return miniFatStart;
    }

    public int getMiniFatCount()
    {
        return miniFatCount;
    }

    public int getFatSectorCount()
    {
        return fatSectorCount;
    }

    public int getDifatCount()
    {
        return difatCount;
    }

    public int getDifatStart()
    {
        return difatStart;
    }

    public int getSectorSize()
    {
        return sectorSize;
    }


    /**
     * Each FAT sector holds 4-byte sector indices: 512/4 = 128 entries, or 4096/4 = 1024.
     */
    public int getEntriesPerSector()
    {
        return sectorSize / 4;
    }

    public int getEntryMask()
    {
        // Because the entry count is a power of two, this mask picks an index's slot within a
        // sector, e.g. 127 for 512-byte sectors.
        return getEntriesPerSector() - 1;
    }

    public int getLastEntryOffset()
    {
        // This is the byte offset of the last 4-byte entry in a sector: 127 * 4 = 508 for 512-byte
        // sectors.
        return getEntryMask() * 4;
    }

}
