package com.AlvaDor;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Loads the requested pictures of a sheet one by one on its own worker thread. A picture that is
 * pending or being loaded is not queued twice; clear drops the pending ones.
 */
public class ChunkLoader implements Runnable {

    private final RenderJobListener listener;
    private final LinkedList<ChunkRequest> queue = new LinkedList<ChunkRequest>();
    private ChunkRequest current = null;
    private Thread worker = null;
    private volatile boolean running = false;

    public ChunkLoader(RenderJobListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (this.worker == null) {
            this.running = true;
            this.worker = new Thread(this, "ChunkLoader");
            this.worker.start();
        }
    }

    /**
     * Drops what is pending and ends the worker; a picture being loaded is not handed on.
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

    public synchronized void request(int sheetIndex, int chunkIndex, int chunkId) {
        ChunkRequest request = new ChunkRequest(sheetIndex, chunkIndex, chunkId);
        if (request.isSame(this.current)) {
            return;
        }
        Iterator<ChunkRequest> it = this.queue.iterator();
        while (it.hasNext()) {
            if (request.isSame(it.next())) {
                return;
            }
        }
        this.queue.addLast(request);
        notifyAll();
    }

    private synchronized ChunkRequest next() throws InterruptedException {
        this.current = null;
        while (this.running && this.queue.isEmpty()) {
            wait();
        }
        this.current = this.running ? this.queue.removeFirst() : null;
        return this.current;
    }

    @Override
    public void run() {
        try {
            ChunkRequest request;
            while ((request = next()) != null) {
                boolean done = this.listener.prepareTile(request);
                if (!this.running) {
                    return;
                }
                if (done) {
                    this.listener.notifyTileReady(request);
                } else {
                    this.listener.markTileIdle(request);
                }
            }
        } catch (InterruptedException e) {
            // the worker ends
        }
    }
}
