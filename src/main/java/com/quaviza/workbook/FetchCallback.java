/*
 * Callbacks CellCursor uses: readiness notice, then fetched row, column, index, size.
 */
package com.quaviza.workbook;

/**
 * Fetch interface.
 */
interface FetchCallback {

	void onCursorReady(CellCursor cursor);

	void onFetchResult(CancelToken mRequest, boolean success, int row, int column, int index, int size);

}
