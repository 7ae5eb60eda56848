package com.quaviza.util.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the save and export paths: copying, replacing and deleting files and folders,
 * and the name parts of a path. Also reads a stream fully into a buffer.
 */
public class FileUtils2 {

    /**
     * Copies src to dest, creating dest's folder. Returns false when src is missing or any
     * read or write fails.
     */
    public static boolean copyFile(String src, String dest) {
        File in = new File(src);
        if (!in.isFile()) {
            return false;
        }
        File out = new File(dest);
        File parent = out.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(in);
            os = new FileOutputStream(out);
            byte[] buffer = new byte[16384];
            int n;
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(is);
            close(os);
        }
    }

    /**
     * Puts the saved file tmp in place of src. With replaceOrg the original is overwritten;
     * otherwise the copy goes beside it as "name(n).ext" with the first free n. Returns the path
     * written, or "" when copying failed.
     */
    public static String replaceFile(String src, String tmp, boolean replaceOrg) {
        String target = src;
        if (!replaceOrg) {
            File file = new File(src);
            String dir = file.getAbsoluteFile().getParent();
            String base = getBaseName(src);
            String ext = getExtension(src);
            int n = 1;
            do {
                target = dir + File.separator + base + "(" + n + ")" + (ext.isEmpty() ? "" : "." + ext);
                n++;
            } while (new File(target).exists());
        }
        return copyFile(tmp, target) ? target : "";
    }

    /**
     * Deletes one file. Throws when it cannot be deleted.
     */
    public static void deleteFile(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file.getPath());
        }
    }

    /**
     * Deletes a folder with everything under it. Throws FileNotFoundException when it does not
     * exist and IllegalArgumentException when it is not a folder.
     */
    public static void deleteDir(File dir) throws IOException {
        if (!dir.exists()) {
            throw new FileNotFoundException(dir.getPath());
        }
        if (!dir.isDirectory()) {
            throw new IllegalArgumentException(dir.getPath() + " is not a directory");
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    deleteFile(child);
                }
            }
        }
        deleteFile(dir);
    }

    /**
     * Creates the folder and its parents when missing.
     */
    public static void ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * File name without folder and extension: "/a/b/book.xlsx" gives "book".
     */
    public static String getBaseName(String path) {
        if (path == null) {
            return null;
        }
        String name = new File(path).getName();
        int pos = name.lastIndexOf('.');
        return pos < 0 ? name : name.substring(0, pos);
    }

    /**
     * Text after the last dot of the file name, or "" when there is none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int pos = name.lastIndexOf('.');
        return pos < 0 ? "" : name.substring(pos + 1);
    }

    /**
     * Name of the folder a package is unzipped into: the base name and a hash of the full path,
     * so one file always gets the same folder and two files of one name get two.
     */
    public static String getWorkDirName(String path) {
        return getBaseName(path) + "_" + Integer.toHexString(new File(path).getAbsolutePath().hashCode());
    }

    /**
     * Fills buffer up to length in reads of at most 16384 bytes. The end of the stream or an
     * IOException ends the loop and leaves the rest of the buffer zeroed.
     */
    public static void readFully(InputStream stream, byte[] buffer, int length) {
        int offset = 0;
        while (offset < length) {
            int step = length - offset;
            if (step > 16384) {
                step = 16384;
            }
            try {
                int n = stream.read(buffer, offset, step);
                if (n < 0) {
                    break;
                }
                offset += n;
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Number of a relationship id: "rId7" gives 7. Anything else gives -1.
     */
    public static int parseRelationshipId(String id) {
        if (id == null || !id.startsWith("rId")) {
            return -1;
        }
        try {
            return Integer.parseInt(id.substring(3));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
