package com.quaviza.workbook;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches cell cursors by request name.
 */
public class CellFetchCache
{
    /**
     * Keeps one cursor per request name, reused across requests so that position and offset
     * persist between fetches.
     */
    private ConcurrentHashMap cells = new ConcurrentHashMap();

    /**
     * Drops all cached cursors.
     */
    public void clear()
    {
        this.cells.clear();
    }

    /**
     * Fetches content.
     * 
     * @param mRequest cancel token
     * @param callback
     */
    public void fetchCell(CancelToken mRequest, FetchCallback callback)
    {
        String cellId = mRequest.name;

        CellCursor cursor = (CellCursor) cells.get(cellId);

        if (cursor == null)
        {
            cursor = new CellCursor(cellId);
            cells.put(cellId, cursor);
        }

        cursor.submit(mRequest, callback);
    }
}
