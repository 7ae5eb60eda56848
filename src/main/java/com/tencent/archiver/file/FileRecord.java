/*
 * Wraps a FileMeta made in its constructor; the field has no accessor.
 */
package com.tencent.archiver.file;

public class FileRecord {
    private FileMeta info;

    public FileRecord() {
        this.info = new FileMeta();
    }
}
