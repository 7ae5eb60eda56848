/*
 * Reads a DrawingML chart part (a chartSpace XML document) with VTD-XML and builds a ChartModel
 * holding the title, the legend, the axes and every chart group with its series and points. Either
 * parse or load must run first, because they set the vtdGen, vtdNav and autoPilot fields that
 * every reader shares; release clears them again. buildChartModel finds the title and legend by
 * XPath, then walks the plot area's children and hands each chart group to readChartGroup.
 * readChartGroup reads each series through readSeries, which uses readValues, readCategories and
 * createDataPoints. Most readers step into a child with a first-child move and climb back with one
 * parent move per step, so each returns with the cursor on the element where it started, and
 * callers rely on that.
 */
package com.quaviza.workbook;

import com.quaviza.chart.model.AxisLabel;
import com.quaviza.chart.model.AxisSettings;
import com.quaviza.chart.model.ChartModel;
import com.quaviza.chart.model.ChartModel2;
import com.quaviza.chart.model.ChartSeries;
import com.quaviza.chart.model.ColorPalette;
import com.quaviza.chart.model.DrawingAreaData;
import com.quaviza.chart.model.SeriesLayer;
import com.quaviza.chart.model.SeriesModel;
import com.quaviza.chart.model.SeriesPoint;
import com.quaviza.chart.Chart;
import com.quaviza.context.DocumentException;
import com.quaviza.drawing.convert.NamedColors;
import com.quaviza.format.NumberFormatter;
import com.quaviza.render.ColorFill;
import com.quaviza.render.SolidColor;
import com.quaviza.render.Stroke;
import com.quaviza.parser2.ChartParser;
import com.ximpleware.AutoPilot;
import com.ximpleware.NavException;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

/**
 * One instance holds one parsed document at a time. Parsing again replaces the navigator and XPath
 * evaluator that all the readers share, so reads of the document depend on the cursor position the
 * previous read left.
 */
public class ChartProvider {

    private String TAG = "ChartPrvd";
    /**
     * Created lazily by parse or load and reused across calls; setDoc gives it new input each
     * time, until release clears it and sets it to null.
     */
    private VTDGen vtdGen = null;
    // navigation directions used below: 1 = parent, 2 = first child, 4 = next sibling
    private VTDNav vtdNav = null;
    /**
     * Static, so every instance shares it; readFillColor looks up a:prstClr names in it to get an
     * ARGB colour.
     */
    private static final NamedColors presetColors = new NamedColors();
    /**
     * XPath evaluator bound to vtdNav with the c, a and r prefixes declared. selectText and
     * selectAttribute test it for null, so title and legend reads give null before any parse;
     * readPlotArea uses it without that test.
     */
    private AutoPilot autoPilot = null;
    /**
     * XPath can match several a:t runs; selectText keeps the first one that has text, so a title
     * split over several runs yields only its first run.
     */
    private String titlePath = "/c:chartSpace/c:chart/c:title/c:tx/c:rich/a:p/a:r/a:t";
    private String titleOverlayPath = "/c:chartSpace/c:chart/c:title/c:overlay";
    private String plotAreaPath = "/c:chartSpace/c:chart/c:plotArea";
    private String legendPath = "/c:chartSpace/c:chart/c:legend";
    /**
     * Compared with equalsIgnoreCase against the element name returned by vtdNav.toString, prefix
     * included, in readPlotArea.
     */
    private String areaChartTag = "c:areaChart";
    private String area3DChartTag = "c:area3DChart";
    private String lineChartTag = "c:lineChart";
    private String line3DChartTag = "c:line3DChart";
    private String stockChartTag = "c:stockChart";
    private String radarChartTag = "c:radarChart";
    private String scatterChartTag = "c:scatterChart";
    private String pieChartTag = "c:pieChart";
    private String pie3DChartTag = "c:pie3DChart";
    private String doughnutChartTag = "c:doughnutChart";
    private String barChartTag = "c:barChart";
    private String bar3DChartTag = "c:bar3DChart";
    private String surfaceChartTag = "c:surfaceChart";
    private String surface3DChartTag = "c:surface3DChart";
    private String bubbleChartTag = "c:bubbleChart";
    private String seriesTag = "c:ser";
    /**
     * These tag names are looked up as direct children of c:dLbls in readDataLabels; a flag is set
     * only when its val is "1".
     */
    private String dataLabelsTag = "c:dLbls";
    private String showLegendKeyTag = "c:showLegendKey";
    private String showValueTag = "c:showVal";
    private String showCategoryNameTag = "c:showCatName";
    private String showSeriesNameTag = "c:showSerName";
    private String showPercentTag = "c:showPercent";
    private String showBubbleSizeTag = "c:showBubbleSize";
    private String dataLabelPositionTag = "c:dLblPos";

    /**
     * Sets nothing; parse or load must follow before getChart or getChartModel is called.
     */
    public ChartProvider() {
    }

