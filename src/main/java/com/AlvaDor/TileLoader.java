package com.AlvaDor;

import java.util.Iterator;

/**
 * Renders the requested tiles one by one on its own worker thread. A tile requested again
 * replaces its pending request; cancel, retainRange and clear drop pending ones. A request that the
 * worker already took still finishes, unless the loader was stopped.
 */
public class TileLoader extends RequestWorker<TileRequest> {

    private final RenderJobHandler handler;

    public TileLoader(RenderJobHandler handler) {
        super("TileLoader");
        this.handler = handler;
    }

    public synchronized void request(int sheetIndex, float scale, int width, int height, int column, int row) {
        removePending(sheetIndex, column, row);
        this.queue.addLast(new TileRequest(sheetIndex, scale, width, height, column, row));
        notifyAll();
    }

    public synchronized void cancel(int sheetIndex, int column, int row) {
        removePending(sheetIndex, column, row);
    }

    /**
     * Keeps only the pending tiles of this sheet within the columns and rows given.
     */
    public synchronized void retainRange(int sheetIndex, int startCol, int startRow, int endCol, int endRow) {
        Iterator<TileRequest> it = this.queue.iterator();
        while (it.hasNext()) {
            TileRequest r = it.next();
            if (r.sheetIndex != sheetIndex || r.column < startCol || r.column > endCol || r.row < startRow || r.row > endRow) {
                it.remove();
            }
        }
    }

    private void removePending(int sheetIndex, int column, int row) {
        Iterator<TileRequest> it = this.queue.iterator();
        while (it.hasNext()) {
            if (it.next().isAt(sheetIndex, column, row)) {
                it.remove();
            }
        }
    }

    @Override
    protected boolean process(TileRequest request) {
        return this.handler.renderTile(request);
    }

    @Override
    protected void finish(TileRequest request, boolean done) {
        if (done) {
            this.handler.markTileReady(request);
        } else {
            this.handler.markTileUnloaded(request);
        }
    }
}
