/*
 * Turns a metafile stream into a bitmap by replaying its records on one PathCanvas. The
 * constructor picks playEmf or playWmf by type. Each reads the header, sets the viewport and an
 * ElementTable of object slots, then loops over the records, copying each body into its own reader
 * and passing it to emfRecord or wmfRecord. Those decode the fields and call the canvas and its
 * ViewportRenderer state: creation records fill slots and selection records apply them. The bitmap
 * is taken from the canvas once playback stops, either at the end record or by an exception.
 */
package com.quaviza.render2;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quaviza.bitmap.BitmapBody;
import com.quaviza.bitmap.BitmapHeader;
import com.quaviza.font2.BinaryReader;
import com.quaviza.render.text.Element2;
import com.quaviza.render.text.Point2;
import com.quaviza.render.text.objects.FillStyle;
import com.quaviza.render.text.objects.Layout2;
import com.quaviza.render.text.objects.TextStyle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/**
 * Plays an EMF or WMF metafile onto a PathCanvas and gives the picture as a Bitmap of the
 * requested width. Records are read one at a time; GDI objects live in an ElementTable, stock
 * objects come from PresetTable. Records it does not know are skipped.
 */
public class MetafileRenderer {
    /**
     * These are the type codes the constructor accepts; any other value plays nothing and only
     * takes the canvas bitmap.
     */
    public static final int TYPE_WMF = 1;
    public static final int TYPE_EMF = 2;

    /**
     * Type of the first EMF record, and type of the end record that stops the EMF loop.
     */
    private static final int EMF_HEADER = 1;
    private static final int EMF_EOF = 14;
    /**
     * The first four bytes of a placeable WMF. Without them playWmf has no frame to size the
     * picture by and draws nothing.
     */
    private static final int WMF_PLACEABLE_KEY = 0x9AC6CDD7;

    private final AssetManager assets;
    private final PathCanvas canvas = new PathCanvas();
    /**
     * Created by playEmf or playWmf from the header's handle count. The record handlers use it, so
     * it must exist before the record loop starts.
     */
    private ElementTable objects;
    /**
     * True between BEGINPATH and ENDPATH; while it is set, lineTo and bezierTo append to the
     * canvas path instead of drawing.
     */
    private boolean inPath;
    private Bitmap bitmap;

