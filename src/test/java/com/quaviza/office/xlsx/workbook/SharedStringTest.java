/*
 * Finds an inline-string cell with a VTD-XML XPath, puts the cursor on its is element, and lets
 * SharedString read the runs and then the text from there. It then checks the joined value, the
 * first run's size and colour, and that the cursor comes back so that the cell is its parent.
 */
package com.quaviza.office.xlsx.workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaviza.office.xlsx.richtext.RunProperties;
import com.quaviza.office.xlsx.richtext.TextRun;
import com.ximpleware.AutoPilot;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SharedStringTest {
    /** An inline-string cell read the way SheetRowCache.readInlineString reads it. */
    @Test
    public void readsRichInlineStringOfACell() throws Exception {
        String xml = "<worksheet><sheetData><row r=\"1\"><c r=\"A1\" t=\"inlineStr\"><is>"
                + "<r><rPr><sz val=\"14\"/><color rgb=\"FFFF0000\"/></rPr><t>Total </t></r>"
                + "<r><t></t></r><r><t>12 &amp; 3</t></r></is></c></row></sheetData></worksheet>";
        VTDGen gen = new VTDGen();
        gen.setDoc(xml.getBytes(StandardCharsets.UTF_8));
        // Parsing without namespace awareness, as the plain element names need.
        gen.parse(false);
        VTDNav nav = gen.getNav();
        AutoPilot ap = new AutoPilot(nav);
        ap.selectXPath("/worksheet/sheetData/row/c");
        // evalXPath returns -1 when nothing matched, which would leave the cursor off the cell.
        assertTrue(ap.evalXPath() != -1);
        // SharedString expects the cursor on the is element before either parse call.
        assertTrue(nav.toElement(VTDNav.FIRST_CHILD, "is"));

        SharedString text = new SharedString();
        text.parseRuns(nav);
        // Both calls start from the same cursor, so each has to return it to is.
        text.parseText(nav);
        nav.toElement(VTDNav.PARENT);

        // The empty run adds nothing, and &amp; is decoded in the joined text.
        assertEquals("Total 12 & 3", text.getValue());
        RunProperties first = ((TextRun) text.getRuns().getChildAt(0)).getRunProperties();
        assertEquals("14", first.getFontSize());
        assertEquals("FFFF0000", first.getColor().getRgb());
        // The step to the parent landing on c shows the parse calls left the cursor on is.
        assertEquals("c", nav.toString(nav.getCurrentIndex()));
    }
}
