package com.tencent.archiver.cache;

import com.tencent.archiver.file.ArchiveFile;

/**
 * Runs once the last open zip archive has been closed (ZipEntryFile.closeArchive).
 */
public final class CacheCleaner {
    private CacheCleaner() {
    }

    /**
     * Drops every file still registered as open, so ArchiveFile.open hands out no file whose
     * archive has been closed.
     */
    public static void clean() {
        ArchiveFile.clearRegistry();
    }
}
