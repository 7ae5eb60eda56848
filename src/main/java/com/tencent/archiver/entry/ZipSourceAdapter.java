/*
 * Exposes an ArchiveFile as a DataSource2 for ZipBufferedInputStream, forwarding getInputStream
 * and getSize on each call. Backward seeks call getInputStream again to reopen the archive.
 */
package com.tencent.archiver.entry;

import com.tencent.archiver.file.ArchiveFile;
import com.tencent.archiver.file.DataSource2;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class ZipSourceAdapter
    implements DataSource2
{
    final ArchiveFile archiveSource;
    
    ZipSourceAdapter(ArchiveFile paramArchiveFile)
    {
        this.archiveSource = paramArchiveFile;
    }


    @Override
    public InputStream getInputStream()
            throws ZipParseException, FileNotFoundException
    {
        return this.archiveSource.getInputStream();
    }


    @Override
    public long getSize()
    {
        return this.archiveSource.size();
    }
}
