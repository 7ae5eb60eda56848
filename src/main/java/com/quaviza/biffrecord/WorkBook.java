/*
 * Parses the workbook stream of a compound document into global tables and a list of sheets, then
 * lets each sheet parse and draw its own records. open reads the stream through OleDecryptor. When
 * the container itself is encrypted, open parses nothing and decrypt must be called instead, which
 * writes a decrypted copy to a file. parseRecords walks the global records in order, filling
 * fonts, XF styles, formats, shared strings, palette and pictures, and a FILEPASS record turns on
 * per-record decryption in decodeRange. Password prompts block the parsing thread on this object's
 * monitor until it is notified, and a paused or detached renderer ends the work early.
 */
package com.quaviza.biffrecord;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SparseArray;

import com.AlvaDor.SheetRenderer;
import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;
import com.quaviza.xls.biffrecord.drawing.Chunk;
import com.quaviza.xls.biffrecord.drawing.ImageCache;
import com.quaviza.xls.biff.record.FontRecord;
import com.quaviza.office.xls.record.Palette;
import com.quaviza.office.xls.record.TableRecord;
import com.quaviza.office.xls.record.XfExtRecord;
import com.quaviza.xls.biff.record.XfRecord;
import com.quaviza.office.xls.record.format.FormatEntry;
import com.quaviza.office.crypto.ByteStreamReader;
import com.quaviza.office.crypto.encryption.EncryptionInfo;
import com.quaviza.office.crypto.encryption.legacy.LegacyEncryption;
import com.quaviza.log.DocLogger;
import com.quaviza.ole.OleDecryptor;
import com.quaviza.ole.OleStreamReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;

public class WorkBook {

    /**
     * Holds the raw workbook stream. decodeRange decrypts record bodies in place as they are
     * reached, and toFinish sets it to null.
     */
    public byte[] data = null;

    /**
     * Holds the count of valid bytes in data. Every bound in parsing and decoding uses this count,
     * never data.length.
     */
    public int dataSize = 0;

    /**
     * Receives password prompts, errors and loading state, and its paused flag stops parsing.
     * toFinish sets it to null, and a thread woken from a password wait checks for that.
     */
    public SheetRenderer reader = null;

    /**
     * Holds SheetLayout objects in stream order, one per BOUNDSHEET record that passes the flag
     * test. The sheet index in every per-sheet method refers to this list.
     */
    public List sheets = new ArrayList();

    /**
     * Refers to the container-level reader. It stays non-null after open only when the container
     * is encrypted, and decrypt releases it.
     */
    private OleDecryptor decryptor = null;

    public Palette palette = new Palette();

    public List fonts = new ArrayList();

    public List styles = new ArrayList();

    public List xfRecords = new ArrayList();

    public List unusedList = new ArrayList();

    /**
     * Maps a format id to its format string. A later FORMAT record with the same id replaces the
     * earlier one.
     */
    public HashMap formatStrings = new HashMap();

    public List sharedStrings = new ArrayList();

    private ImageCache pictureStore = new ImageCache();

    /**
     * At most one of encryption and legacyEncryption is non-null, chosen by the FILEPASS type.
     * That choice decides which branch decodeRange takes.
     */
    public EncryptionInfo encryption = null;

    public LegacyEncryption legacyEncryption = null;

    /**
     * Holds one flag per byte offset of data. A record's start offset is marked once its body has
     * been handled, and in the cipher branch every byte decrypted in place is also marked.
     */
    protected boolean[] decodedFlags = null;

    /**
     * Marks the next stream position to feed through the cipher. Every byte below it has passed
     * through the cipher exactly once and in order, which keeps the stateful cipher in step with
     * the stream.
     */
    protected int decodedCount = 0;

    /**
     * Holds the index of the 1024-byte block the current cipher was obtained for.
     */
    private int cryptoBlock = 0;

    private Cipher cipher = null;

    /**
     * Ensures pictures are loaded only from the first record tagged 0xeb.
     */
    private boolean pictureLoaded = false;

    private boolean encrypted = false;

    private boolean decrypted = false;
    /**
     * Written by verifyPassword under the monitor and read by decrypt after it wakes.
     */
    private String password = null;

    public String label = "";

    /**
     * Holds plaintext for bytes that were run through the cipher but left encrypted in data, keyed
     * by stream offset. Record headers and the skipped body prefix end up here, so data keeps
     * those bytes as read.
     */
    SparseArray decodedBytes = new SparseArray();

    /**
     * Serves as a one-byte output buffer for the bytes stored in decodedBytes.
     */
    byte[] scratch = new byte[1];

