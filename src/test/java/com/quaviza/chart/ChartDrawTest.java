/*
 * Drives chart parts end to end: XML strings are parsed by ChartProvider into a ChartModel, whose
 * DataTable, drawing areas and series are checked directly, and the Chart view it builds is laid
 * out and drawn by ElementHolder in a 400 x 300 box. Variants are made by splicing a new plot area
 * into COLUMN_CHART with chart() and filling numeric caches with values(). Pixel tests compare
 * exact palette colours, so they count only pixels drawn in an unblended fill colour. Every layout
 * here calls setView and setBounds, then update, measure and layout in that order, before sizes
 * are read or the view is drawn.
 */
package com.quaviza.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.chart.model.ChartModel;
import com.quaviza.chart.model.ChartSeries;
import com.quaviza.chart.model.ColorPalette;
import com.quaviza.chart.model.DataGroup;
import com.quaviza.chart.model.DataTable;
import com.quaviza.chart.model.DrawingAreaData;
import com.quaviza.chart.xml.ChartSpaceHandler;
import com.quaviza.drawing.parse.ParserContext;
import com.quaviza.html.parser.HtmlParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.render.ColorFill;
import com.quaviza.widget.ChartBaseView;
import com.quaviza.widget.ContainerGroup;
import com.quaviza.workbook.ChartProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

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

    /**
     * One clustered column series with categories Q1 to Q3 and values 10, 40 and 25, a title and a
     * legend on the right; the pixel test expects column heights in the ratio 1 : 4 : 2.5.
     */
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
        return parse(COLUMN_CHART);
    }

    /**
     * Fails the test at once when parse returns false, so later asserts never run on an unparsed
     * provider.
     */
    private static ChartProvider parse(String chart) {
        ChartProvider provider = new ChartProvider();
        assertTrue(provider.parse(chart.getBytes(StandardCharsets.UTF_8)));
        return provider;
    }

    /**
     * The first drawing area of the first series group in the primary data; tests with one chart
     * group read everything through it.
     */
    private static DrawingAreaData area(ChartModel model) {
        DataTable table = model.getPrimaryData().getDataTable();
        return table.getSeries(table.getSeriesName(0)).getItem(0);
    }

    /**
     * Points are indexed from 0 in argument order, so values("val", "1", "2") gives c:pt idx 0 and
     * 1; an empty string leaves that point's c:v empty, as the missing-point test needs.
     */
    private static String values(String tag, String... values) {
        StringBuilder points = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            points.append("<c:pt idx=\"" + i + "\"><c:v>" + values[i] + "</c:v></c:pt>");
        }
        return "<c:" + tag + "><c:numRef><c:numCache>" + points + "</c:numCache></c:numRef></c:" + tag + ">";
    }

    /**
     * Keeps COLUMN_CHART up to and including the 12-character "<c:plotArea>" tag, so the title
     * stays, then closes the part right after the given plot; the column group, axes and legend
     * are dropped.
     */
    private static String chart(String plot) {
        return COLUMN_CHART.substring(0, COLUMN_CHART.indexOf("<c:plotArea>") + 12) + plot
                + "</c:plotArea></c:chart></c:chartSpace>";
    }

    @Test
    public void pointColoursComeFromTheirDataPointThenSeriesThenPalette() {
        // No c:order: the series' place in the group stands in for it.
        DrawingAreaData area = area(parse(chart("<c:barChart><c:varyColors val=\"0\"/>"
                + "<c:ser><c:idx val=\"0\"/><c:spPr><a:solidFill><a:prstClr val=\"orange\"/></a:solidFill></c:spPr>"
                + "<c:dPt><c:idx val=\"1\"/><c:spPr><a:solidFill><a:srgbClr val=\"00FF00\"/></a:solidFill></c:spPr></c:dPt>"
                + values("val", "1", "2", "3") + "</c:ser>"
                + "<c:ser><c:idx val=\"1\"/>" + values("val", "4", "5", "6") + "</c:ser></c:barChart>")).getChartModel());
        // The series fill orange applies to points 0 and 2; the c:dPt with idx 1 overrides only
        // that point, in both its marker fill and its marker style.
        ChartSeries first = area.getRow(0);
        int orange = Color.rgb(255, 165, 0);
        assertEquals(orange, ((ColorFill) first.getMarker(0)).getColor());
        assertEquals(0xFF00FF00, ((ColorFill) first.getMarker(1)).getColor());
        assertEquals(0xFF00FF00, first.getMarkerStyle(1).color.color);
        assertEquals(orange, ((ColorFill) first.getMarker(2)).getColor());
        // With no fill of its own, the second series falls back to palette entry 1, the same
        // number as its order.
        assertEquals(1, area.getRow(1).getOrder());
        assertEquals(ColorPalette.getPaletteColor(1), ((ColorFill) area.getRow(1).getMarker(2)).getColor());
    }

    @Test
    public void doughnutVariesSliceColoursAndNamesThemInTheLegend() {
        // varyColors 1 on a single series gives each of its three points its own palette colour.
        ChartModel model = parse(chart("<c:doughnutChart><c:varyColors val=\"1\"/><c:ser><c:idx val=\"0\"/>"
                + "<c:order val=\"0\"/>" + values("val", "5", "3", "2") + "</c:ser><c:holeSize val=\"75\"/>"
                + "</c:doughnutChart>")).getChartModel();
        assertEquals(75, area(model).getHoleSize());
        // With varyColors the legend lists points rather than series: three rows, named "1" to
        // "3", one more than each point's index.
        assertEquals(3, model.getLegendData().getRowCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("" + (i + 1), model.getLegendData().getRow(i).text);
            assertEquals(ColorPalette.getPaletteColor(i), ((ColorFill) model.getLegendData().getRow(i).valueLabel).getColor());
        }
    }

    @Test
    public void scatterAndBubbleSeriesReadTheirXValuesAndSizes() {
        // A bubble series is stored by point index: y values in the tooltip map, x values in the
        // extra map and bubble sizes in the meta map; for point 1 these are 60, 5 and 20.
        ChartSeries series = area(parse(chart("<c:bubbleChart><c:ser><c:idx val=\"0\"/>"
                + values("xVal", "2", "5") + values("yVal", "20", "60") + values("bubbleSize", "5", "20")
                + "</c:ser></c:bubbleChart>")).getChartModel()).getRow(0);
        assertEquals("60", series.getTooltipMap().get("1"));
        assertEquals("5", series.getExtraMap().get("1"));
        assertEquals("20", series.getMetaMap().get("1"));
    }

    @Test
    public void aSliceAfterAMissingPointTakesItsOwnColour() {
        // Both kinds are drawn with an empty first value and a second value of 1.
        for (String kind : new String[] {"pieChart", "doughnutChart"}) {
            Bitmap bitmap = draw(parse(chart("<c:" + kind + "><c:varyColors val=\"1\"/><c:ser><c:idx val=\"0\"/>"
                    + values("val", "", "1") + "</c:ser></c:" + kind + ">")).getChart());
            // Counts pixels exactly equal to palette entries 0 and 1 over the whole 400 x 300
            // bitmap.
            int[] counts = new int[2];
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 400; x++) {
                    for (int i = 0; i < 2; i++) {
                        if (bitmap.getPixel(x, y) == ColorPalette.getPaletteColor(i)) counts[i]++;
                    }
                }
            }
            // the missing first point has no slice; the second point's slice fills the whole circle
            assertEquals(kind, 0, counts[0]);
            assertTrue(kind + " " + counts[1], counts[1] > 1000);
        }
    }

    @Test
    public void legendStaysInsideTheChart() {
        for (String position : new String[] {"b", "r"}) {
            // Only the legend position changes between rounds: b puts it below the plot, r to its
            // right.
            Chart chart = parse(COLUMN_CHART.replace("<c:legendPos val=\"r\"/>",
                    "<c:legendPos val=\"" + position + "\"/>")).getChart();
            ElementHolder holder = new ElementHolder();
            holder.setView(chart);
            holder.setBounds(new RectF(0, 0, 400, 300));
            holder.update();
            holder.measure();
            holder.layout();
            // Child 0 of the chart is the title; child 1 is a container whose child 0 is the
            // legend, and the legend's child 1 is the label checked.
            ChartBaseView title = chart.getChildAt(0);
            ContainerGroup legend = (ContainerGroup) ((ContainerGroup) chart.getChildAt(1)).getChildAt(0);
            ChartBaseView label = legend.getChildAt(1);
            assertTrue(label.getMeasuredHeight() > 0);
            // Positions are relative to parents, so the label's bottom in chart space adds the
            // title height, the legend's top and the label's own top; it must not pass 300, nor
            // its right edge 400.
            assertTrue(position, title.getHeight() + legend.getTop() + label.getTop() + label.getMeasuredHeight() <= 300);
            assertTrue(position, legend.getLeft() + label.getLeft() + label.getMeasuredWidth() <= 400);
        }
    }

    @Test
    public void chartPartKeepsEveryTitleParagraphAndRun() {
        // COLUMN_CHART holds a single "</a:p>", so the replace adds exactly one second title
        // paragraph, with runs 20 and 24.
        String twoLines = COLUMN_CHART.replace("</a:p>", "</a:p><a:p><a:r><a:t>20</a:t></a:r><a:r><a:t>24</a:t></a:r></a:p>");
        // The handler is fed through HtmlParser directly, without ChartProvider, so the raw node
        // tree can be read back.
        ChartSpaceHandler handler = new ChartSpaceHandler(new ParserContext());
        new HtmlParser().addListener(handler).parseStream(
                new ByteArrayInputStream(twoLines.getBytes(StandardCharsets.UTF_8)));
        // Children are read by position: paragraph 0 run 0 is Sales, paragraph 1 runs 0 and 1 are
        // 20 and 24, so adjacent runs must stay separate nodes.
        XmlNode rich = handler.getElement().getChild("chart").getChild("title").getChild("tx").getChild("rich");
        assertEquals("Sales", rich.getChildAt(0).getChildAt(0).getChild("t").value);
        assertEquals("20", rich.getChildAt(1).getChildAt(0).getChild("t").value);
        assertEquals("24", rich.getChildAt(1).getChildAt(1).getChild("t").value);
    }

    @Test
    public void columnGroupBecomesOneClusteredArea() {
        // The single c:barChart becomes one series group holding one area, with one row for the
        // one c:ser and three values.
        DataTable table = parse().getChartModel().getPrimaryData().getDataTable();
        assertEquals(1, table.getSeriesCount());
        DrawingAreaData area = table.getSeries(table.getSeriesName(0)).getItem(0);
        assertEquals(4, area.getChartType());
        assertEquals(2, area.getStyle());
        assertEquals(1, area.getRowCount());
        assertEquals(3, area.getValueCount());
        // getValue takes row then point: point 1 is 40 and point 2 is 25.
        assertEquals(40f, area.getValue(0, 1), 0f);
        assertEquals(25f, area.getValue(0, 2), 0f);
        // One label per category, Q1 to Q3.
        assertEquals(3, area.getRow(0).getLabelMap().size());
    }

    @Test
    public void eachChartGroupOfACombinationKeepsItsOwnTypeAndSeries() {
        // A bar group and a line group share axes 1 and 2 in one plot area.
        DataTable table = parse(chart("<c:barChart><c:ser><c:idx val=\"0\"/>" + values("val", "1", "2")
                + "</c:ser><c:axId val=\"1\"/><c:axId val=\"2\"/></c:barChart><c:lineChart><c:ser><c:idx val=\"1\"/>"
                + values("val", "3", "4") + "</c:ser><c:axId val=\"1\"/><c:axId val=\"2\"/></c:lineChart>"))
                .getChartModel().getPrimaryData().getDataTable();
        DataGroup group = table.getSeries(table.getSeriesName(0));
        // Both groups land in the one DataGroup as separate items in plot order, each with its own
        // chart type code and rows; item 1's first value is the line's 3.
        assertEquals(2, group.getItemCount());
        assertEquals(4, group.getItem(0).getChartType());
        assertEquals(8, group.getItem(1).getChartType());
        assertEquals(1, group.getItem(0).getRowCount());
        assertEquals(3f, group.getItem(1).getValue(0, 0), 0f);
    }

    @Test(timeout = 20000)
    public void loadReadsThePartToItsEndAndFailsOnAReadError() throws Exception {
        // an inflating stream reports one byte available until its end
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        // Deflating then inflating the part gives a stream whose available() says 1 until its end,
        // so load must keep reading rather than stop at what available() reports.
        DeflaterOutputStream out = new DeflaterOutputStream(deflated);
        out.write(COLUMN_CHART.getBytes(StandardCharsets.UTF_8));
        out.close();
        ChartProvider provider = new ChartProvider();
        assertTrue(provider.load(new InflaterInputStream(new ByteArrayInputStream(deflated.toByteArray()))));
        assertEquals(40f, area(provider.getChartModel()).getValue(0, 1), 0f);
        // available() promises 100 bytes but every read throws; load must report false instead of
        // throwing, and the timeout ends the test if load never returns.
        assertFalse(new ChartProvider().load(new InputStream() {
            public int available() {
                return 100;
            }

            public int read() throws IOException {
                throw new IOException("read error");
            }
        }));
    }

    @Test
    public void columnsStandAtTheirValues() {
        Chart chart = parse().getChart();
        Bitmap bitmap = draw(chart);

        // The plot takes the left; the legend sits right of it.
        int bar = ColorPalette.getPaletteColor(0);
        // The plot is child 1 of the chart's second child; its right edge splits plot pixels from
        // legend pixels.
        ChartBaseView plot = ((ContainerGroup) chart.getChildAt(1)).getChildAt(1);
        int plotRight = plot.getLeft() + plot.getWidth();
        // Scanning top to bottom leaves baseline at the lowest row holding the bar colour, the
        // bottom of the columns.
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
        // Walks the baseline row once; each change from a non-bar to a bar pixel starts a new
        // column.
        for (int x = 0; x < plotRight; x++) {
            boolean hit = bitmap.getPixel(x, baseline) == bar;
            if (hit && !inside) {
                assertTrue("more than three columns", found < 3);
                int y = baseline;
                while (y > 0 && bitmap.getPixel(x + 2, y - 1) == bar) y--;
                // The climb runs at x + 2, two pixels in from the column's left edge, and the
                // height counts the baseline row itself; values 10, 40 and 25 give heights in
                // ratio 1 : 4 : 2.5 within 0.1.
                heights[found++] = baseline - y + 1;
            }
            inside = hit;
        }
        assertEquals(3, found);
        assertEquals(4.0, heights[1] / (double) heights[0], 0.1);
        assertEquals(2.5, heights[2] / (double) heights[0], 0.1);
        // the legend's marker for the series is drawn right of the plot
        boolean marker = false;
        // The legend marker uses the series colour, so any bar-coloured pixel right of the plot
        // counts.
        for (int y = 0; y < 300 && !marker; y++) {
            for (int x = plotRight; x < 400; x++) {
                if (bitmap.getPixel(x, y) == bar) marker = true;
            }
        }
        assertTrue("no legend marker", marker);
    }

    /** Lays the chart out in 400 x 300 and draws it on white. */
    private static Bitmap draw(Chart chart) {
        ElementHolder holder = new ElementHolder();
        holder.setView(chart);
        holder.setBounds(new RectF(0, 0, 400, 300));
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // The white fill comes first so that only drawn pixels differ; the canvas writes straight
        // into the returned bitmap.
        bitmap.eraseColor(Color.WHITE);
        RenderCanvas canvas = new RenderCanvas(null);
        canvas.setBitmap(bitmap);
        // update, measure and layout all run before draw paints into the bitmap.
        holder.update();
        holder.measure();
        holder.layout();
        holder.draw(canvas);
        return bitmap;
    }
}
