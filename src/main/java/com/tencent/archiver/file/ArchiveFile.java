package com.tencent.archiver.file;

import android.text.TextUtils;

import com.tencent.archiver.api.ArchiveHandle;
import com.tencent.archiver.api.ArchiveItem;
import com.tencent.archiver.entry.ZipEntryFile;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Abstract representation of a file which offers minimal functions more
 * or less on par with java.io.File, extended to enable transparent
 * access to files stored within archive files.
 */
public abstract class ArchiveFile implements ArchiveItem {
    /** Lower-case extension and last path segment of the name */
    private String extension, baseName;

    private FileRecord meta;

    /** Format flags as returned by {@link #bufferSizeFor(String)} */
    protected int formatFlags;

    protected boolean initialized;

    private boolean opened;

    /** Cache for opened files, keyed by path */
    private static final HashMap registry = new HashMap();

    protected String tag = "";

    public ArchiveHandle handle = null;

    protected Object userData = null;


    public boolean temporary = false;

    /**
     * Derives extension and baseName from getName(). An empty or null name leaves both null, and
     * bufferSizeFor then still gives 0x0100. Example: "Report.DOCX" gives extension "docx" and
     * baseName "Report.DOCX".
     */
    protected void initialize() {
        String abspath = getName();
        if(!TextUtils.isEmpty(abspath)) {
            String ext;
            final int dot = abspath.lastIndexOf('.');
            // dot > 0 means a name that starts with a dot, such as ".zip", gets an empty
            // extension.
            if(dot > 0) {
                // The extension is interned because bufferSizeFor compares with ==. A non-interned
                // string would match no literal and fall through to 0x0100.
                ext = abspath.substring(dot+1).toLowerCase(Locale.US).intern();
            } else {
                ext = "";
            }
            this.extension = ext;
            this.baseName = abspath.substring(abspath.lastIndexOf('/')+1);
        }

        this.formatFlags = bufferSizeFor(this.extension);
        this.meta = new FileRecord();
    }

    /**
     * Maps an interned extension to its format flag: zip family and unknown
     * extensions 0x0100, tar 0x0200, rar 0x0400, 7z/gz/bz2 0x1000.
     */
    static int bufferSizeFor( final String ext ) {
        // Every branch yields a non-zero value, so a caller testing != 0 gets true for any
        // extension.
        return (ext == "zip" || ext == "xlsx" || ext == "docx" || ext == "pptx") ? 0x0100
            : (ext == "tar") ? 0x0200
            : (ext == "rar") ? 0x0400
            : (ext == "7z" || ext == "gz" || ext == "bz2") ? 0x1000
            : 0x0100;
    }

    /**
     * Returns the open state of this file
     */
    public boolean isOpen() {
        return this.opened;
    }

    /**
     * Sets the open state of this file and registers or unregisters it by path
     */
    public void setOpen( boolean isopen ) {
        // The registry is static, shared by all instances and keyed by getPath(). Two files with
        // the same path replace each other.
        this.opened = isopen;
        if(isopen)
            registry.put(getPath(), this);
        else
            registry.remove(getPath());
    }

    /** Forgets every file registered by setOpen(true); CacheCleaner calls it. */
    public static void clearRegistry() {
        registry.clear();
    }

    /**
     * Resolves "archive:entry" paths. Example: "/sdcard/a.zip:docs/b.txt" opens "/sdcard/a.zip" as
     * the parent and creates entry "docs/b.txt". Nested archives recurse, splitting on the last
     * colon.
     */
    public static ArchiveFile open(final String abspath) {
        if (abspath == null)
            return null;
        // This lookup only hits when abspath equals a path registered through setOpen(true).
        ArchiveFile existing = (ArchiveFile)registry.get(abspath);
        if (existing != null)
            return existing;
        final int delim = abspath.lastIndexOf(':');
        // A colon at index 0 or 1 is not treated as a separator. A path that names an existing
        // file opens as a LocalFile.
        if (delim > 1 && !isArchive(abspath)) {
            ArchiveFile parent = ArchiveFile.open(abspath.substring(0, delim));
            // Returns null when the parent's format has no entry type.
            return ContainerFile.create(parent, abspath.substring(delim+1));
        }
        return new LocalFile(abspath);
    }

    /** Checks that the path exists and has a known format */
    static boolean isArchive(final String abspath) {
        boolean archive = false;
        try {
            final File f = new File(abspath);
            final int dot = abspath.lastIndexOf('.');
            final String ext = (dot > 0) ? abspath.substring(dot+1).toLowerCase(Locale.US).intern() : "";
            archive = f.exists() && ArchiveFile.bufferSizeFor(ext) != 0;
        } catch (Exception ex) {
            archive = false;
            ex.printStackTrace();
        }
        return archive;
    }

    public final int getKind() {
        return ContainerFile.kindOf(this);
    }

    public abstract String getPath();

    @Override
    public abstract String getName();

    public abstract boolean exists();

    public abstract long size();

    @Override
    public abstract boolean isDirectory();

    /**
     * Resources are released before unregistering, and afterwards open() no longer returns this
     * instance.
     */
    public void close() {
        // only zip archives hold resources to release here
        if ((formatFlags & 0x0100) != 0)
            ZipEntryFile.closeArchive(this);
        else if ((formatFlags & 0x0400) != 0)
            ;
        else if ((formatFlags & 0x0200) != 0)
            ;
        else if ((formatFlags & 0x1000) != 0)
            ;

        // mark as closed
        setOpen(false);
        this.initialized = true;
    }

    public final boolean isContainer() {
        // 0xFF00 covers every flag bufferSizeFor returns, so only instances that were never
        // initialized keep 0.
        return (this.formatFlags & 0xFF00) != 0;
    }

    protected List listChildren() {
        return Collections.emptyList();
    }

    /**
     * A missing file lists as empty, and the directory test runs before the container test.
     */
    public final List list() {
        if(!exists())
            return Collections.emptyList();
        if (isDirectory())
            return listChildren();
        else if (this.isContainer())
            return ContainerFile.listEntries(this);
        else
            return Collections.emptyList();
    }

    @Override
    public int findEntry( String abspath ) throws IOException {
        // The base implementation never finds an entry.
        return -1;
    }
}
