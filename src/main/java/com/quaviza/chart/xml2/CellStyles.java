/*
 * Collects cell style entries from a record stream and writes them as a cellStyles element, either
 * into a DOM tree (serialize) or through a SAX handler (serializeSax). parse reads pairs of a 659
 * record and a 2194 record, and each pair becomes a single-entry HashMap from the label record
 * (key) to the text record (value); either side may be null. addStyle appends maps built
 * elsewhere, and styleCount is raised with every map added, so it matches styles.size(). Both
 * writers take the name from the text record when there is one and from the label record
 * otherwise, and take xfId from the label record. When styleCount is zero, both writers emit one
 * default "Common" style.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.ChartLabelRecord;
import com.quaviza.spreadsheet.style.ChartTextRecord;
import com.quaviza.util.CellFormat;
import com.quaviza.xml.SaxAttributes;

import java.util.HashMap;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class CellStyles extends ChartPartBase {

	@Override
	public boolean parse(RecordCursor cursor) {
		Record hookbiffrecord;
		do {

			// flag is the loop's only exit: a round in which both reads return null stores nothing
			// and ends parsing.
			boolean flag = false;
			ChartLabelRecord chartlabelrecord = null;
			hookbiffrecord = cursor.readRecord(659);
			if (hookbiffrecord != null) {
				chartlabelrecord = new ChartLabelRecord();
				chartlabelrecord.read(hookbiffrecord);
				flag = true;
			}
			ChartTextRecord charttextrecord = null;
			hookbiffrecord = cursor.readRecord(2194);
			if (hookbiffrecord != null) {
				charttextrecord = new ChartTextRecord();
				charttextrecord.read(hookbiffrecord);
				flag = true;
			}
			if (!flag)
				break;
			styleCount++;
			HashMap hashmap = new HashMap();
			// Example: a 659 record followed by a 2194 record gives {label -> text}, and a lone
			// 2194 gives {null -> text}; HashMap accepts the null key.
			hashmap.put(chartlabelrecord, charttextrecord);
			styles.add(hashmap);
		} while (true);
		if (styles.isEmpty())
			return false;
		else
			return true;
	}

	/**
	 * The map is stored as given, and it is expected to map ChartLabelRecord keys to
	 * ChartTextRecord values, because both writers cast its entries that way.
	 */
	public void addStyle(HashMap hashmap) {
		styleCount++;
		styles.add(hashmap);
	}

	@Override
	public int serialize(Document document, Element element) {
		org.w3c.dom.Element element1 = document.createElement("cellStyles");
		element.appendChild(element1);
		// The count attribute comes from styleCount, while the loop walks styles. Both are raised
		// together in parse and addStyle, so they agree.
		if (styleCount > 0) {
			element1.setAttribute("count", String.valueOf(styleCount));
			for (int i = 0; i < styles.size(); i++) {
				org.w3c.dom.Element element2 = document.createElement("cellStyle");
				element1.appendChild(element2);
				HashMap hashmap = (HashMap) styles.get(i);
				java.util.Map.Entry entry;
				for (java.util.Iterator iterator = hashmap.entrySet().iterator(); iterator.hasNext(); ) {
					entry = (java.util.Map.Entry) iterator.next();
					ChartLabelRecord chartlabelrecord = (ChartLabelRecord) entry.getKey();
					ChartTextRecord charttextrecord = (ChartTextRecord) entry.getValue();
					// The text record wins: the label record supplies name, builtinId and iLevel
					// only when the text record is null.
					if (charttextrecord != null) {
						element2.setAttribute("name", CellFormat.escapeXmlName(charttextrecord.textValue.getValue()));
						if (charttextrecord.hasRichText) {
							element2.setAttribute("builtinId", String.valueOf(charttextrecord.richText.builtinId));
							// iLevel is written only for values 1 to 254, so 0 and 255 leave it
							// out.
							if (charttextrecord.richText.outlineLevel > 0 && charttextrecord.richText.outlineLevel < 255)
								element2.setAttribute("iLevel", String.valueOf(charttextrecord.richText.outlineLevel));
						}
					} else
					if (chartlabelrecord != null) {
						// The first three replacements match literal backslash text, for example
						// the four characters of \x01. The rest turn the control characters
						// themselves into _xHHHH_ escapes.
						element2.setAttribute("name", chartlabelrecord.labelText.getValue().replace("\\x01", "_x0001_").replace("\\x0d", "_x000d_").replace("\\x0a", "_x000a_").replace("\001", "_x0001_").replace("\002", "_x0002_").replace("\003", "_x0003_").replace("\004", "_x0004_").replace("\005", "_x0005_").replace("\006", "_x0006_").replace("\007", "_x0007_").replace("\b", "_x0008_").replace("\034", "_x001c_").replace("\013", "_x000b_"));
						if (chartlabelrecord.hasRichText) {
							element2.setAttribute("builtinId", String.valueOf(chartlabelrecord.richText.builtinId));
							if (chartlabelrecord.richText.outlineLevel > 0 && chartlabelrecord.richText.outlineLevel < 255)
								element2.setAttribute("iLevel", String.valueOf(chartlabelrecord.richText.outlineLevel));
						}
					}
					// xfId is the label's textFlags minus one, floored at 0, and it is written
					// whichever record supplied the name. For example, textFlags 5 gives "4", and
					// textFlags 0 or 1 gives "0".
					if (chartlabelrecord != null) {
						int j = chartlabelrecord.textFlags - 1;
						if (j < 0)
							j = 0;
						element2.setAttribute("xfId", String.valueOf(j));
					}
				}

			}

		} else {
			// With no styles, one built-in style is written so that the element is never empty.
			element1.setAttribute("count", "1");
			org.w3c.dom.Element element3 = document.createElement("cellStyle");
			element1.appendChild(element3);
			element3.setAttribute("xfId", "0");
			element3.setAttribute("builtinId", "0");
			element3.setAttribute("name", "Common");
		}
		return 0;
	}

	int styleCount;
	Vector styles = new Vector();

	@Override
	public int serializeSax(TransformerHandler transformerhandler) {
		try {
			SaxAttributes saxattributes = new SaxAttributes();
			if (styleCount > 0) {
				saxattributes.addPlainAttribute("count", String.valueOf(styleCount));
				transformerhandler.startElement("", "", "cellStyles", saxattributes);
				for (int i = 0; i < styles.size(); i++) {
					// One attribute object is reused for cellStyles and every cellStyle, so it
					// must be cleared before each style's attributes are collected.
					saxattributes.clear();
					HashMap hashmap = (HashMap) styles.get(i);
					java.util.Map.Entry entry;
					for (java.util.Iterator iterator = hashmap.entrySet().iterator(); iterator.hasNext(); ) {
						entry = (java.util.Map.Entry) iterator.next();
						ChartLabelRecord chartlabelrecord = (ChartLabelRecord) entry.getKey();
						ChartTextRecord charttextrecord = (ChartTextRecord) entry.getValue();
						if (charttextrecord != null) {
							saxattributes.addPlainAttribute("name", CellFormat.escapeXmlName(charttextrecord.textValue.getValue()));
							if (charttextrecord.hasRichText) {
								// Example: builtinId 255 is written as "0", and builtinId 3 as
								// "3".
								saxattributes.addPlainAttribute("builtinId", String.valueOf(charttextrecord.richText.builtinId >= 255 ? 0 : charttextrecord.richText.builtinId));
								if (chartlabelrecord == null)
									saxattributes.addPlainAttribute("xfId", "0");
								if (charttextrecord.richText.outlineLevel > 0 && charttextrecord.richText.outlineLevel < 255)
									saxattributes.addPlainAttribute("iLevel", String.valueOf(charttextrecord.richText.outlineLevel));
							}
						} else
						if (chartlabelrecord != null) {
							saxattributes.addPlainAttribute("name", CellFormat.escapeXmlName(chartlabelrecord.labelText.getValue()));
							if (chartlabelrecord.hasRichText) {
								saxattributes.addPlainAttribute("builtinId", String.valueOf(chartlabelrecord.richText.builtinId));
								if (chartlabelrecord.richText.outlineLevel > 0 && chartlabelrecord.richText.outlineLevel < 255)
									saxattributes.addPlainAttribute("iLevel", String.valueOf(chartlabelrecord.richText.outlineLevel));
							}
						}
						if (chartlabelrecord != null) {
							int j = chartlabelrecord.textFlags - 1;
							if (j < 0)
								j = 0;
							saxattributes.addPlainAttribute("xfId", String.valueOf(j));
						}
					}

					// The element is started only after the entry loop, because SAX takes all
					// attributes at startElement.
					transformerhandler.startElement("", "", "cellStyle", saxattributes);
					transformerhandler.endElement("", "", "cellStyle");
				}

				transformerhandler.endElement("", "", "cellStyles");
			} else {
				saxattributes.addPlainAttribute("count", "1");
				transformerhandler.startElement("", "", "cellStyles", saxattributes);
				saxattributes.clear();
				saxattributes.addPlainAttribute("xfId", "0");
				saxattributes.addPlainAttribute("builtinId", "0");
				saxattributes.addPlainAttribute("name", "Common");
				transformerhandler.startElement("", "", "cellStyle", saxattributes);
				transformerhandler.endElement("", "", "cellStyle");
				transformerhandler.endElement("", "", "cellStyles");
			}
		} catch (SAXException saxexception) {
			saxexception.printStackTrace();
		}
		return 0;
	}

}
