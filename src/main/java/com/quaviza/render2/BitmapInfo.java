/*
 * Wraps a BitmapInfoHeader read at once from the given reader, and prints it under a label in
 * toString.
 */
package com.quaviza.render2;

import com.quaviza.font2.BinaryReader;

import java.io.IOException;

public class BitmapInfo {
    private BitmapInfoHeader header;

    public BitmapInfo(BinaryReader reader) throws IOException {
        this.header = new BitmapInfoHeader(reader);
    }

    @Override
    public String toString() {
        return "  BitmapInfo \n " + this.header.toString();
    }
}
