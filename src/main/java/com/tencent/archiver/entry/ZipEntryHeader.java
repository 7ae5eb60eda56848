package com.tencent.archiver.entry;

import com.tencent.archiver.zip.crypto.BlockReader;

import java.io.IOException;

/**
 * Reads one record at the current stream position, choosing the layout by its signature.
 * endPosition records where the record ended.
 */
public class ZipEntryHeader
{
    static int aesExtraSignature = 0x9901;
    int version;
    int signature;              //signature (4)
    int flags;       

    int compressionMethod;  //Compression method   (2)
    int lastModTime; //Date&Time          (4)
    int lastModDate;
    public long crc;
    int compressedSize;     //Compressed size(4)
    int uncompressedSize;   //Uncompressed size(4)
    int fileNameLength;     //Filename length(2)
    int extraLength;        //Extra length(2)
    int endPosition;

    public String fileName;         //Filename
    public boolean directory = false;
    public boolean encrypted = false;
    int encryptionType;
	
    char[] password = null;
    public EntryInfo aesInfo = null;
    public BlockReader cipherInfo = null;
    public boolean extracted = false;
    public String comment = "";
	
    byte[] extraData = null;
    long localHeaderOffset;

    ZipEntryHeader() {
    }

    /*return  if the current location is a valid location or not.
     */
    public boolean isValid(){
        // False for data descriptors and unknown signatures, which ends the parser's local-header
        // walk.
        return signature == 0x06054b50 || signature == 0x02014b50|| signature == 0x04034b50;
    }

    void readHeader(ZipBufferedInputStream fStream) throws IOException {
        byte[] name;
        int len_comment;
        // For an unknown signature nothing more is read, and endPosition ends up just past these 4
        // bytes.
        signature = fStream.readInt();

        switch (signature) {
            // A data descriptor carries only the CRC and the two sizes.
            case 0x08074b50 : //data descriptor
                crc = fStream.readInt()     & 0xFFFFFFFF;
                compressedSize  = fStream.readInt();
                uncompressedSize= fStream.readInt();
                break;

            case 0x04034b50: //local file header

                version = fStream.readShort(); //version
                flags = fStream.readShort();        //Bit flag
                encrypted = ((flags & 1) != 0);
                if(encrypted) {
                    encryptionType = 1; //standard zip
                }
				
                compressionMethod       = fStream.readShort();   //Compression method

                lastModTime         = fStream.readShort(); //Date&Time
                lastModDate         = fStream.readShort();
				
                crc                 = fStream.readInt()      & 0xFFFFFFFF;
                compressedSize      = fStream.readInt();  //Compressed size

                uncompressedSize    = fStream.readInt() ; //Uncompressed size

                fileNameLength      = fStream.readShort();//Filename length

                extraLength         = fStream.readShort();//Extra length

                // readAesExtra consumes the extra field, so a local header leaves the stream at
                // the start of the entry data.
                name = new byte[fileNameLength];

                fStream.read(name);
				
                // bit 11: the file name is UTF-8
                if ((flags & (1 << 11)) != 0)
                {
                    this.fileName = new String(name, "UTF-8");
                }
                else {
                    this.fileName = new String(name, "gbk");
                }
				
                if(this.fileName ==null) {
                    this.fileName = "";
                }                    
				
                // an AES extra field carries the real compression method
                if (readAesExtra(fStream, extraLength)) {
                    encryptionType = 2; //AES
                    compressionMethod = aesInfo.getCompressionMethod();
                }

                //a name ending in '/' is a directory
                if(this.fileName.length()>0 && this.fileName.charAt(this.fileName.length()-1)=='/') {
                    directory = true; //is directory
                }

                break;
//=========================================================================                
            case 0x02014b50: //central directory
                // Reads "version made by" and "version needed" together as one 32-bit value.
                version = fStream.readInt(); //version made by + version needed
                flags = fStream.readShort();        //Bit flag
                encrypted = ((flags & 1) != 0);
                if(encrypted) {
                    encryptionType = 1; //standard zip
                }
				
                compressionMethod       = fStream.readShort();   //Compression method

                lastModTime         = fStream.readShort(); //Date&Time
                lastModDate         = fStream.readShort();

                crc                 = fStream.readInt()     & 0xFFFFFFFF;
                compressedSize      = fStream.readInt();  //Compressed size

                uncompressedSize    = fStream.readInt() ; //Uncompressed size

                // For stored entries the compressed size is taken to be the uncompressed size.
                if(this.compressionMethod==0 && this.compressedSize!=this.uncompressedSize ) {
                    this.compressedSize = this.uncompressedSize;
                }

                fileNameLength      = fStream.readShort();//Filename length

                extraLength         = fStream.readShort();//Extra length

                len_comment     = fStream.readShort();//file comment length
			
                // 12 bytes: disk start (2), internal attributes (2), external attributes (4) and
                // local header offset (4).
                fStream.skip(12);
                name = new byte[fileNameLength];
				
                fStream.read(name);

                // bit 11: the file name is UTF-8
                if ((flags & (1 << 11)) != 0)
                {
                    this.fileName = new String(name, "UTF-8");
                }
                else {
                    this.fileName = new String(name, "gbk");
                }
				
                if(fileName ==null) {
                    fileName = "";
                }                    

                fStream.skip(extraLength);

                fStream.skip(len_comment);

                //a name ending in '/' is a directory
                if(this.fileName.length()>0 && this.fileName.charAt(this.fileName.length()-1)=='/') {
                    directory = true; //is directory
                }
				
                break;
                //==================================================================

            case 0x06054b50: //End of central dir
                // 16 bytes: four 2-byte disk and count fields, plus directory size (4) and
                // directory offset (4).
                fStream.skip(16);
                //commentLen
				
                len_comment = fStream.readShort();
			
                fStream.skip(len_comment);
                break;

            default:
                break;
        }

        // Lets the caller work out the header length as endPosition minus the start position.
        endPosition = fStream.getPosition();
    }

