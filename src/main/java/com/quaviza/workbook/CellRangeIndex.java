/*
 * Collects labelled cell positions from NameValue pairs: addEntries walks the list under the lock
 * and passes each key and value to addEntry, which parses the key as a cell reference.
 */
package com.quaviza.workbook;

import com.quaviza.sheet.model.CellReference;
import com.quaviza.l.c.model.NameValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

public class CellRangeIndex {
    private ArrayList entries;
    private ReentrantLock lock;

    public CellRangeIndex() {
        this.entries = null;
        this.lock = new ReentrantLock();
    }

    /**
     * The list is created on first use; keys that don't parse, or that give a row or column below
     * 1, are dropped silently.
     */
    private void addEntry(String cellName, String label) {
        if(this.entries == null) {
            this.entries = new ArrayList();
        }

        CellReference reference = CellReference.parse(cellName);
        if(reference != null && (reference.column > 0) && (reference.row > 0)) {
            CellRangeEntry entry = new CellRangeEntry(this);
            entry.row = reference.row;
            entry.column = reference.column;
            entry.label = label;
            this.entries.add(entry);
        }
    }

    public void recycle() {
        if(this.entries != null) {
            this.entries.clear();
        }
    }

    public void addEntries(ArrayList items) {
        try {
            this.lock.lock();
            Iterator iterator = items.iterator();
            // Returning from inside the try still runs the finally, so the lock is released on
            // normal exit and also when the cast of a non-NameValue item throws.
            while(true) {
                if(!iterator.hasNext()) {
                    return;
                }

                Object item = iterator.next();
                this.addEntry(((NameValue)item).key, ((NameValue)item).value);
            }
        }
        finally {
            this.lock.unlock();
        }
    }
}
