/*
 * Builds small workbooks in a temporary folder, opens them the way a host does and checks what is
 * drawn. The picture and symbol-font tests both go through book(), which writes a minimal package
 * whose one sheet points by relationship to a VML drawing holding two image shapes. They then call
 * show(), which opens that package through the TestHost reader and returns the rendered bitmap.
 * Image bytes come from png(), tiff() and emf(), which assemble each format in memory so no sample
 * files are needed. The anchor test instead zips a single DrawingML part and reads it straight
 * through DrawingLoader.
 */
package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.quaviza.html.parser.HtmlParser;
import com.quaviza.workbook.DrawingLoader;
import com.quaviza.workbook.ShapeElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The pictures of a sheet's drawing parts stand at their anchors, and text in a symbol
 * font is drawn with the font the plug-in ships in its assets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsxDrawingTest {
    /**
     * Namespace for relationship types and r:id attributes; PKG is the namespace of the .rels
     * parts themselves.
     */
    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    private static final String PKG = "http://schemas.openxmlformats.org/package/2006/relationships";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void picturesStandAtTheirAnchors() throws Exception {
        // a red PNG at 20,150 and a green TIFF (decoded by the host's decoder) at 120,150
        Bitmap shown = show(book(new String[] {"20", "image1.png", "120", "image2.tif"},
                png(6, 4, 0xFF0000), tiff(6, 4, 0x00A000)));
        // Each sampled pixel must match exactly, with full alpha: the first lies within the PNG's
        // red, the second within the TIFF's green, and the third, lower on the same column as the
        // first, on white background.
        assertEquals(0xFFFF0000, shown.getPixel(90, 240));
        assertEquals(0xFF00A000, shown.getPixel(190, 240));
        assertEquals(0xFFFFFFFF, shown.getPixel(90, 300));
    }

    @Test
    public void symbolFontTextIsDrawnWithTheAssetFont() throws Exception {
        // the same text in two metafiles, one in "Symbol" (the asset font) and one in a font
        // that neither the plug-in nor the system has (the default font)
        Bitmap shown = show(book(new String[] {"20", "image1.emf", "20", "image2.emf"},
                emf("Symbol"), emf("No Such Face")));
        // The two crops are 110 rows apart, matching the 110 points between the metafiles' tops,
        // so both take the same band of their own picture.
        Bitmap symbol = Bitmap.createBitmap(shown, 60, 217, 400, 60);
        Bitmap system = Bitmap.createBitmap(shown, 60, 327, 400, 60);
        // in one font the two differ only where anti-aliased edges meet the grid lines
        assertTrue(Math.abs(ink(symbol) - ink(system)) > ink(system) / 20);
    }

    @Test
    public void absoluteAnchorPlacesTheShapeAtItsPositionInPixels() throws Exception {
        // The zip holds nothing but the drawing part, whose one absoluteAnchor places an empty
        // shape by EMU position and extent.
        File book = tmp.newFile("anchor.xlsx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(book))) {
            put(zip, "xl/drawings/drawing1.xml", "<xdr:wsDr xmlns:xdr=\"http://schemas.openxmlformats.org/drawingml/2006/"
                    + "spreadsheetDrawing\"><xdr:absoluteAnchor><xdr:pos x=\"952500\" y=\"3810000\"/>"
                    + "<xdr:ext cx=\"3810000\" cy=\"2381250\"/><xdr:sp/><xdr:clientData/></xdr:absoluteAnchor></xdr:wsDr>");
        }
        // The package is opened through the shared SpreadsheetLoader before the drawing part is
        // loaded, since loadXlsxDrawing receives only the part's path inside the zip.
        SpreadsheetLoader.getInstance().openPathWithTemp(book.getPath(), null);
        ArrayList shapes = new ArrayList();
        // Shapes are appended to the list passed in; the one anchor yields one ShapeElement at
        // index 0.
        new DrawingLoader(null).loadXlsxDrawing(shapes, new HtmlParser(false, StandardCharsets.UTF_8),
                "xl/drawings/drawing1.xml");
        // 9525 EMU to a pixel: 100,400 to 500,650, touching edges counting as overlap
        ShapeElement shape = (ShapeElement) shapes.get(0);
        // Width and height come from the extent alone: 3810000 / 9525 = 400 and 2381250 / 9525 =
        // 250.
        assertEquals(400f, shape.getWidth(), 0f);
        assertEquals(250f, shape.getHeight(), 0f);
        // Both rectangles touch the shape only at a corner.
        assertTrue(shape.intersects(0, 0, 100, 400) && shape.intersects(500, 650, 600, 700));
        // The first rectangle ends one pixel left of x = 100 and the second starts one pixel below
        // y = 650, so neither may count as overlapping.
        assertFalse(shape.intersects(0, 0, 99, 1000) || shape.intersects(0, 651, 1000, 700));
    }

    /** The count of dark pixels: the black text, not the light grid lines behind the pictures. */
    private static int ink(Bitmap bitmap) {
        int ink = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only the low byte, the blue channel, is tested, so any pixel whose blue is under
                // 0x80 counts as ink whatever its red and green.
                ink += (bitmap.getPixel(x, y) & 0xFF) < 0x80 ? 1 : 0;
            }
        }
        return ink;
    }

    /** Opens the book through XLSXReader as a host does and draws the container. */
    private Bitmap show(File book) throws Exception {
        // Each call gets its own folder and an 800 x 1000 host.
        TestHost host = new TestHost(tmp.newFolder(), 800, 1000);
        host.reader.open(book.getPath());
        Bitmap bitmap = host.render(60);
        // The reader is destroyed only after the bitmap has been rendered.
        host.reader.destroy();
        return bitmap;
    }

    /**
     * A one-sheet book whose VML drawing part places two pictures, at x = places[0] and places[2]
     * (points), 60x40 and at y 150, or 400x100 and at y 150 and 260 for metafiles.
     */
    private File book(String[] places, byte[] first, byte[] second) throws Exception {
        // The kind of the first file decides the layout of both shapes, so callers pass two
        // metafiles or two raster pictures, not a mix.
        boolean metafile = places[1].endsWith("emf");
        StringBuilder vml = new StringBuilder("<xml xmlns:v=\"urn:schemas-microsoft-com:vml\""
                + " xmlns:o=\"urn:schemas-microsoft-com:office:office\">");
        StringBuilder rels = new StringBuilder("<Relationships xmlns=\"" + PKG + "\">");
        for (int i = 0; i < 2; i++) {
            // For metafiles the tops are 150 and 260 points, one under the other; raster pictures
            // share the top 150 and differ only by their left margins, such as 20 and 120.
            vml.append("<v:shape style=\"margin-left:" + places[2 * i] + "pt;margin-top:"
                    + (metafile ? 150 + 110 * i : 150) + "pt;width:" + (metafile ? "400pt;height:100pt" : "60pt;height:40pt")
                    + "\"><v:imagedata o:relid=\"rId" + i + "\"/></v:shape>");
            // Relationship ids rId0 and rId1 match the o:relid of the shapes built in the same
            // pass, pointing each shape at its file under xl/media.
            rels.append("<Relationship Id=\"rId" + i + "\" Type=\"" + REL + "/image\" Target=\"../media/"
                    + places[2 * i + 1] + "\"/>");
        }
        // TemporaryFolder.newFile throws if the name already exists, so book() can run only once
        // per test.
        File file = tmp.newFile("drawing.xlsx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // Only a default xml content type is declared; the media entries get none.
            put(zip, "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/></Types>");
            put(zip, "_rels/.rels", "<Relationships xmlns=\"" + PKG + "\"><Relationship Id=\"rId1\" Type=\"" + REL
                    + "/officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>");
            put(zip, "xl/workbook.xml", "<workbook xmlns:r=\"" + REL + "\"><sheets>"
                    + "<sheet name=\"Drawing\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>");
            put(zip, "xl/_rels/workbook.xml.rels", "<Relationships xmlns=\"" + PKG + "\"><Relationship Id=\"rId1\" Type=\""
                    + REL + "/worksheet\" Target=\"worksheets/sheet1.xml\"/></Relationships>");
            // The sheet has one cell, A1 = 1, and a legacyDrawing pointing at rId1 of its own
            // rels, which names the VML part.
            put(zip, "xl/worksheets/sheet1.xml", "<worksheet xmlns:r=\"" + REL + "\"><sheetData>"
                    + "<row r=\"1\"><c r=\"A1\"><v>1</v></c></row></sheetData><legacyDrawing r:id=\"rId1\"/></worksheet>");
            put(zip, "xl/worksheets/_rels/sheet1.xml.rels", "<Relationships xmlns=\"" + PKG + "\"><Relationship Id=\"rId1\""
                    + " Type=\"" + REL + "/vmlDrawing\" Target=\"../drawings/vmlDrawing1.vml\"/></Relationships>");
            put(zip, "xl/drawings/vmlDrawing1.vml", vml.append("</xml>").toString());
            put(zip, "xl/drawings/_rels/vmlDrawing1.vml.rels", rels.append("</Relationships>").toString());
            // The media entries are written last, with the bytes as given, under the names the
            // relationships use.
            zip.putNextEntry(new ZipEntry("xl/media/" + places[1]));
            zip.write(first);
            zip.putNextEntry(new ZipEntry("xl/media/" + places[3]));
            zip.write(second);
        }
        return file;
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] png(int width, int height, int rgb) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid picture: every pixel is rgb with full alpha, and PNG is lossless so the colour
        // survives decoding exactly.
        bitmap.eraseColor(0xFF000000 | rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A baseline TIFF: one uncompressed strip of 8-bit RGB. */
    private static byte[] tiff(int width, int height, int rgb) {
        int pixels = width * height * 3;
        // Layout: 8-byte header, pixel bytes from offset 8, then the directory of a 2-byte count,
        // nine 12-byte entries and a 4-byte zero ending the chain; for 6 x 4 that is 8 + 72 + 2 +
        // 108 + 4 = 194 bytes.
        ByteBuffer tiff = ByteBuffer.allocate(8 + pixels + 2 + 9 * 12 + 4).order(ByteOrder.LITTLE_ENDIAN);
        // The header's last field is the directory offset, 8 + pixels, right after the pixel data;
        // II marks little-endian to match the buffer order.
        tiff.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8 + pixels);
        for (int i = 0; i < width * height; i++) {
            tiff.put((byte) (rgb >> 16)).put((byte) (rgb >> 8)).put((byte) rgb);
        }
        // Each entry is {tag, type, value}; type 3 values are written as 16 bits and type 4 as 32
        // bits. The offset entry holds 8 and the byte-count entry holds pixels, pointing at the
        // strip written above.
        int[][] entries = {{256, 3, width}, {257, 3, height}, {258, 3, 8}, {259, 3, 1}, {262, 3, 2},
                {273, 4, 8}, {277, 3, 3}, {278, 3, height}, {279, 4, pixels}};
        tiff.putShort((short) entries.length);
        for (int[] e : entries) {
            // Every entry has count 1, so the value sits in the entry itself: a 16-bit value is
            // padded with two zero bytes to fill the 4-byte field.
            tiff.putShort((short) e[0]).putShort((short) e[1]).putInt(1);
            if (e[1] == 3) {
                tiff.putShort((short) e[2]).putShort((short) 0);
            } else {
                tiff.putInt(e[2]);
            }
        }
        return tiff.putInt(0).array();
    }

    /** An EMF of 400x100 that writes "abcdefgh" 40 pixels high in the given font. */
    private static byte[] emf(String face) {
        // Eight UTF-16LE characters give 16 bytes of text.
        byte[] text = "abcdefgh".getBytes(StandardCharsets.UTF_16LE);
        // Size: header 88, font record 104, select 12, text record 76 + 16 + 32 (fixed part, text,
        // eight 4-byte advances) and end of file 20; the header stores this capacity as the file
        // size and 5 as the record count.
        ByteBuffer emf = ByteBuffer.allocate(88 + 104 + 12 + 76 + 16 + 32 + 20).order(ByteOrder.LITTLE_ENDIAN);
        emf.putInt(1).putInt(88).putInt(0).putInt(0).putInt(400).putInt(100)       // header, bounds
                .putInt(0).putInt(0).putInt(10583).putInt(2646).putInt(0x464D4520)  // frame, signature
                .putInt(0x10000).putInt(emf.capacity()).putInt(5).putShort((short) 2).putShort((short) 0)
                .putInt(0).putInt(0).putInt(0).putInt(1024).putInt(768).putInt(320).putInt(240);
        // The face name is cut or zero-padded to 64 bytes, the 32 UTF-16 characters of the
        // record's face field, so the record stays 104 bytes.
        emf.putInt(82).putInt(104).putInt(1).putInt(-40).putInt(0).putInt(0).putInt(0).putInt(400) // font
                .putInt(0).putInt(0)
                .put(Arrays.copyOf(face.getBytes(StandardCharsets.UTF_16LE), 64));
        emf.putInt(37).putInt(12).putInt(1);                                          // select it
        // The string offset 76 follows the record's fixed part and the advance offset 76 + 16
        // follows the text; the record size 76 + 16 + 32 must agree with both.
        emf.putInt(84).putInt(76 + 16 + 32).putInt(0).putInt(0).putInt(400).putInt(100) // EXTTEXTOUTW
                .putInt(1).putFloat(1).putFloat(1).putInt(10).putInt(20).putInt(8).putInt(76).putInt(0)
                .putInt(0).putInt(0).putInt(400).putInt(100).putInt(76 + 16).put(text);
        // Each character advances 30, so the eight fit in 240 of the 400 width.
        for (int i = 0; i < 8; i++) {
            emf.putInt(30);                                                           // advances
        }
        emf.putInt(14).putInt(20).putInt(0).putInt(16).putInt(20);                    // end of file
        return emf.array();
    }
}
