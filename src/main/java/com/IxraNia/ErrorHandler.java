package com.IxraNia;

import com.quaviza.context.ErrorCode;

/**
 * Receives errors that a reader reports without stopping its work.
 */
public interface ErrorHandler {
    void onError(ErrorCode code, String msg);
}
