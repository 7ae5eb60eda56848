/*
 * Builds one CellFormat per visited format record, resolving its font, border and fill ids against
 * lists the owner filled earlier and its number-format id against the owner's format map. Formats
 * are appended in visit order, so a record's position is its style index. SheetBuilder.build
 * visits fonts, fills and borders before these records so that these lookups can find entries.
 */
package com.quaviza.workbook;

import com.IxraNia.XLSXReader;
import com.quaviza.spreadsheet.style.XfRecord;
import com.quaviza.chart.xml2.AxisVisitor;

import java.util.HashMap;

class CellListener implements AxisVisitor{
	final SheetBuilder owner;
	CellListener(SheetBuilder parent){
		owner = parent;
	}
	@Override
	public void visitAxisBegin(XfRecord xfRecord) {
		CellFormat cellFormat = new CellFormat(owner);
		int fontIndex = xfRecord.font.getValue();
		int borderIndex = xfRecord.cellStyle.borderId;
		int fillIndex  = xfRecord.cellStyle.fillId;
		// An id outside its list leaves that part of the format unset instead of failing.
		if(fontIndex>=0&&fontIndex<owner.fonts.size()){
			cellFormat.fontStyle = (FontStyle) owner.fonts.get(fontIndex);
		}
		if(borderIndex>=0&&borderIndex<owner.borders.size()){
			cellFormat.borders = (CellBorders) owner.borders.get(borderIndex);
		}
		if(fillIndex>=0&&fillIndex<owner.fills.size()){
			cellFormat.shading = (Shading) owner.fills.get(fillIndex);
		}
		if(xfRecord.numFmtId>=0){
			// owner.strings holds custom format codes keyed by id; a null lookup falls back to the
			// built-in code for that id.
			String format = (String) owner.strings.get(xfRecord.numFmtId);
			cellFormat.styleIndex = xfRecord.numFmtId;
			cellFormat.numberFormat = format;
			if (cellFormat.numberFormat == null) {
				cellFormat.numberFormat = XLSXReader.getBuiltinFormat(String
						.valueOf(xfRecord.numFmtId));
			}
		}
		cellFormat.cellStyle = owner.buildAlignment(xfRecord.cellStyle);
		if(XLSXReader.debug){
			if (owner.debugLog == null)
				owner.debugLog = new HashMap();
			StringBuilder builder = new StringBuilder();
			builder.append("\n-------------------------\n");
			builder.append("Font:" + fontIndex);
			if (cellFormat.fontStyle != null)
				builder.append("[" + cellFormat.fontStyle.getInfo() + "]");
			builder.append("\n-------------------------\n");
			builder.append("borderId:" + borderIndex);
			if (cellFormat.borders != null)
				builder.append("[" + cellFormat.borders.getInfo() + "]");
			builder.append("\n-------------------------\n");
			builder.append("fillId:" + fillIndex);
			if (cellFormat.shading != null)
				builder.append("[color:" + cellFormat.shading.color + "]");
			// Keyed by cellFormats.size() before the add below, which is the index this format is
			// about to get.
			owner.debugLog.put(owner.cellFormats.size(), builder.toString());
		}
		owner.cellFormats.add(cellFormat);
	}
	@Override
	public void visitAxisEnd(XfRecord xfRecord) {
		
	}
}
