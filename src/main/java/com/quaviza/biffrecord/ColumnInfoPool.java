package com.quaviza.biffrecord;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * {@link ColumnInfo} resource pool.
 * 
 */

public class ColumnInfoPool {

    static ArrayBlockingQueue pool = new ArrayBlockingQueue(20);

    static boolean initialized = false;

    /**
     * Get a {@link ColumnInfo} instance from the pool or create a new one.
     * 
     * @return {@link ColumnInfo}.
     */
    public static ColumnInfo obtain() {
        if (!initialized) {
            for (int i = 0; i < 20; i++) {
                ColumnInfo columnInfo = new ColumnInfo();
                pool.offer(columnInfo);
            }
            initialized = true;
        }

        ColumnInfo result;
        if (pool.size() != 0) {
            result = (ColumnInfo) pool.poll();
            if (result == null) {
                result = new ColumnInfo();
            }
        } else {
            result = new ColumnInfo();
        }

        return result;
    }

    /**
     * Recycle column information list into pool.
     * 
     * @param columns
     *            columns information
     */
    public static void recycleAll(List columns) {
        Iterator it = columns.iterator();
        while (it.hasNext()) {
            ColumnInfo column = (ColumnInfo) it.next();
            pool.offer(column);
        }
    }

    /**
     * Clear instance list.
     */
    public static void clear() {
        if (pool != null) {
            pool.clear();
        }
    }

}
