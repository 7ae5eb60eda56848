package com.AlvaDor;

import java.util.Iterator;

/**
 * Loads the requested pictures of a sheet one by one on its own worker thread. A picture that is
 * pending or being loaded is not queued twice; clear drops the pending ones.
 */
public class ChunkLoader extends RequestWorker<ChunkRequest> {

    private final RenderJobListener listener;

    public ChunkLoader(RenderJobListener listener) {
        super("ChunkLoader");
        this.listener = listener;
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

    @Override
    protected boolean process(ChunkRequest request) {
        return this.listener.loadChunk(request);
    }

    @Override
    protected void finish(ChunkRequest request, boolean done) {
        if (done) {
            this.listener.onChunkLoaded(request);
        } else {
            this.listener.markChunkUnloaded(request);
        }
    }
}