    /**
     * The byte that ends a traditional encryption header: the CRC's high byte, or the high byte of
     * the time when flag bit 3 puts the CRC in a data descriptor after the data.
     */
    public int getCheckByte() {
        return ((flags & 8) != 0 ? lastModTime >> 8 : (int)(crc >>> 24)) & 0xFF;
    }

    public char[] getPassword() {
        return password;
    }

    public void setPassword(char[] password) {
        this.password= password;
    }

    /**
     * Only the first extra record is examined. Returns true and sets aesInfo when that record is
     * the AES one. For len 0, nothing is read and it returns false.
     */
    private boolean readAesExtra(ZipBufferedInputStream is, int len) throws IOException
    {
        boolean found = false;
        try {
            if(len > 0) {
                int headerId = is.readShort();
                if(headerId == aesExtraSignature) {
                    EntryInfo aesInfo = new EntryInfo();

                    aesInfo.setHeaderId(headerId);
                    aesInfo.setDataSize(is.readShort());
                    aesInfo.setVendorVersion(is.readShort());
                    // Two bytes, each read as one char.
                    aesInfo.setVendorId(is.readString(2));
                    aesInfo.setAesStrength(is.read());
					
                    aesInfo.setCompressionMethod(is.readShort());
                    found = true;
                    if((len - 11) > 0) {
                        is.skip(len - 11);
                    }
                    this.aesInfo = aesInfo;
                } else {
                    // A non-AES first record: the rest of the extra field is skipped.
                    is.skip(len - 2);
                    return false;
                }
            } else {
                is.skip(len);
                return false;
            }
        } catch (IOException e) {
            found = false;
        }
        // Reached on success, or after a swallowed IOException. In the latter case it fails unless
        // aesInfo was set earlier.
        if(this.aesInfo == null) {	
            throw new IOException("invalid aes");
        }
        return found;
    }
}
