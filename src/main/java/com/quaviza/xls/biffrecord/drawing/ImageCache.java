package com.quaviza.xls.biffrecord.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quaviza.ole.OleStreamReader;

import org.apache.poi.xls.hslf.record.DrawingGroup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The BLIP store of a workbook's MSODRAWINGGROUP record: the pictures that sheets refer to by
 * their 1-based index (the escher property pib).
 */
public class ImageCache {
    /** BLIP record types of JPEG, PNG, DIB, TIFF and CMYK JPEG; the metafiles are not decoded. */
    private static final int BLIP_JPEG = 0xF01D, BLIP_PNG = 0xF01E, BLIP_DIB = 0xF01F,
            BLIP_TIFF = 0xF029, BLIP_JPEG_CMYK = 0xF02A;

    /** Image bytes by BLIP index - 1; null for an empty slot or an undecodable format. */
    private final List<byte[]> images = new ArrayList<byte[]>();
    /** The OfficeArtDggContainer as read, for the picture shapes of the sheets. */
    private byte[] drawingGroup = new byte[0];

    /** Reads the MSODRAWINGGROUP record at the reader's position and the CONTINUE records after it. */
    public void load(OleStreamReader reader) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            int type = reader.readUnsignedShort();
            while (type == 0xEB || type == 0x3C) {
                int len = reader.readUnsignedShort();
                byte[] body = reader.readBytes(len);
                out.write(body, 0, body.length);
                if (reader.getRemaining() < 4) {
                    break;
                }
                type = reader.readUnsignedShort();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = out.toByteArray();
        load(data, data.length);
    }

    /** Reads the OfficeArtDggContainer held in data[0, size). */
    public void load(byte[] data, int size) {
        images.clear();
        drawingGroup = new byte[Math.min(size, data.length)];
        System.arraycopy(data, 0, drawingGroup, 0, drawingGroup.length);
        readContainer(data, 0, drawingGroup.length);
    }

    private void readContainer(byte[] data, int pos, int end) {
        while (pos + 8 <= end) {
            int verInst = OleStreamReader.peekUnsignedShort(data, pos);
            int type = OleStreamReader.peekUnsignedShort(data, pos + 2);
            int len = OleStreamReader.peekInt(data, pos + 4);
            int body = pos + 8;
            if (len < 0 || body + len > end) {
                len = end - body;
            }
            if ((verInst & 0x0f) == 0x0f && type != 0xF007) {
                readContainer(data, body, body + len);
            } else if (type == 0xF007) {
                readBlipEntry(data, body, len);
            }
            pos = body + len;
        }
    }

    /** An OfficeArtFBSE: 36 fixed bytes, the name, then the embedded BLIP when there is one. */
    private void readBlipEntry(byte[] data, int pos, int len) {
        byte[] image = null;
        int nameLength = data[pos + 33] & 0xff;
        int blip = pos + 36 + nameLength;
        if (blip + 8 <= pos + len) {
            int inst = OleStreamReader.peekUnsignedShort(data, blip) >>> 4;
            int blipType = OleStreamReader.peekUnsignedShort(data, blip + 2);
            int blipLen = Math.min(OleStreamReader.peekInt(data, blip + 4), pos + len - blip - 8);
            // one 16-byte UID, two when the instance is odd, then a tag byte
            int header = 17 + ((inst & 1) != 0 ? 16 : 0);
            if (blipLen > header && (blipType == BLIP_JPEG || blipType == BLIP_PNG || blipType == BLIP_DIB
                    || blipType == BLIP_TIFF || blipType == BLIP_JPEG_CMYK)) {
                int start = blip + 8 + header;
                int count = blipLen - header;
                if (blipType == BLIP_DIB) {
                    image = toBmp(data, start, count);
                } else {
                    image = new byte[count];
                    System.arraycopy(data, start, image, 0, count);
                }
            }
        }
        images.add(image);
    }

    /** A DIB has no file header; BitmapFactory needs the 14-byte BITMAPFILEHEADER in front. */
    private static byte[] toBmp(byte[] data, int start, int count) {
        byte[] bmp = new byte[count + 14];
        int headerSize = OleStreamReader.peekInt(data, start);
        int bitCount = OleStreamReader.peekUnsignedShort(data, start + 14);
        int colorsUsed = headerSize >= 40 ? OleStreamReader.peekInt(data, start + 32) : 0;
        if (colorsUsed == 0 && bitCount <= 8) {
            colorsUsed = 1 << bitCount;
        }
        int offset = 14 + headerSize + colorsUsed * (headerSize >= 40 ? 4 : 3);
        bmp[0] = 'B';
        bmp[1] = 'M';
        putInt(bmp, 2, bmp.length);
        putInt(bmp, 10, offset);
        System.arraycopy(data, start, bmp, 14, count);
        return bmp;
    }

    private static void putInt(byte[] b, int pos, int v) {
        b[pos] = (byte) v;
        b[pos + 1] = (byte) (v >> 8);
        b[pos + 2] = (byte) (v >> 16);
        b[pos + 3] = (byte) (v >> 24);
    }

    /** Decodes the picture of a 1-based index; null for an empty slot or an undecodable format. */
    public Bitmap getImage(int index) {
        byte[] image = index >= 1 && index <= images.size() ? images.get(index - 1) : null;
        return image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /** The drawing group container, or null when the workbook has none. */
    public DrawingGroup getDrawingGroup() {
        return drawingGroup.length == 0 ? null : new DrawingGroup(drawingGroup, 0, drawingGroup.length);
    }
}
