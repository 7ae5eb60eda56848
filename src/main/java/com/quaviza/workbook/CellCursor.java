package com.quaviza.workbook;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Cursor over the row and column points found for a request.
 * 
 */
public class CellCursor {
	
	
	/**
	 * Cell reference
	 */
	String key;  
	
	/**
	 * Row and Column ordinates
	 */
	Vector points; 
	/**
	 * Set once the cursor is complete
	 */
	boolean done;
	/**
	 * Maps index ids to plot ids
	 */
	HashMap indexMap;
	/**
	 * Last mapped index id
	 */
	int lastKey;
	/**
	 * Current index
	 */
	int currentIndex;
	/**
	 * Fetch request
	 */
	CancelToken request;
	/**
	 * Fetch callback
	 */
	FetchCallback callback;
	
	int offset;
	
	/**
	 * Builds cursor for cell reference.
	 * @param key
	 */
	CellCursor(String key) {
		this.key = key;
		points = new Vector();
		done = false;
		indexMap = new HashMap();
		lastKey = -1;
		currentIndex = 0;
		request = null;
		callback = null;
		offset = 0;
	}

	/**
	 * Next/prev pointer.
	 * @param direction
	 */
	public void move(Direction direction) {
		if (direction == Direction.NEXT)
			offset++;
		else if (direction == Direction.PREV)
			offset--;
	}

	/**
	 * True once the cursor is complete.
	 * @return
	 */
	public boolean isDone() {
		return done;
	}

	/**
	 * Previous plot mapping.
	 * @return Previous index
	 */
	public int getLastKey() {
		return lastKey;
	}

    /**
     * Finds index ordinates by cell id.
     * @param cellId Cell ID (may be row id)
     * @return Index ordinate or -1
     */
	public int getMappedIndex(int cellId) {
		return indexMap.containsKey(cellId) ? (Integer)indexMap.get(cellId) : -1;
	}

    /**
     * Adds indexID ordinate mapping.
     * @param indexId Zero-based index ID
     * @param plotId Plot ordinate
     */
	public void mapIndex(int indexId, int plotId)
	{
		lastKey = indexId;
		indexMap.put(indexId, plotId);
	}

	/**
	 * Adds point array to this cursor.
	 * @param row Row order of column array
	 * @param columns Column ordinates array
	 */
	public void addPoints(int row, ArrayList columns) {
		for (Object x : columns)
			points.add(new Point(row, (Integer)x));
	}

	/**
	 * Disables traversal after last element.
	 */
	public void markDone() {
		done = true;
	}

    /**
     * Delivers the pending request, and registers again while not done.
     */
	public void fetch() {
		deliver(request, callback);
		if (!request.isCanceled())
		{
			if (!isDone())
				callback.onCursorReady(this);
		}
	}

	/**
	 * Submits cursor and callback for paging content.
	 * @param request Cancel Token
	 * @param callback Plot Callback
	 */
	public void submit(CancelToken request, FetchCallback callback) {
		// The direction is applied before the done check, so moves made while waiting add up and
		// are all spent by the next delivery.
		move(request.direction);
		if (isDone()) {
		    // Delivers content from last cell request.
			deliver(request, callback);
		} else {
			// Populate request and call-back, since cursor isn't ready yet.
			this.request = request;
			this.callback = callback;
			// Attach callback, so we know when cursor is ready.
			callback.onCursorReady(this);
		}
	}

	/**
	 * Broadcasts cached index point arrays to result receiver.
	 * 
	 * @param request
	 * @param callback
	 */
	public void deliver(CancelToken request, FetchCallback callback) {
		if (points.isEmpty()) {
			callback.onFetchResult(request, false, -1, -1, 0, points.size());
			return;
		}
		int newIndex = ((currentIndex + offset) % points.size());
		if (newIndex < 0)
			newIndex += points.size();
		// The offset is spent once per delivery, so the next move counts from the new index. An
		// empty cursor keeps its offset.
		offset = 0;
		Point value = (Point) points.get(newIndex);
		currentIndex = newIndex;
		callback.onFetchResult(request, true, value.x, value.y, currentIndex, points.size());
	}
}