    /**
     * Returns false on an encoding, end-of-file, entity or XML parse error. In that case vtdNav
     * and autoPilot are not reassigned and keep whatever an earlier call left, or stay null.
     */
    public boolean parse(final byte[] data) {
        boolean result = true;

        // The generator is kept between calls and only created here when absent.
        if (this.vtdGen == null) {
            this.vtdGen = new VTDGen();
        }

        try {
            com.IxraNia.DocumentPage.checkCancelled();
            this.vtdGen.setDoc(data);
            // Namespace-aware parsing (true) is needed for the prefixes declared below to resolve
            // in the XPath expressions.
            this.vtdGen.parse(true);
            this.vtdNav = this.vtdGen.getNav();
            this.autoPilot = new AutoPilot(this.vtdNav);
            // Binds c, a and r to the chart, main drawing and relationships namespaces; every
            // XPath in this class uses the c and a prefixes.
            this.autoPilot.declareXPathNameSpace("c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
            this.autoPilot.declareXPathNameSpace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
            this.autoPilot.declareXPathNameSpace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        } catch (com.ximpleware.EncodingException eParseException) {
            eParseException.printStackTrace();
            result = false;
        } catch (com.ximpleware.EOFException eLoading) {
            eLoading.printStackTrace();
            result = false;
        } catch (com.ximpleware.EntityException ePILoading) {
            ePILoading.printStackTrace();
            result = false;
        } catch (com.ximpleware.ParseException eNavigation) {
            eNavigation.printStackTrace();
            result = false;
        } catch (DocumentException eDocumentException) {
            eDocumentException.printStackTrace();
        }

        return result;
    }

    /**
     * Same as parse, but reads the stream first. A null stream returns false without touching the
     * parser. The stream is read to its end; a read error returns false.
     */
    public boolean load(final InputStream inputStream) {
        boolean result = false;

        if (inputStream != null) {
            result = true;

            if (this.vtdGen == null) {
                this.vtdGen = new VTDGen();
            }

            try {
                com.IxraNia.DocumentPage.checkCancelled();
                // VTDGen parses a byte array, so the whole stream is read into memory before
                // parsing starts.
                byte[] data = this.readFully(inputStream);
                this.vtdGen.setDoc(data);
                this.vtdGen.parse(true);
                this.vtdNav = this.vtdGen.getNav();
                this.autoPilot = new AutoPilot(this.vtdNav);
                this.autoPilot.declareXPathNameSpace("c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                this.autoPilot.declareXPathNameSpace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
                this.autoPilot.declareXPathNameSpace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            } catch (IOException eParse) {
                eParse.printStackTrace();
                result = false;
            } catch (com.ximpleware.EncodingException eParseException) {
                eParseException.printStackTrace();
                result = false;
            } catch (com.ximpleware.EOFException eLoading) {
                eLoading.printStackTrace();
                result = false;
            } catch (com.ximpleware.EntityException ePILoading) {
                ePILoading.printStackTrace();
                result = false;
            } catch (com.ximpleware.ParseException eNavigation) {
                eNavigation.printStackTrace();
                result = false;
            } catch (DocumentException eDocumentException) {
                eDocumentException.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Does nothing when no generator exists. Afterwards parse or load must run again before
     * getChart or getChartModel, because the plot-area walk calls autoPilot without a null check.
     */
    public void release() {
        if (this.vtdGen != null) {
            this.vtdNav = null;
            this.autoPilot = null;
            this.vtdGen.clear();
            this.vtdGen = null;
        }
    }

    /**
     * Each call builds a new model from the document, so two calls read the XML twice and return
     * separate objects.
     */
    public Chart getChart() {
        ChartModel chartModel = this.buildChartModel();
        return new Chart(chartModel);
    }

    public ChartModel getChartModel() {
        return this.buildChartModel();
    }


    /**
     * Reads the title, then the legend, then the plot area. The order matters: selectText and
     * selectAttribute reset autoPilot's XPath, which readPlotArea's loop also depends on, so they
     * must not run inside that loop. An XPath or navigation error in the plot area leaves the
     * primary data unset, but the title and legend are kept.
     */
    private ChartModel buildChartModel() {
        ChartModel chartModel = new ChartModel();

        AxisLabel axisLabel = this.readTitle();
        chartModel.setTitleData(axisLabel);

        SeriesLayer seriesLayer = this.readLegend();
        chartModel.setLegendData(seriesLayer);

        try {
            chartModel.setPrimaryData(this.readPlotArea());
        } catch (com.ximpleware.XPathParseException eBind) {
            eBind.printStackTrace();
        } catch (NavException eTranscode) {
            eTranscode.printStackTrace();
        } catch (com.ximpleware.XPathEvalException eModify) {
            eModify.printStackTrace();
        }

        // Runs on every path, including after a failed plot-area read.
        chartModel.refresh();

        return chartModel;
    }

    /**
     * Walks the direct children of c:plotArea in document order, so axes and chart groups are seen
     * interleaved as they appear. An axis listed after a group sees that group's type. Each
     * evalXPath call moves vtdNav onto the child, and because every reader called here leaves the
     * cursor back on that child, the next evalXPath call continues from the right place.
     */
    private ChartModel2 readPlotArea() throws com.ximpleware.XPathParseException, com.ximpleware.XPathEvalException, NavException {
        ChartModel2 plotArea = new ChartModel2();
        DrawingAreaData drawingAreaData = new DrawingAreaData();
        // Matches every child element of plotArea, including c:layout, c:spPr and others, which
        // fall through every branch and are skipped.
        this.autoPilot.selectXPath(plotAreaPath + "/*");
        int count = 0;
        int categoryAxisCount = 0;
        int valueAxisCount = 0;

        // Stays 0 when the plot area holds no recognised chart group. Each chart group gets its
        // own DrawingAreaData; the axes read the type of the last group read.
        drawingAreaData.setChartType(0);

        // Returns the node index and moves vtdNav onto it; -1 ends the walk.
        int node = this.autoPilot.evalXPath();

        while (node != -1) {
            String tagName = this.vtdNav.toString(node);
            // Every tag ending in "Chart" gets a fresh object, so each group added to plotArea is
            // separate. A tag ending in "Chart" that is not listed below still replaces the object
            // but is not added.
            if (tagName.endsWith("Chart")) {
                drawingAreaData = new DrawingAreaData();
            }

            if (tagName.equalsIgnoreCase("c:catAx")) {
                AxisSettings axisSettings = this.readCategoryAxis();

                if (axisSettings != null) {
                    // count is never incremented, so this test holds only while categoryAxisCount is 0.
                    // The first category axis goes to setCategoryAxis and every later one to
                    // setSecondaryCategoryAxis. Value axes follow the same rule with valueAxisCount.
                    if (categoryAxisCount == count) {
                        plotArea.setCategoryAxis(axisSettings);
                        categoryAxisCount ++;
                    } else {
                        plotArea.setSecondaryCategoryAxis(axisSettings);
                    }
                }
            } else if (tagName.equalsIgnoreCase("c:valAx")) {
                // Read before the settings. Both readers return to c:valAx, so the order between
                // them does not matter for the cursor.
                String position = this.readAxisPosition();
                AxisSettings axisSettings = this.readValueAxis();
                // Example: for children scatterChart, valAx with axPos b, then valAx with axPos l,
                // the first axis sees type 12 and position b with no category axis yet, so it
                // becomes the category axis. The second becomes the value axis, because
                // valueAxisCount is still 0.
                int chartType = drawingAreaData.getChartType();

                if (axisSettings != null) {
                    // The x axis of a scatter or bubble chart is a value axis along the bottom or
                    // top; it takes the category axis' place, drawn with the x values' range.
                    if ((chartType == 5 || chartType == 12) && plotArea.getCategoryAxis() == null
                            && ("b".equals(position) || "t".equals(position))) {
                        plotArea.setCategoryAxis(axisSettings);
                    } else if (valueAxisCount == count) {
                        plotArea.setValueAxis(axisSettings);
                        valueAxisCount ++;
                    } else {
                        plotArea.setSecondaryValueAxis(axisSettings);
                    }
                }
            } else if (tagName.equalsIgnoreCase(areaChartTag)) { // area chart
                // Type codes set in this chain: 1 area3D, 2 area, 3 bar3D, 4 bar, 5 bubble, 6
                // doughnut, 7 line3D, 8 line, 9 pie3D, 10 pie, 11 radar, 12 scatter, 13 stock, 14
                // surface3D, 15 surface. The type must be set before readChartGroup, which reads
                // it for varyColors and grouping.
                drawingAreaData.setChartType(2);
                this.readChartGroup(drawingAreaData);
                plotArea.addDrawingArea(drawingAreaData);
            } else if (tagName.equalsIgnoreCase(area3DChartTag)) { // 3d area chart
                drawingAreaData.setChartType(1);
                this.readChartGroup(drawingAreaData);
                plotArea.addDrawingArea(drawingAreaData);
            } else if (tagName.equalsIgnoreCase(lineChartTag)) { // line chart
                drawingAreaData.setChartType(8);
                this.readChartGroup(drawingAreaData);
                plotArea.addDrawingArea(drawingAreaData);
            } else if (tagName.equalsIgnoreCase(line3DChartTag)) { // 3D line chart
                drawingAreaData.setChartType(7);
                this.readChartGroup(drawingAreaData);
                plotArea.addDrawingArea(drawingAreaData);
            } else if (tagName.equalsIgnoreCase(stockChartTag)) { // stock chart
                drawingAreaData.setChartType(13);
                this.readChartGroup(drawingAreaData);
                plotArea.addDrawingArea(drawingAreaData);
            } else if (tagName.equalsIgnoreCase(radarChartTag)) { // radar chart
                drawingAreaData.setChartType(11);
                this.readChartGroup(drawingAreaData);
                plotArea.addDrawingArea(drawingAreaData);
            } else if (tagName.equalsIgnoreCase(scatterChartTag)) { // scatter chart
                drawingAreaData.setChartType(12);
                this.readChartGroup(drawingAreaData);
                plotArea.addDrawingArea(drawingAreaData);
            } else if (tagName.equalsIgnoreCase(pieChartTag)) { // pie chart
                drawingAreaData.setChartType(10);
                this.readChartGroup(drawingAreaData);
                plotArea.addDrawingArea(drawingAreaData);
            } else if (tagName.equalsIgnoreCase(pie3DChartTag)) { // 3D pie chart
                drawingAreaData.setChartType(9);
                this.readChartGroup(drawingAreaData);
                plotArea.addDrawingArea(drawingAreaData);
            } else if (tagName.equalsIgnoreCase(doughnutChartTag)) { // doughnut chart
                drawingAreaData.setChartType(6);
                this.readChartGroup(drawingAreaData);
                plotArea.addDrawingArea(drawingAreaData);
            } else if (tagName.equalsIgnoreCase(barChartTag)) { // bar chart
                drawingAreaData.setChartType(4);
                this.readChartGroup(drawingAreaData);
                plotArea.addDrawingArea(drawingAreaData);
            } else if (tagName.equalsIgnoreCase(bar3DChartTag)) { // 3D bar chart
                drawingAreaData.setChartType(3);
                this.readChartGroup(drawingAreaData);
                plotArea.addDrawingArea(drawingAreaData);
            } else if (tagName.equalsIgnoreCase(surfaceChartTag)) { // surface chart
                drawingAreaData.setChartType(15);
                this.readChartGroup(drawingAreaData);
                plotArea.addDrawingArea(drawingAreaData);
            } else if (tagName.equalsIgnoreCase(surface3DChartTag)) { // 3d surface chart
                drawingAreaData.setChartType(14);
                this.readChartGroup(drawingAreaData);
                plotArea.addDrawingArea(drawingAreaData);
            } else if (tagName.equalsIgnoreCase(bubbleChartTag)) { // bubble chart
                drawingAreaData.setChartType(5);
                this.readChartGroup(drawingAreaData);
                plotArea.addDrawingArea(drawingAreaData);
            }

            // Continues the same XPath from the child where the cursor was left.
            node = this.autoPilot.evalXPath();
        }

        return plotArea;
    }

    /**
     * Expects the cursor on a c:valAx and reads the title, crossAx, numFmt and the scaling max and
     * min, ending back on c:valAx. The crossAx val, the id of the axis this one crosses, is what
     * goes into setID. A max or min val that is not a number throws NumberFormatException, which
     * buildChartModel does not catch, so it propagates out of getChart.
     */
    public AxisSettings readValueAxis() throws NavException {
        AxisSettings axisSettings= new AxisSettings();
        String title;
        String value;

        // Each successful descent below is matched by exactly one parent move. For example, a
        // title with c:tx but no c:rich descends two levels and climbs two.
        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:title") == true) {
            title = null;
            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:tx") == true) {
                if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:rich") == true) {
                    if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "a:p") == true) {
                        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "a:r") == true) {
                            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "a:t") == true) {
                                title = this.getNodeText();
                                this.vtdNav.toElement(VTDNav.PARENT);
                            }
                            this.vtdNav.toElement(VTDNav.PARENT);
                        }
                        this.vtdNav.toElement(VTDNav.PARENT);
                    }
                    this.vtdNav.toElement(VTDNav.PARENT);
                }
                this.vtdNav.toElement(VTDNav.PARENT);
            }
            if (title != null) {
                axisSettings.setTitle(title);
            }
            this.vtdNav.toElement(VTDNav.PARENT);
        }
        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:crossAx") == true) {
            // The title variable is reused to hold the crossAx val.
            title = this.getAttributeValue("val");
            if (title != null) {
                axisSettings.setID(title);
            }
            this.vtdNav.toElement(VTDNav.PARENT);
        }

        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:numFmt") == true) {
            title = this.getAttributeValue("formatCode");
            if (title != null) {
                axisSettings.setLabel(title);
            }
            this.vtdNav.toElement(VTDNav.PARENT);
        }

        // c:max and c:min are siblings under c:scaling. Each is found by a first-child move from
        // c:scaling after the climb back from the one before, so their order in the document does
        // not matter.
        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:scaling") == true) {
            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:max") == true) {
                value = this.getAttributeValue("val");
                if (value != null) {
                    axisSettings.setMax(Float.parseFloat(value));
                }
                this.vtdNav.toElement(VTDNav.PARENT);
            }
            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:min") == true) {
                value = this.getAttributeValue("val");
                if (value != null) {
                    axisSettings.setMin(Float.parseFloat(value));
                }
                this.vtdNav.toElement(VTDNav.PARENT);
            }
            this.vtdNav.toElement(VTDNav.PARENT);
        }

        return axisSettings;
    }

    /**
     * The axPos val (b, l, r or t) of the axis under the cursor, or null.
     */
    private String readAxisPosition() throws NavException {
        String result = null;
        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:axPos") == true) {
            result = this.getAttributeValue("val");
            this.vtdNav.toElement(VTDNav.PARENT);
        }
        return result;
    }

    /**
     * Expects the cursor on a c:catAx. Returns null when c:delete has val "true" or "1" (case
     * ignored), and readPlotArea then drops the axis. Otherwise it reads numFmt, the title,
     * crossAx and tickLblSkip and ends back on c:catAx.
     */
    private AxisSettings readCategoryAxis() throws NavException {
        AxisSettings axisSettings = null;
        String title;
        String value;
        int interval;

        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:delete") == true) {
            boolean isDelete = false;
            value = this.getAttributeValue("val");
            // Climbs back before the test, so the early return also leaves the cursor on c:catAx.
            this.vtdNav.toElement(VTDNav.PARENT);
            if (value != null) {
                if (value.equalsIgnoreCase("true") == true) {
                    isDelete = true;
                } else if (value.equalsIgnoreCase("1") == true) {
                    isDelete = true;
                }
            }
            if (isDelete == true) { // a deleted axis is not shown
                return axisSettings;
            }
        }

        axisSettings= new AxisSettings();

        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:numFmt") == true) {
            value = this.getAttributeValue("formatCode");
            if (value != null) {
                axisSettings.setLabel(value);
            }
            this.vtdNav.toElement(VTDNav.PARENT);
        }

        title = null;
        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:title") == true) {
            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:tx") == true) {
                if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:rich") == true) {
                    if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "a:p") == true) {
                        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "a:r") == true) {
                            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "a:t") == true) {
                                title = this.getNodeText();
                                this.vtdNav.toElement(VTDNav.PARENT);
                            }
                            this.vtdNav.toElement(VTDNav.PARENT);
                        }
                        this.vtdNav.toElement(VTDNav.PARENT);
                    }
                    this.vtdNav.toElement(VTDNav.PARENT);
                }
                this.vtdNav.toElement(VTDNav.PARENT);
            }
            if (title != null) {
                axisSettings.setTitle(title);
            }
            this.vtdNav.toElement(VTDNav.PARENT);
        }

        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:crossAx") == true) {
            value = this.getAttributeValue("val");
            if (value != null) {
                axisSettings.setID(value);
            }
            this.vtdNav.toElement(VTDNav.PARENT);
        }

        // Defaults to 1 when tickLblSkip is absent; a val of 3 gives an interval of 3. A val that
        // is not an integer throws NumberFormatException, which is not caught on the way out.
        interval = 1;
        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:tickLblSkip") == true) {
            value = this.getAttributeValue("val");
            if (value != null) {
                interval = Integer.parseInt(value);
            }
            this.vtdNav.toElement(VTDNav.PARENT);
        }
        axisSettings.setInterval(interval);

        return axisSettings;
    }

    /**
     * Reads one chart group with the cursor on its element. Group-level data labels and
     * varyColors come first, then every c:ser child in document order, then grouping, axis ids,
     * gap width, overlap and hole size. The series walk must end on the group element again, or
     * those last reads would look among the children of a series.
     */
    private void readChartGroup(DrawingAreaData drawingAreaData) throws NavException {
        // These are group-level labels; each series reads its own c:dLbls again in readSeries.
        SeriesModel labelFormat = this.readDataLabels();
        if (labelFormat != null) {
            drawingAreaData.setLabelFormat(labelFormat);
        }

        // varyColors gives each point its own colour where the group has one series; a pie or a
        // doughnut varies its slices whatever the number of series
        int chartType = drawingAreaData.getChartType();
        // countSeries runs before the series walk and leaves the cursor on the group. Example: a
        // bar group with varyColors on and two series gets false, while a pie group with two
        // series gets true.
        boolean varyColors = this.readVaryColors() && (this.countSeries() == 1 || chartType == 6 || chartType == 9 || chartType == 10);
        drawingAreaData.setVaryColors(varyColors);

        // The first series is found with a first-child move, the rest with sibling moves below.
        // Each series is read starting and ending on its c:ser element.
        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:ser") == true) { // series
            // Counts series from 0 in document order; readSeries uses it when a series has no
            // c:order.
            int position = 0;
            do {
                drawingAreaData.addRow(this.readSeries(position++, varyColors));
            } while (this.vtdNav.toElement(VTDNav.NEXT_SIBLING, "c:ser") == true);

            // When the sibling move fails the cursor is still on the last c:ser, so this single
            // parent move returns to the group element.
            this.vtdNav.toElement(VTDNav.PARENT);
        }

        // The group's type decides whether radarStyle is read before c:grouping.
        drawingAreaData.setStyle(this.readGrouping(drawingAreaData.getChartType()));
        // setName receives the text of the sum of the group's c:axId values.
        drawingAreaData.setName(this.readAxisIds());
        // Percentages become fractions; a gapWidth of 150 and an overlap of -20 give 1.5 and -0.2.
        drawingAreaData.setOrigin(this.getGapWidth(), this.getOverlap());
        // The hole size is stored as the integer given, without scaling.
        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:holeSize") == true) {
            String value = this.getAttributeValue("val");
            if (value != null) {
                drawingAreaData.setHoleSize(Integer.parseInt(value));
            }
            this.vtdNav.toElement(VTDNav.PARENT);
        }
    }

    /**
     * Reads the series under the cursor; position is its place in the group, which stands in
     * for a missing c:order. Scatter and bubble series hold their values in yVal, their x values
     * in xVal and their sizes in bubbleSize.
     */
    private ChartSeries readSeries(final int position, final boolean varyColors) throws NavException {
        ChartSeries chartSeries = new ChartSeries();

        // Series-level labels, read separately from the group's own labels.
        SeriesModel labelFormat = this.readDataLabels();
        if (labelFormat != null) {

            chartSeries.setLabelFormat(labelFormat);
        }

        String seriesName = this.readSeriesName();
        if (seriesName != null) {
            chartSeries.setTitle(seriesName);
        }

        // Values come from c:val for most types; the yVal fallback covers series that have no
        // c:val. Keys are idx texts, for example {"0"="12", "1"="15"}.
        HashMap values = this.readValues("c:val");
        if (values.isEmpty()) {
            values = this.readValues("c:yVal");
        }
        chartSeries.setTooltipMap(values);
        chartSeries.setExtraMap(this.readValues("c:xVal"));
        chartSeries.setMetaMap(this.readValues("c:bubbleSize"));
        HashMap labels = this.readCategories();
        // without categories the points are labelled by their idx from 1: 1, 2, 3, ...
        if (labels.isEmpty()) {
            // The keys are idx attribute texts, so an idx that is not an integer throws
            // NumberFormatException here.
            for (String key : (Set<String>)values.keySet()) {
                labels.put(key, String.valueOf(Integer.parseInt(key) + 1));
            }
        }
        chartSeries.setLabelMap(labels);
        // Returns -1 when c:order or its val is missing.
        int order = this.getOrder();
        // Example: the third series in a group, without c:order, gets order 2.
        chartSeries.setOrder(order < 0 ? position : order);
        // The point count is the number of cached values, not the highest idx plus one. A series
        // caching idx 0 and 5 gets two points, indexed 0 and 1, and the dPt lookups use 0 and 1.
        chartSeries.setPoints(this.createDataPoints(chartSeries, values.size(), varyColors));
        // getSymbol gives null without a marker symbol, and that null is passed to
        // parseMarkerSymbol unchanged.
        chartSeries.setMarkerSymbol(ChartParser.parseMarkerSymbol(this.getSymbol()));

        return chartSeries;
    }

    /**
     * Number of c:ser children of the group under the cursor; the cursor stays on the group.
     */
    private int countSeries() throws NavException {
        int count = 0;
        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:ser") == true) {
            do {
                count ++;
            } while (this.vtdNav.toElement(VTDNav.NEXT_SIBLING, "c:ser") == true);
            this.vtdNav.toElement(VTDNav.PARENT);
        }
        return count;
    }

    /**
     * The val of c:marker/c:symbol under the series, or null; the cursor returns to the series
     * element.
     */
    private String getSymbol() throws NavException {
        String result = null;

        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:marker") == true) {
            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:symbol") == true) {
                result = this.getAttributeValue("val");
                this.vtdNav.toElement(VTDNav.PARENT);
            }
            this.vtdNav.toElement(VTDNav.PARENT);
        }

        return result;
    }

    /**
     * Builds count points for the series under the cursor. Each point takes the fill and line of
     * its c:dPt, else those of the series' spPr and marker, else the palette colour of its index
     * (varyColors) or of the series order. A fill without a line colour is outlined in the fill,
     * and a line colour without a fill fills the markers. The explosion is the series' own.
     */
    private SeriesPoint[] createDataPoints(final ChartSeries chartSeries, final int count, final boolean varyColors) throws NavException {
        SeriesPoint[] results = new SeriesPoint[count];
        // Series-level properties are read once and shared by every point.
        Integer[] seriesShape = this.readShapeProperties();

        for (int index = 0; index < count; index ++) {

            // Throws NullPointerException if chartSeries is null, before any point is stored.
            SeriesPoint point = new SeriesPoint(Objects.requireNonNull(chartSeries));
            results[index] = point;

            // Each point scans the series' dPt list again, so a series of count points with d dPt
            // elements makes up to count times d idx checks.
            Integer[] pointShape = this.readPointShapeProperties(index);
            // The palette index is the point index under varyColors, otherwise the series order.
            // Example: order 2 without varyColors gives every point palette colour 2.
            Integer color = ColorPalette.getPaletteColor(varyColors ? index : chartSeries.getOrder());
            // Fill precedence: point fill, series fill, point line, series line, palette. A point
            // whose dPt gives only a red line, in a series without a fill, is filled red.
            ColorFill fillColor = new ColorFill(firstColor(pointShape[0], seriesShape[0], pointShape[1], seriesShape[1], color));
            Stroke stroke = null;
            if (stroke == null) {
                stroke = new Stroke();
                stroke.color = new SolidColor();
                // The line is transparent when the point hides its line, or when the point gives
                // no line colour and the series hides its line.
                stroke.color.transparent = pointShape[2] != null || (pointShape[1] == null && seriesShape[2] != null);
                // Line colour precedence: point line, point fill, series line, series fill,
                // palette.
                stroke.color.color = firstColor(pointShape[1], pointShape[0], seriesShape[1], seriesShape[0], color);

            }
            point.marker = fillColor;
            point.markerStyle = stroke;

            // The explosion is read from the series element on each pass, so every point gets the
            // same value: a val of 25 gives 0.25. A missing val makes parseInt(null) throw
            // NumberFormatException, which is caught and printed and leaves value unset.
            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:explosion") == true) {
                String value = this.getAttributeValue("val");
                try {
                    point.value = Integer.parseInt(value)/100f;
                } catch (Exception eParse) {
                    eParse.printStackTrace();
                }
                // Climbs back whether or not the val parsed.
                this.vtdNav.toElement(VTDNav.PARENT);
            }
        }

        return results;
    }

    /**
     * Fill, line colour and a hidden line (1) of the spPr, and the fill of the marker's spPr, under
     * the cursor element; null where the part does not give one.
     */
    private Integer[] readShapeProperties() throws NavException {
        // Slot 0 is the fill, 1 the line colour and 2 the hidden-line flag. The method is called
        // on both a c:ser and a c:dPt element.
        Integer[] result = new Integer[3];
        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:spPr") == true) {
            result[0] = this.readFillColor();
            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "a:ln") == true) {
                // The solidFill inside a:ln is the line colour.
                result[1] = this.readFillColor();
                if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "a:noFill") == true) {
                    result[2] = 1;
                    this.vtdNav.toElement(VTDNav.PARENT);
                }
                this.vtdNav.toElement(VTDNav.PARENT);
            }
            this.vtdNav.toElement(VTDNav.PARENT);
        }
        // A marker fill replaces the spPr fill; a red spPr fill with a blue marker fill yields
        // blue.
        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:marker") == true) {
            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:spPr") == true) {
                Integer markerFill = this.readFillColor();
                if (markerFill != null) {
                    result[0] = markerFill;
                }
                this.vtdNav.toElement(VTDNav.PARENT);
            }
            this.vtdNav.toElement(VTDNav.PARENT);
        }
        return result;
    }

    /**
     * Shape properties of the series' c:dPt whose idx is index, all null when it has none.
     */
    private Integer[] readPointShapeProperties(final int index) throws NavException {
        // Expects the cursor on a c:ser element and ends back on it.
        Integer[] result = new Integer[3];
        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:dPt") == true) {
            boolean found = false;
            do {
                // The idx is compared as text, so a val of "3" matches index 3 while "03" does
                // not.
                if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:idx") == true) {
                    found = String.valueOf(index).equals(this.getAttributeValue("val"));
                    this.vtdNav.toElement(VTDNav.PARENT);
                }
            } while (!found && this.vtdNav.toElement(VTDNav.NEXT_SIBLING, "c:dPt") == true);
            if (found) {
                result = this.readShapeProperties();
            }
            // One parent move returns from whichever dPt the scan ended on, whether or not it
            // matched.
            this.vtdNav.toElement(VTDNav.PARENT);
        }
        return result;
    }

    /**
     * Colour of the solidFill child of the cursor element: an RGB value, a preset colour name or
     * a system colour's last value. Null without a solidFill, or for a scheme colour, which needs
     * the workbook's theme.
     */
    private Integer readFillColor() throws NavException {
        Integer result = null;
        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "a:solidFill") == true) {
            String value = null;
            // Only one colour child is read, tried in the order srgbClr, sysClr, prstClr.
            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "a:srgbClr") == true) {
                value = this.getAttributeValue("val");
                this.vtdNav.toElement(VTDNav.PARENT);
            } else if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "a:sysClr") == true) {
                value = this.getAttributeValue("lastClr");
                this.vtdNav.toElement(VTDNav.PARENT);
            } else if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "a:prstClr") == true) {
                // A preset colour is stored directly; value stays null, so the hex step below
                // leaves it unchanged.
                result = presetColors.get(this.getAttributeValue("val"));
                this.vtdNav.toElement(VTDNav.PARENT);
            }
            // Exactly six hex digits are needed; any other length gives null.
            if (value != null && value.length() == 6) {
                try {
                    // OR with 0xFF000000 makes the colour fully opaque: "FF0000" gives 0xFFFF0000.
                    result = 0xFF000000 | Integer.parseInt(value, 16);
                } catch (NumberFormatException eColor) {
                    eColor.printStackTrace();
                }
            }
            this.vtdNav.toElement(VTDNav.PARENT);
        }
        return result;
    }

    /**
     * Returns the first non-null argument. When every argument is null it returns the last one,
     * and unboxing that null to int throws NullPointerException.
     */
    private static int firstColor(Integer... colors) {
        for (Integer color : colors) {
            if (color != null) {
                return color;
            }
        }
        return colors[colors.length - 1];
    }

    /**
     * Missing gapWidth gives 0. A gapWidth without val makes parseInt(null) throw
     * NumberFormatException, which is not caught here.
     */
    private float getGapWidth() throws NavException {
        int gapWidth = 0;

        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:gapWidth") == true) {
            gapWidth = Integer.parseInt(this.getAttributeValue("val"));
            this.vtdNav.toElement(VTDNav.PARENT);
        }

        return (gapWidth/100f);
    }

    /**
     * Scaled like the gap width: 100 gives 1 and -50 gives -0.5; a missing element gives 0.
     */
    private float getOverlap() throws NavException {
        int overLap = 0;

        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:overlap") == true) {
            overLap = Integer.parseInt(this.getAttributeValue("val"));
            this.vtdNav.toElement(VTDNav.PARENT);
        }

        return (overLap/100f);
    }

    /**
     * Adds every c:axId val of the group; ids 500 and 600 give "1100", and no axId gives "0". The
     * sum is int arithmetic, so it wraps past 2147483647.
     */
    private String readAxisIds() throws NavException {
        int n = 0;

        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:axId") == true) {
            String value = this.getAttributeValue("val");
            n = n + Integer.parseInt(value);
            while (this.vtdNav.toElement(VTDNav.NEXT_SIBLING, "c:axId") == true) {
                value = this.getAttributeValue("val");
                n = n + Integer.parseInt(value);
            }
            this.vtdNav.toElement(VTDNav.PARENT);
        }

        return String.valueOf(n);
    }

    /**
     * The group's varyColors: off without the element; on when it has no val or a val other than
     * "0" or "false".
     */
    private boolean readVaryColors() throws NavException {
        // Example: val "1" or no val gives true, while "0" or "FALSE" gives false.
        boolean result = false;
        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:varyColors") == true) {
            String value = this.getAttributeValue("val");
            result = !("0".equals(value) || "false".equalsIgnoreCase(value));
            this.vtdNav.toElement(VTDNav.PARENT);
        }
        return result;
    }

    /**
     * A radar group reads radarStyle first, and a c:grouping present in the same group overrides
     * it. Without either element the result is 0.
     */
    private int readGrouping(int chartType) throws NavException {
        int grouping = 0;

        if (chartType == 11) { // radar chart
            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:radarStyle") == true) {
                String value = this.getAttributeValue("val");
                grouping = ChartParser.parseRadarStyle(value);
                this.vtdNav.toElement(VTDNav.PARENT);
            }
        }

        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:grouping") == true) {
            String value = this.getAttributeValue("val");
            grouping = ChartParser.parseBarGrouping(value);
            this.vtdNav.toElement(VTDNav.PARENT);
        }

        return grouping;
    }

    /**
     * Expects the cursor on a c:ser. A val that is not an integer throws NumberFormatException.
     */
    public int getOrder() throws NavException {
        String order;
        int value;

        value = -1;
        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:order") == true) {
            order = this.getAttributeValue("val");
            this.vtdNav.toElement(VTDNav.PARENT);
            if (order != null) {
                value = Integer.parseInt(order);
            }
        }

        return value;
    }

    /**
     * Reads the cached numbers of the series' child tag (c:val, c:xVal, c:yVal, c:bubbleSize)
     * into a map from idx text to value text. Points without idx or v are skipped, and a repeated
     * idx keeps the last value. A series without tag/numRef/numCache gives an empty map, never
     * null.
     */
    public HashMap readValues(final String tag) throws NavException {
        HashMap map = new HashMap();

        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, tag) == true) {
            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:numRef") == true) {
                if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:numCache") == true) {
                    // One formatCode applies to every point in the cache. Each v text is passed
                    // with it to NumberFormatter.format, and the returned text is what the map
                    // stores.
                    String format = null;
                    if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:formatCode") == true) {
                        format = this.getNodeText();
                        this.vtdNav.toElement(VTDNav.PARENT);
                    }

                    if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:pt") == true) {
                        // The idx is read from c:pt before descending into c:v.
                        String index = this.getAttributeValue("idx");
                        String value = null;

                        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:v") == true) {
                            value = this.getNodeText();
                            if (format != null && value != null) {
                                value = NumberFormatter.format(value, format);
                            }
                            this.vtdNav.toElement(VTDNav.PARENT);
                        }
                        if (index != null && value != null) {
                            map.put(index, value);
                        }

                        // Later points are reached by sibling moves, so the cursor ends on the
                        // last c:pt and one parent move below returns to numCache.
                        while (this.vtdNav.toElement(VTDNav.NEXT_SIBLING, "c:pt") == true) {
                            index = this.getAttributeValue("idx");
                            value = null;

                            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:v") == true) {
                                value = this.getNodeText();
                                if (format != null && value != null) {
                                    value = NumberFormatter.format(value, format);
                                }
                                this.vtdNav.toElement(VTDNav.PARENT);
                            }
                            if (index != null && value != null) {
                                map.put(index, value);
                            }
                        }
                        // Each later parent move undoes one successful descent, returning the
                        // cursor to the series element.
                        this.vtdNav.toElement(VTDNav.PARENT);
                    }
                    this.vtdNav.toElement(VTDNav.PARENT);
                }
                this.vtdNav.toElement(VTDNav.PARENT);
            }
            this.vtdNav.toElement(VTDNav.PARENT);
        }

        return map;
    }

    /**
     * Only the string cache adds to the map, one entry per pt. strRef is tried only when there is no numRef. The map is empty, never null,
     * when neither is present.
     */
    public HashMap readCategories() throws NavException {
        // Expects the cursor on a c:ser and ends back on it. Only the first c:pt is visited under
        // numRef, while strRef visits every c:pt.
        String value;
        String index;
        String format;
        HashMap map;

        format = null;
        map = new HashMap();
        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:cat") == true) {
            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:numRef") == true) {
                // numeric categories are read but not stored
                if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:numCache") == true) {
                    if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:formatCode") == true) {
                        format = this.getNodeText();
                        this.vtdNav.toElement(VTDNav.PARENT);
                    }
                    if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:pt") == true) {
                        index = this.getAttributeValue("idx");
                        value = null;
                        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:v") == true) {
                            value = this.getNodeText();
                            if (format != null && value != null) {
                                value = NumberFormatter.format(value, format);
                            }
                            this.vtdNav.toElement(VTDNav.PARENT);
                        }
                        this.vtdNav.toElement(VTDNav.PARENT);
                    }
                    this.vtdNav.toElement(VTDNav.PARENT);
                }
                this.vtdNav.toElement(VTDNav.PARENT);
            } else if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:strRef") == true) {
                if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:strCache") == true) {
                    if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:pt") == true) {
                        index = this.getAttributeValue("idx");
                        value = null;
                        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:v") == true) {
                            value = this.getNodeText();
                            this.vtdNav.toElement(VTDNav.PARENT);
                        }
                        // Category texts are stored as written, without a formatCode.
                        if (index != null && value != null) {
                            map.put(index, value);
                        }

                        while (this.vtdNav.toElement(VTDNav.NEXT_SIBLING, "c:pt") == true) {
                            index = this.getAttributeValue("idx");
                            value = null;
                            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:v") == true) {
                                value = this.getNodeText();
                                this.vtdNav.toElement(VTDNav.PARENT);
                            }
                            if (index != null && value != null) {
                                map.put(index, value);
                            }
                        }
                        this.vtdNav.toElement(VTDNav.PARENT);
                    }
                    this.vtdNav.toElement(VTDNav.PARENT);
                }
                this.vtdNav.toElement(VTDNav.PARENT);
            }
            this.vtdNav.toElement(VTDNav.PARENT);
        }

        return map;
    }

    /**
     * Tries c:tx/c:v first, then the first run of rich text, then the first cached string of a
     * strRef. The first that gives text wins, and null means none did.
     */
    private String readSeriesName() throws NavException {
        String result = null;

        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:tx") == true) {
            // direct value
            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:v") == true) {
                result = this.getNodeText();
                this.vtdNav.toElement(VTDNav.PARENT);
            }

            // rich
            if (result == null) {
                if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:rich") == true) {
                    if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "a:p") == true) {
                        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "a:r") == true) {
                            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "a:t") == true) {
                                result = this.getNodeText();
                                this.vtdNav.toElement(VTDNav.PARENT);
                            }
                            this.vtdNav.toElement(VTDNav.PARENT);
                        }
                        this.vtdNav.toElement(VTDNav.PARENT);
                    }
                    this.vtdNav.toElement(VTDNav.PARENT);
                }
            }

            // string reference
            if (result == null) {
                if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:strRef") == true) {
                    if (result == null) {
                        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:strCache") == true) {
                            if (result == null) {
                                // Only the first c:pt is read, so a name spanning several cells
                                // yields its first cell.
                                if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:pt") == true) {
                                    if (result == null) {
                                        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, "c:v") == true) {
                                            result = this.getNodeText();
                                            this.vtdNav.toElement(VTDNav.PARENT);
                                        }
                                    }
                                    this.vtdNav.toElement(VTDNav.PARENT);
                                }
                            }
                            this.vtdNav.toElement(VTDNav.PARENT);
                        }
                    }
                    this.vtdNav.toElement(VTDNav.PARENT);
                }
            }
            this.vtdNav.toElement(VTDNav.PARENT);
        }

        return result;
    }

    /**
     * Returns null without c:dLbls. Each flag is set only for a val of exactly "1", so "true"
     * leaves it false.
     */
    private SeriesModel readDataLabels() throws NavException {
        SeriesModel result = null;
        String value;

        if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, this.dataLabelsTag) == true) {
            result = new SeriesModel();
            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, this.showLegendKeyTag) == true) {
                value = this.getAttributeValue("val");
                if (value != null) {
                    if (value.equalsIgnoreCase("1") == true) {
                        result.showLegendKey = true;
                    }
                }
                this.vtdNav.toElement(VTDNav.PARENT);
            }

            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, this.showValueTag) == true) {
                value = this.getAttributeValue("val");
                if (value != null) {
                    if (value.equalsIgnoreCase("1") == true) {
                        result.showLabels = true;
                    }
                }
                this.vtdNav.toElement(VTDNav.PARENT);
            }

            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, this.showCategoryNameTag) == true) {
                value = this.getAttributeValue("val");
                if (value != null) {
                    if (value.equalsIgnoreCase("1") == true) {
                        result.showCategoryName = true;
                    }
                }
                this.vtdNav.toElement(VTDNav.PARENT);
            }

            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, this.showSeriesNameTag) == true) {
                value = this.getAttributeValue("val");
                if (value != null) {
                    if (value.equalsIgnoreCase("1") == true) {
                        result.showSeriesName = true;
                    }
                }
                this.vtdNav.toElement(VTDNav.PARENT);
            }

            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, this.showPercentTag) == true) {
                value = this.getAttributeValue("val");
                if (value != null) {
                    if (value.equalsIgnoreCase("1") == true) {
                        result.showPercent = true;
                    }
                }
                this.vtdNav.toElement(VTDNav.PARENT);
            }

            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, this.showBubbleSizeTag) == true) {
                value = this.getAttributeValue("val");
                if (value != null) {
                    if (value.equalsIgnoreCase("1") == true) {
                        result.showBubbleSize = true;
                    }
                }
                this.vtdNav.toElement(VTDNav.PARENT);
            }

            if (this.vtdNav.toElement(VTDNav.FIRST_CHILD, this.dataLabelPositionTag) == true) {
                value = this.getAttributeValue("val");
                if (value != null) {
                    // The position is parsed only when the element has a val.
                    result.labelPosition = ChartParser.parseLabelPosition(value);
                }
                this.vtdNav.toElement(VTDNav.PARENT);
            }
            this.vtdNav.toElement(VTDNav.PARENT);
        }

        return result;
    }

    /**
     * The legend counts as hidden unless the overlay val is "false" or "0", so a legend without
     * overlay is hidden. The position text may be null and is passed to parseLegendPosition as is.
     */
    private SeriesLayer readLegend() {
        String position = this.selectAttribute(legendPath + "/c:legendPos", "val");
        String overlay = this.selectAttribute(legendPath + "/c:overlay", "val");

        boolean hidden = true;

        if (overlay != null) {
            if (overlay.equalsIgnoreCase("false") || overlay.equalsIgnoreCase("0")) {
                hidden = false;
            }
        }

        SeriesLayer seriesLayer = new SeriesLayer();
        // Every legend is marked selected and given no bounds, whatever the document says.
        seriesLayer.setSelected(true);
        seriesLayer.setHidden(hidden);
        seriesLayer.setBounds(null);
        seriesLayer.setPosition(ChartParser.parseLegendPosition(position));

        return seriesLayer;
    }

    /**
     * The title text is null when no a:t has text. Unlike readLegend, a missing overlay counts as
     * visible here, because the empty string matches neither "false" nor "0".
     */
    private AxisLabel readTitle() {
        AxisLabel result = new AxisLabel();

        String title = this.selectText(this.titlePath);
        String overlay  = this.selectAttribute(this.titleOverlayPath, "val");

        if (overlay == null) {
            overlay = "";
        }

        final boolean ol = !(overlay.equalsIgnoreCase("false") || overlay.equalsIgnoreCase("0"));

        result.setTitle(title);
        result.setVisible(ol);
        result.setView(null);

        return result;
    }

    /**
     * Text of the first matched node that has a text child, or null. Errors are printed and give
     * null.
     */
    private String selectText(final String xpath) {
        String result = null;

        if (this.autoPilot != null) {
            try {
                // Replaces autoPilot's current expression, which readPlotArea's loop also depends
                // on.
                this.autoPilot.selectXPath(xpath);
                int node = this.autoPilot.evalXPath();
                while (node != -1) {
                    node = this.vtdNav.getText();
                    if (node != -1) {
                        result = this.vtdNav.toString(node);
                        break;
                    }
                    node = this.autoPilot.evalXPath();
                }
            } catch (com.ximpleware.XPathEvalException eXPathEval) {
                eXPathEval.printStackTrace();
            }catch (com.ximpleware.XPathParseException eXPathParse) {
                eXPathParse.printStackTrace();
            } catch (NavException eTranscode) {
                eTranscode.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Value of attName on the first matched node that carries it, or null. Errors are printed and
     * give null.
     */
    private String selectAttribute(final String xpath, final String attName) {
        String result = null;

        if (this.autoPilot != null) {
            try {
                this.autoPilot.selectXPath(xpath);
                int node = this.autoPilot.evalXPath();
                while (node != -1) {
                    node = this.vtdNav.getAttrVal(attName);
                    if (node != -1) {
                        result = this.vtdNav.toString(node);
                        break;
                    }
                    node = this.autoPilot.evalXPath();
                }
            } catch (com.ximpleware.XPathEvalException eXPathEval) {
                eXPathEval.printStackTrace();
            }catch (com.ximpleware.XPathParseException eXPathParse) {
                eXPathParse.printStackTrace();
            } catch (NavException eTranscode) {
                eTranscode.printStackTrace();
            }
        }

        return result;
    }


    /**
     * Reads an attribute of the element under the cursor without moving it; null when the
     * attribute is absent.
     */
    private String getAttributeValue(final String attributeName) throws NavException {
        String result = null;

        int index = this.vtdNav.getAttrVal(attributeName);
        if (index != -1) {
            result = this.vtdNav.toString(index);
        }

        return result;
    }

    /**
     * Text of the element under the cursor; getText gives -1 when there is none, which becomes
     * null.
     */
    private String getNodeText() throws NavException {
        String result = null;

        int index = this.vtdNav.getText();
        if (index != -1) {
            result = this.vtdNav.toString(index);
        }

        return result;
    }



    /**
     * Reads the stream to its end in reads of at most 16 KB (16 * 1024 = 16384 bytes), however
     * few bytes it reports available. An IOException goes to the caller.
     */
    private byte[] readFully(final InputStream inputStream) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int len;
        int bufferSize = 16 * 1024;
        byte[] buffer = new byte[bufferSize];

        // read returns -1 at the end of the stream; only the len bytes actually read are appended,
        // so short reads are handled.
        while ((len = inputStream.read(buffer, 0, bufferSize)) != -1) {
            data.write(buffer, 0, len);
        }
        return data.toByteArray();
    }
}
