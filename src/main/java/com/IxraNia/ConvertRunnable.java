/*
 * Background body of a conversion. It marks the controller's document as working, replays each
 * queued Bundle as action 58, then opens the XLS and keeps the ErrorCode it returns. The finally
 * block always stores that code in the controller's state. Unless cancel was called, it also
 * passes the code to the listener with the document and its page view.
 */
package com.IxraNia;

import android.os.Bundle;

import com.quaviza.context.ErrorCode;

import java.util.Iterator;
import java.util.Vector;

class ConvertRunnable implements Runnable {
    
    final ConvertController owner;
    final Vector bundles;
    
    ConvertRunnable( ConvertController owner, Vector bundles )
    {
        this.owner = owner;
        this.bundles = bundles;
    
    }
    
    public void run() {
        // Stays ERROR_100000 when an exception is thrown before openXls returns, so a failed run
        // still stores a code.
        ErrorCode error = ErrorCode.ERROR_100000;
        
        try {

            owner.document.setWorking(true);
            // do all the user defined actions before conversion
            if (bundles != null) {
                Iterator localIterator = bundles.iterator();
                while (localIterator.hasNext()) {
                    Bundle localBundle = (Bundle) localIterator.next();
                    owner.document.onAction(58, localBundle, null);
                }
            }
            error = owner.document.openXls();

        } catch (Exception e) {
            e.printStackTrace();
            owner.host.reportError(ErrorCode.ERROR_100000, "XLSConvertHandler catch exception", e );
        }
        finally {
            synchronized (owner) {
                owner.state.set(error);
                //if thread not cancelled, call the listener
                if (!owner.cancelled.get()) {
                    owner.listener.onConvertResult((ErrorCode) owner.state.get(), owner.document,
                            owner.document.pageView);
                }
            }
        }
    
    }

}
