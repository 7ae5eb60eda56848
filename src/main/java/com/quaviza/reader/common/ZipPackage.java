package com.quaviza.reader.common;

import com.IxraNia.ErrorHandler;
import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;
import com.tencent.archiver.b.a;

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
    private com.tencent.archiver.a.a.a_2 archive = null;
    HashMap entries = new HashMap<>();
    private ErrorHandler errorHandler = null;

    public void open(String path) throws DocumentException {
        if (!new File(path).exists()) {
            throw new DocumentException(ErrorCode.FILE_NOT_EXIST, "file not exist");
        }
        try {
            archive = com.tencent.archiver.a.a.a_2.bD(path);
            // 8 is the archive's success status
            if (8 != archive.qm()) {
                throw new DocumentException(ErrorCode.UNZIP_FAILED, "unzip failed!");
            }
            for (a entry : (List<a>) archive.qq()) {
                entries.put(entry.qo(), entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DocumentException(ErrorCode.UNZIP_FAILED, "unzip failed!");
        }
    }

    public void close() {
        if (archive != null) {
            try {
                archive.hH();
                archive = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean extractAll(String dir) {
        boolean extracted;
        if (archive == null) {
            extracted = false;
        } else {
            for (a entry : (List<a>) archive.qq()) {
                if (!entry.isDirectory()) {
                    try {
                        if (!isWithinDir(dir, String.valueOf(entry.qo()))) {
                            continue;
                        }
                        entry.bF(dir);
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (errorHandler != null) {
                            errorHandler.onError(ErrorCode.DUMP_FAILED, "dumpFiles IOException:" + dir);
                        }
                    }
                }
            }
            extracted = true;
        }
        return extracted;
    }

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
        String prefix = entryName != null && !entryName.isEmpty() ? entryName + "/" : "";
        for (; i < files.length; i++) {
            addToZip(zipStream, files[i], prefix + files[i].getName());
        }
    }

    public a getEntry(String name) {
        return entries.containsKey(name) ? (a) entries.get(name) : null;
    }

    public InputStream getInputStream(String name) {
        InputStream stream = null;
        try {
            a entry = getEntry(name);
            if (entry != null) {
                stream = entry.getInputStream();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }
}
