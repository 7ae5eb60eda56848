/*
 * STAND-IN for the host app's native TIFF decoder, which com.quaviza.tiff.TiffImage reaches by
 * reflection under this class name. It is on the example's and the tests' class path only (stubs/),
 * never in the plug-in. It decodes baseline TIFF for real: uncompressed strips of 8-bit greyscale
 * (WhiteIsZero or BlackIsZero), RGB or RGBA, in either byte order; anything else fails to open.
 */
package com.tencent.smtt.image.tiff;

import android.graphics.Bitmap;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class TiffDecoder {
    private static final Map<Long, int[]> IMAGES = new HashMap<Long, int[]>();
    private static long nextHandle = 1;

    public static boolean loadLibraryIfNeed() {
        return true;
    }

    /** A handle for the decoded file, or 0 when it is missing or no baseline TIFF. */
    public static long nativeTiffOpen(String path) {
        try {
            return nativeTiffOpenStream(Files.readAllBytes(new File(path).toPath()));
        } catch (Exception e) {
            return 0;
        }
    }

    public static synchronized long nativeTiffOpenStream(byte[] data) {
        try {
            int[] image = decode(data);
            IMAGES.put(nextHandle, image);
            return nextHandle++;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static synchronized int nativeTiffGetWidth(long handle) {
        int[] image = IMAGES.get(handle);
        return image == null ? 0 : image[0];
    }

    public static synchronized int nativeTiffGetHeight(long handle) {
        int[] image = IMAGES.get(handle);
        return image == null ? 0 : image[1];
    }

    /**
     * Copies the image's rectangle left..right, top..bottom into the bitmap, taking every
     * factor-th pixel (a factor below 1 counts as 1). Returns 0, or -1 for an unknown handle.
     */
    public static synchronized int nativeTiffGetBytes(long handle, Bitmap bitmap, int factor, int left, int top,
            int right, int bottom) {
        int[] image = IMAGES.get(handle);
        if (image == null || bitmap == null) {
            return -1;
        }
        int step = Math.max(1, factor);
        for (int y = top, by = 0; y < bottom && y < image[1] && by < bitmap.getHeight(); y += step, by++) {
            for (int x = left, bx = 0; x < right && x < image[0] && bx < bitmap.getWidth(); x += step, bx++) {
                bitmap.setPixel(bx, by, image[2 + y * image[0] + x]);
            }
        }
        return 0;
    }

    public static synchronized void nativeTiffClose(long handle) {
        IMAGES.remove(handle);
    }

    /** Width, height, then the ARGB pixels row by row. */
    private static int[] decode(byte[] data) {
        ByteBuffer in = ByteBuffer.wrap(data);
        if (data[0] == 'I' && data[1] == 'I') {
            in.order(ByteOrder.LITTLE_ENDIAN);
        } else if (data[0] != 'M' || data[1] != 'M') {
            throw new IllegalArgumentException("no TIFF");
        }
        if (in.getShort(2) != 42) {
            throw new IllegalArgumentException("no TIFF");
        }
        int ifd = in.getInt(4);
        int width = 0, height = 0, bits = 8, compression = 1, photometric = 2, samples = 1;
        int rowsPerStrip = Integer.MAX_VALUE;
        int[] offsets = null;
        int entries = in.getShort(ifd) & 0xFFFF;
        for (int i = 0; i < entries; i++) {
            int entry = ifd + 2 + i * 12;
            int tag = in.getShort(entry) & 0xFFFF;
            int type = in.getShort(entry + 2);
            int count = in.getInt(entry + 4);
            int first = value(in, type, entry + 8);
            switch (tag) {
                case 256: width = first; break;
                case 257: height = first; break;
                case 258: bits = count * (type == 3 ? 2 : 4) > 4 ? value(in, type, in.getInt(entry + 8)) : first; break;
                case 259: compression = first; break;
                case 262: photometric = first; break;
                case 277: samples = first; break;
                case 278: rowsPerStrip = first; break;
                case 273:
                    offsets = new int[count];
                    int at = count * (type == 3 ? 2 : 4) > 4 ? in.getInt(entry + 8) : entry + 8;
                    for (int k = 0; k < count; k++) {
                        offsets[k] = value(in, type, at + k * (type == 3 ? 2 : 4));
                    }
                    break;
                default: break;
            }
        }
        if (width <= 0 || height <= 0 || bits != 8 || compression != 1 || offsets == null
                || (photometric > 1 && samples < 3) || photometric > 2) {
            throw new IllegalArgumentException("unsupported TIFF");
        }
        int[] image = new int[2 + width * height];
        image[0] = width;
        image[1] = height;
        int rowBytes = width * samples;
        for (int y = 0; y < height; y++) {
            int strip = Math.min(y / Math.min(rowsPerStrip, height), offsets.length - 1);
            int row = offsets[strip] + (y - strip * Math.min(rowsPerStrip, height)) * rowBytes;
            for (int x = 0; x < width; x++) {
                int p = row + x * samples;
                int argb;
                if (photometric == 2) {
                    int alpha = samples > 3 ? data[p + 3] & 0xFF : 0xFF;
                    argb = alpha << 24 | (data[p] & 0xFF) << 16 | (data[p + 1] & 0xFF) << 8 | (data[p + 2] & 0xFF);
                } else {
                    int grey = data[p] & 0xFF;
                    grey = photometric == 0 ? 255 - grey : grey;
                    argb = 0xFF000000 | grey << 16 | grey << 8 | grey;
                }
                image[2 + y * width + x] = argb;
            }
        }
        return image;
    }

    private static int value(ByteBuffer in, int type, int at) {
        return type == 3 ? in.getShort(at) & 0xFFFF : in.getInt(at);
    }
}