    public WorkBook() {

    }

    public WorkBook(SheetRenderer reader) {
        this.reader = reader;

    }

    public boolean isEncrypted() {
        return encrypted;

    }

    public boolean isDecrypted() {
        return decrypted;

    }

    public int getSheetCount() {
        return sheets.size();

    }

    public Bitmap getPicture(int index) {
        return pictureStore.getImage(index);

    }

    /**
     * Returns the layout's own chunk list rather than a copy, or null for an index out of range.
     */
    public List getSheetChunks(int index) {
        if (index < 0 || index >= sheets.size())
            return null;
        return ((SheetLayout) sheets.get(index)).chunks;

    }

    public Chunk getChunk(int sheet, int index) {
        Chunk result = null;
        if (sheet >= 0 && sheet < sheets.size()) {
            SheetLayout sheetL = (SheetLayout) sheets.get(sheet);
            if (sheetL != null) {
                result = sheetL.getChunk(index);
            }
        }
        return result;
    }

    /**
     * Returns false only when a chunk with content overlaps the rectangle on both axes, with
     * touching edges counting as overlap. For example, a chunk spanning 10 to 20 and a view
     * spanning 20 to 30 overlap horizontally. A missing or empty chunk counts as outside.
     */
    public boolean isChunkOutside(int sheet, int index, float left, float top,
                                 float right, float bottom) {
        boolean result = true;
        Chunk cell = getChunk(sheet, index);
        if (cell != null && cell.hasContent()) {
            if (cell.left <= right && cell.right >= left) {
                if (cell.top <= bottom && cell.bottom >= top) {

                    result = false;

                }

            }
        }

        return result;

    }

    public String getSheetName(int index) {
        if (index < 0 || index >= sheets.size())
            return null;
        return ((SheetLayout) sheets.get(index)).name;

    }

    /**
     * The int key is boxed to an Integer for the map lookup. An unknown id gives null.
     */
    public String getFormatString(int key) {
        return formatStrings == null || key < 0 ? null : (String) formatStrings
                .get(key);

    }

    public String getSharedString(int index) {
        return sharedStrings == null || index < 0 || index >= sharedStrings.size() ? null
                : (String) sharedStrings.get(index);

    }

    // Decrypts a record body on demand; bytes before offset + start are
    // decrypted into decodedBytes without overwriting data.
    public void decodeRange(int offset, int size, int start) {
        // Negative arguments are ignored.
        if (offset < 0 || size < 0 || start < 0) {
            return;
        }
        // Clamps the range to the end of the stream. For example, with dataSize 100, offset 90 and
        // size 20, size becomes 10.
        if (offset < dataSize && size > dataSize - offset) {
            size = dataSize - offset;
        }
        if (encryption != null) {
            // A range whose start offset is already marked is not decrypted again.
            if (offset < dataSize && !decodedFlags[offset]) {
                // The cipher has already passed this record, so bytes from offset + start that
                // were kept in decodedBytes are copied back into data.
                if (offset < decodedCount) {
                    for (int i = offset + start; i < offset + size && i < dataSize; i++) {
                        Byte b = (Byte) decodedBytes.get(i);
                        if (b != null) {
                            data[i] = b.byteValue();
                        }
                    }
                    decodedFlags[offset] = true;
                }
                // Advances the cipher one byte at a time up to the end of the range. Bytes between
                // the previous record and this one are processed too, so the cipher position
                // matches the stream position.
                while (decodedCount < offset + size && decodedCount < dataSize) {
                    int block = decodedCount / 1024;
                    // A new cipher is requested whenever the position enters another 1024-byte
                    // block. For example, position 2050 uses block 2.
                    if (cryptoBlock != block || cipher == null) {
                        cryptoBlock = block;
                        cipher = encryption.getDecryptor().getCipher(cipher,
                                cryptoBlock);

                    }
                    try {
                        // Bytes before the body start are decrypted into the map only, so the next
                        // record's 4-byte header stays readable in data for parseRecords.
                        if (decodedCount < offset + start) {
                            cipher.update(data, decodedCount, 1, scratch);
                            decodedBytes.put(decodedCount, scratch[0]);
                        } else {
                            cipher.update(data, decodedCount, 1, data,
                                    decodedCount);
                            decodedFlags[decodedCount] = true;
                        }
                    } catch (ShortBufferException e) {
                        e.printStackTrace();
                    }

                    // The position advances even when update failed, so later bytes still line up
                    // with their blocks.
                    decodedCount++;

                }

            }

        } else if (legacyEncryption != null && offset < dataSize
                && !decodedFlags[offset]) {
            legacyEncryption.getLegacyDecryptor().decryptRange(data, offset,
                    size, start);
            decodedFlags[offset] = true;

        }

    }

