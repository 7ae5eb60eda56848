/*
 * Receives the array ListeningReader has just read into.
 */
package com.quaviza.html.parser.io;

public interface CharBufferListener {

    void onChars(char[] array);
}
