/*
 * Checks that a styles part parsed by StylesPartHandler becomes SheetSet cell formats. load parses
 * the fixed STYLES XML into a StyleSheet and hands it to SheetSet.init. Each test then reads
 * formats back by their cellXfs index. The tests cover how number format, font, fill and border
 * ids and indexed colours resolve, what falls back when an id points past its table, and how run
 * properties layer over a cell font without changing it.
 */
package com.quaviza.workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quaviza.drawing.parse.ParserContext;
import com.quaviza.format.NumberFormatter;
import com.quaviza.html.parser.HtmlParser;
import com.quaviza.office.xlsx.richtext.RunProperties;
import com.quaviza.office.xlsx.styles.StyleSheet;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.xlsx.parser.StylesPartHandler;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SheetSetTest {
    /**
     * The four cellXfs entries each take one path: index 0 uses every default; 1 uses every custom
     * table (numFmt 164, font 1, fill 2, border 1); 2 uses the built-in number format 14; 3 uses
     * ids with no matching entry (numFmt 200, and font 7 where only two fonts exist). The
     * indexedColors palette has only two entries, so colour index 20 lies past its end.
     */
    private static final String STYLES = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
            + "<styleSheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\">"
            + "<numFmts count=\"1\"><numFmt numFmtId=\"164\" formatCode=\"0.000\"/></numFmts>"
            + "<fonts count=\"2\"><font><sz val=\"11\"/><color theme=\"1\"/><name val=\"Calibri\"/></font>"
            + "<font><b/><sz val=\"14\"/><color rgb=\"FFFF0000\"/><name val=\"Calibri\"/></font></fonts>"
            + "<fills count=\"3\"><fill><patternFill patternType=\"none\"/></fill>"
            + "<fill><patternFill patternType=\"gray125\"/></fill>"
            + "<fill><patternFill patternType=\"solid\"><fgColor rgb=\"FF00FF00\"/><bgColor indexed=\"64\"/>"
            + "</patternFill></fill></fills>"
            + "<borders count=\"2\"><border><left/><right/><top/><bottom/><diagonal/></border>"
            + "<border><left style=\"thin\"><color indexed=\"1\"/></left><right/><top/>"
            + "<bottom style=\"thin\"><color indexed=\"20\"/></bottom><diagonal/></border></borders>"
            + "<cellStyleXfs count=\"1\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\"/></cellStyleXfs>"
            + "<cellXfs count=\"4\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\" xfId=\"0\"/>"
            + "<xf numFmtId=\"164\" fontId=\"1\" fillId=\"2\" borderId=\"1\" xfId=\"0\" applyNumberFormat=\"1\""
            + " applyFont=\"1\" applyFill=\"1\" applyBorder=\"1\"><alignment horizontal=\"center\"/></xf>"
            + "<xf numFmtId=\"14\" fontId=\"0\" fillId=\"0\" borderId=\"0\" xfId=\"0\" applyNumberFormat=\"1\"/>"
            + "<xf numFmtId=\"200\" fontId=\"7\" fillId=\"0\" borderId=\"0\" xfId=\"0\"/></cellXfs>"
            + "<cellStyles count=\"1\"><cellStyle name=\"Normal\" xfId=\"0\" builtinId=\"0\"/></cellStyles>"
            + "<colors><indexedColors><rgbColor rgb=\"00000000\"/><rgbColor rgb=\"00123456\"/></indexedColors>"
            + "</colors></styleSheet>";

    /** styles.xml read as WorkbookProvider reads it, then mapped. */
    private static SheetSet load() {
        // The handler builds the StyleSheet from parser events, so it must be registered before
        // parseStream, and its element is read only after the parse has finished.
        StylesPartHandler handler = new StylesPartHandler(new ParserContext());
        HtmlParser parser = new HtmlParser(false, StandardCharsets.UTF_8);
        parser.addListener(handler);
        parser.parseStream(new ByteArrayInputStream(STYLES.getBytes(StandardCharsets.UTF_8)));
        parser.removeListener(handler);
        SheetSet set = new SheetSet(null);
        set.init((StyleSheet) handler.getElement(), null);
        return set;
    }

    @Test
    public void stylesPartBecomesCellFormats() {
        SheetSet set = load();
        // There is one CellFormat per cellXfs entry, in the same order, so getCellFormat(i) is the
        // i-th xf.
        assertEquals(4, set.cellFormats.size());

        CellFormat xf = set.getCellFormat(1);
        // xf 1 keeps numFmtId 164 as styleIndex and finds the code "0.000" for it in numFmts, so
        // 1.5 formats with three decimals as "1.500".
        assertEquals(164, xf.styleIndex);
        assertEquals("0.000", xf.numberFormat);
        assertEquals("1.500", set.formatter.format(1.5, xf.styleIndex, set.resolveFormat(xf.numberFormat), false));
        assertTrue(xf.fontStyle.bold);
        assertEquals(14f, xf.fontStyle.fontSize, 0f);
        assertEquals(0xFFFF0000, xf.fontStyle.fontColor);
        assertEquals(0xFF00FF00, xf.shading.color);
        assertEquals(1, xf.borders.left.style);
        // indexed colours: the workbook's palette first, Excel's default one past its end
        assertEquals(0xFF123456, xf.borders.left.color);
        // Left uses index 1 and hits the workbook palette's 00123456, which comes back as
        // 0xFF123456 with an opaque alpha. Bottom uses index 20, past that palette, and so gets
        // the default palette's 0xFF800080.
        assertEquals(0xFF800080, xf.borders.bottom.color);
        assertEquals(0, xf.borders.right.style);
        // The alignment child's horizontal="center" is stored as 3.
        assertEquals(3, xf.cellStyle.horizontal);
        assertEquals(android.text.Layout.Alignment.ALIGN_CENTER, xf.getAlignmentFor(2));

        CellFormat date = set.getCellFormat(2);
        assertEquals(14, date.styleIndex);
        // No numFmt with id 14 is declared, so the code comes from NumberFormatter's built-in
        // table.
        assertEquals(NumberFormatter.builtinFormat(14), date.numberFormat);
        assertFalse(date.fontStyle.bold);
        assertEquals(11f, date.fontStyle.fontSize, 0f);
        // Fill 0 has pattern none, which gives shading colour 0.
        assertEquals(0, set.getCellFormat(0).shading.color);
    }

    @Test
    public void unknownNumberFormatAndFontIndexFallBack() {
        SheetSet set = load();
        CellFormat xf = set.getCellFormat(3);
        // xf 3 keeps 200 as styleIndex, but nothing here supplies a code for it, so numberFormat
        // is null. Font 7 lies past the two fonts, so the shared default font instance is used.
        assertEquals(200, xf.styleIndex);
        assertNull(xf.numberFormat);
        assertSame(set.getDefaultFontStyle(), xf.fontStyle);
        // Index 4 is one past the last xf and yields null instead of a fallback.
        assertNull(set.getCellFormat(4));

        // Without a StyleSheet, init creates no formats but still sets an opaque black default
        // font.
        SheetSet empty = new SheetSet(null);
        empty.init(null, null);
        assertNull(empty.getCellFormat(0));
        assertEquals(0xff000000, empty.getDefaultFontStyle().fontColor);
    }

    @Test
    public void runFontOverridesTheCellFont() {
        SheetSet set = load();
        RunProperties props = new RunProperties();
        props.putChild("b", new XmlNode());
        XmlNode size = new XmlNode();
        size.value = "20";
        props.putChild("sz", size);
        FontStyle base = set.getCellFormat(2).fontStyle;

        // resolveFont starts from base (xf 2's font: 11 pt, not bold) and applies the run's
        // settings, giving bold and size 20. The colour, which the run leaves out, is kept from
        // base.
        FontStyle run = set.resolveFont(props, base);
        assertTrue(run.bold);
        assertEquals(20f, run.fontSize, 0f);
        assertEquals(base.fontColor, run.fontColor);
        // base stays unchanged, so the result is a separate FontStyle. With null properties, base
        // itself is returned.
        assertFalse(base.bold);
        assertSame(base, set.resolveFont(null, base));
    }
}
