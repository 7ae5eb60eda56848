package com.quaviza.xls.biffrecord.drawing;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.quaviza.biff.record.TextContent;
import com.quaviza.biffrecord.SheetLayout;
import com.quaviza.biffrecord.WorkBook;
import com.quaviza.chart3.Worksheet;
import com.quaviza.ole.OleStreamReader;
import com.quaviza.util.PrintSettings;
import com.quaviza.xls.biff.record.FontRecord;

import org.apache.poi.xls.a.EscherSimpleProperty;
import org.apache.poi.xls.a.Property;
import org.apache.poi.xls.hslf.model.ShapeFactory;
import org.apache.poi.xls.hslf.model.DrawingShape;
import org.apache.poi.xls.hslf.record.DrawingGroup;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The drawing layer of a sheet: the escher data of its MSODRAWING records, read together with
 * the OBJ, TXO and CONTINUE records between them, and the shapes built from it. The shapes are
 * placed by the sheet that owns them: a SheetLayout (the direct viewer) or a Worksheet (the
 * conversion to .xlsx).
 */
public class ShapeContainer {
    private static final int MSODRAWING = 0xEC, OBJ = 0x5D, TXO = 0x1B6, CONTINUE = 0x3C;
    private static final int OBJECT_CHART = 5;

    /** The top-level shapes, in drawing order. */
    public Vector<DrawingShape> shapes = new Vector<DrawingShape>();

    private final SheetLayout layout;
    private final Worksheet worksheet;
    private final WorkBook book;
    private final ImageCache images;
    private final ByteArrayOutputStream drawing = new ByteArrayOutputStream();
    private final List<Chunk> pictures = new ArrayList<Chunk>();
    private final SheetFrame frame = new SheetFrame();
    /** The texts of the TXO records, keyed by the length of the drawing data read before each. */
    private final Map<Integer, TextContent> texts = new HashMap<Integer, TextContent>();
    private PrintSettings chartLayout;

    public ShapeContainer(SheetLayout layout, WorkBook book, ImageCache images) {
        this(layout, null, book, images);
    }

    public ShapeContainer(Worksheet worksheet, WorkBook book, ImageCache images) {
        this(null, worksheet, book, images);
    }

    private ShapeContainer(SheetLayout layout, Worksheet worksheet, WorkBook book, ImageCache images) {
        this.layout = layout;
        this.worksheet = worksheet;
        this.book = book;
        this.images = images;
    }

    /** Reads the drawing records that start at offset; returns the offset of the next record. */
    public int parse(int offset) {
        return getOffsetFor(offset);
    }

    /**
     * Reads the run of MSODRAWING, OBJ, TXO and CONTINUE records that starts at recordStart in
     * the workbook stream, rebuilds the shapes and returns the offset of the first record after
     * the run.
     */
    public int getOffsetFor(int recordStart) {
        byte[] data = book.data;
        int pos = recordStart;
        while (pos + 4 <= book.dataSize) {
            int type = OleStreamReader.peekUnsignedShort(data, pos);
            int len = OleStreamReader.peekUnsignedShort(data, pos + 2);
            if (type != MSODRAWING && type != OBJ && type != TXO && type != CONTINUE) {
                break;
            }
            book.decodeRange(pos + 4, len, 0);
            if (type == MSODRAWING) {
                drawing.write(data, pos + 4, Math.min(len, book.dataSize - pos - 4));
            } else if (type == TXO && len >= 14) {
                // the text and the formatting runs follow in CONTINUE records
                byte[] txo = Arrays.copyOfRange(data, pos + 4, pos + 4 + len);
                byte[][] parts = new byte[2][];
                for (int part = 0; part < 2; part++) {
                    if (OleStreamReader.peekUnsignedShort(txo, 10 + 2 * part) == 0) {
                        continue;
                    }
                    int next = pos + 4 + len;
                    if (next + 4 > book.dataSize || OleStreamReader.peekUnsignedShort(data, next) != CONTINUE) {
                        break;
                    }
                    pos = next;
                    len = OleStreamReader.peekUnsignedShort(data, pos + 2);
                    book.decodeRange(pos + 4, len, 0);
                    parts[part] = Arrays.copyOfRange(data, pos + 4, pos + 4 + len);
                }
                texts.put(drawing.size(), TextContent.read(txo, parts[0], parts[1]));
            } else if (type == OBJ && len >= 6 && OleStreamReader.peekUnsignedShort(data, pos + 4) == 0x15
                    && OleStreamReader.peekUnsignedShort(data, pos + 8) == OBJECT_CHART) {
                // the chart's anchor is that of the shape just before its OBJ record
                buildShapes();
                if (worksheet != null && !shapes.isEmpty()) {
                    chartLayout = worksheet.computeAnchor(shapes.lastElement().getClientAnchor());
                }
            }
            pos += 4 + len;
        }
        buildShapes();
        return pos;
    }

