/*
 * Wraps an archive opened through the archiver library. open() indexes every item by name into a
 * shared map; getEntry and getInputStream then look items up by name, and extractAll writes them
 * to disk until close() releases the archive. open must run first: before it, lookups return null
 * and extractAll returns false. The static pair zipFolder and addToZip works the other way,
 * packing a directory tree into a new zip with java.util.zip.
 */
package com.quaviza.reader.common;

import com.IxraNia.ErrorHandler;
import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;
import com.tencent.archiver.api.ArchiveItem;
import com.tencent.archiver.file.ArchiveFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipPackage {
    private ArchiveFile archive = null;
    /**
     * Item name to ArchiveItem, filled by open; a repeated name keeps the last item listed.
     * Neither close nor a second open clears it.
     */
    HashMap entries = new HashMap<>();
    private ErrorHandler errorHandler = null;

    public void open(String path) throws DocumentException {
        // Checked before opening so a missing file gets its own error code rather than
        // ERROR_90012.
        if (!new File(path).exists()) {
            throw new DocumentException(ErrorCode.ERROR_90011, "file not exist");
        }
        try {
            archive = ArchiveFile.open(path);
            // 8 is the archive's success status
            if (8 != archive.getKind()) {
                throw new DocumentException(ErrorCode.ERROR_90012, "unzip failed!");
            }
            for (ArchiveItem entry : (List<ArchiveItem>) archive.list()) {
                entries.put(entry.getName(), entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DocumentException(ErrorCode.ERROR_90012, "unzip failed!");
        }
    }

    public void close() {
        if (archive != null) {
            try {
                archive.close();
                // Cleared only after a successful close, so a close that throws leaves the archive
                // referenced.
                archive = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false if the archive is not open or any item fails. It keeps going after a failure,
     * so other items may already be written.
     */
    public boolean extractAll(String dir) {
        boolean extracted;
        if (archive == null) {
            extracted = false;
        } else {
            extracted = true;
            for (ArchiveItem entry : (List<ArchiveItem>) archive.list()) {
                if (!entry.isDirectory()) {
                    try {
                        // Items whose name would resolve outside dir, such as "../x", are skipped
                        // silently and do not count as failures.
                        if (!isWithinDir(dir, String.valueOf(entry.getName()))) {
                            continue;
                        }
                        // 0 is written; any other status (no room, read error, cancelled) fails
                        if (entry.extractTo(dir) != 0) {
                            extracted = false;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        extracted = false;
                        if (errorHandler != null) {
                            errorHandler.onError(ErrorCode.ERROR_90013, "dumpFiles IOException:" + dir);
                        }
                    }
                }
            }
        }
        return extracted;
    }

    /**
     * Canonical paths resolve ".." and symbolic links, and Path.startsWith compares whole name
     * elements. With dir "/out", the name "../out2/a" becomes "/out2/a" and is rejected even
     * though the string starts with "/out".
     */
    private static boolean isWithinDir(String dir, String name) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        return target.toPath().startsWith(base.toPath());
    }

    public static void zipFolder(String sourcePath, String zipPath) {
        try {
            File source = new File(sourcePath);
            File zipFile = new File(zipPath);
            if (!zipFile.exists()) {
                zipFile.createNewFile();
            }
            FileOutputStream fileStream = new FileOutputStream(zipPath);
            ZipOutputStream zipStream = new ZipOutputStream(fileStream);
            // The empty starting name stores top-level children under their own names, so the
            // source folder's own name is not in the zip; any exception is printed and dropped.
            addToZip(zipStream, source, "");
            zipStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Writes a file, or a directory recursively, under the given entry name
    public static void addToZip(ZipOutputStream zipStream, File file, String entryName) throws IOException {
        int i = 0;
        if (!file.isDirectory()) {
            FileInputStream input = new FileInputStream(file);
            zipStream.putNextEntry(new ZipEntry(entryName));
            // Copies in 1 KB chunks until read returns -1 at end of file.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                if (read <= 0) {
                    break;
                }
                zipStream.write(buffer, 0, read);
            }
            input.close();
            return;
        }
        File[] files = file.listFiles();
        // Nested entries join names with "/", so file b inside folder a inside the source becomes
        // "a/b". An empty directory adds no entry.
        String prefix = entryName != null && !entryName.isEmpty() ? entryName + "/" : "";
        for (; i < files.length; i++) {
            addToZip(zipStream, files[i], prefix + files[i].getName());
        }
    }

    public ArchiveItem getEntry(String name) {
        // Unknown names, and calls made before open, give null.
        return entries.containsKey(name) ? (ArchiveItem) entries.get(name) : null;
    }

    /**
     * Returns null if the name is unknown or if opening the item's stream throws IOException; a
     * returned stream should be closed by the caller.
     */
    public InputStream getInputStream(String name) {
        InputStream stream = null;
        try {
            ArchiveItem entry = getEntry(name);
            if (entry != null) {
                stream = entry.getInputStream();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }
}
