/*
 * Base class for a file that lives inside an archive, named by the archive's path plus ':' plus
 * the entry path. create normalizes the entry path and picks a subclass from the parent's format
 * flags. Only the zip flag yields an object; any other format gives null. listEntries and kindOf
 * dispatch on the same flags. Static helpers report free storage space through StatFs.
 */
package com.tencent.archiver.file;

import android.os.Environment;
import android.os.StatFs;

import com.tencent.archiver.entry.ZipEntryFile;

import java.io.File;
import java.util.Collections;
import java.util.List;

public abstract class ContainerFile extends ArchiveFile {

    public static int chunkSize = 2*1024*1024;

    protected final ArchiveFile parent;

    protected final String entryName;

    /**
     * parent and entryName must be assigned before initialize(), because initialize reads
     * getName(), which returns entryName.
     */
    protected ContainerFile( final ArchiveFile parent_, final String entryPath ) {
        super();

        this.parent = parent_;
        this.entryName = entryPath;
        this.initialized = false;
        initialize();
    }

    public static String normalizePath(String abspath) {
        String normalized = abspath;
        // trim leading "./"
        while(normalized.startsWith("./"))
            normalized = normalized.substring(2);
        // prune redundant references & move up
        int pos;
        // Example: "a/./b" finds pos 1 and joins "a" with "/b", giving "a/b".
        while((pos = normalized.lastIndexOf("/./")) != -1)
            normalized = normalized.substring(0, pos)+normalized.substring(pos+2);

        // The test is > 0, so a "/../" at index 0 is left alone, and a trailing "/.." without a
        // slash after it is never matched. Example: "a/b/../c" has pos 3 and dir 1, giving "a" +
        // "/c" = "a/c".
        while( (pos = normalized.indexOf("/../")) > 0) {
            int dir = normalized.lastIndexOf('/', pos-1);
            if(dir != -1)
                normalized = normalized.substring(0, dir) + normalized.substring(pos + 3);
            else {
                // With no slash before "/../", everything up to it is dropped and normalizing
                // goes on. So "a/../b/../c" gives "c".
                normalized = normalized.substring(pos + 4);
                continue;
            }
        }
        return normalized;
    }

    /**
     * Returns null when parent is null or its format is not zip.
     */
    public static ContainerFile create( final ArchiveFile parent, final String entryName ) {
        ContainerFile result = null;
        if(parent != null) {
            final String path = normalizePath(entryName);
            switch(parent.formatFlags & 0xFF00) {
                case 0x0100 : // zip
                    result = new ZipEntryFile(parent, path);
                    break;

                default :
                    result = null;
            }
            return result;
        }
        return result;
    }

    static List listEntries( final ArchiveFile archive ) {
        switch(archive.formatFlags & 0xFF00) {
            case 0x0100 : // zip
                return ZipEntryFile.listEntries(archive);
            default :
                return Collections.emptyList();
        }
    }

    static int kindOf( final ArchiveFile entry ) {
        // kind stays -1 for every format other than zip.
        int kind = -1;
        switch(entry.formatFlags & 0xFF00) {
            case 0x0100 : // zip
                kind = ZipEntryFile.kindOf(entry);
                break;
        }
        // 8: plain directory
        return (!entry.isContainer() && entry.isDirectory()) ? 8 : kind;
    }

    @Override
    public String getPath() {
        // For example, parent "/sdcard/a.zip" and entry "x/y.txt" give "/sdcard/a.zip:x/y.txt",
        // which ArchiveFile.open splits again at the last ':'.
        return this.parent.getPath()+':'+this.entryName;
    }

    @Override
    public String getName() {
        return this.entryName;
    }

    public ArchiveFile getParent() {
        return this.parent;
    }

    @Override
    public void close() {
    }

    public static long getExternalFreeSpace() {
        return getFreeSpace(getExternalStorage().getAbsolutePath());
    }

    public static File getExternalStorage() {
        return Environment.getExternalStorageDirectory();
    }

    public static long getFreeSpace(String path) {
        long result = 0;
        try {
            StatFs stats = new StatFs(path);
            stats.restat(path);
            // The cast to long comes before the multiply, so 4096-byte blocks times 1,000,000
            // (4.096e9) do not overflow int.
            result = (long) stats.getBlockSize() * stats.getAvailableBlocks();
        } catch (IllegalArgumentException iae) {
            // A path StatFs cannot stat is reported as 0 bytes free.
            result = 0;
        }
        return result;
    }
}