    private void buildShapes() {
        byte[] bytes = drawing.toByteArray();
        shapes.clear();
        shapes.addAll(ShapeFactory.createShapes(null, bytes, 0, bytes.length, frame));
        if (layout == null) {
            return;
        }
        // pictures are drawn from the workbook's picture store as chunks of the sheet
        layout.chunks.removeAll(pictures);
        pictures.clear();
        for (DrawingShape shape : shapes) {
            int pictureId = pictureId(shape);
            if (pictureId > 0 && shape.anchor != null) {
                pictures.add(new Chunk(pictureId, (float) shape.anchor.x, (float) shape.anchor.y,
                        (float) (shape.anchor.x + shape.anchor.width), (float) (shape.anchor.y + shape.anchor.height)));
            }
        }
        layout.chunks.addAll(pictures);
    }

    /** The 1-based picture store index of a picture shape (property 0x104), 0 for other shapes. */
    private static int pictureId(DrawingShape shape) {
        Property options = DrawingShape.findProperty((org.apache.poi.xls.a.EscherOptRecord) DrawingShape.findRecord(shape.shapeContainer, -4085), 0x104);
        return options instanceof EscherSimpleProperty ? ((EscherSimpleProperty) options).getPropertyValue() : 0;
    }

    /** Draws the shapes other than pictures that meet rect, in sheet coordinates. */
    public void draw(Canvas canvas, RectF rect) {
        for (DrawingShape shape : shapes) {
            if (shape.anchor == null || pictureId(shape) > 0
                    || !RectF.intersects(rect, new RectF((float) shape.anchor.x, (float) shape.anchor.y,
                    (float) (shape.anchor.x + shape.anchor.width), (float) (shape.anchor.y + shape.anchor.height)))) {
                continue;
            }
            shape.draw(new org.apache.poi.b.b.a.a.Graphics2D(canvas, null, null));
        }
    }

    /** The cells a shape's anchor covers, as the .xlsx drawing writes them; null without a worksheet. */
    public PrintSettings getPrintSettings(org.apache.poi.xls.a.EscherClientAnchorRecord anchor) {
        return worksheet != null && anchor != null ? worksheet.computeAnchor(anchor) : null;
    }

    /** The anchor of the last chart object read. */
    public PrintSettings getLayout() {
        return chartLayout;
    }

    /** The sheet as the shapes see it: anchors, palette colours and the picture store. */
    private class SheetFrame extends org.apache.poi.xls.hslf.model.WorksheetShapeOwner {
        @Override
        public FontRecord getFontRecord(int fontIndex) {
            return book.getFont(fontIndex);
        }

        @Override
        public TextContent getTextContent(int key) {
            return texts.get(key);
        }

        @Override
        public void resolveAnchor(org.apache.poi.xls.a.EscherClientAnchorRecord anchor) {
            if (layout != null) {
                layout.computeBounds(book.data, anchor);
            } else {
                worksheet.computeBounds(anchor);
            }
        }

        @Override
        public int getColor(int index) {
            return book.getColor(index);
        }

        @Override
        public DrawingGroup getDrawingGroup() {
            return images.getDrawingGroup();
        }
    }
}