    /**
     * Each record has a 2-byte tag and a 2-byte unsigned length, and its body follows at offset +
     * 4. For example, a record at 0 with length 10 has its body at 4 to 13, and the next record
     * starts at 14. The walk stops at EOF, at the end of data, or on pause.
     */
    public void parseRecords() {
        int offset = 0;
        while (offset >= 0 && offset + 4 <= dataSize) {
            short tag = OleStreamReader.peekShort(data, offset);
            int len = OleStreamReader.peekUnsignedShort(data, offset + 2);
            int start = offset + 4;
            // Each body is decrypted before the switch reads it. For BOUNDSHEET the first 4 body
            // bytes, which peekInt reads, stay as stored.
            decodeRange(start, len, tag == 0x85 ? 4 : 0);
            switch (tag) {
                case 0xa: // EOF
                    return;
                case 0x2f: // FILEPASS
                    // Type 0 selects the legacy scheme, with two version numbers read from the
                    // body. Any other type builds an EncryptionInfo.
                    short pwType = OleStreamReader.peekShort(data, start);
                    start += 2;
                    try {
                        // A zero record length makes the rest of the stream the input.
                        int len2 = len != 0 ? len : dataSize - start;
                        ByteArrayInputStream buffer = new ByteArrayInputStream(
                                data, start, len2);
                        ByteStreamReader streamReader = new ByteStreamReader(buffer);
                        if (pwType == 0) {
                            encryption = null;
                            int major = streamReader.readUnsignedShort();
                            int minor = streamReader.readUnsignedShort();
                            legacyEncryption = new LegacyEncryption(major, minor);
                            // The built-in default password is tried first, and success exits the
                            // switch without prompting.
                            if (legacyEncryption.verify("VelvetSweatshop")) {
                                break;
                            }
                        } else {
                            legacyEncryption = null;
                            encryption = new EncryptionInfo(streamReader, OleStreamReader.peekShort(data, start) > 0x01);
                            if (encryption.getDecryptor().checkPassword("VelvetSweatshop")) {
                                break;
                            }
                        }
                        // Blocks this thread on the object's monitor until it is notified or
                        // interrupted.
                        synchronized (this) {
                            reader.onPasswordRequired();
                            wait();
                        }
                        // A paused renderer ends the walk, and open then returns false.
                        if (reader != null && reader.paused) {
                            return;
                        }
                        // For a zero-length record, len is recomputed from what the reader
                        // consumed. For example, with dataSize 1000, offset 200 and 700 bytes
                        // still available, len becomes 96 and the next record starts at 300.
                        if (len == 0) {
                            len = dataSize - streamReader.available() - 4 - offset;
                        }
                    } catch (IOException e) {
                        this.reader.reportError(ErrorCode.ERROR_90027, "WorkBook|parseGlobal", e);
                        e.printStackTrace();
                        break;
                    } catch (InterruptedException e) {
                        // A null reader means toFinish ran during the wait, so the walk ends
                        // without reporting.
                        if (reader == null) {
                            return; // the page was destroyed while the password was awaited
                        }
                        this.reader.reportError(ErrorCode.ERROR_90027, "WorkBook|parseGlobal", e);
                        e.printStackTrace();
                        break;
                    } catch (GeneralSecurityException e) {
                        this.reader.reportError(ErrorCode.ERROR_90027, "WorkBook|parseGlobal", e);
                        e.printStackTrace();
                        break;
                    }
                    break;
                case 0xfc: // SST
                    // Shared strings are read from a stream positioned at the record's length
                    // field and appended to sharedStrings.
                    OleStreamReader stream = new OleStreamReader(data, dataSize);
                    stream.setListener(this);
                    SharedStringReader ssReader = new SharedStringReader();
                    ssReader.read(stream, offset + 2, sharedStrings, this);
                    break;
                case 0x85: // BOUNDSHEET
                    // Only entries whose bytes at body + 4 and body + 5 are both zero become
                    // sheets, so sheet indexes count only those entries.
                    Byte hidden = OleStreamReader.peekByte(data, start + 4);
                    Byte flags = OleStreamReader.peekByte(data, start + 5);
                    String name = OleStreamReader.peekString(data, start + 6);
                    if (hidden.byteValue() == 0 && flags.byteValue() == 0) {
                        SheetLayout layout = new SheetLayout();
                        layout.offset = OleStreamReader.peekInt(data, start);
                        layout.name = name;

                        sheets.add(layout);

                    }
                    break;
                case 0x92: // PALETTE
                    palette.parse(data, start);
                    break;
                case 0x31: // FONT
                    FontRecord font = new FontRecord();
                    font.parse(data, start);
                    fonts.add(font);
                    break;
                // Records tagged 0x293 are parsed as TableRecord objects into styles.
                case 0x293:
                    TableRecord tRecord = new TableRecord();
                    tRecord.parse(data, start);
                    styles.add(tRecord);
                    break;
                case 0x41e: // FORMAT
                    OleStreamReader rdr = new OleStreamReader(data, dataSize);
                    FormatEntry entry = new FormatEntry();
                    entry.readEntry(rdr, offset + 2);
                    formatStrings.put(entry.formatId, entry.formatString);

                    break;
                // The position of each XF in xfRecords is its XF index, which getXf and XFEXT
                // records rely on.
                case 0xe0: // XF
                    XfRecord xfr = new XfRecord();
                    xfr.parse(data, start);

                    DocLogger.error("workbook", "parseing XF[" + xfRecords.size()
                            + "], offset:" + offset + ", size:" + len + ", fontid:" + xfr.fontIndex + ", fmtid:" + xfr.formatIndex);
                    xfRecords.add(xfr);

                    break;
                case 0x87d: // XFEXT
                    XfExtRecord xfExt = new XfExtRecord();
                    xfExt.parse(data, start);
                    // An XFEXT record attaches only to an XF that has already been parsed. One
                    // that names a later index is dropped.
                    if (xfExt.xfIndex < xfRecords.size()) {
                        ((XfRecord) xfRecords.get(xfExt.xfIndex))
                                .extension = xfExt;

                    }
                    break;
                case 0xeb:
                    if (!pictureLoaded) {
                        OleStreamReader stream2 = new OleStreamReader(data,
                                dataSize);
                        // The picture loader starts at the record header, not at the body.
                        stream2.seek(offset);
                        pictureStore.load(stream2);
                        pictureLoaded = true;
                    }
                    break;
                default:
                    break;

            }
            // This step stays after the switch so that the zero-length FILEPASS recomputation
            // above moves the walk past the encryption data.
            offset += 4 + len;

        }

    }

