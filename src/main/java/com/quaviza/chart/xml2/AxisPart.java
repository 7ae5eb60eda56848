/*
 * Reads one axis's formatting records from a record cursor and writes them as c: and a: prefixed
 * chart XML. parse fills the public record fields and a list of GridlinesEntry objects in stream
 * order. serialize turns those entries into gridline elements, then writes the tick record, the
 * axis line c:spPr and a c:txPr text block whose rotation and color come from the tick record.
 * writeRunProperties looks up a font in the shared default styles and briefly overrides its color
 * while the run properties are written.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.chart3.Color2;
import com.quaviza.spreadsheet.style.AxisTickRecord;
import com.quaviza.spreadsheet.style.BaseRecord;
import com.quaviza.spreadsheet.style.ChartFrameRecord;
import com.quaviza.spreadsheet.style.ChartNumberFormatRecord;
import com.quaviza.spreadsheet.style.FillRecord;
import com.quaviza.spreadsheet.style.LineFormatRecord;
import com.quaviza.spreadsheet.style.ObjectIdRecord;
import com.quaviza.spreadsheet.style.SeriesCountRecord;
import com.quaviza.spreadsheet.style.ShapeIdRecord;
import com.quaviza.spreadsheet.style.TextFontRecord;
import com.quaviza.util.WorkbookExporter;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AxisPart extends ChartPartBase {
    public ShapeIdRecord textProperties;
    public ChartNumberFormatRecord numberFormat;
    public AxisTickRecord axisTextProperties;
    public FillRecord dataFormat;
    public FrameShapeProperties axisFormat;

    /**
     * Holds entries in parse order. serialize treats an entry with id 0 as the axis line, and ids
     * 1 and 2 as major and minor gridlines.
     */
    Vector gridlines;

    public AxisPart() {
        gridlines = new Vector();
    }

    @Override
    public boolean parse(final RecordCursor data) {
        boolean success = false;
        // Each of the leading records is optional: a missing one leaves its field null and parsing
        // goes on.
        final Record r = data.readRecord(4174);
        if(r != null) {
            (numberFormat = new ChartNumberFormatRecord()).read(r);
        }
        final Record r2 = data.readRecord(4126);
        if (r2 != null) {
            (axisTextProperties = new AxisTickRecord()).read(r2);
        }
        final Record r3 = data.readRecord(4134);
    	if (r3 != null) {
            (textProperties = new ShapeIdRecord()).read(r3);
        }
        int n = 0;
        // At most three gridline groups are read. On the fourth 4129 record the loop breaks before
        // reading it, so that record stays in the cursor.
        while (data.peekType() == 4129) {
        	++n;
        	if (n >= 4)break;
        	GridlinesEntry entry = new GridlinesEntry(this);
    		
    		final Record r4 = data.readRecord(4129);
        	entry.gridlineInfo = new ObjectIdRecord();
        	entry.gridlineInfo.read(r4);
        	
        	
            final Record r5 = data.readRecord(4103);
            // A gridline record without its 4103 line format makes the whole parse return false.
            // That record has already been consumed, and the records after it are never read.
            if (r5 == null) {
                return success;
            }
            entry.gridlineProperties = new LineFormatRecord();
            entry.gridlineProperties.read(r5);
            
            // Optional 2132 and 2133 records after the line format are consumed here, so the next
            // peekType sees the following group.
            if (data.readRecord(2132) != null) {
        		ChartFrameRecord record = new ChartFrameRecord();
        		record.read(r4);
            }
	        if (data.readRecord(2133) != null) {
	    		SeriesCountRecord record = new SeriesCountRecord();
	    		record.read(r4);
	        }
            
            gridlines.add(entry);
        }

        final Record r6 = data.readRecord(4106);
        if (r6 != null) {
            (dataFormat = new FillRecord()).read(r6);
        }

        // axisFormat is set only when the frame properties parse, so a failed attempt leaves it
        // null.
        final FrameShapeProperties part6 = new FrameShapeProperties();
        if (part6.parse(data)) {
            axisFormat = part6;
        }

        
		ShapeParser part5 = new ShapeParser();
		n = 0;
		// Reads up to five shape groups in a row, stopping at the first one that fails to parse.
		while (part5.parse(data)) {
			++n;
			if (n >= 5) {
				break;
			}
		}

        // A 2213 record, when present, is followed by 2175 records that are read and skipped. From
        // this point parse returns true, whatever optional records were absent.
        if (data.readRecord(2213) != null)
            data.readRecords(2175, 0, 0);
        return true;
    }

	@Override
	public int serialize(Document doc, Element root) {
		ObjectIdRecord tickIndex;

		BaseRecord parsed3 = null;
		int i;

		AxisTickRecord currentAlignment = axisTextProperties;
		// The last entry with id 0 supplies the axis line format. Entries with other ids produce
		// no gridline element.
		for (i = 0; i < gridlines.size(); ++i) {
			String nodeDefiner = "";

			tickIndex = ((GridlinesEntry)gridlines.get(i)).gridlineInfo;
			if (tickIndex != null) {
				parsed3 = (tickIndex.id == 0) ? ((GridlinesEntry)gridlines.get(i)).gridlineProperties : parsed3;
				nodeDefiner = (tickIndex.id == 1) ? "c:majorGridlines" : nodeDefiner;
				nodeDefiner = (tickIndex.id == 2) ? "c:minorGridlines" : nodeDefiner;
			}
			if (!nodeDefiner.isEmpty() && ((GridlinesEntry)gridlines.get(i)).gridlineProperties != null) {
				Element axisElement = doc.createElement(nodeDefiner);
				root.appendChild(axisElement);
				Element axisElement2 = doc.createElement("c:spPr");
				axisElement.appendChild(axisElement2);
				((GridlinesEntry)gridlines.get(i)).gridlineProperties.serialize(doc, axisElement2);
			}
		}

		// The output order is gridlines, then the tick record, then the axis line c:spPr, then
		// c:txPr.
		if (currentAlignment != null) {
			currentAlignment.serialize(doc, root);
		}

		if (parsed3 != null) {
			Element shape = doc.createElement("c:spPr");
			root.appendChild(shape);
			parsed3.serialize(doc, shape);
		}

		// A text block is written when a font reference exists or when the tick record is not
		// crossed. A crossed tick record adds no rotation attributes but still sets textRotated.
		if (textProperties != null || currentAlignment != null && !currentAlignment.isCrossed) {
			Element text = doc.createElement("c:txPr");
			root.appendChild(text);

			Element textElement = doc.createElement("a:bodyPr");
			text.appendChild(textElement);

			boolean textRotated = false;
			if (currentAlignment != null) {
				if (!currentAlignment.isCrossed) {
					// tickSpacing 65535 writes vert="vert" with no rotation. A value above 90
					// rotates by the excess, e.g. 135 gives rot 45 * 60000 = 2700000, and vert
					// comes from tickBits; a tickBits value outside 0 to 3 sets no vert. Any other
					// value rotates the opposite way, e.g. 30 gives rot -1800000.
					if (currentAlignment.tickSpacing == 65535) {
						textElement.setAttribute("vert", "vert");
					} else if (currentAlignment.tickSpacing > 90) {
						textElement.setAttribute("rot",
								String.valueOf((currentAlignment.tickSpacing - 90) * 60000));
						switch (currentAlignment.tickBits) {
						case 0:
							textElement.setAttribute("vert", "horz");
							break;
						case 1:
							textElement.setAttribute("vert", "wordArtVert");
							break;
						case 2:
							textElement.setAttribute("vert", "vert270");
							break;
						case 3:
							textElement.setAttribute("vert", "vert");
						}
					} else {
						textElement.setAttribute("rot",
								String.valueOf(-currentAlignment.tickSpacing * 60000));
						textElement.setAttribute("vert", "horz");
					}
				}
				textRotated = currentAlignment.tickAngle == 2;
			}
			Element par = doc.createElement("a:p");
			text.appendChild(par);

			Element props = doc.createElement("a:pPr");
			par.appendChild(props);

			ShapeIdRecord textProperties = this.textProperties;
			// The tick record's line color is packed as 0xRRGGBB, e.g. red 255, green 128, blue 0
			// gives 0xFF8000. Black packs to 0, so writeRunProperties treats it as no color, the
			// same as a missing tick record.
			int tmpFore = currentAlignment != null
					? (currentAlignment.lineFormat.red << 16)
					+ (currentAlignment.lineFormat.green << 8)
					+ currentAlignment.lineFormat.blue
					: 0;
			this.writeRunProperties(doc, props,
					textProperties != null ? textProperties.shapeId : 0,
							tmpFore,
							textRotated, true);

			Element element = doc.createElement("a:endParaRPr");
			par.appendChild(element);
		}
		return 0;
	}


	/**
	 * fontIdx is 1-based into the shared default font list, and 0 or an index past its end means
	 * no font. Without a font, only a positive foreColor writes anything: an a:defRPr with a
	 * six-digit hex fill, e.g. 0xFF8000 gives "FF8000".
	 */
	private void writeRunProperties(Document doc, Element parent, int fontIdx, int foreColor, boolean vertText, boolean run) {
		TextFontRecord font = (fontIdx > 0 && fontIdx <= WorkbookExporter.getDefaultStyles().fonts.size()) ? (TextFontRecord) WorkbookExporter.getDefaultStyles().fonts.get(fontIdx - 1) : null;
		if (font != null) {
			Color2 saved = null;
			boolean savedEnabled = false;
			int savedValue = 0;
			int savedType = 0;
			if (foreColor > 0) {
				saved = font.color;
				savedEnabled = saved.enabled;
				savedValue = saved.colorValue;
				savedType = saved.colorType;
				// The font is shared through the default styles. Its color fields are overwritten
				// only for the appendRunProps call and restored right after it; without the
				// restore, every later use of that font would carry this color.
				font.color.enabled = true;
				font.color.colorValue = foreColor;
				font.color.colorType = 2;
			}
			font.appendRunProps(doc, parent, vertText, run, "a:");
			if (foreColor > 0) {
				font.color = saved;
				saved.enabled = savedEnabled;
				saved.colorValue = savedValue;
				saved.colorType = savedType;
			}
		} else if (foreColor > 0) {
			Element defreElement = doc.createElement("a:defRPr");
			parent.appendChild(defreElement);

			Element textElement = doc.createElement("a:solidFill");
			defreElement.appendChild(textElement);

			Element fontElement = doc.createElement("a:srgbClr");
			textElement.appendChild(fontElement);

			fontElement.setAttribute("val", String.format("%06X", foreColor));
		}
	}
}
