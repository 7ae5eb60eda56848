/*
 * Reads a list of table styles from records and writes it as a tableStyles element, either into a
 * DOM tree or as SAX events. parse takes one header record of type 2190 and then builds a
 * TableStyleEntry for each following record of type 2191, holding that record and the type 2192
 * records read after it. serialize and serializeSax walk the same entries in order and produce the
 * same elements and attributes, so a change to one must be made in the other as well. When no
 * header was parsed, both write an empty tableStyles with fixed default style names.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.ChartSizeRecord;
import com.quaviza.spreadsheet.style.SeriesLabelRecord;
import com.quaviza.spreadsheet.style.SeriesTextRecord2;
import com.quaviza.xml.SaxAttributes;

import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class TableStylesPart extends ChartPartBase {

    /**
     * Header record. Null means parse found no header or was never run, which selects the default
     * output. Its formulaText and nameText give the default pivot and table style names.
     */
    SeriesLabelRecord styleRecord;

    /**
     * TableStyleEntry objects in file order. Both serializers write them in this order, and its
     * size becomes the outer count attribute.
     */
    Vector styleEntries = new Vector();

    @Override
    public boolean parse(RecordCursor cursor) {
        // Without a header record nothing else is read and parse returns false.
        Record record = cursor.readRecord(2190);
        if (record == null) return false;

        styleRecord = new SeriesLabelRecord();
        styleRecord.read(record);

        // Each pass consumes exactly one type 2191 record, so the loop ends at the first record of
        // any other type. Zero passes still returns true, with an empty list.
        while (2191 == cursor.peekType()) {
            TableStyleEntry entry = new TableStyleEntry(this);
            record = cursor.readRecord(2191);
            entry.styleRecord = new SeriesTextRecord2();
            entry.styleRecord.read(record);

            // The returned records are each read into a ChartSizeRecord. A null or empty result
            // leaves the entry with no elements, but the entry is still kept.
            Vector vec = cursor.readRecords(2192, 0, 28);
            if (vec != null && !vec.isEmpty()) {
                for (Record rec : (Vector<Record>)vec) {
                    ChartSizeRecord sizeRecord = new ChartSizeRecord();
                    sizeRecord.read(rec);
                    entry.elements.add(sizeRecord);
                }
            }
            styleEntries.add(entry);
        }

        return true;
    }

    @Override
    public int serialize(Document doc, Element parent) {

        Element styles = doc.createElement("tableStyles");
        parent.appendChild(styles);

        SeriesLabelRecord style = styleRecord;
        // Default case: count 0 and fixed style names, with no children.
        if (style == null) {
            styles.setAttribute("count", "0");
            styles.setAttribute("defaultPivotStyle", "PivotStyleLight16");
            styles.setAttribute("defaultTableStyle", "TableStyleMedium2");

        } else {
            // count is the number of entries, not the number of tableStyle elements written below.
            styles.setAttribute("count", String.valueOf(styleEntries.size()));
            // An empty name leaves the attribute out entirely. This differs from the null-header
            // case, where fixed defaults are written.
            if (!style.formulaText.getValue().isEmpty()) {
                styles.setAttribute("defaultPivotStyle", style.formulaText.getValue());
            }
            if (!style.nameText.getValue().isEmpty()) {
                styles.setAttribute("defaultTableStyle", style.nameText.getValue());
            }

            for (int i=0; i<styleEntries.size(); i++) {
                SeriesTextRecord2 rec = ((TableStyleEntry)styleEntries.get(i)).styleRecord;
                // Entries without a style record write no element.
                if (rec == null) continue;

                Element tableStyle = doc.createElement("tableStyle");
                styles.appendChild(tableStyle);
                // Each style's count is the size of its element list.
                tableStyle.setAttribute("count", String.valueOf(((TableStyleEntry)styleEntries.get(i)).elements.size()));
                tableStyle.setAttribute("name", rec.text.getValue());
                // isBold is written as pivot "1", otherwise "0".
                tableStyle.setAttribute("pivot", rec.isBold ? "1" : "0");

                for (int j=0; j<((TableStyleEntry)styleEntries.get(i)).elements.size(); j++) {
                    ChartSizeRecord sr = (ChartSizeRecord)((TableStyleEntry)styleEntries.get(i)).elements.get(j);
                    if (sr == null) continue;

                    Element ts = doc.createElement("tableStyleElement");
                    tableStyle.appendChild(ts);
                    // dxfId is taken from sizeZ, and the element type from sizeX below.
                    ts.setAttribute("dxfId", String.valueOf(sr.sizeZ));

                    // sizeX is cast to int and mapped to a fixed type name for 0 to 27. For
                    // example, sizeX 1 with sizeZ 4 gives tableStyleElement dxfId="4"
                    // type="headerRow". Any other value leaves the type attribute off, but the
                    // element is still written.
                    switch((int)sr.sizeX) {
                        case 0:
                            ts.setAttribute("type", "wholeTable");
                            break;
                        case 1:
                            ts.setAttribute("type", "headerRow");
                            break;
                        case 2:
                            ts.setAttribute("type", "totalRow");
                            break;
                        case 3:
                            ts.setAttribute("type", "firstColumn");
                            break;
                        case 4:
                            ts.setAttribute("type", "lastColumn");
                            break;
                        case 5:
                            ts.setAttribute("type", "firstRowStripe");
                            break;
                        case 6:
                            ts.setAttribute("type", "secondRowStripe");
                            break;
                        case 7:
                            ts.setAttribute("type", "firstColumnStripe");
                            break;
                        case 8:
                            ts.setAttribute("type", "secondColumnStripe");
                            break;
                        case 9:
                            ts.setAttribute("type", "firstHeaderCell");
                            break;
                        case 10:
                            ts.setAttribute("type", "lastHeaderCell");
                            break;
                        case 11:
                            ts.setAttribute("type", "firstTotalCell");
                            break;
                        case 12:
                            ts.setAttribute("type", "lastTotalCell");
                            break;
                        case 13:
                            ts.setAttribute("type", "firstSubtotalColumn");
                            break;
                        case 14:
                            ts.setAttribute("type", "secondSubtotalColumn");
                            break;
                        case 15:
                            ts.setAttribute("type", "thirdSubtotalColumn");
                            break;
                        case 16:
                            ts.setAttribute("type", "firstSubtotalRow");
                            break;
                        case 17:
                            ts.setAttribute("type", "secondSubtotalRow");
                            break;
                        case 18:
                            ts.setAttribute("type", "thirdSubtotalRow");
                            break;
                        case 19:
                            ts.setAttribute("type", "blankRow");
                            break;
                        case 20:
                            ts.setAttribute("type", "firstColumnSubheading");
                            break;
                        case 21:
                            ts.setAttribute("type", "secondColumnSubheading");
                            break;
                        case 22:
                            ts.setAttribute("type", "thirdColumnSubheading");
                            break;
                        case 23:
                            ts.setAttribute("type", "firstRowSubheading");
                            break;
                        case 24:
                            ts.setAttribute("type", "secondRowSubheading");
                            break;
                        case 25:
                            ts.setAttribute("type", "thirdRowSubheading");
                            break;
                        case 26:
                            ts.setAttribute("type", "pageFieldLabels");
                            break;
                        case 27:
                            ts.setAttribute("type", "pageFieldValues");
                            break;
                    }
                }
            }
        }
        // The result is always 0.
        return 0;
    }

    @Override
    public int serializeSax(TransformerHandler handler) {

        try {
            // One attribute set is reused for every element. SAX attributes only need to stay
            // valid during the startElement call, so it is cleared and refilled before each child.
            SaxAttributes atts = new SaxAttributes();
            SeriesLabelRecord style = styleRecord;
            if (style == null) {
                atts.addPlainAttribute("count", "0");
                atts.addPlainAttribute("defaultPivotStyle", "PivotStyleLight16");
                atts.addPlainAttribute("defaultTableStyle", "TableStyleMedium2");
                // With no header, the element is started and ended at once, so it has no children.
                handler.startElement("", "", "tableStyles", atts);
                handler.endElement("", "", "tableStyles");

            } else {
                atts.addPlainAttribute("count", String.valueOf(styleEntries.size()));
                if (!style.formulaText.getValue().isEmpty()) {
                    atts.addPlainAttribute("defaultPivotStyle", style.formulaText.getValue());
                }
                if (!style.nameText.getValue().isEmpty()) {
                    atts.addPlainAttribute("defaultTableStyle", style.nameText.getValue());
                }
                // All tableStyles attributes must be added before this call, since attributes
                // travel with startElement.
                handler.startElement("", "", "tableStyles", atts);

                for (int i=0; i<styleEntries.size(); i++) {
                    SeriesTextRecord2 rec = ((TableStyleEntry)styleEntries.get(i)).styleRecord;
                    if (rec == null) continue;
                    atts.clear();
                    atts.addPlainAttribute("count", String.valueOf(((TableStyleEntry)styleEntries.get(i)).elements.size()));
                    atts.addPlainAttribute("name", rec.text.getValue());
                    atts.addPlainAttribute("pivot", rec.isBold ? "1" : "0");
                    handler.startElement("", "", "tableStyle", atts);

                    // Elements with a null record are skipped here, matching the DOM path.
                    for (int j=0; j<((TableStyleEntry)styleEntries.get(i)).elements.size(); j++) {
                        ChartSizeRecord sr = (ChartSizeRecord)((TableStyleEntry)styleEntries.get(i)).elements.get(j);
                        if (sr == null) continue;

                        atts.clear();
                        atts.addPlainAttribute("dxfId", String.valueOf(sr.sizeZ));

                        switch((int)sr.sizeX) {
                            case 0:
                                atts.addPlainAttribute("type", "wholeTable");
                                break;
                            case 1:
                                atts.addPlainAttribute("type", "headerRow");
                                break;
                            case 2:
                                atts.addPlainAttribute("type", "totalRow");
                                break;
                            case 3:
                                atts.addPlainAttribute("type", "firstColumn");
                                break;
                            case 4:
                                atts.addPlainAttribute("type", "lastColumn");
                                break;
                            case 5:
                                atts.addPlainAttribute("type", "firstRowStripe");
                                break;
                            case 6:
                                atts.addPlainAttribute("type", "secondRowStripe");
                                break;
                            case 7:
                                atts.addPlainAttribute("type", "firstColumnStripe");
                                break;
                            case 8:
                                atts.addPlainAttribute("type", "secondColumnStripe");
                                break;
                            case 9:
                                atts.addPlainAttribute("type", "firstHeaderCell");
                                break;
                            case 10:
                                atts.addPlainAttribute("type", "lastHeaderCell");
                                break;
                            case 11:
                                atts.addPlainAttribute("type", "firstTotalCell");
                                break;
                            case 12:
                                atts.addPlainAttribute("type", "lastTotalCell");
                                break;
                            case 13:
                                atts.addPlainAttribute("type", "firstSubtotalColumn");
                                break;
                            case 14:
                                atts.addPlainAttribute("type", "secondSubtotalColumn");
                                break;
                            case 15:
                                atts.addPlainAttribute("type", "thirdSubtotalColumn");
                                break;
                            case 16:
                                atts.addPlainAttribute("type", "firstSubtotalRow");
                                break;
                            case 17:
                                atts.addPlainAttribute("type", "secondSubtotalRow");
                                break;
                            case 18:
                                atts.addPlainAttribute("type", "thirdSubtotalRow");
                                break;
                            case 19:
                                atts.addPlainAttribute("type", "blankRow");
                                break;
                            case 20:
                                atts.addPlainAttribute("type", "firstColumnSubheading");
                                break;
                            case 21:
                                atts.addPlainAttribute("type", "secondColumnSubheading");
                                break;
                            case 22:
                                atts.addPlainAttribute("type", "thirdColumnSubheading");
                                break;
                            case 23:
                                atts.addPlainAttribute("type", "firstRowSubheading");
                                break;
                            case 24:
                                atts.addPlainAttribute("type", "secondRowSubheading");
                                break;
                            case 25:
                                atts.addPlainAttribute("type", "thirdRowSubheading");
                                break;
                            case 26:
                                atts.addPlainAttribute("type", "pageFieldLabels");
                                break;
                            case 27:
                                atts.addPlainAttribute("type", "pageFieldValues");
                                break;
                            // Values outside 0 to 27 add no type attribute, the same as the DOM
                            // path.
                            default:
                                break;
                        }
                        // An element with no children is sent as a start and end pair.
                        handler.startElement("", "", "tableStyleElement", atts);
                        handler.endElement("", "", "tableStyleElement");
                    }
                    // Each tableStyle is closed only after all of its elements, which keeps the
                    // nesting that the DOM path builds.
                    handler.endElement("", "", "tableStyle");
                }
                // The outer element is closed last.
                handler.endElement("", "", "tableStyles");
            }
        } catch (SAXException e) {
            // A SAXException is passed on to the caller, since events already sent stay in the
            // output.
            throw new RuntimeException(e);
        }
        // The result is always 0 once every event has been sent.
        return 0;
    }
}
