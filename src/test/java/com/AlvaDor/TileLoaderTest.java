/*
 * Drives a TileLoader and a ChunkLoader on their worker threads with handlers that block on the
 * first job until the test releases them. While that job is held, later requests pile up in the
 * queue, where the test cancels, repeats or narrows them. Each handler counts its outcomes down on
 * a latch, and the test waits on that latch before comparing the recorded keys, which keeps the
 * checks in step with the worker.
 */
package com.AlvaDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The hand-off of the direct viewer's loaders: requests are worked on the loader's own thread and
 * their outcome handed on; pending requests that were cancelled or dropped are not.
 */
public class TileLoaderTest {

    /** Blocks on the first tile until released; tiles in column 9 fail to render. */
    static class Handler implements RenderJobHandler {
        /**
         * firstTaken tells the test that the worker holds the first job, release lets that job
         * finish, and finished counts down once per ready or failed outcome, sized by the
         * constructor.
         */
        final CountDownLatch firstTaken = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch finished;
        final List<String> rendered = Collections.synchronizedList(new ArrayList<String>());
        final List<String> ready = Collections.synchronizedList(new ArrayList<String>());
        final List<String> failed = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Set by the worker in renderTile and read on the test thread, hence volatile.
         */
        volatile Thread worker;

        Handler(int outcomes) {
            finished = new CountDownLatch(outcomes);
        }

        static String key(TileRequest r) {
            return r.sheetIndex + ":" + r.column + "_" + r.row + "@" + r.scale;
        }

        public boolean renderTile(TileRequest r) {
            worker = Thread.currentThread();
            rendered.add(key(r));
            // Only the first call blocks, since the latch stays at zero afterwards; on timeout the
            // call carries on, and on interrupt the tile counts as failed.
            if (firstTaken.getCount() > 0) {
                firstTaken.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return false;
                }
            }
            return r.column != 9;
        }

        public void markTileReady(TileRequest r) {
            ready.add(key(r));
            finished.countDown();
        }

        public void markTileUnloaded(TileRequest r) {
            failed.add(key(r));
            finished.countDown();
        }
    }

    private TileLoader tiles;
    private ChunkLoader chunks;

    @After
    public void stop() {
        // Either loader may still be null when a test uses only the other one.
        if (tiles != null) tiles.stop();
        if (chunks != null) chunks.stop();
    }

    @Test
    public void renderedTilesReachTheHandlerFromTheWorkerAndCancelledOnesDoNot() throws Exception {
        Handler handler = new Handler(3);
        tiles = new TileLoader(handler);
        tiles.start();
        tiles.request(0, 2f, 300, 200, 0, 0);
        // Waiting here makes the next requests queue behind the blocked tile 0, so the cancel of
        // column 1 reaches that tile while it is still pending.
        assertTrue(handler.firstTaken.await(5, TimeUnit.SECONDS));
        tiles.request(0, 2f, 300, 200, 1, 0);
        tiles.request(0, 2f, 300, 200, 2, 0);
        tiles.request(0, 2f, 300, 200, 9, 0);
        tiles.cancel(0, 1, 0);
        handler.release.countDown();

        assertTrue(handler.finished.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), handler.worker);
        assertEquals(List.of("0:0_0@2.0", "0:2_0@2.0"), handler.ready);
        assertEquals(List.of("0:9_0@2.0"), handler.failed);
        // Requests are worked in the order given, and the cancelled tile never reaches renderTile,
        // so exactly three outcomes arrive.
        assertEquals(List.of("0:0_0@2.0", "0:2_0@2.0", "0:9_0@2.0"), handler.rendered);
    }

    @Test
    public void aTileRequestedAgainRendersOnceAtTheNewScaleAndRetainRangeDropsTheRest() throws Exception {
        Handler handler = new Handler(3);
        tiles = new TileLoader(handler);
        tiles.start();
        tiles.request(0, 2f, 300, 200, 0, 0);
        assertTrue(handler.firstTaken.await(5, TimeUnit.SECONDS));
        tiles.request(0, 2f, 300, 200, 1, 1);
        // The same sheet, column and row at scale 3 replaces the pending scale-2 request instead
        // of queuing a second one.
        tiles.request(0, 3f, 300, 200, 1, 1);
        tiles.request(0, 3f, 300, 200, 5, 5);
        tiles.request(1, 3f, 300, 200, 1, 1);
        tiles.request(0, 3f, 300, 200, 2, 1);
        // Keeps sheet 0 over columns and rows 0 to 2, so column 5 row 5 and the sheet-1 request
        // are dropped, while tile 0, already being rendered, still finishes.
        tiles.retainRange(0, 0, 0, 2, 2);
        handler.release.countDown();

        assertTrue(handler.finished.await(5, TimeUnit.SECONDS));
        // The pause gives a dropped request, had it been kept, time to reach renderTile before the
        // list is read.
        Thread.sleep(100);
        assertEquals(List.of("0:0_0@2.0", "0:1_1@3.0", "0:2_1@3.0"), handler.rendered);
    }

    @Test
    public void aPictureRequestedOnEveryDrawIsLoadedOnceAndAFailedOneIsMarkedIdle() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch taken = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(2);
        final List<String> loaded = Collections.synchronizedList(new ArrayList<String>());
        final List<String> ready = Collections.synchronizedList(new ArrayList<String>());
        final List<String> idle = Collections.synchronizedList(new ArrayList<String>());
        chunks = new ChunkLoader(new RenderJobListener() {
            public boolean loadChunk(ChunkRequest r) {
                loaded.add(r.chunkIndex + "#" + r.chunkId);
                taken.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return false;
                }
                return r.chunkId != 99;
            }
            public void onChunkLoaded(ChunkRequest r) {
                ready.add(r.chunkIndex + "#" + r.chunkId);
                finished.countDown();
            }
            public void markChunkUnloaded(ChunkRequest r) {
                idle.add(r.chunkIndex + "#" + r.chunkId);
                finished.countDown();
            }
        });
        chunks.start();
        // The worker takes chunk id 7 at index 0 and blocks, so the repeats of 7 and 99 below
        // arrive while it waits.
        chunks.request(0, 0, 7);
        assertTrue(taken.await(5, TimeUnit.SECONDS));
        chunks.request(0, 0, 7);
        chunks.request(0, 1, 99);
        chunks.request(0, 1, 99);
        release.countDown();

        assertTrue(finished.await(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        // Each chunk id was loaded once despite its repeats, and because loadChunk returns false
        // for 99, that chunk goes to markChunkUnloaded.
        assertEquals(List.of("0#7", "1#99"), loaded);
        assertEquals(List.of("0#7"), ready);
        assertEquals(List.of("1#99"), idle);
    }
}
