package com.quaviza.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.chart.model.ColorPalette;
import com.quaviza.chart.model.DataTable;
import com.quaviza.chart.model.DrawingAreaData;
import com.quaviza.workbook.ChartProvider;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A column chart part read by ChartProvider and drawn through ElementHolder, as ChartContainer
 * draws it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartDrawTest {

    private static final String COLUMN_CHART =
            "<c:chartSpace xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\""
            + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"><c:chart>"
            + "<c:title><c:tx><c:rich><a:p><a:r><a:t>Sales</a:t></a:r></a:p></c:rich></c:tx></c:title>"
            + "<c:plotArea><c:barChart><c:barDir val=\"col\"/><c:grouping val=\"clustered\"/>"
            + "<c:ser><c:idx val=\"0\"/><c:order val=\"0\"/><c:tx><c:v>Sales</c:v></c:tx>"
            + "<c:cat><c:strRef><c:strCache><c:pt idx=\"0\"><c:v>Q1</c:v></c:pt><c:pt idx=\"1\"><c:v>Q2</c:v></c:pt>"
            + "<c:pt idx=\"2\"><c:v>Q3</c:v></c:pt></c:strCache></c:strRef></c:cat>"
            + "<c:val><c:numRef><c:numCache><c:formatCode>General</c:formatCode>"
            + "<c:pt idx=\"0\"><c:v>10</c:v></c:pt><c:pt idx=\"1\"><c:v>40</c:v></c:pt><c:pt idx=\"2\"><c:v>25</c:v></c:pt>"
            + "</c:numCache></c:numRef></c:val></c:ser>"
            + "<c:gapWidth val=\"150\"/><c:axId val=\"1\"/><c:axId val=\"2\"/></c:barChart>"
            + "<c:catAx><c:axId val=\"1\"/><c:crossAx val=\"2\"/></c:catAx>"
            + "<c:valAx><c:axId val=\"2\"/><c:crossAx val=\"1\"/></c:valAx></c:plotArea>"
            + "<c:legend><c:legendPos val=\"r\"/></c:legend></c:chart></c:chartSpace>";

    private static ChartProvider parse() {
        ChartProvider provider = new ChartProvider();
        assertTrue(provider.parse(COLUMN_CHART.getBytes(StandardCharsets.UTF_8)));
        return provider;
    }

    @Test
    public void columnGroupBecomesOneClusteredArea() {
        DataTable table = parse().getChartModel().getPrimaryData().getDataTable();
        assertEquals(1, table.getSeriesCount());
        DrawingAreaData area = table.getSeries(table.getSeriesName(0)).getItem(0);
        assertEquals(4, area.getChartType());
        assertEquals(2, area.getStyle());
        assertEquals(1, area.getRowCount());
        assertEquals(3, area.getValueCount());
        assertEquals(40f, area.getValue(0, 1), 0f);
        assertEquals(25f, area.getValue(0, 2), 0f);
        assertEquals(3, area.getRow(0).getLabelMap().size());
    }

    @Test
    public void columnsStandAtTheirValues() {
        ElementHolder holder = new ElementHolder();
        holder.setView(parse().getChart());
        holder.setBounds(new RectF(0, 0, 400, 300));
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        RenderCanvas canvas = new RenderCanvas(null);
        canvas.setBitmap(bitmap);
        holder.update();
        holder.measure();
        holder.layout();
        holder.draw(canvas);

        // The plot takes the left 89 %; the legend sits right of it.
        int bar = ColorPalette.getPaletteColor(0);
        int plotRight = 356;
        int baseline = -1;
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < plotRight; x++) {
                if (bitmap.getPixel(x, y) == bar) baseline = y;
            }
        }
        assertTrue("no column drawn", baseline > 0);
        int[] heights = new int[3];
        int found = 0;
        boolean inside = false;
        for (int x = 0; x < plotRight; x++) {
            boolean hit = bitmap.getPixel(x, baseline) == bar;
            if (hit && !inside) {
                assertTrue("more than three columns", found < 3);
                int y = baseline;
                while (y > 0 && bitmap.getPixel(x + 2, y - 1) == bar) y--;
                heights[found++] = baseline - y + 1;
            }
            inside = hit;
        }
        assertEquals(3, found);
        assertEquals(4.0, heights[1] / (double) heights[0], 0.1);
        assertEquals(2.5, heights[2] / (double) heights[0], 0.1);
        // the legend's marker for the series is drawn right of the plot
        boolean marker = false;
        for (int y = 0; y < 300 && !marker; y++) {
            for (int x = plotRight; x < 400; x++) {
                if (bitmap.getPixel(x, y) == bar) marker = true;
            }
        }
        assertTrue("no legend marker", marker);
    }
}
