/*
 * Builds a minimal .xls in memory, BIFF8 records inside a hand-made OLE2 compound file.
 * WorkbookExporter then runs verify, writeDocument, saveToTmp and moveToOutput in that order. The
 * tests read the resulting zip with DOM to check content types, the workbook, relationships, core
 * properties, the cell value and three 3-D reference formulas. Smaller tests cover WorkbookState
 * sheet lookup, merged ranges, SAX output of a Fill with a cached element, and the element order
 * of chart manual layouts. Every multi-byte value is little-endian, as both formats need.
 */
package com.quaviza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import com.quaviza.biff.Record;
import com.quaviza.chart3.Fill;
import com.quaviza.chart3.WorkbookState;
import com.quaviza.spreadsheet.style.BaseRecord;
import com.quaviza.spreadsheet.style.ChartLayoutRecord;
import com.quaviza.spreadsheet.style.MergeCellsRecord;
import com.quaviza.spreadsheet.style.PlotAreaLayoutRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;

/** Converts a two-sheet .xls (BIFF8 in an OLE2 file) into an .xlsx package. */
@RunWith(RobolectricTestRunner.class)
public class WorkbookExporterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Writes the record header, a two-byte type and a two-byte length, then the body. The body's
     * position is its length, so buffers may be allocated larger than what is written.
     */
    private static void record(ByteBuffer out, int type, ByteBuffer body) {
        out.putShort((short) type).putShort((short) body.position()).put(body.array(), 0, body.position());
    }

    private static ByteBuffer bof(int kind) {
        // BOF body: version 0x600 and the substream kind, 5 for globals and 0x10 for a worksheet,
        // followed by the remaining fields.
        return buffer(16).putShort((short) 0x600).putShort((short) kind).putShort((short) 0xDBB).putShort((short) 0x7CC).putInt(0).putInt(6);
    }

    /**
     * Globals with one font, 16 style XFs and one cell XF, a sheet "Data" with 42.5 in A1, the
     * formula 'My Data'!A1 in B1, [1]S!A1 (sheet S of the book b.xls) in C1 and #REF!A1 (a deleted
     * sheet) in D1, and an empty sheet "My Data".
     */
    private static byte[] workbookStream() {
        // 4096 bytes, the size given to the Workbook stream in the directory and filling sectors 1
        // to 8; unused bytes stay zero.
        ByteBuffer out = buffer(4096);
        record(out, 0x809, bof(5));
        // FONT: height 200 in twentieths of a point, weight 400, then the five-character name with
        // its length and a zero flag byte for 8-bit characters.
        record(out, 0x31, buffer(24).putShort((short) 200).putShort((short) 0).putShort((short) 0x7FFF)
                .putShort((short) 400).putInt(0).putShort((short) 0).put((byte) 5).put((byte) 0).put("Arial".getBytes()));
        for (int i = 0; i < 17; i++) {
            // The first 16 are style XFs (0xFFF5); the 17th, index 16, is the cell XF that the
            // NUMBER and FORMULA records use.
            record(out, 0xE0, buffer(20).putInt(0).putShort((short) (i < 16 ? 0xFFF5 : 1)).put(new byte[14]));
        }
        // Saved so each BOUNDSHEET's stream offset can be filled in once the sheet's BOF position
        // is known.
        int boundSheetAt = out.position();
        // BOUNDSHEET: a four-byte offset placeholder, visibility and type 0, name length 4, flag 0
        // for 8-bit characters, then the name.
        record(out, 0x85, buffer(12).putInt(0).putShort((short) 0).put((byte) 4).put((byte) 0).put("Data".getBytes()));
        record(out, 0x85, buffer(15).putInt(0).putShort((short) 0).put((byte) 7).put((byte) 0).put("My Data".getBytes()));
        // an internal SUPBOOK, one of b.xls with the sheet S, and EXTERNSHEET entries for "My Data", S and a deleted sheet
        record(out, 0x1AE, buffer(4).putShort((short) 2).putShort((short) 0x401));
        // One sheet, a five-character name b.xls, then one sheet name of length 1.
        record(out, 0x1AE, buffer(14).putShort((short) 1).putShort((short) 5).put((byte) 0).put("b.xls".getBytes())
                .putShort((short) 1).put((byte) 0).put((byte) 'S'));
        // Three entries of (SUPBOOK, first sheet, last sheet): (0,1,1) is My Data in this book,
        // (1,0,0) is S in b.xls, and (0,-1,-1) is a deleted sheet.
        record(out, 0x17, buffer(20).putShort((short) 3).putShort((short) 0).putShort((short) 1).putShort((short) 1)
                .putShort((short) 1).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) -1).putShort((short) -1));
        // EOF ends the globals substream.
        record(out, 0xA, buffer(0));
        // Puts the first sheet's BOF position into the offset field that follows the first
        // BOUNDSHEET's four-byte header.
        out.putInt(boundSheetAt + 4, out.position());
        record(out, 0x809, bof(0x10));
        // DIMENSIONS of the sheet; the first int is the first row and the second the row after the
        // last.
        record(out, 0x200, buffer(14).putInt(0).putInt(1).putShort((short) 0).putShort((short) 2).putShort((short) 0));
        // NUMBER: row 0, column 0, XF 16, value 42.5.
        record(out, 0x203, buffer(14).putShort((short) 0).putShort((short) 0).putShort((short) 16).putDouble(42.5));
        // FORMULAs in B1, C1 and D1 whose tokens are one PtgRef3d to A1 of the EXTERNSHEET entry 0, 1 and 2
        record(out, 0x6, buffer(29).putShort((short) 0).putShort((short) 1).putShort((short) 16).putDouble(0).putShort((short) 0)
                .putInt(0).putShort((short) 7).put((byte) 0x3A).putShort((short) 0).putShort((short) 0).putShort((short) 0xC000));
        // The same formula in column 2 with EXTERNSHEET index 1.
        record(out, 0x6, buffer(29).putShort((short) 0).putShort((short) 2).putShort((short) 16).putDouble(0).putShort((short) 0)
                .putInt(0).putShort((short) 7).put((byte) 0x3A).putShort((short) 1).putShort((short) 0).putShort((short) 0xC000));
        // Column 3 with index 2, the deleted sheet.
        record(out, 0x6, buffer(29).putShort((short) 0).putShort((short) 3).putShort((short) 16).putDouble(0).putShort((short) 0)
                .putInt(0).putShort((short) 7).put((byte) 0x3A).putShort((short) 2).putShort((short) 0).putShort((short) 0xC000));
        record(out, 0xA, buffer(0));
        // The first BOUNDSHEET takes 4 + 12 bytes, so +16 reaches the second record, and +4 its
        // offset field.
        out.putInt(boundSheetAt + 16 + 4, out.position());
        // My Data is empty: only BOF and EOF.
        record(out, 0x809, bof(0x10));
        record(out, 0xA, buffer(0));
        return out.array();
    }

    /** An OLE2 file: header, one FAT sector, the stream "Workbook" in sectors 1..8, the directory. */
    private static File writeXls(File file) throws Exception {
        // A 512-byte header plus ten sectors: FAT in sector 0, the stream in 1 to 8, the directory
        // in 9. Sector n starts at 512×(n+1).
        ByteBuffer ole = buffer(512 * 11);
        // The compound file signature.
        ole.put(new byte[] {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1});
        ole.position(24);
        // At offset 24: minor version 0x3E, major version 3, byte order 0xFFFE, sector size 2^9 =
        // 512 and mini sector size 2^6 = 64.
        ole.putShort((short) 0x3E).putShort((short) 3).putShort((short) 0xFFFE).putShort((short) 9).putShort((short) 6);
        ole.position(44);
        // At 44: one FAT sector, the directory in sector 9, a mini stream cutoff of 4096, and no
        // mini FAT or DIFAT sectors (-2 ends a chain). The last int places the FAT in sector 0. A
        // 4096-byte stream is not below the cutoff, so it uses regular sectors.
        ole.putInt(1).putInt(9).putInt(0).putInt(4096).putInt(-2).putInt(0).putInt(-2).putInt(0).putInt(0);
        // The other 108 header FAT slots are unused, and the header ends at byte 512.
        for (int i = 1; i < 109; i++) {
            ole.putInt(-1);
        }
        // FAT entry 0 marks sector 0 as a FAT sector.
        ole.putInt(-3);
        // Sectors 1 to 7 each point to the next.
        for (int i = 1; i < 8; i++) {
            ole.putInt(i + 1);
        }
        // Sector 8 ends the Workbook chain, and sector 9 is the directory's one-sector chain.
        ole.putInt(-2).putInt(-2);
        // The rest of the 128 entries are free.
        for (int i = 10; i < 128; i++) {
            ole.putInt(-1);
        }
        // Position 1024 is sector 1, where the Workbook stream starts.
        ole.put(workbookStream());
        // Root storage (type 5) whose child is entry 1. Its start is -2 and its size 0, since
        // there is no mini stream.
        directoryEntry(ole, 512 * 10, "Root Entry", 5, 1, -2, 0);
        // A stream (type 2) with no child, starting in sector 1, 4096 bytes long.
        directoryEntry(ole, 512 * 10 + 128, "Workbook", 2, -1, 1, 4096);
        FileOutputStream out = new FileOutputStream(file);
        out.write(ole.array());
        out.close();
        return file;
    }

    /**
     * Writes a 128-byte directory entry: the UTF-16LE name, and at 64 the name's byte length
     * including the terminating null, the type, colour 1, both siblings -1 and the child. At 116
     * come the start sector and the size.
     */
    private static void directoryEntry(ByteBuffer ole, int at, String name, int type, int child, int start, int size) {
        ole.position(at);
        for (char c : name.toCharArray()) {
            ole.putChar(c);
        }
        ole.position(at + 64);
        ole.putShort((short) (name.length() * 2 + 2)).put((byte) type).put((byte) 1).putInt(-1).putInt(-1).putInt(child);
        ole.position(at + 116);
        ole.putInt(start).putInt(size);
    }

    private static Document part(ZipFile zip, String name) throws Exception {
        ZipEntry entry = zip.getEntry(name);
        // Fails with the part's name if the entry is missing.
        assertNotNull(name, entry);
        InputStream in = zip.getInputStream(entry);
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } finally {
            in.close();
        }
    }

    /** An exporter that has read book.xls; a second exporter is made after it when asked. */
    private WorkbookExporter exporter(boolean another) throws Exception {
        File xls = writeXls(new File(folder.newFolder("src"), "book.xls"));
        // The static reset runs before every exporter made here, so each test starts from the same
        // point.
        WorkbookExporter.reset();
        WorkbookExporter exporter = new WorkbookExporter();
        // verify reads book.xls into the exporter and uses the work folder; it must return true
        // before the document is written.
        assertTrue(exporter.verify(xls.getPath(), folder.newFolder("work").getPath()));
        if (another) {
            // Only the construction of this second instance matters; it is discarded.
            new WorkbookExporter();
        }
        return exporter;
    }

    private interface SaxBody {
        void write(TransformerHandler handler) throws Exception;
    }

    /** What body writes inside a root element r. */
    private static String sax(SaxBody body) throws Exception {
        // An identity TransformerHandler serializes the SAX events as text, including a leading
        // XML declaration, which is why callers match with endsWith.
        TransformerHandler handler = ((SAXTransformerFactory) SAXTransformerFactory.newInstance()).newTransformerHandler();
        StringWriter out = new StringWriter();
        handler.setResult(new StreamResult(out));
        handler.startDocument();
        handler.startElement("", "", "r", null);
        body.write(handler);
        handler.endElement("", "", "r");
        handler.endDocument();
        return out.toString();
    }

    @Test
    public void convertsSheetsAndCellsIntoAnXlsxPackage() throws Exception {
        WorkbookExporter exporter = exporter(false);
        exporter.writeDocument();
        exporter.saveToTmp();
        // Each step depends on the one before: the document is written, saved to a temporary file,
        // then moved, and the output path is returned.
        String output = exporter.moveToOutput();
        assertNotNull(output);

        ZipFile zip = new ZipFile(output);
        try {
            boolean typed = false;
            org.w3c.dom.NodeList overrides = part(zip, "[Content_Types].xml").getElementsByTagName("Override");
            for (int i = 0; i < overrides.getLength(); i++) {
                // |= keeps the flag true once any Override names the sheet part.
                typed |= "/xl/worksheets/sheet1.xml".equals(((Element) overrides.item(i)).getAttribute("PartName"));
            }
            assertTrue(typed);
            Element workbook = part(zip, "xl/workbook.xml").getDocumentElement();
            Element sheet = (Element) workbook.getElementsByTagName("sheet").item(0);
            assertEquals("Data", sheet.getAttribute("name"));
            assertNotNull(part(zip, "_rels/.rels"));
            DocumentBuilderFactory namespaces = DocumentBuilderFactory.newInstance();
            // Core properties are found by namespace URI, which needs a namespace-aware parser.
            namespaces.setNamespaceAware(true);
            Document core = namespaces.newDocumentBuilder().parse(zip.getInputStream(zip.getEntry("docProps/core.xml")));
            String cp = "http://schemas.openxmlformats.org/package/2006/metadata/core-properties";
            assertEquals(1, core.getElementsByTagNameNS(cp, "lastModifiedBy").getLength());
            assertEquals(1, core.getElementsByTagNameNS(cp, "revision").getLength());
            assertTrue(part(zip, "xl/_rels/workbook.xml.rels").getDocumentElement().getElementsByTagName("Relationship").getLength() >= 2);
            Element cell = (Element) part(zip, "xl/worksheets/sheet1.xml").getElementsByTagName("c").item(0);
            assertEquals("A1", cell.getAttribute("r"));
            // Comes from the NUMBER record in A1.
            assertEquals("42.5", cell.getTextContent());
            Element formula = (Element) part(zip, "xl/worksheets/sheet1.xml").getElementsByTagName("f").item(0);
            // The sheet name contains a space, so it is quoted.
            assertEquals("'My Data'!A1", formula.getTextContent());
            Element external = (Element) part(zip, "xl/worksheets/sheet1.xml").getElementsByTagName("f").item(1);
            // The EXTERNSHEET entry for b.xls becomes the book index [1].
            assertEquals("[1]S!A1", external.getTextContent());
            Element deleted = (Element) part(zip, "xl/worksheets/sheet1.xml").getElementsByTagName("f").item(2);
            // The entry with sheets -1 becomes #REF!.
            assertEquals("#REF!A1", deleted.getTextContent());
        } finally {
            zip.close();
        }
    }

    @Test
    public void exporterWritesItsOwnPackageWhenAnotherWasMadeAfterIt() throws Exception {
        WorkbookExporter exporter = exporter(true);
        exporter.writeDocument();
        exporter.saveToTmp();
        ZipFile zip = new ZipFile(exporter.moveToOutput());
        try {
            Element sheet = (Element) part(zip, "xl/workbook.xml").getElementsByTagName("sheet").item(0);
            assertEquals("Data", sheet.getAttribute("name"));
        } finally {
            zip.close();
        }
    }

    @Test
    public void sheetCreatedForAnUnseenStreamOffsetIsFoundAgain() {
        WorkbookState state = new WorkbookState((short) 1250);
        // Asking twice for offset 9 returns the same object, so a sheet created on first sight is
        // reused, not made again.
        assertSame(state.findOrCreateSheet(9), state.findOrCreateSheet(9));
    }

    @Test
    public void eachMergedRangeOfARecordGetsOneRef() throws Exception {
        // The record header (type 0xE5, length 18), a count of 2, then ranges of first row, last
        // row, first column and last column: (0,1,0,1) is A1:B2 and (2,3,2,3) is C3:D4.
        ByteBuffer body = buffer(22).putShort((short) 0xE5).putShort((short) 18).putShort((short) 2)
                .putShort((short) 0).putShort((short) 1).putShort((short) 0).putShort((short) 1)
                .putShort((short) 2).putShort((short) 3).putShort((short) 2).putShort((short) 3);
        MergeCellsRecord merge = new MergeCellsRecord();
        merge.read(new Record(body.array(), 18, 0, 0xE5));
        // the attributes each mergeCell element is started with
        StringBuilder refs = new StringBuilder();
        // A proxy handler that records, for each startElement, the attribute count and the ref
        // value. Every other call returns null, which suits the handler's void methods.
        merge.serializeSax((TransformerHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {TransformerHandler.class}, (proxy, method, args) -> {
                    if (method.getName().equals("startElement")) {
                        Attributes attrs = (Attributes) args[3];
                        refs.append(attrs.getLength()).append(attrs.getValue("ref")).append(' ');
                    }
                    return null;
                }));
        // Each mergeCell has exactly one attribute, its ref.
        assertEquals("1A1:B2 1C3:D4 ", refs.toString());
    }

    @Test
    public void fillWithACachedElementIsWrittenBySax() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Fill fill = new Fill(1, 10, 64);
        fill.cachedElement = doc.createElement("fill");
        Element pattern = doc.createElement("patternFill");
        pattern.setAttribute("patternType", "solid");
        fill.cachedElement.appendChild(pattern);
        // The cached element is written as-is through SAX.
        assertTrue(sax(fill::writeTo).endsWith("<r><fill><patternFill patternType=\"solid\"/></fill></r>"));
    }

    @Test
    public void manualLayoutWritesItsModesBeforeThePosition() throws Exception {
        // x, y, w and h modes all 1 (factor): the chart layout's at 22, the plot area layout's after four reserved shorts
        ByteBuffer body = buffer(80);
        // Setting 1 in every short from 22 to 36 covers the four modes of both records.
        for (int at = 22; at < 38; at += 2) {
            body.putShort(at, (short) 1);
        }
        for (BaseRecord layout : new BaseRecord[] {new ChartLayoutRecord(), new PlotAreaLayoutRecord()}) {
            layout.read(new Record(body.array(), 76, 0, layout.getType()));
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(doc.createElement("c:chart"));
            layout.serialize(doc, doc.getDocumentElement());
            StringBuilder names = new StringBuilder();
            // Walks the children of c:manualLayout in document order.
            for (Node n = doc.getElementsByTagName("c:manualLayout").item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
                names.append(n.getNodeName()).append(' ');
            }
            // endsWith allows other children before the modes; the modes must come before x, y, w
            // and h.
            assertTrue(names.toString(), names.toString().endsWith("c:xMode c:yMode c:wMode c:hMode c:x c:y c:w c:h "));
        }
    }
}