    /**
     * When the container is encrypted and decryptor is set, this only hands the password to the
     * thread waiting in decrypt and returns false, since decrypt does the check. Otherwise it
     * checks against the in-stream encryption, and it returns false when there is none.
     */
    public boolean verifyPassword(String password) {
        boolean result = false;
        try {
            if (decryptor != null && isEncrypted()) {
            	synchronized (this) {
            		this.password = password;
            		this.notify();
            	}

            } else if (encryption != null) {
                result = encryption.getDecryptor().checkPassword(password);

            } else if (legacyEncryption != null) {
                result = legacyEncryption.verify(password);

            }

        } catch (GeneralSecurityException e) {
            this.reader.reportError(ErrorCode.ERROR_90029, "WorkBook|verifyPwd", e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each sheet parses its own records from the shared data and picture store, and the time per
     * sheet is logged.
     */
    public void preParseSheets() {
        for (int i = 0; i < sheets.size(); i++) {
            SheetLayout sheet = (SheetLayout) sheets.get(i);
            long start = System.currentTimeMillis();
            sheet.parseRecords(this, dataSize, pictureStore);
            DocLogger.info("sheet", "sheet.preParse cost:" + (System.currentTimeMillis() - start));
        }

    }

    /**
     * Cell drawing receives the workbook for styles, fonts and strings, while grid lines and
     * headers below receive only the raw data. Indexes out of range draw nothing.
     */
    public void drawSheet(Canvas canvas, int index, float left, float top,
                          float right, float bottom) {
        if (index >= 0 && index < sheets.size()) {
            SheetLayout sheet = (SheetLayout) sheets.get(index);
            sheet.drawCells(canvas, this, left, top, right, bottom);
        }

    }

    public void drawGridLines(Canvas canvas, int index, float left,
                                    float top, float right, float bottom) {
        if (index >= 0 && index < sheets.size()) {
            SheetLayout sheet = (SheetLayout) sheets.get(index);
            sheet.drawGridLines(canvas, data, left, top, right, bottom);

        }

    }

    public void drawHeaders(Canvas canvas, int index, float left,
                                float top, float right, float bottom, int width, int height) {
        if (index >= 0 && index < sheets.size()) {
            SheetLayout sheet = (SheetLayout) sheets.get(index);
            sheet.drawHeaders(canvas, data, left, top, right, bottom, width, height);

        }

    }

    public XfRecord getXf(int index) {
        return index < 0 || index >= xfRecords.size() ? null
                : (XfRecord) xfRecords.get(index);

    }

    /**
     * Indexes above 4 shift down by one. For example, index 6 reads fonts.get(5), while index 4
     * and index 5 both read fonts.get(4).
     */
    public FontRecord getFont(int index) {
        if (index > 4) {
            index--;
        }
        return index < 0 || index >= fonts.size() ? null
                : (FontRecord) fonts.get(index);

    }

    public int getColor(int index) {
        return palette.getColor(index);

    }

    /**
     * For an encrypted container, nothing is parsed, false is returned, and the decryptor is kept
     * for decrypt.
     */
    public boolean open(String fileName) throws DocumentException {
        boolean result = false;
        try {
            decryptor = new OleDecryptor(fileName);
            encrypted = decryptor.isEncrypted();
            decrypted = false;
            if (!encrypted) {
                data = decryptor.getWorkbookBytes();
                dataSize = decryptor.getWorkbookSize();
                // decodeRange indexes decodedFlags, so it must exist before parseRecords, and
                // decodedCount restarts the cipher position at zero.
                decodedFlags = new boolean[dataSize];
                decodedCount = 0;
                parseRecords();
                // A null or paused renderer means parsing was stopped, so sheets are not
                // pre-parsed.
                if (reader == null || reader.paused) {
                    return false; // stopped while the password was awaited
                }
                preParseSheets();
                result = true;

        }
		
		} finally {
			// Releases the decryptor after an unencrypted read, including one that threw.
			if (!encrypted && decryptor != null) {
				decryptor.toFinish();
				decryptor = null;
			}
		}

        return result;

    }

    /**
     * Tries the default password first. Otherwise it prompts and waits, and after each wrong
     * password it turns loading off and waits again until a password matches. On success it writes
     * the decrypted copy to fileName. The finally block always releases the decryptor, so a later
     * call does nothing.
     */
    public void decrypt(String fileName) {
        try {
            if (encrypted && decryptor != null) {

                if (decryptor.checkPassword("VelvetSweatshop")) {
                    decryptor.decryptTo(fileName);
                    decrypted = decryptor.isDecrypted();
                } else {
                	synchronized (this) {
                		reader.onPasswordRequired();
                		wait();
                	}
                    if(reader != null && reader.paused) return;
                    boolean valid = decryptor.checkPassword(password);
                    while (!valid) {
                        synchronized (this) {
                            reader.setLoading(false);
                            wait();
                        }
                        if(reader != null && reader.paused) return;
                        valid = decryptor.checkPassword(password);
                    }

                    reader.setLoading(true);
                    decryptor.decryptTo(fileName);

                    decrypted = decryptor.isDecrypted();
                }

            }

        } catch (IOException e) {
            this.reader.reportError(ErrorCode.ERROR_90027, "WorkBook|decryptXlsxStream", e);
            e.printStackTrace();
        } catch (InterruptedException e) {
            // A null reader means toFinish ran during the wait.
            if (reader == null) {
                return; // the page was destroyed while the password was awaited
            }
            this.reader.reportError(ErrorCode.ERROR_90027, "WorkBook|decryptXlsxStream", e);
            e.printStackTrace();
        } finally {
            if (decryptor != null) {
                decryptor.toFinish();
                decryptor = null;
            }
        }
    }

    /**
     * Setting reader to null lets a thread woken from a password wait detect the teardown. The
     * lists here are cleared rather than set to null, so size-based lookups still return null or
     * zero afterwards.
     */
    public void toFinish() {
        reader = null;
        data = null;
        decodedFlags = null;
        encryption = null;
        cipher = null;

        if (sheets != null) {
            Iterator it = sheets.iterator();
            while (it.hasNext()) {
                SheetLayout sheet = (SheetLayout) it.next();
                if (sheet != null) {
                    sheet.toFinish();
                }
            }
        }
        if (decryptor != null) {
            decryptor.toFinish();
            decryptor = null;

        }
        palette = null;
        if (fonts != null) {
            fonts.clear();
        }
        if (styles != null) {
            styles.clear();
        }
        if (xfRecords != null) {
            xfRecords.clear();
        }
        if (formatStrings != null) {
            formatStrings.clear();
        }
        if (sharedStrings != null) {
            sharedStrings.clear();
        }

    }

}
