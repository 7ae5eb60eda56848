/*
 * Parses a whole chart record stream into a tree of parts and offers lookups over its text
 * entries. parse reads a fixed sequence: a required opening record 4098, optional header records,
 * repeated series and format parts, and then, only when records 4164 and 4166 both appear, the
 * axis, wall, text-entry, item and frame parts before the closing record 4148. Each child part's
 * parse advances the shared RecordCursor and reports whether it found its part, so the order of
 * calls here decides which records each part can claim.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.AxisPairRecord;
import com.quaviza.spreadsheet.style.CategoryRecord;
import com.quaviza.spreadsheet.style.ChartRangeRecord;
import com.quaviza.spreadsheet.style.DataLabelFlagsRecord;
import com.quaviza.spreadsheet.style.PlotAreaLayoutRecord;
import com.quaviza.spreadsheet.style.RichStringListRecord;
import com.quaviza.spreadsheet.style.SeriesFormulaSet;
import com.quaviza.spreadsheet.style.UnusedLayoutRecord;
import com.quaviza.spreadsheet.style.ChartGroupFormat;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ChartSpace extends ChartPartBase {

    public SeriesFormulaSet header;
    public ChartRangeRecord title;
    public AxisPairRecord plotOptions;
    public SeriesSpPr settings;
    public DataLabelFlagsRecord legend;
    public PlotAreaLayoutRecord dataTable;
    public CategoryRecord axes;
    public WallFloor wallFloor;
    public SeriesFlagsPart frame;
    /**
     * seriesEntries holds ChartTextPart objects in stream order; findEntry and findEntryMaps cast
     * every element to that type.
     */
    public Vector seriesEntries = new Vector();
    public Vector seriesLinks = new Vector();
    public Vector layouts = new Vector();
    public Vector seriesParts = new Vector();
    public Vector plotAreaParts = new Vector();
    public Vector items = new Vector();

    @Override
    public boolean parse(RecordCursor tokenizer) {
        // Counts trailing ChartAuxiliary groups, but it is only incremented inside the 4166
        // branch, which itself returns true, so the final return yields false whenever that branch
        // is not reached.
        int items = 0;

        Record bof = tokenizer.readRecord(4098);
        if (bof != null) {
            this.header = new SeriesFormulaSet();
            this.header.read(bof);
            // Record 4147 is read and discarded so the optional records after it can be matched.
            tokenizer.readRecord(4147);
            Record chartName = tokenizer.readRecord(160);
            if (chartName != null) {
                this.title = new ChartRangeRecord();
                this.title.read(chartName);
            }
            Record fileVersion = tokenizer.readRecord(4196);
            if (fileVersion != null) {
                this.plotOptions = new AxisPairRecord();
                this.plotOptions.read(fileVersion);
            }

            // settings is always created and its parse result is ignored, so the field is set even
            // when none of its records exist.
            this.settings = new SeriesSpPr();
            this.settings.parse(tokenizer);
            // Each loop parses fresh parts until one reports nothing found; that last instance is
            // dropped, never added.
            SeriesData entry = new SeriesData();
            while (entry.parse(tokenizer)) {
                this.seriesLinks.add(entry);
                entry = new SeriesData();
            }

            SeriesFormat format = new SeriesFormat();
            while (format.parse(tokenizer)) {
                this.layouts.add(format);
                format = new SeriesFormat();
            }

            Record display = tokenizer.readRecord(4164);
            if (display != null) {
                this.legend = new DataLabelFlagsRecord();
                this.legend.read(display);
                int i = 0;
                // The counter is checked after adding, so the loop stops right after the second
                // part is stored and seriesParts gets at most two.
                SeriesPart2 part = new SeriesPart2();
                while (part.parse(tokenizer)) {
                    this.seriesParts.add(part);
                    if (++i >= 2) break;
                    part = new SeriesPart2();
                }
                Record sheet = tokenizer.readRecord(4166);
                if (sheet != null) {
                    this.axes = new CategoryRecord();
                    this.axes.read(sheet);
                    PlotAreaPart secondaryAxis;
                    // The second PlotAreaPart is tried only when the first was found.
                    PlotAreaPart axisPart = new PlotAreaPart();
                    if (axisPart.parse(tokenizer)) {
                        this.plotAreaParts.add(axisPart);
                        secondaryAxis = new PlotAreaPart();
                        if (secondaryAxis.parse(tokenizer)) {
                            // The second axis part is merged into the first, and both stay in
                            // plotAreaParts.
                            axisPart.mergeAxes(secondaryAxis);
                            this.plotAreaParts.add(secondaryAxis);
                        }
                    }

                    // Record 2215 may come here or after the text entries; the later read runs
                    // only if it was not found here.
                    Record numOfRcd = tokenizer.readRecord(2215);
                    if (numOfRcd != null) {
                        this.dataTable = new PlotAreaLayoutRecord();
                        this.dataTable.read(numOfRcd);
                    }

                    WallFloor wallFloorPart = new WallFloor();
                    if (wallFloorPart.parse(tokenizer)) {
                        this.wallFloor = wallFloorPart;
                    }

                    // This local dataTable is a ChartTextPart, not the dataTable field; each one
                    // found goes to seriesEntries.
                    ChartTextPart dataTable = new ChartTextPart();
                    while (dataTable.parse(tokenizer)) {
                        this.seriesEntries.add(dataTable);
                        dataTable = new ChartTextPart();
                    }

                    if (this.dataTable == null) {
                        Record appProps = tokenizer.readRecord(2215);
                        if (appProps != null) {
                            this.dataTable = new PlotAreaLayoutRecord();
                            this.dataTable.read(appProps);
                        }
                    }

                    // This first group is parsed only to move the cursor past it; the object is
                    // not kept.
                    new ChartAuxiliary().parse(tokenizer);

                    ChartItem item;
                    // readItem returns null once no text part follows, which ends the loop.
                    while ((item = readItem(tokenizer)) != null)
                        this.items.add(item);

                    SeriesFlagsPart sheets = new SeriesFlagsPart();
                    if (sheets.parse(tokenizer)) {
                        this.frame = sheets;
                    }

                    // With items starting at 0, the post-increment check breaks after the third
                    // successful parse (items reads 0, 1, then 2), so at most three groups are
                    // consumed.
                    ChartAuxiliary auxiliary = new ChartAuxiliary();
                    while (auxiliary.parse(tokenizer)) {
                        if (items++ >= 2) break;
                        auxiliary = new ChartAuxiliary();
                    }

                    // Unlike the optional reads above, the closing record 4148 is read with
                    // readMandatory.
                    tokenizer.readMandatory(4148, true);
                    return true;
                }
            }
        }
        return items != 0;
    }

    /**
     * Records 2154 and 2138 are parsed into locals and then discarded; an item is returned only
     * when a ChartTextPart follows, otherwise null.
     */
    private ChartItem readItem(RecordCursor tokenizer) {
        ChartItem item = null;

        Record seriesMapRecord = tokenizer.readRecord(2154);
        if (seriesMapRecord != null) {
            UnusedLayoutRecord seriesMap = new UnusedLayoutRecord();
            seriesMap.read(seriesMapRecord);
        }
        Record schemaRef = tokenizer.readRecord(2138);
        if (schemaRef != null) {
            RichStringListRecord schemaRefAfterFilePath = new RichStringListRecord();
            schemaRefAfterFilePath.read(schemaRef);
        }
        ChartTextPart part = new ChartTextPart();
        if (part.parse(tokenizer)) {
            item = new ChartItem(this);
            item.series = part;
        }

        return item;
    }

    /**
     * Returns the first entry whose layout has the given formatId; only for formatId 4 must it
     * also match seriesId and have flags 65535. Example: formatId 4, seriesId 3 skips an entry (4,
     * 3, flags 0) and returns one with (4, 3, 65535), while formatId 2 takes the first formatId 2
     * entry whatever its seriesId.
     */
    public ChartTextPart findEntry(int formatId, int seriesId) {
        for (int i = 0; i < this.seriesEntries.size(); i++) {
            ChartGroupFormat format = ((ChartTextPart) this.seriesEntries.get(i)).layout;
            if (format != null)
                if (format.formatId == formatId)

            {
                if (formatId != 4) {
                    return (ChartTextPart) this.seriesEntries.get(i);
                }
                if ((format.seriesId == seriesId) && (format.flags == 65535)) {
                    return (ChartTextPart) this.seriesEntries.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Collects every entry matching formatId and seriesId whose flags are not 65535, each in its
     * own one-key map from flags to entry, in seriesEntries order; an empty Vector means none.
     */
    public Vector findEntryMaps(int formatId, int seriesId) {
        Vector maps = new Vector();
        for (int i = 0; i < this.seriesEntries.size(); i++) {
            ChartGroupFormat format = ((ChartTextPart) this.seriesEntries.get(i)).layout;
            if (format != null)
                if (format.formatId == formatId)
                    if (format.seriesId == seriesId)
                        if (format.flags != 65535) {
                            Map entries = new HashMap();
                            entries.put(format.flags, this.seriesEntries.get(i));
                            maps.add(entries);
                        }
        }
        return maps;
    }
}
