package com.IxraNia;

import android.widget.FrameLayout;

import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;

import java.util.concurrent.CancellationException;

/**
 * A page that shows one document in the host's container. The thread that runs its work (the
 * parse, or a conversion) registers through setWorking(true). The parse and render loops call
 * checkInterrupted(), which stops that work once the page was stopped (onStop, setWorking(false))
 * or the thread was interrupted.
 */
public abstract class DocumentPage {

    /**
     * The page whose work runs on the current thread.
     */
    private static final ThreadLocal<DocumentPage> current = new ThreadLocal<DocumentPage>();

    private volatile boolean cancelled = false;

    public abstract void attach(FrameLayout container);

    public abstract void openBook(int parserType);

    public abstract void onAction(int action, Object param1, Object param2);

    public abstract void destroy();

    public abstract void onResume();

    public abstract boolean isDocumentTop();

    public void onStart() {
        cancelled = false;
    }

    /**
     * Called from any thread. Work of this page still running elsewhere stops at its next check.
     */
    public void onStop() {
        cancelled = true;
        if (current.get() == this) {
            current.remove();
        }
    }

    public void setWorking(boolean working) {
        cancelled = !working;
        if (working) {
            current.set(this);
        }
    }

    /**
     * True when the page used the back key itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Only a page that edits cells shows an editor; the others ignore the request.
     */
    public void showCellEditor(String text, int row, int col, boolean replace) {
    }

    public void notifyEditEnd() {
    }

    /**
     * Throws CancellationException on a thread that was interrupted, or that works for a page that
     * was stopped since.
     */
    public static void checkInterrupted() {
        DocumentPage page = current.get();
        if (Thread.currentThread().isInterrupted() || (page != null && page.cancelled)) {
            throw new CancellationException("document work stopped");
        }
    }

    /**
     * The same check for loops that handle DocumentException: ERROR_90001, the code of a cancel,
     * which those handlers leave unreported.
     */
    public static void checkCancelled() throws DocumentException {
        try {
            checkInterrupted();
        } catch (CancellationException e) {
            throw new DocumentException(ErrorCode.ERROR_90001, "cancelled");
        }
    }
}
