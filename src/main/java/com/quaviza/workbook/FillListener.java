/*
 * Converts each visited fill into a Shading holding one colour and appends it to the owner's
 * fills, so its list position is the fill id CellListener looks up.
 */
package com.quaviza.workbook;

import android.graphics.Color;

import com.quaviza.chart3.Fill;
import com.quaviza.chart.xml2.ChartSpaceVisitor;

class FillListener implements ChartSpaceVisitor{
	final SheetBuilder owner;
	
	FillListener(SheetBuilder parent){
		owner = parent;
	}
	@Override
	public void visitSpace(Fill fill) {
		Shading shading = new Shading();
		// Codes outside 0..18 are reset to 1; pattern 0 skips all colour handling and leaves the
		// Shading's default colour.
		if(fill.patternType<0||fill.patternType>18) fill.patternType = 1;
		if(fill.patternType>0){
			// An enabled colour record wins over the plain index: type 1 goes through the palette
			// (a miss gives transparent), type 2 is used as the stored int, and other types leave
			// the default.
			if(fill.fgColor.enabled){
				switch(fill.fgColor.colorType){
				case 0x01:
					 String color = owner.paletteColor(fill.fgColor.indexed);
					    shading.color = (color!=null) ? Color.parseColor(color) : Color.TRANSPARENT;
					break;
				case 0x02:
					shading.color = fill.fgColor.colorValue;
					break;
				}
			}else{
				  String color = owner.paletteColor(fill.fgColorIndex);
				   shading.color = (color!=null) ? Color.parseColor(color) : Color.TRANSPARENT;
			}
			// For any pattern other than 1, the background colour is resolved the same way and
			// overwrites the foreground colour set above.
			if(fill.patternType!=1){
				if(fill.bgColor.enabled){
					switch(fill.bgColor.colorType){
					case 0x01:
						 String color = owner.paletteColor(fill.bgColor.indexed);
						    shading.color = (color!=null) ? Color.parseColor(color) : Color.TRANSPARENT;
						break;
					case 0x02:
						shading.color = fill.bgColor.colorValue;
						break;
					}
				}else{
					  String color = owner.paletteColor(fill.bgColorIndex);
					   shading.color = (color!=null) ? Color.parseColor(color) : Color.TRANSPARENT;
				}
			}
		}
		owner.fills.add(shading);
	}
}
