package com.AlvaDor;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Renders the requested tiles one by one on its own worker thread. A tile requested again
 * replaces its pending request; cancel, retainRange and clear drop pending ones. A request that the
 * worker already took still finishes, unless the loader was stopped.
 */
public class TileLoader implements Runnable {

    private final RenderJobHandler handler;
    private final LinkedList<TileRequest> queue = new LinkedList<TileRequest>();
    private Thread worker = null;
    private volatile boolean running = false;

    public TileLoader(RenderJobHandler handler) {
        this.handler = handler;
    }

    public synchronized void start() {
        if (this.worker == null) {
            this.running = true;
            this.worker = new Thread(this, "TileLoader");
            this.worker.start();
        }
    }

    /**
     * Drops what is pending and ends the worker; a tile being rendered is not handed on.
     */
    public synchronized void stop() {
        this.running = false;
        this.queue.clear();
        this.worker = null;
        notifyAll();
    }

    public synchronized void clear() {
        this.queue.clear();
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

    private synchronized TileRequest next() throws InterruptedException {
        while (this.running && this.queue.isEmpty()) {
            wait();
        }
        return this.running ? this.queue.removeFirst() : null;
    }

    @Override
    public void run() {
        try {
            TileRequest request;
            while ((request = next()) != null) {
                boolean done = this.handler.renderTile(request);
                if (!this.running) {
                    return;
                }
                if (done) {
                    this.handler.markTileLoading(request);
                } else {
                    this.handler.markTileUnloaded(request);
                }
            }
        } catch (InterruptedException e) {
            // the worker ends
        }
    }
}
