/*
 * Maps each visited font record to a FontStyle and appends it to the owner's fonts, so its
 * position is the font id that cell formats look up.
 */
package com.quaviza.workbook;

import com.quaviza.spreadsheet.style.TextFontRecord;
import com.quaviza.chart.xml2.LabelVisitor;
import com.quaviza.io.TextValues;

class FontListener implements LabelVisitor{
	final SheetBuilder owner;
	FontListener(SheetBuilder parent){
		owner = parent;
	}
	@Override
	public void visitLabel(TextFontRecord textFont) {
		FontStyle fontStyle = new FontStyle(owner);
		// Only a weight of exactly 700 counts as bold; any positive underline code counts as
		// underlined.
		fontStyle.bold = (textFont.weight==700);
		fontStyle.italic = textFont.italic;
		fontStyle.strike = textFont.strike;
		fontStyle.underline = (textFont.underline > 0);
		// Height is in twentieths of a point: 240 gives 12, 230 gives 11.5. A parse failure leaves
		// the default size.
		if(textFont.height>0) try {
			fontStyle.fontSize = TextValues.parseFontSize(String.valueOf(textFont.height/20.0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		fontStyle.fontColor = owner.resolveFontColor(textFont);
		owner.fonts.add(fontStyle);
	}
	
}
