/*
 * Runs XLSXReader through a TestHost on the sample basic.xls, which is copied to a temporary
 * folder before each test. The tests check the actions the host receives back: conversion results,
 * tab names, tapped cell text and save results. Three further tests build BIFF8 record bodies by
 * hand, little-endian after a type and length header, and check the cell value or formula text
 * that the record classes derive from them.
 */
package com.IxraNia;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.quaviza.biff.Record;
import com.quaviza.chart.xml2.CellRecord;
import com.quaviza.l.c.sheet.CellModification;
import com.quaviza.spreadsheet.style.FormulaRecord;
import com.quaviza.spreadsheet.style.FormulaTextRecord;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * An .xls converted to .xlsx on the host's request (320, answered by 224),
 * and an .xls opened for editing (parserType 1), edited, saved and opened again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConvertXlsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TestHost host;
    private XLSXReader reader;
    private File xls;

    @Before
    public void setUp() throws Exception {
        host = new TestHost(tmp.newFolder("work"), 800, 1000);
        reader = host.reader;
        xls = new File(tmp.newFolder("books"), "basic.xls");
        try (InputStream in = getClass().getResourceAsStream("/samples/basic.xls")) {
            Files.copy(in, xls.toPath());
        }
        // Each test starts from a book whose open was answered by 19 with 0 as its second
        // parameter.
        assertEquals(Integer.valueOf(0), host.open(xls.getPath())[2]);
    }

    @Test
    public void convertsTheXlsAndShowsTheXlsx() throws Exception {
        reader.doAction(XLSXReader.ACTION_CONVERT, new Bundle(), null);
        assertEquals(0, ((Bundle) host.waitFor(224)[2]).getInt("result"));
        host.render(20);
        assertEquals(Arrays.asList("Budget", "Notes", "Numbers"), ViewerExample.tabNames(host.container));
        // C5 holds 1234.5 with the format #,##0.00; the converted page hands its text to the host.
        host.tap(385, 143);
        assertEquals("1,234.50", ((Bundle) host.waitFor(222)[1]).getString("text"));
    }

    @Test
    public void cancelBeforeTheEndReports90001() throws Exception {
        reader.doAction(XLSXReader.ACTION_CONVERT, new Bundle(), null);
        // The cancel is sent right after the convert, before the conversion can end, so the 224
        // answer carries 90001 instead of 0.
        reader.doAction(XLSXReader.ACTION_CONVERT, ViewerExample.bundle("action=cancel"), null);
        assertEquals(90001, ((Bundle) host.waitFor(224)[2]).getInt("result"));
    }

    @Test
    public void editableXlsSavesAnEditAndOpensAgainWithIt() throws Exception {
        // waitFor returns the first recorded match, so the 19 from setUp is cleared here;
        // otherwise it would answer for this second open.
        host.actions.clear();
        reader.open(xls.getPath(), true);
        assertEquals(Integer.valueOf(0), host.waitFor(19)[2]);
        host.render(20);
        assertEquals(Arrays.asList("Budget", "Notes", "Numbers"), ViewerExample.tabNames(host.container));
        // Action 318 edits the cell named in the bundle, and its 104 answer is awaited before the
        // save is asked for.
        reader.doAction(318, ViewerExample.bundle("row=2,col=2,text=77"), null);
        host.waitFor(104);
        File saved = new File(tmp.getRoot(), "saved.xlsx");
        reader.doAction(317, ViewerExample.bundle("destfile=" + saved.getPath()), null);
        assertEquals("success", ((Bundle) host.waitFor(221)[2]).getString("saveresult"));

        // Cleared again so the 19 and 222 below belong to the reopened .xlsx.
        host.actions.clear();
        assertEquals(Integer.valueOf(0), host.open(saved.getPath())[2]);
        host.render(20);
        host.tap(311, 93);
        assertEquals("77", ((Bundle) host.waitFor(222)[1]).getString("text"));
    }

    /**
     * An RK number cell (Excel's usual record for numbers) edited with digits keeps them as its number.
     */
    @Test
    public void digitsEnteredInAnRkCellStayItsNumber() {
        // Fourteen bytes: the record type and body length 10, then row 1, column 1, XF 15 and the
        // RK value, which puts 10 above the two flag bits and sets the integer flag.
        ByteBuffer body = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN);
        body.putShort((short) 0x27E).putShort((short) 10);
        body.putShort((short) 1).putShort((short) 1).putShort((short) 15).putInt((10 << 2) | 2);
        FormulaTextRecord rk = new FormulaTextRecord();
        rk.read(new Record(body.array(), 10, 0, 0x27E));
        CellRecord cell = new CellRecord(null);
        cell.setRecordType(0x27E);
        cell.cell = rk;
        CellModification edit = new CellModification(null);
        edit.row = 2;
        edit.column = 2;
        edit.text = "77";
        cell.applyModification(edit);
        assertEquals("77", cell.getValue());
    }

    /**
     * A FORMULA record's parsed formula (cce, then the tokens) gives the cell's formula text.
     */
    @Test
    public void formulaTokensGiveTheFormulaText() {
        ByteBuffer body = ByteBuffer.allocate(37).order(ByteOrder.LITTLE_ENDIAN);
        // Length 33 is 2+2+2+8+2+4+2 fixed bytes (row, column, XF, cached 49.9, option flags, a
        // four-byte field, cce) plus the 11 token bytes.
        body.putShort((short) 0x6).putShort((short) 33);
        body.putShort((short) 1).putShort((short) 4).putShort((short) 15).putDouble(49.9);
        body.putShort((short) 0).putInt(0).putShort((short) 11);
        // B2 * C2: two relative PtgRefs and PtgMul.
        body.put((byte) 0x24).putShort((short) 1).putShort((short) 0xC001);
        // Row 1 is zero-based row 2, and the column word's low byte 1 or 2 gives column B or C,
        // while its top two bits mark the row and column as relative.
        body.put((byte) 0x24).putShort((short) 1).putShort((short) 0xC002);
        body.put((byte) 0x05);
        FormulaRecord formula = new FormulaRecord();
        formula.read(new Record(body.array(), 33, 0, 6));
        assertEquals("B2*C2", formula.result.toFormulaString(false));
    }

    /**
     * A fixed-argument function takes its arguments in order; an array constant gives each value once.
     */
    @Test
    public void functionArgumentsAndArrayConstantsGiveTheFormulaText() {
        // COUNTIF(B2:C3,1): PtgArea, PtgInt, PtgFunc 346 (two fixed arguments).
        ByteBuffer count = ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x25);
        // PtgArea covers rows 1 to 2 and columns 1 to 2 with the relative bits, giving B2:C3; with
        // 9 bytes for it, 3 for PtgInt and 3 for PtgFunc, cce is 15.
        count.putShort((short) 1).putShort((short) 2).putShort((short) 0xC001).putShort((short) 0xC002);
        count.put((byte) 0x1E).putShort((short) 1).put((byte) 0x41).putShort((short) 346);
        assertEquals("COUNTIF(B2:C3,1)", formulaText(count.array(), 15));
        // {1.5,2.5}: PtgArray, then its values after the tokens (last column 1, last row 0).
        ByteBuffer array = ByteBuffer.allocate(29).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x60).put(new byte[7]);
        // cce 8 covers only PtgArray and its seven reserved bytes; the constant follows the tokens
        // as column count less one (1), row count less one (0), then two entries, each a type byte
        // 1 for a number and its double.
        array.put((byte) 1).putShort((short) 0).put((byte) 1).putDouble(1.5).put((byte) 1).putDouble(2.5);
        assertEquals("{1.5,2.5}", formulaText(array.array(), 8));
    }

    private static String formulaText(byte[] tokens, int cce) {
        // Wraps the tokens in a FORMULA body with a zero cached result, so the record length is 22
        // fixed bytes plus all token bytes, which exceeds cce when array data follows the tokens.
        ByteBuffer body = ByteBuffer.allocate(26 + tokens.length).order(ByteOrder.LITTLE_ENDIAN);
        body.putShort((short) 0x6).putShort((short) (22 + tokens.length));
        body.putShort((short) 1).putShort((short) 4).putShort((short) 15).putDouble(0);
        body.putShort((short) 0).putInt(0).putShort((short) cce).put(tokens);
        FormulaRecord formula = new FormulaRecord();
        formula.read(new Record(body.array(), 22 + tokens.length, 0, 6));
        return formula.result.toFormulaString(false);
    }
}
