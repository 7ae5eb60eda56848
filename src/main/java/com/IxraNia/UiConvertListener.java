/*
 * Posts each conversion result to the reader's handler, so UiConvertRunnable applies it on that
 * handler's thread, not on the worker's.
 */
package com.IxraNia;

import android.view.View;

import com.quaviza.context.ErrorCode;

class UiConvertListener implements ConvertListener {
    
    final XLSXReader reader;
    
    UiConvertListener( XLSXReader reader) {
        this.reader = reader;
    }
    
    @Override
    public void onConvertResult(ErrorCode result, DocumentPage document, View view) {
        this.reader.handler.post(new UiConvertRunnable(this, result, document, view));
    }

}
