/*
 * Parses a ZIP archive into a LinkedHashMap from entry name to FileEntry, kept in directory order.
 * It finds the end-of-central-directory record by checking the last 22 bytes, then scans backward
 * in overlapping 256-byte windows down to 64 KiB earlier. It reads that record, rejects multi-disk
 * archives, seeks to the central directory and parses the entry count's worth of records. If no
 * end record turns up, it walks local file headers from the start instead. Any IOException is
 * rethrown as a ZipParseException with a generic message.
 */
package com.tencent.archiver.entry;

import java.io.IOException;
import java.util.LinkedHashMap;

public class ZipDirectoryParser
{
    /**
     * Standard ZIP end-record, central-directory and local-header signatures, in the little-endian
     * form readInt returns.
     */
    static long ENDSIG = 0x6054B50L;
    static long CENSIG = 0x2014B50L;
    static long localHeaderSig = 0x4034B50L;
    private boolean splitArchive = false;
    /**
     * Holds the parsed end record after a successful central-directory parse.
     */
    public CentralDirHeader endRecord = null;

    // returns the offset just past the signature, or 0 if it is not in the buffer
    private static int findSignature(byte b[], int len, long signature)
    {
        // Each four-byte window is combined little-endian. A match at i=10 returns 14, and a match
        // at index 0 returns 4, so 0 can only mean no match.
        int offset = 0;

        for (int i = 0; i + 3 < len; i++) {
            if ((((b[i + 3]) << 24) + ((b[i + 2]) << 16) + ((b[i + 1]) << 8) + (b[i]) == signature)) {
                offset = i + 4;
                break;
            }
        }
        return offset;
    }

