/*
 * Turns a style sheet into the lists that cell formatting uses. build drives the style sheet
 * through six visitors in a fixed order: number formats, the "#"-prefixed strings, fonts, fills,
 * borders, then cell formats. Each visitor appends to state held here or in SheetContext. The
 * cell-format pass must come last, because it looks up fonts, fills, borders and format codes by
 * index. The package-level helpers convert record colours, alignment and borders into the app's
 * own style objects.
 */
package com.quaviza.workbook;

import android.graphics.Color;

import com.quaviza.chart3.Border;
import com.quaviza.chart3.StyleNames;
import com.quaviza.chart3.Color2;
import com.quaviza.formula.ptg.ChartFormat;
import com.quaviza.spreadsheet.style.TextFontRecord;
import com.quaviza.spreadsheet.style.XfRecord;
import com.quaviza.chart.xml2.StyleSheetWriter;
import com.quaviza.ooxml.BaseColorParser;

import java.util.ArrayList;
import java.util.HashMap;

public class SheetBuilder extends SheetContext{
	/**
	 * Maps a number-format id to its format code; CellListener reads it by each record's numFmtId.
	 */
	HashMap strings = new HashMap<>();
	/**
	 * Created lazily, only when XLSXReader.debug is set; maps a cell-format index to its dump
	 * text.
	 */
	HashMap debugLog = null;

	SheetBuilder(SheetController host){
		super(host);
	}
	
	public void build(StyleSheetWriter styleSheet){
			registerStrings(styleSheet);
			registerReferences(styleSheet);
			registerFonts(styleSheet);
			registerFills(styleSheet);
			registerBorders(styleSheet);
			registerCells(styleSheet);
	}
	
	private void registerStrings(StyleSheetWriter styleSheet){
		styleSheet.visitNumFmts(new SharedStringListener(this));
	}
	
	private void registerReferences(StyleSheetWriter styleSheet){
		// Created only when absent, so a list set earlier keeps its entries and new ones are
		// appended.
		if(titles==null) titles = new ArrayList<String>();
		styleSheet.visitColors(new ReferenceListener(this));
	}

	private void registerFills(StyleSheetWriter styleSheet){
		styleSheet.visitFills(new FillListener(this));
	}
	
	private void registerBorders(StyleSheetWriter styleSheet){
		styleSheet.visitBorders(new BorderListener(this));
	}
	
	private void registerFonts(StyleSheetWriter styleSheet){
		styleSheet.visitFonts(new FontListener(this));
	}
	
	private void registerCells(StyleSheetWriter styleSheet){
		styleSheet.visitDxfs(new CellListener(this));
	}
	
	/**
	 * Starts from black. An enabled colour record wins: type 1 is looked up in the palette and
	 * type 2 is the stored int. Without one, an index below 0x7fff is looked up in the palette. An
	 * index of 0x7fff or more, a palette miss, or another colour type keeps black.
	 */
	int resolveFontColor(TextFontRecord textFont){
		int i = Color.BLACK;
		if(textFont.colorIndex<0x7fff||(textFont.color!=null&&textFont.color.enabled)){
			if(textFont.color!=null&&textFont.color.enabled){
				switch(textFont.color.colorType){
				case 0x01:
					 String color = super.paletteColor(textFont.color.indexed);
				    	 if(color!=null) i = Color.parseColor(color);
					break;
				case 0x02:
					i = textFont.color.colorValue;
					break;
				}
			}else{
				String color = super.paletteColor(textFont.colorIndex);
			    	 if(color!=null) i = Color.parseColor(color);
			}
		}	
		return i;
	}
	
	/**
	 * Converts alignment codes through the XfRecord name tables: horizontal codes 0..7 and
	 * vertical codes 0..4 are read, and any other code leaves that direction unset.
	 */
	CellAlignment buildAlignment(ChartFormat format){
		 String horizontal = null;
		 if(format.horizontalAlign >=0&&format.horizontalAlign<8){
		    horizontal = XfRecord.horizontalNames[format.horizontalAlign];	
		 }
		 String vertical = null;
		 if(format.verticalAlign>=0&&format.verticalAlign<5){
		    vertical = XfRecord.verticalNames[format.verticalAlign];
		 }
		 CellAlignment alignment = new CellAlignment(this);
		 // Only rotations 1..254 are copied; 0, 255 and anything outside that range keep the
		 // CellAlignment default.
		 if(format.rotation>0&&format.rotation<255) alignment.rotation = format.rotation;
		 if(horizontal!=null){
			 // The numeric codes are not in name order: right is 2 and center is 3. An
			 // unrecognised horizontal name leaves the default, as in SheetSet.
			 if(horizontal.equalsIgnoreCase("left")){
				alignment.horizontal = 1;
			 }else if(horizontal.equalsIgnoreCase("center")){
			    alignment.horizontal = 3;
			 }else if(horizontal.equalsIgnoreCase("right")){
				alignment.horizontal = 2;
			 }else if(horizontal.equalsIgnoreCase("justify")){
				alignment.horizontal = 4;
			 }else if(horizontal.equalsIgnoreCase("centerContinuous")){
				alignment.horizontal = 5;
			 }else if(horizontal.equalsIgnoreCase("general")){
			    alignment.horizontal = 6;
			 }
		 }
		 // Vertical uses the same out-of-order codes as horizontal (bottom 2, center 3), and any
		 // other name falls back to 2.
		 if(vertical!=null){
			 if(vertical.equalsIgnoreCase("top")){
				alignment.vertical = 1;
			 }else if(vertical.equalsIgnoreCase("center")){
			    alignment.vertical = 3;
			 }else if(vertical.equalsIgnoreCase("bottom")){
				alignment.vertical = 2;
			 }else if(vertical.equalsIgnoreCase("justify")){
				alignment.vertical = 4;
			 }else{
				 alignment.vertical = 2;
			 }
		 }
		 alignment.wrapText = format.wrapText;
		 return alignment;
	}
	
