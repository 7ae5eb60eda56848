/*
 * Represents a file or directory on the local filesystem as an ArchiveFile. exists, size,
 * isDirectory and getInputStream each delegate to the wrapped java.io.File.
 */
package com.tencent.archiver.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class LocalFile extends ArchiveFile {

    private final File file;

    LocalFile( final String abspath ) {
        this(new File(abspath));
    }

    /**
     * This constructor leaves file null and skips initialize, so any later call that reads file
     * throws NullPointerException.
     */
    public LocalFile() {
        super();

        this.file = null;
    }

    public LocalFile( final File f ) {
        super();

        this.file = f;
        // initialize runs after file is set, because it calls getName, which reads file.
        initialize();
    }

    @Override
    public boolean exists() {
        return this.file.exists();
    }

    @Override
    public long size() {
        return this.file.length();
    }

    @Override
    public boolean isDirectory() {
        return this.file.isDirectory();
    }

    @Override
    public String getPath() {
        String path = null;
        try {
            // Resolves the path to its canonical form and falls back to the path as given if that
            // fails.
            path = this.file.getCanonicalPath();
        } catch (Exception e) {
            path = this.file.getPath();
        }
        return path;
    }

    @Override
    public InputStream getInputStream() throws FileNotFoundException {
        return new FileInputStream(this.file);
    }

    @Override
    public String getName() {
        // Directories are named by their full path, plain files only by their last segment.
        return (this.isDirectory()) ? getPath() : this.file.getName();
    }
}
