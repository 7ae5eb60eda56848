/*
 * Opens the reader's document with the reader's parser type, between onStart and onStop. An
 * exception is reported as ERROR_90000_ALIAS, and onStop runs either way.
 */
package com.IxraNia;

import com.quaviza.context.ErrorCode;

class OpenBookRunnable implements Runnable {
    
    final XLSXReader reader;
    
    OpenBookRunnable( XLSXReader reader) {
        this.reader = reader;
    }
    
    public void run() {
        try {
            this.reader.document.onStart();
            this.reader.document.setWorking(true);
            this.reader.document.openBook(this.reader.parserType);
        } catch (Exception e) {
            this.reader.reportError(ErrorCode.ERROR_90000_ALIAS, "XLSXReader", e);
        } finally {
            this.reader.document.onStop();
        }
    }
}
