/*
 * Reads the eleven fields of a bitmap info header from a reader in order and keeps them only for
 * the text that toString builds.
 */
package com.quaviza.render2;

import com.quaviza.font2.BinaryReader;

import java.io.IOException;

/**
 * The 40-byte BITMAPINFOHEADER of a device-independent bitmap in a metafile record.
 */
public class BitmapInfoHeader {
    private final long size;
    private final int width;
    private final int height;
    private final int planes;
    private final int bitCount;
    private final long compression;
    private final long imageSize;
    private final int xPelsPerMeter;
    private final int yPelsPerMeter;
    private final long colorsUsed;
    private final long colorsImportant;

    /**
     * Fields are read in the structure's order: size, width, height, planes, bit count,
     * compression, image size, two resolutions and two colour counts. Unsigned 32-bit fields go
     * into long, so values above Integer.MAX_VALUE stay positive. Height stays a signed int, since
     * a negative DIB height marks rows stored top-down.
     */
    public BitmapInfoHeader(BinaryReader reader) throws IOException {
        this.size = reader.readUnsignedInt();
        this.width = reader.readInt();
        this.height = reader.readInt();
        this.planes = reader.readUnsignedShort();
        this.bitCount = reader.readUnsignedShort();
        this.compression = reader.readUnsignedInt();
        this.imageSize = reader.readUnsignedInt();
        this.xPelsPerMeter = reader.readInt();
        this.yPelsPerMeter = reader.readInt();
        this.colorsUsed = reader.readUnsignedInt();
        this.colorsImportant = reader.readUnsignedInt();
    }

    /**
     * Lists every field by name, for logging.
     */
    @Override
    public String toString() {
        return "BitmapInfoHeader size=" + size + " width=" + width + " height=" + height + " planes=" + planes
                + " bitCount=" + bitCount + " compression=" + compression + " imageSize=" + imageSize
                + " xPelsPerMeter=" + xPelsPerMeter + " yPelsPerMeter=" + yPelsPerMeter
                + " colorsUsed=" + colorsUsed + " colorsImportant=" + colorsImportant;
    }
}
