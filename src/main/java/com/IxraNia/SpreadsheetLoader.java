package com.IxraNia;

import com.quaviza.context.DocumentException;
import com.quaviza.ole.OleDecryptor;
import com.quaviza.reader.common.ZipPackage;
import com.quaviza.util.io.FileUtils2;

import java.io.File;
import java.io.InputStream;

/**
 * The file being shown, shared by the readers: the zip package of an .xlsx (parts by name), the
 * OLE container of an .xls, or only the path of a text file.
 */
public class SpreadsheetLoader {

    private static SpreadsheetLoader instance = null;

    private String filePath = null;
    private ZipPackage zipPackage = null;
    private OleDecryptor oleDecryptor = null;

    public static synchronized SpreadsheetLoader getInstance() {
        if (instance == null) {
            instance = new SpreadsheetLoader();
        }
        return instance;
    }

    /**
     * An .xls: its OLE container.
     */
    public synchronized void openPath(String path) throws DocumentException {
        releaseResources();
        filePath = path;
        oleDecryptor = new OleDecryptor(path);
    }

    /**
     * An .xlsx. tempDir is the work folder that saving unpacks the package into; it is created here.
     */
    public synchronized void openPathWithTemp(String path, String tempDir) throws DocumentException {
        releaseResources();
        filePath = path;
        if (tempDir != null) {
            FileUtils2.ensureDirectory(tempDir);
        }
        openPackage(path);
    }

    public synchronized void openDefault(String path) {
        releaseResources();
        filePath = path;
    }

    /**
     * The .xlsx converted from the file being shown, which stays the file path.
     */
    public synchronized void openConverted(String path) throws DocumentException {
        if (zipPackage != null) {
            zipPackage.close();
            zipPackage = null;
        }
        openPackage(path);
    }

    private void openPackage(String path) throws DocumentException {
        ZipPackage zip = new ZipPackage();
        zip.open(path);
        zipPackage = zip;
    }

    public String getFilePath() {
        return filePath;
    }

    public OleDecryptor getOleDecryptor() {
        return oleDecryptor;
    }

    /**
     * A part of the package, e.g. "xl/workbook.xml" (a leading '/' is dropped); null when there is
     * no such part or no package.
     */
    public InputStream openStream(String name) {
        ZipPackage zip = zipPackage;
        if (zip == null || name == null) {
            return null;
        }
        return zip.getInputStream(name.startsWith("/") ? name.substring(1) : name);
    }

    /**
     * Unpacks the package into dir. A folder that already holds files is kept unless force is set.
     */
    public boolean extract(String dir, boolean force) {
        ZipPackage zip = zipPackage;
        if (zip == null) {
            return false;
        }
        File folder = new File(dir);
        String[] names = folder.list();
        if (!force && names != null && names.length > 0) {
            return true;
        }
        folder.mkdirs();
        return zip.extractAll(dir);
    }

    public synchronized void releaseResources() {
        if (zipPackage != null) {
            zipPackage.close();
            zipPackage = null;
        }
        if (oleDecryptor != null) {
            oleDecryptor.toFinish();
            oleDecryptor = null;
        }
    }
}
