/*
 * Reads a color palette, registers every entry in the shared indexed-color table of
 * WorkbookExporter's default styles, and can write the palette back as "indexedColors" markup or
 * hand each color to a TitleVisitor. The eight fixed colors in defaultColors come first, followed
 * by the custom colors in read order, so index 8 + j names custom color j in the table and in each
 * output.
 */
package com.quaviza.spreadsheet.style;

import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import com.quaviza.biff.Record;
import com.quaviza.chart.xml2.TitleVisitor;
import com.quaviza.formula.ptg.PlainFontRecord;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.xml.SaxAttributes;

public class PaletteRecord extends BaseRecord {
	String[] defaultColors = { "00000000", "00FFFFFF", "00FF0000", "0000FF00", "000000FF", "00FFFF00", "00FF00FF",
			"0000FFFF", };
	Vector customColors = new Vector();

	@Override
	public int getType() {
		return 146;
	}

	@Override
	public void read(Record bytes) {
		// rs is the count of custom colors; 0 leaves customColors empty while the eight fixed
		// entries are still registered.
		int rs = bytes.readUnsignedShort();
		for (int i = 0; i < 8; i++) {
			// substring(2) drops the first two characters, so "00FF0000" is stored as "FF0000";
			// the serializers below write the full eight-character form.
			WorkbookExporter.getDefaultStyles().putIndexedColor(i, this.defaultColors[i].substring(2));
		}
		// custom colors follow the eight fixed ones
		for (long j = 0; j < rs; j += 1) {
			PlainFontRecord color = new PlainFontRecord();
			color.read(bytes);
			this.customColors.add(color);
			// Custom color j goes to index 8 + j, e.g. the first one to 8; the long counter is
			// cast back to int for the key.
			WorkbookExporter.getDefaultStyles().putIndexedColor((int) (8 + j), color.rgb);
		}
	}

	@Override
	public int serialize(Document doc, Element parent) {

		Element indexedColors = doc.createElement("indexedColors");
		parent.appendChild(indexedColors);
		for (int i = 0; i < 8; i++) {
			Element rgbColor = doc.createElement("rgbColor");
			indexedColors.appendChild(rgbColor);
			rgbColor.setAttribute("rgb", this.defaultColors[i]);
		}
		for(int i=0;i<customColors.size();i++){
			PlainFontRecord plain = (PlainFontRecord)this.customColors.get(i);
			Element rgbColor = doc.createElement("rgbColor");
			indexedColors.appendChild(rgbColor);
			rgbColor.setAttribute("rgb", plain.rgb);
		}
		return 0;
	}
	
	@Override
	public int serializeSax(TransformerHandler transformerHandler) {

		try {
			transformerHandler.startElement("", "", "indexedColors", null);
			SaxAttributes atts = new SaxAttributes();
			for (int i = 0; i < 8; i++) {
				atts.clear();
				atts.addPlainAttribute("rgb", this.defaultColors[i]);	
				transformerHandler.startElement("", "", "rgbColor", atts);
				transformerHandler.endElement("", "", "rgbColor");
				
			}
			for(int i=0;i<customColors.size();i++){
				PlainFontRecord plain = (PlainFontRecord)this.customColors.get(i);
				atts.clear();
				atts.addPlainAttribute("rgb", plain.rgb);	
				transformerHandler.startElement("", "", "rgbColor", atts);
				transformerHandler.endElement("", "", "rgbColor");
			}		
			transformerHandler.endElement("", "", "indexedColors");
		} catch (SAXException e) {
			throw new RuntimeException(e);
		}

		return 0;
	}

	public void writeColors(TitleVisitor visitor) {
		for (int i = 0; i < 8; i++) {
			// Passes the colors in the same order as serialize, fixed ones first.
			visitor.setTitleText(this.defaultColors[i]);
		}
		for(int i=0;i<customColors.size();i++){
			PlainFontRecord plain = (PlainFontRecord)this.customColors.get(i);
			visitor.setTitleText(plain.rgb);
		}
	}
}
