/*
 * Represents one named entry of a ZIP ArchiveFile and answers listing, existence, size, type and
 * stream requests through a ZipArchive. That ZipArchive is kept in a static cache per ArchiveFile,
 * shared by all instances. extractTo writes the entry to disk after a path-containment check and a
 * free-space check. It returns status codes (0 done, 10 low space, 11 error, 12 cancelled) and
 * also stores them on the archive. Cancellation goes through a volatile flag that setOpen(false)
 * or close can set from another thread; the copy loop checks it.
 */
package com.tencent.archiver.entry;

import android.text.TextUtils;

import com.tencent.archiver.file.ArchiveFile;
import com.tencent.archiver.file.ContainerFile;
import com.tencent.archiver.cache.CacheCleaner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * An entry inside a ZIP archive, addressed by entryName. Opened archives are cached per
 * ArchiveFile.
 */
public final class ZipEntryFile extends ContainerFile
{
    /**
     * Maps ArchiveFile to its opened ZipArchive; every access synchronizes on the map itself.
     */
    private static HashMap archiveCache = new HashMap();

    /**
     * Volatile so a cancel from another thread is seen by the copy loop.
     */
    private volatile boolean cancelled = false;

    /**
     * Entries with empty names are left out; an IO failure yields an empty list.
     */
    public static List listEntries(ArchiveFile paramArchiveFile)
    {
        try
        {
            Collection  localCollection = openArchive(paramArchiveFile).getEntries();
            if (!localCollection.isEmpty())
            {
                ArrayList localArrayList = new ArrayList(localCollection.size());
                Iterator localIterator = localCollection.iterator();
                while (localIterator.hasNext())
                {
                    FileEntry localzipFileHeader = (FileEntry)localIterator.next();
                    if (!TextUtils.isEmpty(localzipFileHeader.getFileName()))
                    {
                        localArrayList.add(new ZipEntryFile(paramArchiveFile, localzipFileHeader.getFileName()));
                    }
                }
                return localArrayList;
            }
        }
        catch (IOException localIOException)
        {
        }
        return Collections.emptyList();
       
    }

    /**
     * Returns the result of ZipArchive.open(), or -1 if opening fails.
     */
    public static int kindOf(ArchiveFile paramArchiveFile)
    {
        int i = -1;
        try
        {
            i = openArchive(paramArchiveFile).open();
            return i;
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
        }
        return i;
    }

    private static ZipArchive openArchive(ArchiveFile paramArchiveFile) throws ZipParseException
    {
        ZipArchive localZipArchive;
       
       // A cached archive is reused only while the ArchiveFile reports open. A new one is cached
       // only if the file still reports open after construction.
       synchronized (archiveCache) {
            Object catche = null;
            if (paramArchiveFile.isOpen()) {
                catche = archiveCache.get(paramArchiveFile);
            }
            if (catche != null) {
                localZipArchive = (ZipArchive) catche;
            } else {
                paramArchiveFile.setOpen(true);
                localZipArchive = new ZipArchive(new ZipSourceAdapter(paramArchiveFile));
                if (paramArchiveFile.isOpen()) {
                    archiveCache.put(paramArchiveFile, localZipArchive);
                }
            }
            return localZipArchive;
        }
    }

    /**
     * Closes and removes this archive's cache entry, then runs CacheCleaner once no archives
     * remain.
     */
    public static void closeArchive(ArchiveFile paramArchiveFile) {
        synchronized (archiveCache) {
            ZipArchive zipf = (ZipArchive) archiveCache.get(paramArchiveFile);
            if (zipf != null) {
                zipf.close();
            }
            archiveCache.remove(paramArchiveFile);
            if (archiveCache.size() == 0) {
                CacheCleaner.clean();
            }
        }
    }

    /**
     * entryName is the key used to look the entry up in the archive.
     */
    public ZipEntryFile(ArchiveFile paramArchiveFile, String paramString) {
        super(paramArchiveFile, paramString);
    }

