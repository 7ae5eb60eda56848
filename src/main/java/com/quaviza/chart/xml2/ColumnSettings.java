/*
 * Reads column-definition records into ValueAxisRecord entries and writes them as a SAX cols
 * element. parse takes an optional record 85 into columnsInfo and each record 125 into columns;
 * forEachColumn sorts columns in place and hands each to a ColumnVisitor; serializeSax writes the
 * list in its current order.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.FormatIndexRecord;
import com.quaviza.spreadsheet.style.ValueAxisRecord;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.xml.SaxAttributes;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;

public class ColumnSettings extends ChartPartBase {

    FormatIndexRecord columnsInfo;
    Vector columns;

    public ColumnSettings() {
        this.columns = new Vector();
    }

    public void forEachColumn(ColumnVisitor visitor) {
        // Sorting mutates the stored Vector, so a later serializeSax also sees the sorted order.
        Collections.sort(this.columns, new ColumnComparator(this));

        Iterator iter = this.columns.iterator();
        while (iter.hasNext())
            visitor.accept((ValueAxisRecord) iter.next());
    }

    @Override
    public boolean parse(RecordCursor tokenizer) {
        Record colInfoRcd = tokenizer.readRecord(85);
        if (colInfoRcd != null) {
            this.columnsInfo = new FormatIndexRecord();
            this.columnsInfo.read(colInfoRcd);
        }
        Vector colRcds = tokenizer.readRecords(125, 0, 0);
        if ((colRcds != null) && (!colRcds.isEmpty())) {
            Iterator iter = colRcds.iterator();
            while (iter.hasNext()) {
                ValueAxisRecord column = new ValueAxisRecord();
                column.read((Record) iter.next());
                this.columns.add(column);
                for (int c = column.left; c <= column.top; c++) ;
            }
        }

        // parse returns true even when neither record type is present.
        return true;
    }

    @Override
    public int serializeSax(TransformerHandler serializer) {

        // With no columns nothing is written, not even an empty cols element, and 0 is returned.
        if (this.columns == null || this.columns.isEmpty())
            return 0;
        try {
            serializer.startElement("", "", "cols", null);

            SaxAttributes attrs = new SaxAttributes();
            Iterator iter = this.columns.iterator();
            while (iter.hasNext()) {

                ValueAxisRecord column = (ValueAxisRecord) iter.next();

                // One attribute set is reused for every column, so it must be cleared first.
                attrs.clear();
                if (column.right > 0) {
                    // right is divided by 256, so 2560 gives width 10.0; a zero right omits both
                    // width and customWidth.
                    attrs.addPlainAttribute("width", String.valueOf((float) column.right / 256f));
                    attrs.addPlainAttribute("customWidth", "1");
                }

                // left and top are zero-based while min and max are one-based: left 0 and top 2
                // give min 1 and max 3.
                attrs.addPlainAttribute("min", String.valueOf(column.left + 1));
                attrs.addPlainAttribute("max", String.valueOf(column.top + 1));
                // A style is written only when bottom exceeds the default styles'
                // cellStyleXfCount, and then mapped through mapStyleIndex.
                if (column.bottom > WorkbookExporter.getDefaultStyles().cellStyleXfCount) {
                    attrs.addPlainAttribute("s", String.valueOf(WorkbookExporter.getDefaultStyles().mapStyleIndex(column.bottom)));
                }
                if (column.rightAuto) {
                    attrs.addPlainAttribute("bestFit", "1");
                }

                if (column.leftAuto) {
                    attrs.addPlainAttribute("hidden", "1");
                }
                if (column.position > 0) {
                    attrs.addPlainAttribute("outlineLevel", String.valueOf(column.position));
                }

                serializer.startElement("", "", "col", attrs);
                serializer.endElement("", "", "col");
            }

            serializer.endElement("", "", "cols");
        } catch (SAXException ex) {
            ex.printStackTrace();
            return -1;
        }

        return 0;
    }
}
