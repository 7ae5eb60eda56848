/*
 * Reads one text record from a BinaryReader into the inherited TextRun fields in a fixed field
 * order, skipping gaps by comparing stored offsets with a running byte count. Flag bit 256 decides
 * whether bounds follow, and hasSections decides whether the text is size or size*2 bytes.
 * hasCharOffsets decides whether one int or an x/y pair of ints follows per character.
 */
package com.quaviza.bitmap;

import com.quaviza.font2.BinaryReader;
import com.quaviza.font2.FontCodec;
import com.quaviza.render.text.TextRun;

import java.io.IOException;

public class BitmapBody extends TextRun {
    public BitmapBody(BinaryReader reader, int bodyOffset, boolean hasSections) throws IOException {
        reader.readRect();
        this.scale = reader.readInt();
        reader.readFloat();
        reader.readFloat();
        this.x = reader.readInt();
        this.y = reader.readInt();
        int size = reader.readInt();
        // The half cap keeps size * 2 from overflowing in the two-byte branch below.
        if (size < 0 || size > Integer.MAX_VALUE / 2) {
            throw new IOException("Invalid text length: " + size);
        }
        int offText = reader.readInt();
        this.flags = reader.readInt();
        updateFlags();
        // Counts the bytes read so far; e.g. bodyOffset 0 with bounds gives 64, then 68 after
        // endNumPairs, so offText 80 skips 12 bytes.
        int bodyLen = bodyOffset + 48;
        boolean hasBounds = (this.flags & 256) == 0;
        if (hasBounds) {
            this.bounds = reader.readRect();
            bodyLen += 16;
        }
        int endNumPairs = reader.readInt();
        int bodyLen2 = bodyLen + 4;
        // skip the bytes between the fields read so far and the text
        int advOfText = offText - bodyLen2;
        reader.readBytes(advOfText);
        if (hasSections) {
            this.text = FontCodec.decodeText(reader.readBytes(size), 1024);
            offText += size;
        } else {
            this.text = FontCodec.decodeText(reader.readBytes(size * 2), 1025);
            offText += size * 2;
        }
        // offText now marks the end of the text, so this skips forward to the position stored in
        // endNumPairs.
        int advOfPairs = endNumPairs - offText;
        reader.readBytes(advOfPairs);
        if (!this.hasCharOffsets) {
            this.charXOffsets = new int[size];
            for (int i = 0; i < size; i++) {
                this.charXOffsets[i] = reader.readInt();
            }
            return;
        }
        this.charXOffsets = new int[size];
        this.charYOffsets = new int[size];
        for (int i2 = 0; i2 < size; i2++) {
            this.charXOffsets[i2] = reader.readInt();
            this.charYOffsets[i2] = reader.readInt();
        }
    }
}
