package com.AlvaDor;

import java.util.LinkedList;

/**
 * Takes queued requests one by one on its own worker thread (not a Thread subclass: Thread.stop is
 * final). stop drops what is pending, and a worker left over from before a stop ends without
 * handing anything on, so a later start never runs two workers.
 */
abstract class RequestWorker<T> implements Runnable {

    protected final LinkedList<T> queue = new LinkedList<T>();
    protected T current = null;
    private final String name;
    private Thread worker = null;

    RequestWorker(String name) {
        this.name = name;
    }

    public synchronized void start() {
        if (this.worker == null) {
            this.worker = new Thread(this, this.name);
            this.worker.start();
        }
    }

    public synchronized void stop() {
        this.queue.clear();
        this.worker = null;
        notifyAll();
    }

    public synchronized void clear() {
        this.queue.clear();
    }

    private synchronized boolean isWorker() {
        return this.worker == Thread.currentThread();
    }

    private synchronized T next() throws InterruptedException {
        if (isWorker()) {
            this.current = null;
        }
        while (isWorker() && this.queue.isEmpty()) {
            wait();
        }
        if (!isWorker()) {
            return null;
        }
        this.current = this.queue.removeFirst();
        return this.current;
    }

    /** Works on one request; true when it is ready. */
    protected abstract boolean process(T request);

    protected abstract void finish(T request, boolean done);

    @Override
    public void run() {
        try {
            T request;
            while ((request = next()) != null) {
                boolean done = process(request);
                if (!isWorker()) {
                    return;
                }
                finish(request, done);
            }
        } catch (InterruptedException e) {
            // the worker ends
        }
    }
}
