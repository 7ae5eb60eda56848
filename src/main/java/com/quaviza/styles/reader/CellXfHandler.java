/*
 * Turns one xf element inside cellXfs into a CellFormat node. createElement builds the node from
 * the element's own attributes, so it has to run before the child callbacks, which write into the
 * same element field. Alignment and protection children are converted inline into Alignment and
 * CellProtection nodes. Any other child is handed to the handler from getSpareHandler, and
 * whatever node that handler holds when the child ends is attached under the child's local name.
 * Flag attributes are stored as "1" or "0", and the other attributes as their raw strings.
 */
package com.quaviza.styles.reader;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.office.xlsx.styles.Alignment;
import com.quaviza.office.xlsx.styles.CellFormat;
import com.quaviza.office.xlsx.styles.CellProtection;

import org.xml.sax.Attributes;

/**
 * CellXf element handler
 */
public class CellXfHandler extends ElementHandler {

	public CellXfHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		// A fresh CellFormat is made for each xf element, so attributes from an earlier xf never
		// carry over. An attribute missing from the tag simply leaves no key.
		element = new CellFormat();
		// The id attributes are copied as text without parsing, so a value like "164" stays the
		// string "164" and no range check happens here.
		String numFmtId = attributes.getValue(null, "numFmtId");
		if (numFmtId != null) {
			element.putAttribute("numFmtId", numFmtId);
		}
		String fontId = attributes.getValue(null, "fontId");
		if (fontId != null) {
			element.putAttribute("fontId", fontId);
		}
		String fillId = attributes.getValue(null, "fillId");
		if (fillId != null) {
			element.putAttribute("fillId", fillId);
		}
		String borderId = attributes.getValue(null, "borderId");
		if (borderId != null) {
			element.putAttribute("borderId", borderId);
		}
		String xfId = attributes.getValue(null, "xfId");
		if (xfId != null) {
			element.putAttribute("xfId", xfId);
		}
		// Flags are normalized: "true" or "1" in any letter case become "1", and any other present
		// value becomes "0". So "TRUE" gives "1", while "yes" or "false" give "0". An absent flag
		// adds no key, which is not the same as storing "0".
		String pivotButton = attributes.getValue(null, "pivotButton");
		if (pivotButton != null) {
			if (pivotButton.equalsIgnoreCase("true") || pivotButton.equalsIgnoreCase("1")) {
				element.putAttribute("pivotButton", "1");
			} else {
				element.putAttribute("pivotButton", "0");
			}
		}
		String quotePrefix = attributes.getValue(null, "quotePrefix");
		if (quotePrefix != null) {
			if (quotePrefix.equalsIgnoreCase("true") || quotePrefix.equalsIgnoreCase("1")) {
				element.putAttribute("quotePrefix", "1");
			} else {
				element.putAttribute("quotePrefix", "0");
			}
		}
		// The six apply flags below follow the same normalization, one block each.
		String applyNumberFormat = attributes.getValue(null, "applyNumberFormat");
		if (applyNumberFormat != null) {
			if (applyNumberFormat.equalsIgnoreCase("true") || applyNumberFormat.equalsIgnoreCase("1")) {
				element.putAttribute("applyNumberFormat", "1");
			} else {
				element.putAttribute("applyNumberFormat", "0");
			}
		}
		String applyFont = attributes.getValue(null, "applyFont");
		if (applyFont != null) {
			if (applyFont.equalsIgnoreCase("true") || applyFont.equalsIgnoreCase("1")) {
				element.putAttribute("applyFont", "1");
			} else {
				element.putAttribute("applyFont", "0");
			}
		}
		String applyFill = attributes.getValue(null, "applyFill");
		if (applyFill != null) {
			if (applyFill.equalsIgnoreCase("true") || applyFill.equalsIgnoreCase("1")) {
				element.putAttribute("applyFill", "1");
			} else {
				element.putAttribute("applyFill", "0");
			}
		}
		String applyBorder = attributes.getValue(null, "applyBorder");
		if (applyBorder != null) {
			if (applyBorder.equalsIgnoreCase("true") || applyBorder.equalsIgnoreCase("1")) {
				element.putAttribute("applyBorder", "1");
			} else {
				element.putAttribute("applyBorder", "0");
			}
		}
		String applyAlignment = attributes.getValue(null, "applyAlignment");
		if (applyAlignment != null) {
			if (applyAlignment.equalsIgnoreCase("true") || applyAlignment.equalsIgnoreCase("1")) {
				element.putAttribute("applyAlignment", "1");
			} else {
				element.putAttribute("applyAlignment", "0");
			}
		}
		String applyProtection = attributes.getValue(null, "applyProtection");
		if (applyProtection != null) {
			if (applyProtection.equalsIgnoreCase("true") || applyProtection.equalsIgnoreCase("1")) {
				element.putAttribute("applyProtection", "1");
			} else {
				element.putAttribute("applyProtection", "0");
			}
		}
	}

	@Override
	public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
		// Child names are matched ignoring case, so "Alignment" is handled the same as
		// "alignment".
		if (localName.equalsIgnoreCase("alignment")) {
			Alignment alignment = new Alignment();
			// Position and indent values are kept as raw strings; only wrapText, justifyLastLine
			// and shrinkToFit are normalized to "1" or "0".
			String horizontal = attributes.getValue(null, "horizontal");
			if (horizontal != null) {
				alignment.putAttribute("horizontal", horizontal);
			}
			String vertical = attributes.getValue(null, "vertical");
			if (vertical != null) {
				alignment.putAttribute("vertical", vertical);
			}
			String textRotation = attributes.getValue(null, "textRotation");
			if (textRotation != null) {
				alignment.putAttribute("textRotation", textRotation);
			}
			String indent = attributes.getValue(null, "indent");
			if (indent != null) {
				alignment.putAttribute("indent", indent);
			}
			String relativeIndent = attributes.getValue(null, "relativeIndent");
			if (relativeIndent != null) {
				alignment.putAttribute("relativeIndent", relativeIndent);
			}
			String readingOrder = attributes.getValue(null, "readingOrder");
			if (readingOrder != null) {
				alignment.putAttribute("readingOrder", readingOrder);
			}
			String wrapText = attributes.getValue(null, "wrapText");
			if (wrapText != null) {
				if (wrapText.equalsIgnoreCase("true") || wrapText.equalsIgnoreCase("1")) {
					alignment.putAttribute("wrapText", "1");
				} else {
					alignment.putAttribute("wrapText", "0");
				}
			}
			String justifyLastLine = attributes.getValue(null, "justifyLastLine");
			if (justifyLastLine != null) {
				if (justifyLastLine.equalsIgnoreCase("true") || justifyLastLine.equalsIgnoreCase("1")) {
					alignment.putAttribute("justifyLastLine", "1");
				} else {
					alignment.putAttribute("justifyLastLine", "0");
				}
			}
			String shrinkToFit = attributes.getValue(null, "shrinkToFit");
			if (shrinkToFit != null) {
				if (shrinkToFit.equalsIgnoreCase("true") || shrinkToFit.equalsIgnoreCase("1")) {
					alignment.putAttribute("shrinkToFit", "1");
				} else {
					alignment.putAttribute("shrinkToFit", "0");
				}
			}
			// The alignment node is complete at its start tag and is stored right away under the
			// fixed key "alignment", not through the child-handler path.
			element.putChild("alignment", alignment);
		} else if (localName.equalsIgnoreCase("protection")) {
			CellProtection protection = new CellProtection();
			// locked and hidden use the same "true"/"1" rule as the xf flags.
			String locked = attributes.getValue(null, "locked");
			if (locked != null) {
				if (locked.equalsIgnoreCase("true") || locked.equalsIgnoreCase("1")) {
					protection.putAttribute("locked", "1");
				} else {
					protection.putAttribute("locked", "0");
				}
			}
			String hidden = attributes.getValue(null, "hidden");
			if (hidden != null) {
				if (hidden.equalsIgnoreCase("true") || hidden.equalsIgnoreCase("1")) {
					protection.putAttribute("hidden", "1");
				} else {
					protection.putAttribute("hidden", "0");
				}
			}
			element.putChild("protection", protection);
		} else {
			// Any other child is passed to the handler from getSpareHandler, whose element
			// onElementEnd reads when that child closes.
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		// A null node from the child handler means nothing is attached; otherwise the node is
		// stored under the closing tag's local name.
		XmlNode child = childHandler.getElement();
		if (child != null) {
			element.putChild(localName, child);
		}
	}

	/**
	 * Character data is ignored; everything this handler keeps comes from attributes and child
	 * elements.
	 */
	@Override
	public void onCharacters(char[] ch, int start, int length) {
	}
}
