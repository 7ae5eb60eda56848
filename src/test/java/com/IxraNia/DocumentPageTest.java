/*
 * Checks DocumentPage's static checks against a page whose overrides do nothing. checkInterrupted
 * throws once the page working on the calling thread is stopped, and checkCancelled throws
 * DocumentException with ERROR_90001 once the page stops working. The check helper returns the
 * RuntimeException instead of throwing it, so a result from the worker thread can be stored and
 * asserted on the test thread.
 */
package com.IxraNia;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.FrameLayout;

import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentPageTest {

    /** A page with no views: it carries only the base class's rules. */
    private static class Page extends DocumentPage {
        public void attach(FrameLayout container) { }
        public void openBook(int parserType) { }
        public void onAction(int action, Object param1, Object param2) { }
        public void destroy() { }
        public void onResume() { }
        public boolean isDocumentTop() { return false; }
    }

    private static Throwable check() {
        try {
            DocumentPage.checkInterrupted();
            return null;
        } catch (RuntimeException e) {
            return e;
        }
    }

    @Test
    public void stoppedPageStopsTheWorkOnItsThread() throws Exception {
        final Page page = new Page();
        final CountDownLatch checked = new CountDownLatch(1);
        final CountDownLatch stopped = new CountDownLatch(1);
        final AtomicReference<Throwable> whileRunning = new AtomicReference<>();
        final AtomicReference<Throwable> afterStop = new AtomicReference<>();
        Thread worker = new Thread(new Runnable() {
            public void run() {
                // onStart and setWorking run on this worker thread, and the check just after must
                // pass.
                page.onStart();
                page.setWorking(true);
                whileRunning.set(check());
                checked.countDown();
                try {
                    stopped.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return;
                }
                afterStop.set(check());
            }
        });
        worker.start();
        assertTrue(checked.await(5, TimeUnit.SECONDS));
        // onStop is called from the test thread while the worker waits, and the worker's next
        // check must then throw CancellationException.
        page.onStop();
        stopped.countDown();
        worker.join(5000);

        assertNull(whileRunning.get());
        assertTrue(afterStop.get() instanceof CancellationException);
        // The stop belongs to the page's thread: this thread works for no page.
        assertNull(check());
    }

    @Test
    public void cancelledPageGivesCheckCancelledError90001() throws Exception {
        Page page = new Page();
        page.setWorking(true);
        try {
            // While the page is working the check passes, and after setWorking(false) it must
            // throw, so reaching fail means no cancel was raised.
            DocumentPage.checkCancelled();
            page.setWorking(false);
            DocumentPage.checkCancelled();
            fail("no DocumentException");
        } catch (DocumentException e) {
            assertSame(ErrorCode.ERROR_90001, e.error);
        } finally {
            // Placed in finally so the page is stopped even when an assertion fails.
            page.onStop();
        }
    }
}
