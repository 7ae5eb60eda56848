/*
 * BufferedReader that hands the caller's array to a CharBufferListener after each read(char[])
 * call; HtmlParser wraps its reader in one when a char listener is set.
 */
package com.quaviza.html.parser.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class ListeningReader extends BufferedReader {

    private final CharBufferListener charListener;

    public ListeningReader(Reader in, CharBufferListener charListener) {
        super(in);
        this.charListener = charListener;
    }

    @Override
    public int read(char[] cbuf) throws IOException {
        int charsInBuffer = super.read(cbuf);
        this.charListener.onChars(cbuf);
        return charsInBuffer;
    }

}
