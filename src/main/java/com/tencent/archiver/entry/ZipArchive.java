/*
 * Opens a zip source by parsing its directory into a map of entries, then serves lookups,
 * directory checks and decompressing streams for single entries. Every read uses a
 * ZipBufferedInputStream from openReader, which records it in openReaders until closeQuietly,
 * releaseReader or closeAllReaders drops it, so close() can shut any still open. open() must run
 * first, because getEntry, and every method built on it, throws while opened is false. The public
 * status and recoveryMode fields are updated both here and by ZipInputStream through setStatus and
 * setRecoveryMode.
 */
package com.tencent.archiver.entry;

import com.tencent.archiver.file.DataSource2;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Queue;

public final class ZipArchive {
    /**
     * Starts as a CaseInsensitiveMap but is replaced by the map the parser returns, so lookups
     * after open follow that map's key rules.
     */
    private LinkedHashMap entries;
    private boolean opened;
    boolean loading;
    CentralDirHeader centralInfo;
    /**
     * Readers handed out and not yet released; it is guarded by the synchronized methods, and
     * closeAllReaders is called here only from the synchronized close().
     */
    private final Queue openReaders;
    boolean dirty;
    private String password;
    public int status;
    public int recoveryMode;
    private final DataSource2 source;

    public ZipArchive(DataSource2 source) {
        this.entries = new CaseInsensitiveMap(this);
        this.opened = false;
        this.loading = false;
        this.centralInfo = null;
        this.openReaders = new LinkedList();
        this.dirty = false;
        this.password = "";
        this.status = 5;
        this.recoveryMode = 1;
        this.source = source;
        this.opened = false;
    }

    public Collection getEntries() {
        return this.entries.values();
    }

    public int open() {
        return this.doOpen();
    }

    private int doOpen() {
        // A call while already opened skips parsing and goes straight to returning 8.
        if (!this.opened) {
            ZipBufferedInputStream reader = null;

            parsing: {
                int result;
                try {
                    // Marked opened before parsing; the Exception handler resets it, so a failed
                    // parse leaves the archive unopened and a later open() parses again.
                    this.opened = true;
                    reader = this.openReader();
                    reader.seekTo(0);
                    this.entries.clear();
                    this.loading = true;
                    ZipDirectoryParser parser = new ZipDirectoryParser();
                    LinkedHashMap parsed = parser.readEntries(reader);
                    this.entries = parsed;
                    this.centralInfo = parser.endRecord;
                    this.setStatus(0);
                    break parsing;
                } catch (Exception e) {
                    this.setStatus(7);
                    this.opened = false;
                    this.recoveryMode = 1;
                    // Failure returns 7 after closing the reader, while success leaves the
                    // labelled block and ends at the same return 8 as the already-open case.
                    result = 7;
                } catch (Throwable t) {
                    this.closeQuietly(reader);
                    // Errors that are not Exceptions still release the reader before propagating.
                    throw t;
                }

                this.closeQuietly(reader);
                return result;
            }

            this.closeQuietly(reader);
        }

        return 8;
    }

