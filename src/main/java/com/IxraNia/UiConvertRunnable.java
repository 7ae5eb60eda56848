/*
 * Applies a conversion result on the reader's handler thread. A non-OK result is sent as action
 * 224 with its integer code and is reported as a failure. An OK result for a new page stops the
 * old document and makes the page current. When a container exists, the page's view then replaces
 * the container's views and action 224 is sent with OK.
 */
package com.IxraNia;

import android.os.Bundle;
import android.view.View;

import com.quaviza.context.ErrorCode;

class UiConvertRunnable implements Runnable {
    
    final UiConvertListener listener;
    final ErrorCode result;
    final DocumentPage page;
    final View view;
    
    UiConvertRunnable(UiConvertListener listener, ErrorCode result, DocumentPage page, View view) {
        this.listener = listener;
        this.result = result;
        this.page = page;
        this.view = view;
    }
    
    public void run() {
        if (this.result != ErrorCode.OK) {
            Bundle localBundle = new Bundle();
            localBundle.putInt("result", this.result.getErrorCode());
            this.listener.reader.sendAction(224, null, localBundle);
            this.listener.reader.reportFailure(this.result, "XLS_CONVERT_TO_XLSX failed!");
            return;
        }
        // A page that is already current is left as it is, and no 224 is sent.
        if (this.listener.reader.document != this.page) {
            this.listener.reader.document.onResume();
            this.listener.reader.document.onStop();
            this.listener.reader.document = this.page;
            if (this.listener.reader.container != null) {
                this.listener.reader.container.removeAllViews();
                this.listener.reader.container.addView(this.view);
                Bundle localBundle = new Bundle();
                localBundle.putInt("result", ErrorCode.OK.getErrorCode());
                this.listener.reader.sendAction(224, null, localBundle);
            }
        }

    }
}
