/*
 * Parses one chart-group block opened by record 4116 into its type record, option records and
 * child parts, then derives a plot type number and the chart element name to write. parse reads
 * records in a fixed order, using peekType to pick the type record in readPlotType and to bound
 * the repeated 4124 pairs. getChartElementName reads chartType, threeD and seriesData set by
 * parse, so it must run after a successful parse; it may also overwrite plotType and, for type
 * 4159, set barInfo.varyColors.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.AxisRecord;
import com.quaviza.spreadsheet.style.BarChartRecord;
import com.quaviza.spreadsheet.style.BaseRecord;
import com.quaviza.spreadsheet.style.BubbleChartRecord;
import com.quaviza.spreadsheet.style.ChartGroupRecord;
import com.quaviza.spreadsheet.style.DataLabelRecord;
import com.quaviza.spreadsheet.style.GroupingRecord;
import com.quaviza.spreadsheet.style.GroupingRecord2;
import com.quaviza.spreadsheet.style.LineFormatRecord;
import com.quaviza.spreadsheet.style.LinesRecord;
import com.quaviza.spreadsheet.style.PieChartFormat;
import com.quaviza.spreadsheet.style.PieChartFormat2;
import com.quaviza.spreadsheet.style.PieSplitRecord;
import com.quaviza.spreadsheet.style.PlaceholderRecord;
import com.quaviza.spreadsheet.style.RadarFilledStyleRecord;
import com.quaviza.spreadsheet.style.RadarStandardStyleRecord;
import com.quaviza.spreadsheet.style.SeriesDataRecord2;
import com.quaviza.spreadsheet.style.VaryColorsRecord;
import com.quaviza.spreadsheet.style.WireframeRecord;

import java.util.Vector;

public class PlotArea extends ChartPartBase {

    /**
     * Chosen from chartType's record type at the end of parse, default 1; getChartElementName can
     * replace it with 10, 11 or 12.
     */
    public int plotType;
    public VaryColorsRecord barInfo;
    public DataLabelRecord plotTypeInfo;
    /**
     * Holds whichever record class readPlotType created; it stays null when the next record
     * matches none of the nine tested types.
     */
    public BaseRecord chartType;
    public SeriesDataRecord2 groupInfo;
    public PlaceholderRecord varyColors;
    public AxisRecord view3D;
    public SeriesFormat seriesFormat;
    public ChartGroup legend;
    public int seriesCount;
    /**
     * Starts as two null slots and is replaced by a new two-element array only when a first
     * SeriesData2 is found; the second slot then holds a part even if its parse found nothing.
     */
    public SeriesData2 seriesData[] = new SeriesData2[2];
    public Vector seriesParts = new Vector();
    public Vector entries = new Vector();
    public boolean threeD;
    Vector axes = new Vector();

    @Override
    public boolean parse(RecordCursor tokenizer) {
        Record barBounds = tokenizer.readRecord(4116);
        if (barBounds != null) {
            this.barInfo = new VaryColorsRecord();
            this.barInfo.read(barBounds);
            // readPlotType must follow directly, since it chooses what to read by peeking at the
            // next record type.
            tokenizer.readRecord(4147);
            readPlotType(tokenizer);

            Record shapeProt = tokenizer.readRecord(4130);
            if (shapeProt != null) {
                this.varyColors = new PlaceholderRecord();
                this.varyColors.read(shapeProt);
            }
            // Record 2133 is read only when a 2132 record came just before it.
            if (tokenizer.readRecord(2132) != null) tokenizer.readRecord(2133);
            Record shapeFormat = tokenizer.readRecord(4118);
            if (shapeFormat != null) {
                this.groupInfo = new SeriesDataRecord2();
                this.groupInfo.read(shapeFormat);
            }
            Record shapeFill = tokenizer.readRecord(4154);
            if (shapeFill != null) {
                this.view3D = new AxisRecord();
                this.view3D.read(shapeFill);
            }

            ChartGroup groupPart = new ChartGroup();
            if (groupPart.parse(tokenizer)) this.legend = groupPart;
            SeriesData2 seriesPart = new SeriesData2();
            if (seriesPart.parse(tokenizer)) {
                SeriesData2 seriesPart2 = new SeriesData2();
                seriesPart2.parse(tokenizer);
                this.seriesData = new SeriesData2[]{seriesPart, seriesPart2};
            }

            SeriesPart2 part;
            int i = 0;
            // The counter is checked before reading, so at most four 4124 records are taken: after
            // the fourth, i is 4 and the loop breaks with any fifth left unread. Each is paired
            // with the 4103 record read right after it, stored as its format.
            while (4124 == tokenizer.peekType()) {
                if (i++ >= 4) break;
                Record typePropsData = tokenizer.readRecord(4124);
                LinesRecord typeProps = new LinesRecord();
                typeProps.read(typePropsData);
                Record stroke = tokenizer.readRecord(4103);
                LineFormatRecord propsFormat = new LineFormatRecord();
                propsFormat.read(stroke);
                typeProps.format = propsFormat;
                this.seriesParts.add(typeProps);
            }

            part = new SeriesPart2();
            i = 0;
            // Here the check follows parse, so a third SeriesPart2 is parsed, consuming its
            // records, but not added; entries holds at most two.
            while (part.parse(tokenizer)) {
                if (i++ >= 2) break;
                this.entries.add(part);
                part = new SeriesPart2();
            }

            Record rcdTable = tokenizer.readRecord(2155);

            if (rcdTable != null) {

                this.plotTypeInfo = new DataLabelRecord();
                this.plotTypeInfo.read(rcdTable);
            }

            SeriesFormat format = new SeriesFormat();
            if (format.parse(tokenizer)) this.seriesFormat = format;

            ShapeParser shapeParser;
            i = 0;
            shapeParser = new ShapeParser();
            // The same check-after-parse pattern: up to three ShapeParser parts may be parsed and
            // only the first two are kept in axes.
            while (shapeParser.parse(tokenizer)) {
                if (i++ >= 2) break;
                this.axes.add(shapeParser);
                shapeParser = new ShapeParser();
            }
            // Record 2206 and the closing record 4148 are read and discarded to end the block.
            tokenizer.readRecord(2206);

            tokenizer.readRecord(4148);

            // threeD depends only on whether the 4154 record stored in view3D was present.
            this.threeD = (this.view3D != null);
            //3D

            this.plotType = 1;
            // Maps chartType's record type to plotType, for example 4158 to 6 and 4159 to 5; with
            // no chartType, plotType stays 1.
            if (this.chartType != null) switch (this.chartType.getType()) {
                case 4119:
                    this.plotType = 1;
                    break;
                case 4120:
                    this.plotType = 2;
                    break;
                case 4121:
                    this.plotType = 3;
                    break;
                case 4122:
                    this.plotType = 4;
                    break;
                case 4123:
                    this.plotType = 9;
                    break;
                case 4158:
                    this.plotType = 6;
                    break;
                case 4159:
                    this.plotType = 5;
                    break;
                case 4160:
                    this.plotType = 7;
                    break;
                case 4193:
                    this.plotType = 8;
            }

            return true;
        }
        return false;
    }

    /**
     * Peeks at the next record type and reads it only when it is one of the nine handled types,
     * storing the matching record class in chartType; for any other type nothing is read. Only for
     * 4193 is a following 4199 record read as well and attached as customSplit.
     */
    private void readPlotType(RecordCursor tokenizer) {
        int type = tokenizer.peekType();
        if (4119 == type) {
            Record typeFormatData = tokenizer.readRecord(type);
            this.chartType = new BarChartRecord();
            this.chartType.read(typeFormatData);
        } else if (4120 == type) {
            Record typeFormatData = tokenizer.readRecord(type);
            this.chartType = new GroupingRecord2();
            this.chartType.read(typeFormatData);
        } else if (4193 == type) {
            Record typeFormatData = tokenizer.readRecord(4193);
            PieChartFormat2 typeFormat;
            if (typeFormatData != null) {
                typeFormat = new PieChartFormat2();
                typeFormat.read(typeFormatData);
                Record splitData = tokenizer.readRecord(4199);
                if (splitData != null) {
                    PieSplitRecord typeFormat2 = new PieSplitRecord();
                    typeFormat2.read(splitData);
                    typeFormat.customSplit = typeFormat2;
                }
                this.chartType = typeFormat;
            }

        } else if (4121 == type) {
            Record typeFormatData = tokenizer.readRecord(4121);
            PieChartFormat typeFormat;
            if (typeFormatData != null) {
                typeFormat = new PieChartFormat();
                typeFormat.read(typeFormatData);
                this.chartType = typeFormat;
            }

        } else if (4122 == type) {
            Record typeFormatData = tokenizer.readRecord(4122);
            GroupingRecord typeFormat;
            if (typeFormatData != null) {
                typeFormat = new GroupingRecord();
                typeFormat.read(typeFormatData);
                this.chartType = typeFormat;
            }

        } else if (4123 == type) {
            Record typeFormatData = tokenizer.readRecord(4123);
            BubbleChartRecord typeFormat;
            if (typeFormatData != null) {
                typeFormat = new BubbleChartRecord();
                typeFormat.read(typeFormatData);
                this.chartType = typeFormat;
            }
        } else if (4158 == type) {
            Record typeFormatData = tokenizer.readRecord(4158);
            RadarStandardStyleRecord typeFormat;
            if (typeFormatData != null) {
                typeFormat = new RadarStandardStyleRecord();
                typeFormat.read(typeFormatData);
                this.chartType = typeFormat;
            }

        } else if (4160 == type) {
            Record typeFormatData = tokenizer.readRecord(4160);
            RadarFilledStyleRecord typeFormat;
            if (typeFormatData != null) {
                typeFormat = new RadarFilledStyleRecord();
                typeFormat.read(typeFormatData);
                this.chartType = typeFormat;
            }

        } else if (4159 == type) {
            Record typeFormatData = tokenizer.readRecord(4159);
            WireframeRecord typeFormat;
            if (typeFormatData != null) {
                typeFormat = new WireframeRecord();
                typeFormat.read(typeFormatData);
                this.chartType = typeFormat;
            }

        }
    }

    /**
     * Picks the element name from chartType's type and threeD, so chartType must be non-null;
     * unknown types fall back to c:barChart.
     */
    public String getChartElementName() {
        String chartName;
        switch (this.chartType.getType()) {
            case 4119:
                chartName = this.threeD ? "c:bar3DChart" : "c:barChart";
                break;
            case 4120:
                // A flat 4120 chart becomes a stock chart when the first present SeriesData2 has
                // shapeInfo with groupId other than 1: groupId 0 gives c:stockChart and plotType
                // 11, while groupId 1 or no shapeInfo gives c:lineChart.
                if (this.threeD) {
                    chartName = "c:line3DChart";
                } else {
                    if (seriesData[0] != null || seriesData[1] != null) {
                        ChartGroupRecord firstSeries = null;
                        if (seriesData[0] != null) firstSeries = seriesData[0].shapeInfo;
                        else if (seriesData[1] != null) firstSeries = seriesData[1].shapeInfo;

                        if (firstSeries != null &&
                                firstSeries.groupId != 1) {
                            this.plotType = 11;
                            chartName = "c:stockChart";
                            break;
                        }
                    }
                    chartName = "c:lineChart";
                }
                break;
            case 4121:
                // A holeSize above 0 gives a doughnut with plotType 12 whatever threeD is;
                // otherwise threeD chooses between the 3D and flat pie.
                if (((PieChartFormat) this.chartType).holeSize > 0) {
                    this.plotType = 12;
                    chartName = "c:doughnutChart";
                } else {
                    chartName = this.threeD ? "c:pie3DChart" : "c:pieChart";
                }
                break;
            case 4122:
                chartName = this.threeD ? "c:area3DChart" : "c:areaChart";
                break;
            case 4123:
                // hasBubbleScale chooses bubble, with plotType 10, over scatter.
                if (((BubbleChartRecord) this.chartType).hasBubbleScale) {
                    this.plotType = 10;
                    chartName = "c:bubbleChart";
                } else {
                    chartName = "c:scatterChart";
                }
                break;
            case 4158:
            case 4160:
                chartName = "c:radarChart";
                break;
            case 4159:
                // Choosing a surface chart also sets varyColors on barInfo as a side effect; only
                // a 3D chart consults wireframeFlag, and a flat one is always c:surfaceChart.
                this.barInfo.varyColors = true;
                WireframeRecord wflProps = (WireframeRecord) this.chartType;
                chartName =
                        this.threeD ?
                                (wflProps.wireframeFlag ? "c:surface3DChart" : "c:surfaceChart")
                                :
                                "c:surfaceChart";
                break;
            case 4193:
                chartName = "c:ofPieChart";
                break;
            default:
                chartName = "c:barChart";
        }
        return chartName;
    }
}
