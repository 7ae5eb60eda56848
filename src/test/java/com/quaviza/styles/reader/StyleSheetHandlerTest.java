package com.quaviza.styles.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quaviza.drawing.parse.ParserContext;
import com.quaviza.html.parser.HtmlParser;
import com.quaviza.office.xlsx.styles.Border;
import com.quaviza.office.xlsx.styles.CellFormat;
import com.quaviza.office.xlsx.styles.Fill;
import com.quaviza.office.xlsx.styles.Font;
import com.quaviza.office.xlsx.styles.StyleSheet;
import com.quaviza.xlsx.parser.StylesPartHandler;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StyleSheetHandlerTest {
    private static final String STYLES = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
            + "<styleSheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\">"
            + "<numFmts count=\"1\"><numFmt numFmtId=\"164\" formatCode=\"0.000\"/></numFmts>"
            + "<fonts count=\"2\"><font><sz val=\"11\"/><color theme=\"1\"/><name val=\"Calibri\"/></font>"
            + "<font><b/><sz val=\"14\"/><color rgb=\"FFFF0000\"/></font></fonts>"
            + "<fills count=\"2\"><fill><patternFill patternType=\"none\"/></fill>"
            + "<fill><patternFill patternType=\"solid\"><fgColor rgb=\"FF00FF00\"/><bgColor indexed=\"64\"/>"
            + "</patternFill></fill></fills>"
            + "<borders count=\"1\"><border diagonalUp=\"1\"><left style=\"thin\"><color indexed=\"1\"/></left>"
            + "<right/><top/><bottom/><diagonal/></border></borders>"
            + "<cellStyleXfs count=\"1\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\"/></cellStyleXfs>"
            + "<cellXfs count=\"2\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\" xfId=\"0\"/>"
            + "<xf numFmtId=\"164\" fontId=\"1\" fillId=\"1\" borderId=\"0\" applyFont=\"1\">"
            + "<alignment horizontal=\"center\" wrapText=\"1\"/></xf></cellXfs>"
            + "<colors><indexedColors><rgbColor rgb=\"00000000\"/><rgbColor rgb=\"00123456\"/></indexedColors>"
            + "</colors></styleSheet>";

    @Test
    public void stylesPartBecomesTheStyleModel() {
        StylesPartHandler handler = new StylesPartHandler(new ParserContext());
        HtmlParser parser = new HtmlParser(false, StandardCharsets.UTF_8);
        parser.addListener(handler);
        parser.parseStream(new ByteArrayInputStream(STYLES.getBytes(StandardCharsets.UTF_8)));
        StyleSheet styles = (StyleSheet) handler.getElement();

        assertEquals("0.000", styles.getNumFormat("164"));
        assertNull(styles.getNumFormat("14"));
        Font bold = (Font) styles.getFonts().getChildAt(1);
        assertTrue(bold.isBold());
        assertEquals("14", bold.getFontSize());
        assertEquals("FFFF0000", bold.getColor().getRgb());
        assertEquals("1", ((Font) styles.getFonts().getChildAt(0)).getColor().getTheme());
        Fill solid = (Fill) styles.getFills().getChildAt(1);
        assertEquals("solid", solid.getPatternFill().getPatternType());
        assertEquals("FF00FF00", solid.getPatternFill().getFgColor().getRgb());
        Border border = (Border) styles.getBorders().getChildAt(0);
        assertEquals("thin", border.getLeft().getStyle());
        assertEquals("1", border.getLeft().getColor().getIndexed());
        assertNull(border.getRight().getStyle());
        assertEquals("1", border.getAttribute("diagonalUp"));
        assertEquals(2, styles.getCellXfs().childList.size());
        CellFormat xf = (CellFormat) styles.getCellXfs().getChildAt(1);
        assertEquals(1, xf.getFontId());
        assertEquals("center", xf.getAlignment().getHorizontal());
        assertEquals(Arrays.asList("#000000", "#123456"), styles.getColors().getIndexedColors());
    }
}
