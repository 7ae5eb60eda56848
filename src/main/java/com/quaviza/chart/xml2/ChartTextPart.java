/*
 * Reads a chart text element from a fixed sequence of records and writes it back as chart XML.
 * Literal text becomes c:tx rich-text runs; with no literal text, the element becomes c:txPr text
 * properties. parse fills the public fields in record order and writeTo only reads what parse (or
 * a caller) left in them, so parse is expected to run first. Run and paragraph fonts come from the
 * shared default style fonts; writeParagraphProps changes their colour fields for one write and
 * then puts them back. writeTo may also build titleRecord from textFormat, and that record stays
 * on the object for later calls.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.chart3.Color2;
import com.quaviza.formula.ptg.TypedValueRecord;
import com.quaviza.spreadsheet.style.ChartGroupFormat;
import com.quaviza.spreadsheet.style.ChartLayoutRecord;
import com.quaviza.spreadsheet.style.DataLabelRecord;
import com.quaviza.spreadsheet.style.DataLabelRecord2;
import com.quaviza.spreadsheet.style.LayoutRecord;
import com.quaviza.spreadsheet.style.SeriesListRecord;
import com.quaviza.spreadsheet.style.SheetNameRecord;
import com.quaviza.spreadsheet.style.ShapeIdRecord;
import com.quaviza.spreadsheet.style.TextFontRecord;
import com.quaviza.util.WorkbookExporter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ChartTextPart extends ChartPartBase {

    /**
     * Set from record 4175 in parse, or built from textFormat in writeTo. Its layoutMode decides
     * whether c:overlay is written, and it is serialized as the layout when chartLayout is absent.
     */
    public LayoutRecord titleRecord;

    /**
     * Set from record 4134. Its shapeId is used as a 1-based index into the default style fonts
     * for paragraph properties, both in c:tx and in c:txPr.
     */
    public ShapeIdRecord bodyProps;

    /**
     * Set from record 4176. Each entry gives a run's start offset (type) and font index (value);
     * the number of entries is the number of runs written.
     */
    public SeriesListRecord richText;

    // The literal text.
    public SeriesText titleText;

    /**
     * Parsed right after titleText. Its fillRecord is copied into titleRecord.linkedType, and it
     * is written after the layout in both output branches.
     */
    public SeriesSpPr shapeProperties;

    /**
     * Set from record 4135. Its formatId is copied into overlay and into titleRecord.layoutMode.
     */
    public ChartGroupFormat layout;

    public int overlay;

    public DataLabelRecord valueAxis;

    public SeriesFlagsPart seriesFlags;

    /**
     * Set from record 2205. When present it is written instead of titleRecord.
     */
    public ChartLayoutRecord chartLayout;

    /**
     * Set from record 4133, the first record parse needs. It supplies the body rotation, the rot45
     * flag, the colour override in writeParagraphProps and the values for a fallback titleRecord.
     */
    public DataLabelRecord2 textFormat;

    public boolean hasData;

    @Override
    public boolean parse(RecordCursor cursor) {

        // rc turns true only when the closing record 4148 is found. Fields read before that point
        // stay set even when parse returns false.
        boolean rc = false;

        // Without record 4133, nothing else is read and parse returns false.
        Record textFormatRecord = cursor.readRecord(4133);
        if (textFormatRecord != null) {
            textFormat = new DataLabelRecord2();
            textFormat.read(textFormatRecord);
            // Record 4147's result is neither tested nor kept, so parsing goes on either way.
            cursor.readRecord(4147);

            // Record 4175 gates the rest of the sequence. Without it, only 4133 and 4147 have been
            // read and parse returns false.
            Record record = cursor.readRecord(4175);
            if (record != null) {
                titleRecord = new LayoutRecord();
                titleRecord.read(record);
                // Read the body properties if any
                record = cursor.readRecord(4134);
                if (record != null) {
                    bodyProps = new ShapeIdRecord();
                    bodyProps.read(record);
                }
                record = cursor.readRecord(4176);
                if (record != null) {
                    richText = new SeriesListRecord();
                    richText.read(record);
                }

                // titleText and shapeProperties are always created once 4175 is present, whatever
                // they find in the cursor.
                titleText = new SeriesText();
                titleText.parse(cursor);

                shapeProperties = new SeriesSpPr();
                shapeProperties.parse(cursor);

                record = cursor.readRecord(4135);
                if (record != null) {
                    layout = new ChartGroupFormat();
                    layout.read(record);
                    // layoutMode is the value writeTo later tests (1, 2 or 3) to emit c:overlay.
                    overlay = layout.formatId;
                    if (titleRecord != null) {
                        titleRecord.layoutMode = overlay;
                    }
                }

                record = cursor.readRecord(2155);
                if (record != null) {
                    valueAxis = new DataLabelRecord();
                    valueAxis.read(record);
                }

                record = cursor.readRecord(2205);
                if (record != null) {
                    chartLayout = new ChartLayoutRecord();
                    chartLayout.read(record);
                }

                seriesFlags = new SeriesFlagsPart();
                seriesFlags.parse(cursor);

                record = cursor.readRecord(2206);
                if (record != null) {
                    ChartAuxiliary aux = new ChartAuxiliary();
                    aux.parse(cursor);
                }

                // Only this last record of the sequence decides the return value.
                record = cursor.readRecord(4148);
                if (record != null) {
                    rc = true;
                }
            }
        }
        return rc;
    }

    @Override
    public int serialize(Document doc, Element parent) {

        // The plain serialize path always includes the layout element.
        return writeTo(doc, parent, true);
    }

    /**
     * Writes nothing unless titleText is set; useLayout false skips both building a titleRecord
     * and writing chartLayout or titleRecord.
     */
    public int writeTo(Document doc, Element parent, boolean useLayout) {

        if (titleText != null) {
            // With no richText there are 0 runs, and the whole text is written as a single a:r.
            int numRuns = richText != null ? richText.entries.size(): 0;
            SheetNameRecord titleRec = titleText.literalValue;

            // The same rot45 flag is passed to every appendRunProps call for this element.
            boolean rot45 = textFormat != null && textFormat.labelAngle == 2;

            if (titleRecord != null) {
                // Refreshed on every call, so linkedType follows the current shapeProperties and
                // becomes null when there are none.
                titleRecord.linkedType = (shapeProperties != null) ? shapeProperties.fillRecord : null;

            } else if (useLayout && textFormat != null) {

                // The fallback record is stored in the field, so any later writeTo call takes the
                // branch above instead of rebuilding it.
                titleRecord = new LayoutRecord();
                titleRecord.typeCode = 2;
                titleRecord.layoutTarget = 2;
                titleRecord.layoutX = textFormat.x;
                titleRecord.layoutY = textFormat.y;
                titleRecord.layoutW = textFormat.labelWidth;
                titleRecord.layoutH = textFormat.labelWidth;
            }


            // The branch decides element order, which follows append order. With literal text the
            // order is c:tx, layout, spPr. Without it the order is layout, spPr, txPr. In both
            // cases c:overlay comes last.
            if (titleRec != null) {
                Element title = doc.createElement("c:tx");
                parent.appendChild(title);
                Element rich = doc.createElement("c:rich");
                title.appendChild(rich);
                Element body = doc.createElement("a:bodyPr");
                rich.appendChild(body);

                if (textFormat != null) {
                    // 255 gives a fixed vertical layout. Otherwise values above 90 map forward and
                    // the rest map negated. For example, 135 gives rot 2700000 and 45 gives rot
                    // -2700000.
                    if (textFormat.trailingCount == 255) {
                        body.setAttribute("rot", "0");
                        body.setAttribute("vert", "wordArtVert");
                    } else {
                        if (textFormat.trailingCount > 90) {
                            body.setAttribute("rot", String.valueOf((textFormat.trailingCount - 90) * 60000));
                        } else {
                            body.setAttribute("rot", String.valueOf(-textFormat.trailingCount * 60000));
                        }
                        body.setAttribute("vert", "horz");
                    }
                }

                Element paragraph = doc.createElement("a:p");
                rich.appendChild(paragraph);
                Element pPr = doc.createElement("a:pPr");
                paragraph.appendChild(pPr);

                // Without bodyProps the a:pPr element stays empty.
                if (bodyProps != null) {
                    writeParagraphProps(doc, pPr, bodyProps.shapeId, rot45, true);
                }

                if (titleRec != null) {
                    String text = titleRec.sheetName.getValue();
                    if (numRuns == 0) {

                        Element r = doc.createElement("a:r");
                        paragraph.appendChild(r);
                        Element text2 = doc.createElement("a:t");
                        r.appendChild(text2);
                        text2.setTextContent(text);

                    } else {
                        // Each run spans from its own type offset to the next entry's type offset,
                        // and the last run ends at the text's end. For "Total sales" with entries
                        // at 0 and 6, the runs are "Total " and "sales".
                        int textEnd = text.length();
                        for (int i=0; i<numRuns; i++) {
                            TypedValueRecord rec = (TypedValueRecord)richText.entries.get(i);
                            // A null entry writes no run. The entry before it then ends at the
                            // text's end instead of at the null entry's offset.
                            if (rec == null) continue;

                            int pieceEnd;
                            if (i < numRuns-1) {
                                TypedValueRecord rec2 = (TypedValueRecord)richText.entries.get(i+1);
                                if (rec2 != null) {
                                    pieceEnd = rec2.type;
                                } else {
                                    pieceEnd = textEnd;
                                }
                            } else {
                                pieceEnd = textEnd;
                            }

                            Element r = doc.createElement("a:r");
                            paragraph.appendChild(r);
                            // The run's font index comes from the entry's value, not from
                            // bodyProps.
                            writeParagraphProps(doc, r, rec.value.getValue(), rot45, false);

                            // Text is index/piece based on string index
                            Element textElement = doc.createElement("a:t");
                            r.appendChild(textElement);

                            // A start at or past the text's end is reset to 0, so that run's piece
                            // is taken from the beginning of the text.
                            int start = rec.type;
                            if (start >= text.length()) {
                                start = 0;
                            }
                            String textPiece = text.substring(start, pieceEnd);
                            textElement.setTextContent(textPiece);
                        }
                    }
                }

                if (useLayout) {
                    // chartLayout takes precedence over titleRecord when both exist.
                    if (chartLayout != null) {
                        chartLayout.serialize(doc, parent);

                    } else if (titleRecord != null) {
                        titleRecord.serialize(doc, parent);
                    }
                }

                if (shapeProperties != null) {
                    shapeProperties.serialize(doc, parent);
                }
            } else {
                if (useLayout) {
                    if (chartLayout != null) {
                        chartLayout.serialize(doc, parent);

                    } else if (titleRecord != null) {
                        titleRecord.serialize(doc, parent);
                    }
                }
                if (shapeProperties != null) {
                    shapeProperties.serialize(doc, parent);
                }
                writeTextProps(doc, parent);
            }
            // Checked after both branches, so c:overlay val 0 is appended last, only for
            // layoutMode 1, 2 or 3.
            if (titleRecord != null &&
                (titleRecord.layoutMode == 1 || titleRecord.layoutMode == 2 || titleRecord.layoutMode == 3)) {
                Element ov = doc.createElement("c:overlay");
                parent.appendChild(ov);
                ov.setAttribute("val", "0");
            }
        }
        // The result is always 0, whatever was written.
        return 0;
    }

    /**
     * index is 1-based. With 3 default fonts, indexes 1 to 3 are used, while 0 or 4 returns
     * without writing anything. isRun and rot45 are passed straight to appendRunProps.
     */
    private void writeParagraphProps(Document doc, Element parent, int index, boolean rot45, boolean isRun) {

        if (index-1 >= WorkbookExporter.getDefaultStyles().fonts.size() || index < 1) {
            return;
        }
        TextFontRecord tr = (TextFontRecord)WorkbookExporter.getDefaultStyles().fonts.get(index-1);

        DataLabelRecord2 tf = textFormat;

        if (tr != null) {

            int colIndex = tr.colorIndex;
            Color2 col = tr.color;
            // These saved values are what gets restored once the properties are written.
            boolean colEnabled = col != null && col.enabled;
            int colType = col != null ? col.colorType : 0;
            int colValue = col != null ? col.colorValue : 0;

            // Temporarily apply the text format's color, restored after writing
            if (tf != null) {
                // Three cases apply. isMovable turns the colour off and sets index 255. A
                // labelPosition other than 255 becomes the colour index. Otherwise an RGB colour
                // is built from frameFormat.
                if (tf.isMovable) {
                    tr.color.enabled = false;
                    tr.colorIndex = 255;
                } else if (tf.labelPosition != 255) {
                    tr.colorIndex = tf.labelPosition;
                } else {
                    tr.color.enabled = true;
                    tr.color.colorType = 2;
                    // Packs the channels as red, green, blue from high byte to low. For example,
                    // red 255, green 128, blue 0 gives 16711680 + 32768 + 0 = 16744448.
                    tr.color.colorValue = tf.frameFormat.blue + (tf.frameFormat.red << 16) + (tf.frameFormat.green << 8);
                }
            }
            tr.appendRunProps(doc, parent, rot45, isRun, "a:");

            // The font comes from the shared default styles, so the saved index, colour
            // reference and colour fields are put back for text written later.
            tr.colorIndex = colIndex;
            tr.color = col;
            if (col != null) {
                col.enabled = colEnabled;
                col.colorType = colType;
                col.colorValue = colValue;
            }
        }
    }

    /**
     * Writes c:txPr only when bodyProps exists, using the same rotation rules as the c:tx body and
     * the bodyProps font for the paragraph.
     */
    public void writeTextProps(Document doc, Element parent) {

        ShapeIdRecord tp = bodyProps;
        DataLabelRecord2 tf = textFormat;

        if (tp == null) {
            return;
        }

        boolean rot45 = tf != null && tf.labelAngle==2;

        Element props = doc.createElement("c:txPr");
        parent.appendChild(props);
        // This local Element shadows the bodyProps field, which is read above through tp.
        Element bodyProps = doc.createElement("a:bodyPr");
        props.appendChild(bodyProps);

        if (tf != null) {
            if (tf.trailingCount == 255) {
                bodyProps.setAttribute("rot", "0");
                bodyProps.setAttribute("vert", "wordArtVert");
            } else {
                if (tf.trailingCount > 90) {
                    bodyProps.setAttribute("rot", String.valueOf((tf.trailingCount - 90) * 60000));
                } else {
                    bodyProps.setAttribute("rot", String.valueOf(-tf.trailingCount * 60000));
                }
                bodyProps.setAttribute("vert", "horz");
            }
        }

        Element lstStyle = doc.createElement("a:lstStyle");
        props.appendChild(lstStyle);

        Element paragraph = doc.createElement("a:p");
        props.appendChild(paragraph);
        Element pPr = doc.createElement("a:pPr");
        paragraph.appendChild(pPr);

        writeParagraphProps(doc, pPr, tp.shapeId, rot45, true);

        Element endpara = doc.createElement("a:endParaRPr");
        // An empty a:endParaRPr closes the paragraph, since txPr carries properties and no text.
        paragraph.appendChild(endpara);
    }
}
