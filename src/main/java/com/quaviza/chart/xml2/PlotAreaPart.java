package com.quaviza.chart.xml2;

import com.quaviza.log.DocLogger;
import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.LayoutRecord;
import com.quaviza.spreadsheet.style.SeriesPositionRecord;

import java.util.Vector;

public class PlotAreaPart extends ChartPartBase {
    public LayoutRecord plotArea;
    public SeriesPositionRecord axisParentRecord;
    public AxisSet axes;
    public Vector plotAreas;

    public PlotAreaPart() {
        this.plotAreas = new Vector();
    }

    /**
     * Records 4161 and 4175 are required, else parse returns false; 4147 and the closing 4148 are
     * read without checking. A failed AxisSet leaves axes null without failing the part.
     */
    @Override
    public boolean parse(final RecordCursor data) {
        final Record r = data.readRecord(4161);
        if (r != null) {
            (this.axisParentRecord = new SeriesPositionRecord()).read(r);
            data.readRecord(4147);
            final Record r2 = data.readRecord(4175);
            if (r2 != null) {
                this.plotArea = new LayoutRecord();
                this.plotArea.read(r2);
                final AxisSet axisSet = new AxisSet();
                if (axisSet.parse(data)) {
                    this.axes = axisSet;
                }
                int n = 0;
                while (true) {
                	final PlotArea family = new PlotArea();
                    if (!family.parse(data)) {
                        break;
                    }
                    ++n;
                    // At most four plot areas are kept; a fifth is parsed, consuming its records,
                    // then dropped.
                    if (n >= 5) {
                        break;
                    }
                    this.plotAreas.add(family);
                }
                // Having no plot areas is only logged; parse still returns true.
                if (n <= 0) {
                	DocLogger.warn("AXISPARENT", "Illegal CRT number!!!");
                }
                data.readRecord(4148);
                return true;
            }
        }
        return false;
    }

    /**
     * Appends the same plot area objects, not copies, and sets seriesCount to 1 on them, so the
     * other part sees that change too. A null argument does nothing.
     */
    public void mergeAxes(final PlotAreaPart bias) {
        if (bias != null) {
            for (int i = 0; i < bias.plotAreas.size(); ++i) {
            	final PlotArea mm = (PlotArea)bias.plotAreas.get(i);
                mm.seriesCount = 1;
                plotAreas.add(bias.plotAreas.get(i));
            }
        }
    }
}