	/**
	 * Returns null for a null border; otherwise it always builds all five sides. For left, top,
	 * right and bottom, a style code 1..12 picks a name from StyleNames.BORDER_STYLES, and 0
	 * leaves the default. An enabled colour record goes through applyColor; otherwise a positive
	 * palette index sets the colour.
	 */
	CellBorders buildBorder(Border border){
		CellBorders borders = null;
		if(border==null) return null;
			borders = new CellBorders();
			borders.left = new BorderStyle(this);
			if(border.leftStyle>0&&border.leftStyle<13){
				 borders.left.style = borders.left.parseStyle(StyleNames.BORDER_STYLES[border.leftStyle]);
			}
			 if(border.leftColor.enabled){
				 applyColor(borders.left, border.leftColor, border.leftStyle);
			}else{
				 if(border.leftColorIndex>0){
				    String color = super.paletteColor(border.leftColorIndex);
				    if(color!=null) borders.left.color = Color.parseColor(color);
				 }
			}
			
			borders.top = new BorderStyle(this);
			if(border.topStyle>0&&border.topStyle<13){
				borders.top.style = borders.top.parseStyle(StyleNames.BORDER_STYLES[border.topStyle]);
			}
			 if(border.topColor.enabled){
				 applyColor(borders.top, border.topColor, border.topStyle);
			}else{
				if(border.topColorIndex>0){
					 String color = super.paletteColor(border.topColorIndex);
					if(color!=null) borders.top.color = Color.parseColor(color);
				}
			}
			
			borders.right = new BorderStyle(this);
			if(border.rightStyle>0&&border.rightStyle<13){
			   borders.right.style = borders.right.parseStyle(StyleNames.BORDER_STYLES[border.rightStyle]);
			}
			 if(border.rightColor.enabled){
				 applyColor(borders.right, border.rightColor, border.rightStyle);
				
			}else{
				 if(border.rightColorIndex>0){
					 String color = super.paletteColor(border.rightColorIndex);
					 if(color!=null) borders.right.color = Color.parseColor(color);
				 }
			}
			
			borders.bottom = new BorderStyle(this);
			if(border.bottomStyle>0&&border.bottomStyle<13){
			   borders.bottom.style = borders.bottom.parseStyle(StyleNames.BORDER_STYLES[border.bottomStyle]);
			}
			 if(border.bottomColor.enabled){
				 applyColor(borders.bottom, border.bottomColor, border.bottomStyle);
				
			}else{
				 if(border.bottomColorIndex>0){
					 String color = super.paletteColor(border.bottomColorIndex);
					 if(color!=null) borders.bottom.color = Color.parseColor(color);
				 }
			}
			
			// Direction 2 sets styleName to "1", direction 1 sets colorName to "1", and 3 sets
			// both; any other value sets neither.
			if(border.diagonalDirection==2||border.diagonalDirection==3){
				borders.styleName = "1";
			}
			if(border.diagonalDirection==1||border.diagonalDirection==3){
				borders.colorName = "1";
			}
			borders.diagonal = new BorderStyle(this);
			if(border.diagonalStyle>0&&border.diagonalStyle<13){
			   borders.diagonal.style = borders.diagonal.parseStyle(StyleNames.BORDER_STYLES[border.diagonalStyle]);
			}
			// The diagonal takes its colour only from the palette index; no colour record is
			// consulted.
			if(border.diagonalColorIndex>0){
				  String color = super.paletteColor(border.diagonalColorIndex);
				  if(color!=null) borders.diagonal.color = Color.parseColor(color);
			}
		return borders;
	}
	
	/**
	 * Returns early for a disabled record or a style index outside 0..13. Type 1 uses the palette
	 * and skips a miss. Type 2 turns the int into a hex string with BaseColorParser before
	 * Color.parseColor, whereas fills store the int directly.
	 */
	private void applyColor(BorderStyle borderStyle, Color2 color, int styleIndex){
		if(!color.enabled) return;
		if(styleIndex<0||styleIndex>13) return;
		switch(color.colorType){
		case 0x01:
			String c = super.paletteColor(color.indexed);
			if(c!=null){
				borderStyle.color = Color.parseColor(c);
			}
			break;
		case 0x02:
			borderStyle.color = Color.parseColor(BaseColorParser.toHexColor(color.colorValue));
			break;
		}
	}
}
