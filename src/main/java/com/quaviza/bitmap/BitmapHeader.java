/*
 * Reads a shorter text record: position, length, flags, scale and two skipped floats, then bounds
 * only when flag bit 256 is clear. The text follows, as length bytes when bit 512 is set and as
 * length*2 bytes otherwise.
 */
package com.quaviza.bitmap;

import com.quaviza.font2.BinaryReader;
import com.quaviza.font2.FontCodec;
import com.quaviza.render.text.TextRun;

import java.io.IOException;

public class BitmapHeader extends TextRun {
    public BitmapHeader(BinaryReader reader) throws IOException {
        this.x = reader.readInt();
        this.y = reader.readInt();
        int length = reader.readInt();
        this.flags = reader.readInt();
        updateFlags();
        this.scale = reader.readInt();
        reader.readFloat();
        reader.readFloat();
        boolean hasBounds = (this.flags & 256) == 0;
        if (hasBounds) {
            this.bounds = reader.readRect();
        }
        boolean isAscii = (512 & this.flags) > 0;
        // The overflow cap applies only to the two-byte branch, where length is doubled.
        if (length < 0 || (!isAscii && length > Integer.MAX_VALUE / 2)) {
            throw new IOException("Invalid text length: " + length);
        }
        if (isAscii) {
            this.text = FontCodec.decodeText(reader.readBytes(length), 1024);
            return;
        }
        this.text = FontCodec.decodeText(reader.readBytes(length * 2), 1025);
    }
}