    /**
     * pos starts at the latest possible end-record offset, size minus 22.
     */
    public LinkedHashMap readEntries(ZipBufferedInputStream zipFile) throws ZipParseException {
        int i, bytes;
        long pos;
        boolean found = false;
        FileEntry fileHeader;
        CentralDirHeader tmpECDR;
		
        try {
            LinkedHashMap entryFileHeaderList = null;
			
            //end record ( 22bytes ) + 64k(comment ) + 256 bytes anyway
            pos = zipFile.getSize() - 22;
            tmpECDR = new CentralDirHeader();
            entryFileHeaderList = new LinkedHashMap();			
            // Lowest offset the backward scan reaches: 65536 bytes before pos, enough for the
            // largest comment a 16-bit length allows.
            long minPos = pos - 65536;
            // Files under 22 bytes cannot hold an end record.
            if (pos < 0) {
                //zip file too short
                throw new ZipParseException("too short to be Zip");
            }
            if(minPos < 0) {
                minPos = 0;
            }
            byte buffer[] = new byte[256];

            // Fast path: an end record with no comment starts exactly at size minus 22.
            zipFile.seekTo((int)pos);
            //seek to end lcoation
            if (zipFile.readInt() != ENDSIG) {
                // Back off so the first 256-byte window ends at pos+4, covering the signature just
                // checked. Example: size 1000 gives pos 978, then 726, window 726-981.
                pos -= 256 - 4;
                if (pos < 0) {
                    pos = 0;
                }
                zipFile.seekTo((int)pos);
                found = false;
            } else { //first found
                found = true;
            }


            while (!found) {
                //read bytes
                bytes = zipFile.read(buffer, 0, buffer.length);

                // Round the read length down to a multiple of 4; 255 becomes 252.
                if(bytes % 4 != 0) {
                    bytes = bytes - (bytes % 4);
                }

                // i points past the signature, so pos lands on the first end-record field.
                if ((i = findSignature(buffer, bytes, ENDSIG)) > 0) {//find the end sign
                    //set the location to next 4bytes
                    pos += i;
                    zipFile.seekTo((int)pos);
                    found = true;
                } else {  //not found; back-up 4 bytes and try again
                    // Moving back by bytes-4 makes neighbouring windows overlap by 4 bytes, so a
                    // signature split across a window edge is still seen.
                    bytes -= 4;
                    pos -= bytes;

                    // Passed minPos with no end record found, so fall back to the local headers.
                    if(pos < minPos ) {
                        // no end record: collect the entries from the local file headers
                        zipFile.seekTo(0);
                        // Look for a local-header signature in the first 16 bytes and seek to its
                        // start. If none is found, reading continues after those 16 bytes.
                        byte buf2[] = new byte[16];
                        long offset2 = 0;
                        bytes = zipFile.read(buf2, 0, buf2.length);
                        if((offset2 = findSignature(buf2, bytes, localHeaderSig)) > 0) {
                            offset2 -= 4;
                            zipFile.seekTo((int)offset2);
                        }
                        ZipEntryHeader localHeader = new ZipEntryHeader();
						
                        // Each pass reads one header and skips its compressed data. Only local
                        // headers add an entry. The loop ends at an unknown signature or past
                        // minPos + 65536.
                        do {
                            localHeader.signature = 0;
                            int start = zipFile.getPosition();
                            if(start > minPos + 65536) {
                                break;
                            }
                            localHeader.readHeader(zipFile);
                            if(localHeader.compressedSize > 0) {
                                zipFile.skip(localHeader.compressedSize);
                            }
                            if (localHeader.signature == 0x04034b50) {
                                FileEntry fh = new FileEntry();//Zip FileEntry

                                fh.setLocalHeaderOffset(offset2);

                                // Fills the same slot the central-directory path fills with the
                                // record signature.
                                fh.setDiskNumber((int)CENSIG);
                                fh.setCompressedSize(localHeader.compressedSize);
                                fh.setUncompressedSize(localHeader.uncompressedSize);
                                fh.setCrc(localHeader.crc);
                                fh.setFileName(localHeader.fileName);
                                fh.setNameLength(localHeader.fileNameLength);
                                fh.setExtraLength(localHeader.lastModDate);
                                fh.setMethod(localHeader.lastModTime);
                                fh.setFlags(localHeader.flags);
                                entryFileHeaderList.put(localHeader.fileName, fh);
                            }
                            // Moves offset2 to the next header. Example: a header starting at 100,
                            // ending at 150, with compressedSize 1000 adds 1050.
                            offset2 += localHeader.endPosition - start + localHeader.compressedSize;
							
                        } while (localHeader.isValid());
                        // Nothing recognisable was found anywhere.
                        if(entryFileHeaderList.size() == 0)
                        {
                            throw new ZipParseException("EOCD not found; not a Zip archive?");
                        }
                        return entryFileHeaderList;
                    }
                    //rewind
                    zipFile.seekTo((int)pos);
                }
            }

            //this is EOCD
            tmpECDR.setSignature(ENDSIG);
            // End-record fields are read in file order.
            tmpECDR.setDiskNumber(zipFile.readShort()); // disknum
            tmpECDR.setCentralDirDisk(zipFile.readShort()); // disk with cent. dir.
            tmpECDR.setDiskEntryCount(zipFile.readShort()); // total Diskentries in this disk
            //totalCentDirEntries
            tmpECDR.setEntryCount(zipFile.readShort());
            tmpECDR.setCentralDirSize(zipFile.readInt());
            tmpECDR.setCentralDirOffset(zipFile.readInt());

            //commentLen
            i = zipFile.readShort();
            // A nonzero comment length is skipped; otherwise the comment is cleared.
            tmpECDR.setCommentLength(i);
            if (i > 0) {
                zipFile.skip(i);
            } else {
                tmpECDR.setComment(null);
            }
            // Any disk number above zero marks a spanned archive, which is rejected.
            if (tmpECDR.getDiskNumber() > 0) { // Multi-zip spanning disks
                this.splitArchive = true;
                throw new ZipParseException("Split archives not supported");
            }
            this.splitArchive = false;

            //seek to beginning of central directory
            long offset = tmpECDR.getCentralDirOffset();
            // bytes is reused as the number of central-directory records to read.
            bytes = tmpECDR.getEntryCount();
			
            this.endRecord = tmpECDR;
            // The offset is cast to int, as seekTo takes an int.
            zipFile.seekTo((int)offset);
            for (i = 0; i < bytes; i++) {
                int sig = zipFile.readInt();
                boolean found2 = false;
                // A record does not start where expected: scan forward in 256-byte windows for the
                // next central-directory signature, bounded by pos.
                if (sig != CENSIG) {
                    // scan forward for the next central directory signature
                    long offset2 = 0;
                    long scanStart = zipFile.getPosition();
                    do {
                        int len = zipFile.read(buffer, 0, buffer.length);
                        if (len <= 0) {
                            break;
                        }
                        if(len % 4 != 0) {
                            len = len - (len % 4);
                        }
                        // sigEnd is the index just past the signature. The stream is moved there
                        // unless it is the end of the window.
                        int sigEnd = findSignature(buffer, len, CENSIG);
                        if(sigEnd > 0) {
                            if(sigEnd != len) {
                                zipFile.seekTo((int)(scanStart + offset2 + sigEnd));
                            }
                            found2 = true;
                            break;
                        }
                        offset2 = len + offset2;
                    } while (offset2 < pos);
                    if (!found2)
                        throw new ZipParseException ("Expected central directory entry not found (#" + (i + 1) + ")");
                    sig = (int)CENSIG;
                }
                fileHeader = new FileEntry();
                // The record signature is stored in the disk-number slot, as in the fallback path.
                fileHeader.setDiskNumber(sig);
                fileHeader.setVersionMade(zipFile.readShort());
                fileHeader.setVersionNeeded(zipFile.readShort());
                // Flag bit 11 marks a UTF-8 name; bit 0 marks the entry as both hidden and
                // encrypted.
                int flags = zipFile.readShort();
                fileHeader.setFlags(flags);
                fileHeader.setUtf8((flags & 0x800) != 0);
                if((flags & 1)!=0)
                {
                    fileHeader.setHidden(true);
                }
                fileHeader.setEncrypted((flags & 1) != 0);
                // The fields after flags are read in the record's fixed order, each passed to the
                // setter at that position.
                fileHeader.setDataFlags(zipFile.readShort());//data compresion

                fileHeader.setMethod(zipFile.readShort());
                fileHeader.setExtraLength(zipFile.readShort());

                fileHeader.setCrc(zipFile.readInt());//CRC-32

                fileHeader.setCompressedSize(zipFile.readInt());//Comprlen,  encrlend; len  after  encr.

                fileHeader.setUncompressedSize(zipFile.readInt());//Uncomprlen

                // Name length; len2 is the length of the field skipped after the name, and len3
                // that of the text read as the comment, in the order they follow the name.
                int len = zipFile.readShort();
                //Namelen

                fileHeader.setNameLength(len);

                int len2 = zipFile.readShort();
                fileHeader.setCommentLength(len2);

                int len3 = zipFile.readShort();
                fileHeader.setModTime(len3);

                fileHeader.setModDate(zipFile.readShort());
                //drvcode
                zipFile.readShort();
                //intatr
                zipFile.readInt();
                //extattr
				
                fileHeader.setLocalHeaderOffset(0xFFFFFFFFL & zipFile.readInt());

                // An empty name leaves the file name null, which still becomes a map key.
                if (len > 0) {
                    byte data[] = new byte[len];
                    zipFile.read(data);
                    String name = null;
									
                    if(fileHeader.isUtf8())
                    {
                        // Names without the UTF-8 flag are decoded as GBK.
                        name = new String(data, "UTF-8");
                    }
                    else {
                        name = new String(data, "gbk");
                    }
					
                    if(name != null ) {
                        // Drops everything up to and including a colon followed by the platform
                        // separator. Example: with separator "/", "x:/a/b.txt" becomes "a/b.txt".
                        int nameStart = name.indexOf(":"+System.getProperty("file.separator")) ;
                        if(nameStart >= 0) {
                            name = name.substring(name.indexOf(":"+System.getProperty("file.separator")) + 2);
                        }
                        fileHeader.setFileName(name);
                        // A trailing slash or backslash marks a directory.
                        fileHeader.setDirectory(name.endsWith("/") || name.endsWith("\\"));							
                    }
                    else
                    {  //无法解析名称的目录，我们都无法处理，抛异常
                        throw new ZipParseException("fileName is null when reading central directory");
                    }
                }
                else
                {
                    fileHeader.setFileName(null);
                }
                // Skip the field whose length was read into len2.
                zipFile.skip(len2);
				
                if (len3 > 0) {
                    byte data[] = new byte[len3];
                    zipFile.read(data);
                    fileHeader.setComment(new String(data));
                }
                // A repeated name replaces the earlier value but keeps the earlier position in the
                // map.
                entryFileHeaderList.put(fileHeader.getFileName(), fileHeader);
				
            }
            return entryFileHeaderList;
			
        } catch (IOException ioexc) {
            // The cause is dropped; callers only see this message.
            throw new ZipParseException("Probably not a zip file or a corrupted zip file");
        }
    }
}
