/*
 * Asks the reader's callback through action 312 whether encryption is supported. It then sends
 * action 19 with the ErrorCode both as a Bundle and as its integer code. With support the code is
 * ERROR_NEG100. Without it, the document is resumed and ERROR_90016 is also reported as a failure.
 */
package com.IxraNia;

import android.os.Bundle;

import com.quaviza.context.ErrorCode;

class EncryptionCheckRunnable implements Runnable {
    
    final XLSXReader reader;
    
    EncryptionCheckRunnable( XLSXReader reader) {
        this.reader = reader;
    }
    
    public void run() {
        try {
            Bundle outParams = new Bundle();
            this.reader.callback.callbackAction(312, null, outParams);
            ErrorCode localErrorCode;
            if (outParams.getBoolean("encrypt_support", false)) {
                localErrorCode = ErrorCode.ERROR_NEG100;    
            } else {
                
                if (this.reader.document != null) {
                    this.reader.document.onResume();
                }
                localErrorCode = ErrorCode.ERROR_90016;
                this.reader.reportFailure(ErrorCode.ERROR_90016, "File is encrypted");
            }
            this.reader.callback.callbackAction(19, localErrorCode.toBundle(),
                    Integer.valueOf(localErrorCode.getErrorCode()));
        } catch (Exception e) {
        }
    }
}