    /**
     * A failing close is only printed, so the reader is still removed from openReaders.
     */
    synchronized void closeQuietly(ZipBufferedInputStream reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.releaseReader(reader);
        }

    }

    synchronized ZipBufferedInputStream openReader() throws ZipParseException, FileNotFoundException {
        ZipBufferedInputStream reader = new ZipBufferedInputStream(this.source);
        this.openReaders.add(reader);
        return reader;
    }

    synchronized void releaseReader(ZipBufferedInputStream reader) {
        if (this.openReaders.contains(reader)) {
            this.openReaders.remove(reader);
        }

    }

    void closeAllReaders() {
        while(true) {
            // poll removes the head each round, so the loop ends once the queue is empty; a reader
            // whose close fails is printed and skipped.
            ZipBufferedInputStream reader = (ZipBufferedInputStream)this.openReaders.poll();
            if (reader == null) {
                this.openReaders.clear();
                return;
            }

            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void close() {
        // Assigned directly, bypassing the rules in setStatus.
        this.status = 9;
        this.closeAllReaders();
        this.entries.clear();
    }

    /**
     * Reads the local header at the entry's recorded offset with a short-lived reader, fills a
     * missing CRC or size from the directory entry, and attaches the entry's password; IO failures
     * become ZipParseException.
     */
    private ZipEntryHeader readHeader(FileEntry entry) throws ZipParseException, FileNotFoundException {
        ZipEntryHeader header = new ZipEntryHeader();
        ZipBufferedInputStream reader = this.openReader();

        try {
            long offset = entry.getLocalHeaderOffset();
            reader.seekTo((int)offset);
            header.readHeader(reader);
            header.localHeaderOffset = offset;
            // fall back to the central directory values when the local header has none
            if (header.crc <= 0L) {
                header.crc = entry.getCrc();
            }

            if (header.compressedSize <= 0) {
                header.compressedSize = (int)entry.getCompressedSize();
            }

            if (header.uncompressedSize <= 0) {
                header.uncompressedSize = (int)entry.getUncompressedSize();
            }

            header.setPassword(entry.getPassword());
        } catch (IOException e) {
            e.printStackTrace();
            throw new ZipParseException("failed to read local header: " + e.getMessage());
        } finally {
            this.closeQuietly(reader);
        }

        return header;
    }

    private ZipInputStream openEntryStream(FileEntry entry) throws ZipParseException, FileNotFoundException {
        ZipEntryHeader header = this.readHeader(entry);
        // Records status 6 before throwing, so the archive keeps a separate mark for an
        // unsupported method.
        if (!Decompressor.isSupported(header)) {
            this.setStatus(6);
            throw new ZipParseException("Unsupported method of compression");
        } else {
            try {
                return new ZipInputStream(this, header);
            } catch (Exception e) {
                e.printStackTrace();
                this.recoveryMode = 1;
                throw new ZipParseException("failed to create ZipInputStream or" + e.getMessage());
            }
        }
    }

    public boolean hasEntry(String name) {
        // getEntry throws ZipParseException, an IOException, when the archive is unopened or the
        // name is absent; both count as not found here.
        boolean found = false;

        FileEntry entry;
        try {
            entry = this.getEntry(name);
        } catch (IOException e) {
            return found;
        }

        if (entry != null) {
            found = true;
        }

        return found;
    }

    public int getEntrySize(String name) throws ZipParseException {
        FileEntry entry = this.getEntry(name);
        // getEntry returns null only when the map is empty, which is the case that yields 0.
        return entry != null ? (int)entry.getUncompressedSize() : 0;
    }

    public boolean isDirectory(String name) {
        boolean directory = false;
        FileEntry entry = null;

        try {
            entry = this.getEntry(name);
        } catch (IOException e) {
            // unknown entry; may still be an implicit directory
        }

        if (entry != null) {
            directory = entry.isDirectory();
        } else {
            boolean endsWithSlash;
            if (name.charAt(name.length() - 1) == '/') {
                endsWithSlash = true;
            } else {
                endsWithSlash = false;
            }

            // Only names ending in '/' are tried as implied directories, e.g. "docs/" when only
            // "docs/a.txt" is listed.
            if (endsWithSlash) {
                directory = this.synthesizeDirectory(name);
            }
        }

        return directory;
    }

    // Registers a directory entry for a path that only appears as a prefix of other entries.
    private boolean synthesizeDirectory(String name) {
        boolean found = false;
        Collection values = this.entries.values();
        FileEntry directory = new FileEntry();
        directory.setFileName(name);
        Iterator iterator = values.iterator();

        while(iterator.hasNext()) {
            FileEntry entry = (FileEntry)iterator.next();
            if (entry == null) {
                continue;
            }

            String entryName = entry.getFileName();
            // The first entry whose name starts with the prefix supplies the sizes; "docs/"
            // matching "docs/a.txt" copies that file's sizes and marks the new entry as a
            // directory.
            if (entryName.startsWith(name)) {
                directory.setCompressedSize(entry.getCompressedSize());
                directory.setDirectory(true);
                directory.setUncompressedSize(entry.getUncompressedSize());
                found = true;
                break;
            }
        }

        if (found) {
            // Storing the new entry lets later getEntry calls find "docs/" without scanning again.
            this.entries.put(name, directory);
        }

        return found;
    }

    public InputStream getInputStream(String name) throws ZipParseException, FileNotFoundException {
        FileEntry entry = this.getEntry(name);
        return this.openEntryStream(entry);
    }

    public void setRecoveryMode() {
        this.recoveryMode = 2;
    }

    public void setStatus(int status) {
        // Status 1 resets recoveryMode to 1 unless the current status is 7.
        if (this.status != 7 && status == 1) {
            this.recoveryMode = 1;
        }

        // Status 11 is dropped while the current status is 1 or 2; any other value is stored.
        if (status != 11 || this.status != 1 && this.status != 2) {
            this.status = status;
        }

    }

    private void applyPassword(FileEntry entry) {
        // An empty archive password leaves the entry's own password as it is.
        if (entry != null && !this.password.equals("")) {
            char[] chars = this.password.toCharArray();
            entry.setPassword(chars);
        }

    }

    public FileEntry getEntry(String name) throws ZipParseException {
        if (!this.opened) {
            throw new ZipParseException("Entry " + name + " open failed");
        } else {
            if (!this.entries.isEmpty()) {
                FileEntry entry = (FileEntry)this.entries.get(name);
                if (entry != null) {
                    this.applyPassword(entry);
                    return entry;
                }

                // opened is true on this path, so a name missing from a non-empty map throws,
                // while an empty map returns null.
                if (this.opened) {
                    throw new ZipParseException("Entry " + name + " is not found");
                }
            }

            return null;
        }
    }
}
