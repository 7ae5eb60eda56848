package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.quaviza.context.ErrorCode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A file that is neither zip nor OLE2 opens as a text workbook (SpreadsheetML 2003, HTML
 * table or CSV); a tap on a cell hands its text to the host, with editing off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextWorkbookTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TestHost host;

    @Before
    public void setUp() throws Exception {
        host = new TestHost(tmp.newFolder("work"), 800, 1000);
    }

    @Test
    public void csvKeepsQuotedFieldsWholeAndIsNotEditable() throws Exception {
        open("people.csv", "Name,Note\n\"Smith, J\",\"say \"\"hi\"\"\"\n");
        assertEquals(Arrays.asList("people"), ViewerExample.tabNames(host.container));
        Bundle a2 = tapCell(80, 92);
        assertEquals("Smith, J", a2.getString("text"));
        assertFalse(a2.getBoolean("enableedit"));
        assertEquals("say \"hi\"", tapCell(160, 92).getString("text"));
    }

    @Test
    public void htmlTableCellSpansItsColumnsAndRows() throws Exception {
        open("stock.html", "<html><body><p>Stock</p><table><tr><th>Item</th><th>Count</th></tr>"
                + "<tr><td colspan=\"2\">Checked</td></tr><tr><td>Nuts</td><td>340</td></tr>"
                + "<tr><td rowspan=\"2\">Bolts</td><td>12</td></tr><tr><td>15</td></tr></table></body></html>");
        assertEquals(Arrays.asList("stock"), ViewerExample.tabNames(host.container));
        // B2 lies in the span of A2.
        assertEquals("Checked", tapCell(160, 92).getString("text"));
        // A5 lies in the span of A4, so the only cell of the fifth row is B5.
        assertEquals("15", tapCell(160, 140).getString("text"));
    }

    @Test
    public void spreadsheetMlShowsEachWorksheetAsATab() throws Exception {
        open("book.xml", "<?xml version=\"1.0\"?>\n<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\""
                + " xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">"
                + "<Styles><Style ss:ID=\"b\"><Font ss:Bold=\"1\"/></Style></Styles>"
                + "<Worksheet ss:Name=\"Fruit\"><Table><Row><Cell ss:StyleID=\"b\"><Data ss:Type=\"String\">Plum</Data>"
                + "</Cell><Cell><Data ss:Type=\"Number\">12.5</Data></Cell></Row></Table></Worksheet>"
                + "<Worksheet ss:Name=\"Veg\"><Table><Row><Cell><Data ss:Type=\"String\">Leek</Data></Cell></Row>"
                + "</Table></Worksheet></Workbook>");
        assertEquals(Arrays.asList("Fruit", "Veg"), ViewerExample.tabNames(host.container));
        assertEquals("12.5", tapCell(160, 76).getString("text"));
        // A tap on the second tab shows the second worksheet.
        tap(90, 24);
        host.waitFor(229);
        host.render(20);
        assertEquals("Leek", tapCell(80, 76).getString("text"));
    }

    private void open(String name, String content) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(Integer.valueOf(ErrorCode.OK.getErrorCode()), host.open(file.getPath())[2]);
        host.render(20);
    }

    /** The Bundle of the 222 that a tap at x, y gives. */
    private Bundle tapCell(float x, float y) throws InterruptedException {
        tap(x, y);
        return (Bundle) host.waitFor(222)[1];
    }

    private void tap(float x, float y) {
        host.actions.clear();
        host.tap(x, y);
    }
}
