/*
 * Parses a series formatting block opened by record 4157 and writes it back as a c:spPr element.
 * parse stores the opening record, an optional 4103 line record, an optional 4106 fill record and
 * optional FrameShapeProperties and ShapeParser parts, then reads the closing 4148 record.
 * serialize writes nothing unless that opening record was found.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.ChartGroupRecord;
import com.quaviza.spreadsheet.style.FillRecord;
import com.quaviza.spreadsheet.style.LineFormatRecord;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SeriesData2 extends ChartPartBase {

    ChartGroupRecord shapeInfo;
    LineFormatRecord effectInfo;
    FillRecord fillInfo;
    FrameShapeProperties lineInfo;
    ShapeParser labelInfo;

    @Override
    public boolean parse(RecordCursor tokenizer) {
        Record header = tokenizer.readRecord(4157);
        boolean found = false;
        if (header != null) {
            found = true;
            this.shapeInfo = new ChartGroupRecord();
            this.shapeInfo.read(header);
            tokenizer.readRecord(4147);
            Record fill = tokenizer.readRecord(4103);
            if (fill != null) {
                this.effectInfo = new LineFormatRecord();
                this.effectInfo.read(fill);
            }

            // Records 2132 and 2133 are each read and discarded independently.
            tokenizer.readRecord(2132);
            tokenizer.readRecord(2133);
            Record info = tokenizer.readRecord(4106);
            if (info != null) {
                this.fillInfo = new FillRecord();
                this.fillInfo.read(info);
            }

            FrameShapeProperties lines = new FrameShapeProperties();
            if (lines.parse(tokenizer)) this.lineInfo = lines;
            ShapeParser labels = new ShapeParser();
            if (labels.parse(tokenizer)) this.labelInfo = labels;

            tokenizer.readRecord(4148);
        }
        return found;
    }

    @Override
    public int serialize(Document document, Element parent) {
        if (this.shapeInfo != null) {
            Element spPrElem = document.createElement("c:spPr");
            parent.appendChild(spPrElem);

            // A parsed FrameShapeProperties part takes precedence: the fill record is written only
            // when no such part was found, while the 4103 record is appended after either.
            if (lineInfo != null) {
                lineInfo.serialize(document, spPrElem);
            } else {
                if (this.fillInfo != null) fillInfo.serialize(document, spPrElem);
            }

            if (this.effectInfo != null) {
                this.effectInfo.serialize(document, spPrElem);
            }
        }

        // serialize returns 0 in every case.
        return 0;
    }
}
