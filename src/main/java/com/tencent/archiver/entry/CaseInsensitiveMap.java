/*
 * Lower-cases every String key on get and put, so names that differ only in letter case share one
 * slot; any other key type fails the cast with ClassCastException.
 */
package com.tencent.archiver.entry;

import java.util.LinkedHashMap;

// Entry map whose keys are stored and looked up in lower case.
class CaseInsensitiveMap extends LinkedHashMap {
    final ZipArchive archive;

    CaseInsensitiveMap(ZipArchive archive) {
        this.archive = archive;
    }

    @Override
    public Object get(Object key) {
        return this.lookup(key);
    }

    @Override
    public Object put(Object key, Object value) {
        return this.store((String)key, (FileEntry)value);
    }

    public FileEntry lookup(Object key) {
        String lowerKey = ((String)key).toLowerCase();
        return (FileEntry)super.get(lowerKey);
    }

    /**
     * Returns the entry that was under the lower-cased key, so storing "A.TXT" replaces an earlier
     * "a.txt".
     */
    public FileEntry store(String key, FileEntry entry) {
        String lowerKey = key.toLowerCase();
        return (FileEntry)super.put(lowerKey, entry);
    }
}