    @Override
    protected List listChildren() {
        // Lists every named entry of the parent archive, not only those under this entry; a null
        // parent gives null.
        ArchiveFile  archive = getParent();
        if (archive == null) {
            return null;
        }
        List list = new ArrayList();
        try {
            Collection list2 = openArchive(archive).getEntries();
            if (!list2.isEmpty()) {
                Iterator ite = list2.iterator();
                while (true) {
                    if (!ite.hasNext()) {
                        break;
                    }
                    FileEntry ent = (FileEntry) ite.next();
                    if (!TextUtils.isEmpty(ent.getFileName())) {
                        list.add(new ZipEntryFile(archive, ent.getFileName()));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    public boolean exists() {
        // False if the parent is missing, the name is absent or opening fails.
        boolean k =false;
        try
        {
            if (this.parent.exists())
            {
                ZipArchive localZipArchive = openArchive(this.parent);
                String str = this.entryName;
                if (localZipArchive.hasEntry(str))
                    k = true;
            }
        }
        catch (IOException localIOException)
        {
            
        }
        return k;
    }
	

    @Override
    public long size()
    {
        try
        {
            ZipArchive localZipArchive = openArchive(this.parent);
            String str = this.entryName;
            return localZipArchive.getEntrySize(str);
        }
        catch (IOException localIOException)
        {
        }
        // Opening failures are reported as size 0.
        return 0L;
    }


    @Override
    public boolean isDirectory()
    {
        try
        {
            ZipArchive zipf = openArchive(this.parent);
            String str = this.entryName;
            return zipf.isDirectory(str);
        }
		
        catch (IOException localIOException)
        {
        }
        return false;
       
    }


    @Override
    public InputStream getInputStream()
            throws ZipParseException, FileNotFoundException
    {
        ZipArchive zipFile = openArchive(this.parent);
        String str = this.entryName;
        return zipFile.getInputStream(str);
    }

    @Override
    public int extractTo(String paramString)throws IOException
    {
        return extractEntry(paramString, false);
    }

    /*解压一个文件到具体的路径
     * 返回值0---正常
     *        11-出错了
     *        10-低于最小存储
     *        12-已取消
     */
    private int extractEntry(String dest_path, boolean paramBoolean) throws IOException {
        // paramBoolean true means dest_path is the full target file; false means it is a folder
        // and the entry name is appended.
        int result = 0;
        this.tag = "";
        this.cancelled = false;
        String str1 = null;
        ZipArchive localZipFile = openArchive(this.parent);
        int  bufferSize = chunkSize;
        FileEntry localzipFileHeader = null;
        if(localZipFile!=null)
        {
            localzipFileHeader= localZipFile.getEntry(this.entryName);
        }
        long size;
        if(localzipFileHeader==null) {
            return 11;
        }

        if(paramBoolean)
        {
            str1 = dest_path;
        } else {
            str1 = dest_path + File.separator + localzipFileHeader.getFileName();
        }

        File localFile2 = new File(str1);
        // Checked only when the name is appended: a canonical target outside dest_path, e.g. from
        // "../" segments, gives 11.
        if (!paramBoolean && !isInsideFolder(dest_path, localFile2)) {
            localZipFile.setStatus(11);
            return 11;
        }
        // textMode is set after a completed extraction, so an existing file of the same length
        // counts as already done.
        if (localFile2.exists() && localzipFileHeader.textMode && localFile2.length() == localzipFileHeader.getUncompressedSize()) {
            tag=localFile2.getAbsolutePath();
            result =0;
        } else {
            size = localzipFileHeader.getUncompressedSize();

            // Needs room for the entry plus one chunkSize. Example: size 90, free 100, chunkSize
            // 20 gives 90 > 80, so 10.
            if (size > getExternalFreeSpace() - bufferSize) {
                localZipFile.setStatus(10);
                return 10;    
            }

            File parentFile = localFile2.getParentFile();
            if(!parentFile.exists()) {
                parentFile.mkdirs();
            }

            if(localzipFileHeader.isDirectory()) {
                //force to make folder
                localFile2.mkdir(); // try to make  dir
            } else
            {
                InputStream is = getInputStream(); //异常需要捕获

                // A non-empty entry whose stream reports nothing available is treated as an error.
                if(localzipFileHeader.getUncompressedSize() > 0 && is.available() <= 0){
                    is.close();
                    localZipFile.setStatus(11);
                    return 11;
                }
                OutputStream os;
                // If the output cannot be created, the input is closed before the exception is
                // rethrown.
                try {
                    localFile2.createNewFile();
                    os = new FileOutputStream(localFile2);
                } catch (IOException e) {
                    is.close();
                    throw e;
                }
                int len =0;
                byte[] bf = new byte[1024*512] ;
                try {
                    // The cancel flag is checked after each write, so the chunk already read is
                    // written before stopping.
                    while( (len=is.read(bf))>0 ) {
                        os.write( bf, 0, len );
                        if( cancelled ) { // 后台线程可能需要结束了
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    is.close();
                    os.close();
                    localFile2.delete();
                    localZipFile.setStatus(11);
                    return 11; // 11 : 读写流出现异常错误 
                }
                is.close();
                os.close();

                // A cancelled copy leaves no partial file behind.
                if (cancelled) {
                    localZipFile.setStatus(12);
                    localFile2.delete();
                    return 12; // 12 : 后台线程需要结束了 
                }
                this.tag=localFile2.getAbsolutePath();
                localzipFileHeader.textMode =true;
            }
        }
        return 0;

    }

    /**
     * Canonical paths resolve ".." and links. The added separator keeps "/data/out2" from counting
     * as inside "/data/out".
     */
    private static boolean isInsideFolder(String basePath, File file) throws IOException {
        String base = new File(basePath + File.separator).getCanonicalPath();
        String target = file.getCanonicalPath();
        if (target.equals(base)) {
            return true;
        }
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.startsWith(base);
    }

	
    @Override
    public void setOpen(boolean open) {
        // Closing cancels any running extraction and closes all readers on the shared archive.
        if(!open) {
            cancelled = true;
            try {
                ZipArchive localZipFile = openArchive(this.parent);
                localZipFile.closeAllReaders();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.setOpen(open);
    }

    @Override
    public void close()
    {
        ZipArchive localZipFile;
		
        try
        {
            cancelled = true;
            // Readers are closed here only when initialized is false.
            if (!this.initialized) {
                localZipFile = openArchive(this.parent);
                localZipFile.closeAllReaders();
            }
        }
        catch (IOException localIOException)
        {
            localIOException.printStackTrace();
        }
        super.close();
       
    }
	    
}
