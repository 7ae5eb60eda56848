/*
 * Callback interface with one no-argument, no-result method, onDone.
 */
package com.quaviza.log;

public interface DoneListener {
    void onDone();
}