    /**
     * width and height are the size wanted in pixels (0: from the other one and the picture's
     * shape). A stream that is not a metafile of the type gives no bitmap.
     */
    public MetafileRenderer(AssetManager assets, InputStream in, int type, int width, int height) {
        this.assets = assets;
        // The canvas is initialised and given its requested size before any record draws into it.
        canvas.initialize();
        canvas.setWidth(width);
        canvas.setHeight(height);
        try {
            // Metafile fields are little-endian, so this reader and every per-record reader use
            // that byte order.
            BinaryReader reader = new BinaryReader(in, ByteOrder.LITTLE_ENDIAN);
            if (type == TYPE_EMF) {
                playEmf(reader);
            } else if (type == TYPE_WMF) {
                playWmf(reader);
            }
            bitmap = canvas.getBitmap();
        } catch (Exception e) {
            // a damaged or truncated file keeps what was drawn before the fault
            bitmap = canvas.getBitmap();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    // ---------------------------------------------------------------- EMF

    private void playEmf(BinaryReader in) throws IOException {
        // The first record must be the EMF header (type 1); otherwise nothing is played.
        if (in.readInt() != EMF_HEADER) {
            return;
        }
        // The header size includes the 8 bytes of type and size already read. The rest is taken as
        // its own record, so the fields after the millimetre size need no parsing.
        BinaryReader header = record(in, in.readInt() - 8);
        Rect bounds = header.readRect();
        Rect frame = header.readRect();
        header.readInt(); // signature
        header.readInt(); // version
        header.readInt(); // bytes
        header.readInt(); // records
        // The handle count sizes the object table; the unsigned short after it is reserved.
        int handles = header.readUnsignedShort();
        header.readUnsignedShort();
        header.readInt(); // description length
        header.readInt(); // description offset
        header.readInt(); // palette entries
        int devW = header.readInt(), devH = header.readInt();
        int mmW = header.readInt(), mmH = header.readInt();
        // With empty drawn bounds, the frame is converted from 0.01 mm to device pixels. For
        // example, frame right 21000 (210 mm) with devW 1920 over mmW 320 gives 21000 * 1920 /
        // 32000 = 1260. A zero millimetre size throws ArithmeticException, which ends playback in
        // the constructor's catch.
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            // no drawn bounds: the frame (0.01 mm) in device pixels
            bounds = new Rect(frame.left * devW / (mmW * 100), frame.top * devH / (mmH * 100),
                    frame.right * devW / (mmW * 100), frame.bottom * devH / (mmH * 100));
        }
        // If the bounds are still empty after the fallback, nothing can size the picture, so no
        // record is played.
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        objects = new ElementTable(handles);
        // Viewport and bounds both start as the picture bounds in device pixels.
        ViewportRenderer state = canvas.getState();
        state.setViewport(bounds);
        state.setBounds(bounds);
        // Each record begins with its type and total size. A size under 8 cannot even hold that
        // header, so it ends the loop just as the EOF record does.
        while (true) {
            int type = in.readInt();
            int size = in.readInt();
            if (type == EMF_EOF || size < 8) {
                break;
            }
            // The full size is passed on too, because STRETCHDIBITS offsets count from the record
            // start.
            emfRecord(type, record(in, size - 8), size);
        }
    }

    /**
     * Copies exactly length bytes into a separate reader. A handler that reads fewer fields than
     * its record holds therefore still leaves the outer stream at the next record. A negative
     * length or a short read throws IOException, which stops playback.
     */
    private static BinaryReader record(BinaryReader in, int length) throws IOException {
        if (length < 0) {
            throw new IOException("bad record length " + length);
        }
        byte[] body = in.readBytes(length);
        if (body == null || body.length < length) {
            throw new IOException("truncated record");
        }
        return new BinaryReader(new ByteArrayInputStream(body), ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Decodes one EMF record body by its type and drives the canvas; unknown types reach default
     * and are skipped.
     */
    private void emfRecord(int type, BinaryReader r, int size) throws IOException {
        ViewportRenderer state = canvas.getState();
        switch (type) {
            // Types 2-6 use 32-bit points and 85-89 are the same shapes with 16-bit points.
            // Subtracting 83 lets both share the branches below; for example, 87 (polyline16)
            // becomes kind 4.
            case 2: case 3: case 4: case 5: case 6: case 85: case 86: case 87: case 88: case 89: { // poly shapes
                // The bounds rectangle is skipped, since the points alone give the shape.
                r.readRect();
                boolean small = type >= 85;
                Point2[] pts = points(r, r.readInt(), small);
                int kind = small ? type - 83 : type;
                // Kinds 2, 3 and 4 are drawn on their own. Kinds 5 (bezier-to) and 6 (line-to)
                // continue from the current position.
                if (kind == 2) {
                    canvas.drawCubics(pts);
                } else if (kind == 3) {
                    canvas.drawPolygon(pts);
                } else if (kind == 4) {
                    canvas.drawPolyline(pts);
                } else if (kind == 5) {
                    bezierTo(pts);
                } else {
                    lineTo(pts);
                }
                break;
            }
            // The per-polygon counts come before the points, and count is their total. Types 7 and
            // 90 stroke, 8 and 91 fill.
            case 7: case 8: case 90: case 91: { // polypolyline, polypolygon
                r.readRect();
                int polys = r.readInt();
                int count = r.readInt();
                int[] counts = new int[polys];
                for (int i = 0; i < polys; i++) {
                    counts[i] = r.readInt();
                }
                Point2[] pts = points(r, count, type >= 90);
                if (type == 8 || type == 91) {
                    canvas.fillSubpaths(counts, pts);
                } else {
                    canvas.strokeSubpaths(counts, pts, false);
                }
                break;
            }
            // Java evaluates arguments left to right, so the first readInt is x and the second y,
            // matching the EMF field order. The same holds for the other paired reads below.
            case 9: canvas.setWindowExtent(r.readInt(), r.readInt(), null); break;        // SETWINDOWEXTEX
            case 10: canvas.setWindowOrigin(r.readInt(), r.readInt(), null); break;  // SETWINDOWORGEX
            case 11: canvas.setViewportExtent(r.readInt(), r.readInt(), null); break;         // SETVIEWPORTEXTEX
            case 12: canvas.setViewportOrigin(r.readInt(), r.readInt(), null); break;  // SETVIEWPORTORGEX
            case 17: state.setDisplayMode(r.readInt()); break;                       // SETMAPMODE
            case 18: canvas.setBackgroundMode(r.readInt()); break;                         // SETBKMODE
            case 19: canvas.setFillRule(r.readInt()); break;                      // SETPOLYFILLMODE
            case 22: canvas.setTextAlignment(r.readInt()); break;                            // SETTEXTALIGN
            case 24: canvas.setTextColor(r.readRgb()); break;                        // SETTEXTCOLOR
            case 25: canvas.setBackgroundColor(r.readRgb()); break;                        // SETBKCOLOR
            case 27: moveTo(r.readInt(), r.readInt()); break;                        // MOVETOEX
            case 33: canvas.save(); break;                                           // SAVEDC
            case 34: canvas.restore(r.readInt()); break;                             // RESTOREDC
            case 35: state.setTransformMatrix(r.readMatrix()); break;                // SETWORLDTRANSFORM
            case 36: state.concatTransform(r.readMatrix(), r.readInt()); break;      // MODIFYWORLDTRANSFORM
            // Goes through select, which also resolves stock objects.
            case 37: select(r.readInt()); break;                                     // SELECTOBJECT
            case 38: {                                                               // CREATEPEN
                int index = r.readInt();
                int style = r.readInt();
                int width = r.readInt();
                // The pen width is stored as a point; its y value is skipped.
                r.readInt();
                // style & 0xF keeps only the line style and drops the end cap, join and type bits.
                objects.setElement(index, new Layout2(style & 0xF, width, r.readRgb()));
                break;
            }
            case 39: {                                                               // CREATEBRUSHINDIRECT
                int index = r.readInt();
                int style = r.readInt();
                // The arguments read the LOGBRUSH fields in their stored order: style, colour,
                // hatch.
                objects.setElement(index, new FillStyle(style, r.readRgb(), r.readInt()));
                break;
            }
            // The slot is emptied, so a later select of this index finds null and changes nothing.
            case 40: objects.setElement(r.readInt(), null); break;                   // DELETEOBJECT
            case 42: canvas.drawEllipse(r.readRect()); break;                        // ELLIPSE
            case 43: canvas.drawRect2(state.mapRect(r.readRect())); break;          // RECTANGLE
            case 44: {                                                               // ROUNDRECT
                // The corner size is the width and height of the rounding ellipse, so half of each
                // mapped extent gives the radius. abs keeps the radii non-negative whatever sign
                // mapOffset returns.
                RectF box = state.mapRect(r.readRect());
                Point2 corner = state.mapOffset(r.readInt(), r.readInt());
                canvas.drawRoundRect2(box, Math.abs(corner.x) / 2, Math.abs(corner.y) / 2);
                break;
            }
            // ARC and ARCTO share one layout: a box, then start and end points. The last flag
            // marks ARCTO.
            case 45: case 55: {                                                      // ARC, ARCTO
                Rect box = r.readRect();
                canvas.drawArc2(box.left, box.top, box.right, box.bottom, r.readInt(), r.readInt(),
                        r.readInt(), r.readInt(), type == 55);
                break;
            }
            // The point is mapped here, as points() maps polyline points, so lineTo always
            // receives mapped points.
            case 54: lineTo(new Point2[] {state.mapPoint(r.readInt(), r.readInt())}); break; // LINETO
            // inPath follows the canvas path mode, which tells lineTo and bezierTo to append.
            case 59: canvas.setPathMode(true); inPath = true; break;                // BEGINPATH
            case 60: canvas.endPathMode(); inPath = false; break;                   // ENDPATH
            // CLOSEFIGURE, STROKEANDFILLPATH and STROKEPATH need an existing path and are ignored
            // without one; FILLPATH is passed on regardless.
            case 61: if (canvas.path != null) canvas.closePath(); break;            // CLOSEFIGURE
            case 62: canvas.fillPath(); break;                                       // FILLPATH
            case 63: if (canvas.path != null) canvas.fillAndStrokePath(); break;    // STROKEANDFILLPATH
            case 64: if (canvas.path != null) canvas.strokePath(); break;           // STROKEPATH
            case 67: canvas.clipToPath(r.readInt()); break;                          // SELECTCLIPPATH
            case 81: stretchDib(r, size); break;                                     // STRETCHDIBITS
            case 82: createFont(r); break;                                           // EXTCREATEFONTINDIRECTW
            case 83: case 84:                                                        // EXTTEXTOUTA/W
                // Text is drawn only once the state has text properties; the flag marks the ANSI
                // form, type 83.
                if (state.getTextProperties() != null) canvas.drawTextRun(new BitmapBody(r, 8, type == 83));
                break;
            case 94: {                                                               // CREATEDIBPATTERNBRUSHPT
                int index = r.readInt();
                r.readInt();
                int offBmi = r.readInt(), cbBmi = r.readInt(), offBits = r.readInt(), cbBits = r.readInt();
                // 32 bytes lie before the bitmap info: the 8-byte record header, then index, usage
                // and the four offset and size fields. The gaps are skipped so bmi and the bits
                // are read where their offsets point.
                r.readBytes(offBmi - 32);
                byte[] bmi = r.readBytes(cbBmi);
                r.readBytes(offBits - offBmi - cbBmi);
                objects.setElement(index, new TextStyle(decodeDib(bmi, r.readBytes(cbBits))));
                break;
            }
            case 95: {                                                               // EXTCREATEPEN
                int index = r.readInt();
                // These four skipped ints are the bitmap offset and size fields that precede the
                // pen data.
                r.readInt(); r.readInt(); r.readInt(); r.readInt();
                int style = r.readInt();
                int width = r.readInt();
                int brushStyle = r.readInt();
                int color = r.readRgb();
                // A null brush style (1) turns the pen into style 5, which draws no stroke;
                // otherwise the low four style bits are kept.
                objects.setElement(index, new Layout2(brushStyle == 1 ? 5 : style & 0xF, width, color));
                break;
            }
            case 108:                                                                // SMALLTEXTOUT
                // SMALLTEXTOUT is guarded in the same way: nothing is drawn until text properties
                // exist.
                if (state.getTextProperties() != null) canvas.drawTextRun(new BitmapHeader(r));
                break;
            default:
                break;
        }
    }

    /**
     * Reads count x,y pairs, 16-bit when small, and maps each through the state. A negative count
     * gives an empty array rather than an exception.
     */
    private Point2[] points(BinaryReader r, int count, boolean small) throws IOException {
        ViewportRenderer state = canvas.getState();
        Point2[] pts = new Point2[Math.max(0, count)];
        for (int i = 0; i < pts.length; i++) {
            int x = small ? r.readShort() : r.readInt();
            int y = small ? r.readShort() : r.readInt();
            pts[i] = state.mapPoint(x, y);
        }
        return pts;
    }

    private void moveTo(int x, int y) {
        Point2 p = canvas.getState().mapPoint(x, y);
        canvas.moveTo(p.x, p.y, null);
    }

    /** Lines from the current position; the last point becomes the current position. */
    private void lineTo(Point2[] pts) {
        if (pts.length == 0) {
            return;
        }
        ViewportRenderer state = canvas.getState();
        // Inside a started path the segments join it. Otherwise a polyline is drawn from the
        // stored current position through every point.
        if (inPath && canvas.path != null) {
            canvas.appendLines(pts);
        } else {
            Point2[] all = new Point2[pts.length + 1];
            all[0] = new Point2(state.getOriginX(), state.getOriginY());
            System.arraycopy(pts, 0, all, 1, pts.length);
            canvas.drawPolyline(all);
        }
        // Stored so the next line-to or bezier-to starts where this one ended. For example,
        // current (0,0) with points (10,0) and (10,10) draws two segments and leaves (10,10).
        state.setOrigin(pts[pts.length - 1].x, pts[pts.length - 1].y, null);
    }

    private void bezierTo(Point2[] pts) {
        if (pts.length == 0) {
            return;
        }
        ViewportRenderer state = canvas.getState();
        // Works like lineTo for curves. Outside a path, the current position is put in front as
        // the start of the first curve.
        if (inPath && canvas.path != null) {
            canvas.appendCubics(pts);
        } else {
            Point2[] all = new Point2[pts.length + 1];
            all[0] = new Point2(state.getOriginX(), state.getOriginY());
            System.arraycopy(pts, 0, all, 1, pts.length);
            canvas.drawCubics(all);
        }
        state.setOrigin(pts[pts.length - 1].x, pts[pts.length - 1].y, null);
    }

    private void select(int index) {
        // The top bit marks a stock object, looked up in PresetTable; other indices come from the
        // table. A missing object leaves the canvas as it was.
        Element2 object = (index & 0x80000000) != 0 ? PresetTable.getPreset(index) : objects.getElement(index);
        if (object != null) {
            canvas.applyElement(object);
        }
    }

    private void createFont(BinaryReader r) throws IOException {
        // Reads a LOGFONTW: five ints, eight single-byte fields and a 64-byte face name of 32
        // UTF-16 units. Anything after that in the record is ignored, since this reader holds only
        // the one record. The canvas builds the font and its result fills the slot.
        int index = r.readInt();
        int height = r.readInt(), width = r.readInt(), escapement = r.readInt(), orientation = r.readInt();
        int weight = r.readInt();
        int italic = r.readUnsignedByte(), underline = r.readUnsignedByte(), strikeOut = r.readUnsignedByte();
        int charset = r.readUnsignedByte(), outPrecision = r.readUnsignedByte();
        int clipPrecision = r.readUnsignedByte(), quality = r.readUnsignedByte();
        int pitchAndFamily = r.readUnsignedByte();
        byte[] face = r.readBytes(64);
        objects.setElement(index, canvas.addTextBlock(height, width, escapement, orientation, weight, italic != 0,
                underline != 0, strikeOut != 0, charset, outPrecision, clipPrecision, quality, pitchAndFamily,
                face, assets));
    }

    /** STRETCHDIBITS: offsets count from the record start, 8 bytes before this body. */
    private void stretchDib(BinaryReader r, int size) throws IOException {
        r.readRect();
        int xDest = r.readInt(), yDest = r.readInt(), xSrc = r.readInt(), ySrc = r.readInt();
        int cxSrc = r.readInt(), cySrc = r.readInt();
        int offBmi = r.readInt(), cbBmi = r.readInt(), offBits = r.readInt(), cbBits = r.readInt();
        r.readInt(); // usage
        r.readInt(); // raster operation
        int cxDest = r.readInt(), cyDest = r.readInt();
        // 80 bytes of the record are already behind: 8 of type and size and 72 of fixed fields. So
        // offBmi - 80 is the gap before the bitmap info; with offBmi 80 nothing is skipped.
        int read = 8 + 72;
        r.readBytes(offBmi - read);
        byte[] bmi = r.readBytes(cbBmi);
        r.readBytes(offBits - offBmi - cbBmi);
        byte[] bits = r.readBytes(cbBits);
        Bitmap dib = decodeDib(bmi, bits);
        if (dib != null) {
            ViewportRenderer state = canvas.getState();
            // The source rectangle stays in DIB pixels; only the destination is mapped.
            canvas.drawBitmap2(dib, new Rect(xSrc, ySrc, xSrc + cxSrc, ySrc + cySrc),
                    state.mapRect(new Rect(xDest, yDest, xDest + cxDest, yDest + cyDest)));
        }
    }

    /** A device-independent bitmap decoded by putting a BMP file header in front of it. */
    static Bitmap decodeDib(byte[] bmi, byte[] bits) throws IOException {
        // Fewer than 40 bytes cannot hold a bitmap info header, so no bitmap is made.
        if (bmi == null || bits == null || bmi.length < 40) {
            return null;
        }
        ByteArrayOutputStream bmp = new ByteArrayOutputStream(14 + bmi.length + bits.length);
        int total = 14 + bmi.length + bits.length;
        int offset = 14 + bmi.length;
        // A 14-byte BMP file header: the BM tag, the little-endian file size, four reserved zero
        // bytes and the pixel data offset. The bits follow bmi directly, so with a 40-byte info
        // and 1000 bytes of bits the size is 1054 and the offset 54.
        bmp.write(new byte[] {'B', 'M', (byte) total, (byte) (total >> 8), (byte) (total >> 16), (byte) (total >> 24),
                0, 0, 0, 0, (byte) offset, (byte) (offset >> 8), (byte) (offset >> 16), (byte) (offset >> 24)});
        bmp.write(bmi);
        bmp.write(bits);
        byte[] data = bmp.toByteArray();
        // BitmapFactory returns null for data it cannot decode, and the callers check for that.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    // ---------------------------------------------------------------- WMF

    private void playWmf(BinaryReader in) throws IOException {
        // If these four bytes are not the placeable key, they were the start of the standard
        // header. Then frame stays null and playback stops once the header is read.
        int key = in.readInt();
        Rect frame = null;
        if (key == WMF_PLACEABLE_KEY) {
            in.readUnsignedShort(); // handle
            // The bounding box is in logical units, and inch gives how many of those units make an
            // inch.
            int left = in.readShort(), top = in.readShort(), right = in.readShort(), bottom = in.readShort();
            int inch = in.readUnsignedShort();
            in.readInt();
            in.readUnsignedShort(); // checksum
            // the frame in pixels at 96 dpi
            float k = inch > 0 ? 96f / inch : 1f;
            // For example, inch 1440 with a box 14400 wide gives k = 96 / 1440 and a width of 960
            // pixels.
            frame = new Rect(0, 0, Math.round((right - left) * k), Math.round((bottom - top) * k));
            in.readInt(); // type and header size of the standard header
        }
        // The standard header: version, size in words, object count, largest record, and a
        // parameter count not used here.
        in.readUnsignedShort(); // version
        in.readInt(); // size
        int handles = in.readUnsignedShort();
        in.readInt(); // largest record
        in.readUnsignedShort();
        if (frame == null || frame.width() <= 0 || frame.height() <= 0) {
            return;
        }
        // WMF objects carry no index of their own, so the free slots of this table number them;
        // see addObject.
        objects = new ElementTable(handles);
        ViewportRenderer state = canvas.getState();
        state.setViewport(frame);
        state.setBounds(frame);
        // the placeable frame maps the window onto the picture
        state.setDisplayMode(8);
        // 8 is the GDI anisotropic map mode, where window and viewport scale independently. The
        // viewport extent is the frame's pixel size, and a later SETWINDOWEXT gives the window
        // side.
        canvas.setViewportExtent(frame.width(), frame.height(), null);
        while (true) {
            // Each record starts with its size in 16-bit words and its function, 6 bytes already
            // read, so the body is words * 2 - 6 bytes; for example, 5 words leave a 4-byte body.
            // Function 0 is the end record, and fewer than 3 words cannot hold the header.
            long words = in.readUnsignedInt();
            int function = in.readUnsignedShort();
            if (function == 0 || words < 3) {
                break;
            }
            wmfRecord(function, record(in, (int) (words * 2 - 6)));
        }
    }

    /** Stores a new object in the lowest free slot, as WMF object indices count. */
    private void addObject(Element2 object) {
        // For example, with slots 0-2 filled and slot 1 deleted, the next object takes slot 1
        // again.
        for (int i = 0; ; i++) {
            if (objects.getElement(i) == null) {
                objects.setElement(i, object);
                return;
            }
        }
    }

    private void wmfRecord(int function, BinaryReader r) throws IOException {
        ViewportRenderer state = canvas.getState();
        switch (function) {
            // WMF stores pairs reversed, y (or height) before x, so the first value is held in a
            // local before the second is read; MOVETO and LINETO below do the same.
            case 0x020B: { int y = r.readShort(); canvas.setWindowOrigin(r.readShort(), y, null); break; } // SETWINDOWORG
            case 0x020C: { int h = r.readShort(); canvas.setWindowExtent(r.readShort(), h, null); break; }     // SETWINDOWEXT
            case 0x0102: canvas.setBackgroundMode(r.readUnsignedShort()); break;                               // SETBKMODE
            case 0x0106: canvas.setFillRule(r.readUnsignedShort()); break;                            // SETPOLYFILLMODE
            case 0x0209: canvas.setTextColor(r.readRgb()); break;                                        // SETTEXTCOLOR
            case 0x0201: canvas.setBackgroundColor(r.readRgb()); break;                                        // SETBKCOLOR
            case 0x001E: canvas.save(); break;                                                           // SAVEDC
            case 0x0127: canvas.restore(r.readShort()); break;                                           // RESTOREDC
            case 0x02FA: {                                                                               // CREATEPENINDIRECT
                int style = r.readUnsignedShort();
                int width = r.readShort();
                // The pen width is a 16-bit point; its y value is skipped.
                r.readShort();
                addObject(new Layout2(style & 0xF, width, r.readRgb()));
                break;
            }
            case 0x02FC: {                                                                               // CREATEBRUSHINDIRECT
                int style = r.readUnsignedShort();
                int color = r.readRgb();
                // Reads style, colour and hatch in LOGBRUSH order.
                addObject(new FillStyle(style, color, r.readUnsignedShort()));
                break;
            }
            case 0x012D: {                                                                               // SELECTOBJECT
                // WMF selection has no stock objects: the index goes straight to the table, and an
                // empty slot is ignored.
                Element2 object = objects.getElement(r.readUnsignedShort());
                if (object != null) {
                    canvas.applyElement(object);
                }
                break;
            }
            case 0x01F0: objects.setElement(r.readUnsignedShort(), null); break;                          // DELETEOBJECT
            case 0x00F7: case 0x01F9: case 0x0142: case 0x06FF: case 0x02FB:
                // palette, pattern brushes, region and font are not drawn, but take their slot
                addObject(new Element2() { });
                break;
            case 0x0214: { int y = r.readShort(); moveTo(r.readShort(), y); break; }                     // MOVETO
            case 0x0213: { int y = r.readShort(); lineTo(new Point2[] {state.mapPoint(r.readShort(), y)}); break; } // LINETO
            // POLYGON and POLYLINE hold a 16-bit count followed by 16-bit points.
            case 0x0324: canvas.drawPolygon(points(r, r.readShort(), true)); break;                      // POLYGON
            case 0x0325: canvas.drawPolyline(points(r, r.readShort(), true)); break;                     // POLYLINE
            // All counts come first and their sum says how many points follow; every polygon is
            // filled as a subpath of one call.
            case 0x0538: {                                                                               // POLYPOLYGON
                int polys = r.readUnsignedShort();
                int[] counts = new int[polys];
                int total = 0;
                for (int i = 0; i < polys; i++) {
                    counts[i] = r.readUnsignedShort();
                    total += counts[i];
                }
                canvas.fillSubpaths(counts, points(r, total, true));
                break;
            }
            case 0x041B: case 0x0418: {                                                                  // RECTANGLE, ELLIPSE
                // WMF stores the rectangle as bottom, right, top, left, the reverse of Rect's
                // constructor order.
                int bottom = r.readShort(), right = r.readShort(), top = r.readShort(), left = r.readShort();
                Rect box = new Rect(left, top, right, bottom);
                if (function == 0x041B) {
                    canvas.drawRect2(state.mapRect(box));
                } else {
                    canvas.drawEllipse(box);
                }
                break;
            }
            default:
                break;
        }
    }
}
