/*
 * Runs one conversion on a background thread and reports its ErrorCode through a ConvertListener.
 * handleAction picks cancel or startConversion. startConversion builds an XlsDocumentView on first
 * use and starts a ConvertRunnable, which stores the outcome in `state` and notifies the listener
 * unless `cancelled` is set. `state` holds ERROR_NEG1 until a result exists. Reports from cancel,
 * startConversion and the worker are all made while holding this controller's monitor.
 */
package com.IxraNia;

import android.os.Bundle;

import com.quaviza.context.ErrorCode;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class ConvertController {

    PageViewListener host = null;
    ConvertListener listener = null;
    XlsDocumentView document = null;
    private Thread worker = null;
    AtomicBoolean cancelled = new AtomicBoolean();
    AtomicReference state = new AtomicReference(ErrorCode.ERROR_NEG1);
    
    public void cancel() {
        // Set before taking the lock, so a worker that finishes afterwards skips its own report.
        this.cancelled.set(true);
        synchronized (this) {
            ErrorCode result;
            // Cancelling before any result reports ERROR_90001; once a result exists, the stored
            // result is repeated instead.
            result = this.state.get() == ErrorCode.ERROR_NEG1 ? ErrorCode.ERROR_90001
                    : (ErrorCode) this.state.get();
            listener.onConvertResult(result, this.document,
                    (this.document != null) ? this.document.pageView : null);
        }
    }

    public void handleAction(Bundle extra, Vector bundles) {
        // Here `start` becomes false only when the "action" string equals "cancel" (ignoring
        // case). A null extra or any other action starts a conversion.
        Object start = Boolean.valueOf(true);
        if(extra != null && extra instanceof Bundle) {
            String action = extra.getString("action");
            if ((action != null) && (action.equalsIgnoreCase("cancel"))) {
                start = Boolean.valueOf(false);
            }
        }

        if(!(Boolean) start) {
            cancel();
        } else {
            startConversion(bundles);
        }
    }

    public void startConversion(Vector bundles) {

        // A result from an earlier run is delivered again before the new run begins.
        if (this.state.get() != ErrorCode.ERROR_NEG1) {
            synchronized (this) {
                listener.onConvertResult((ErrorCode) this.state.get(), this.document,
                        (this.document != null) ? this.document.pageView : null);
            }
        }
        cancelled.set(false);

        //create the document
        if (document == null) {
            document = new XlsDocumentView(host);
            document.onStart();
            document.layoutViews();
        }

        // While a worker exists, further calls start no other thread and ignore the new bundles;
        // stopConversion clears the field.
        if (worker == null) {
            worker = new Thread(new ConvertRunnable(this, bundles),
                    "ConversionThread");
            worker.start();
        }
    }

    public void stopConversion() {

        if (document != null) {
            document.setWorking(false);
            document.onStop();
        }
        worker = null;
    }

     public ConvertController(PageViewListener host, ConvertListener listener) {
        this.host = host;
        this.listener = listener;
    }

}
