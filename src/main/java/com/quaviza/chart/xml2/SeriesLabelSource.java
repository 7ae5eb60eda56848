/*
 * Reads a label-source block: a 430 record into formulaRecord, a run of 35 records that each
 * become one label string, groups of 89 and 90 records into entries, and an optional 23 record as
 * trailer. labels keeps the strings in read order. sheetIndex stays -1 unless formulaRecord's
 * stringLength is neither 14849 nor 1025. In that case it takes the next value of a counter shared
 * through WorkbookExporter's default styles, so the order in which instances are parsed decides
 * their numbers.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.formula.ptg.DefinedNameRecord;
import com.quaviza.formula.ptg.ExternNameRecord;
import com.quaviza.formula.ptg.FormulaStringRecord;
import com.quaviza.formula.ptg.NameRecord;
import com.quaviza.spreadsheet.style.CellRowRecord;
import com.quaviza.spreadsheet.style.ChartFormatRecord;
import com.quaviza.spreadsheet.style.HyperlinkRecord;
import com.quaviza.spreadsheet.style.SeriesIndexRecord;
import com.quaviza.spreadsheet.style.SeriesTitleRecord;
import com.quaviza.util.WorkbookExporter;

import java.util.Vector;

public class SeriesLabelSource extends ChartPartBase {

	@Override
	public boolean parse(RecordCursor cursor) {
		Record hookbiffrecord = cursor.readRecord(430);
		if (hookbiffrecord != null) {
			formulaRecord = new HyperlinkRecord();
			formulaRecord.read(hookbiffrecord);
			if (14849 != formulaRecord.stringLength && 1025 != formulaRecord.stringLength)
				sheetIndex = WorkbookExporter.getDefaultStyles().sheetIndexCounter++;
			do {
				hookbiffrecord = cursor.readRecord(35);
				if (hookbiffrecord == null) {
					break;
				}
				// The 35 record is read with formulaRecord's stringLength and isFileLink, so
				// formulaRecord must be read first. formulaToken is replaced on each round, and
				// only the last one is kept.
				formulaToken = new ChartFormatRecord(formulaRecord.stringLength, formulaRecord.isFileLink);
				formulaToken.read(hookbiffrecord);
				String s = "";
				if (formulaToken.plotFormat instanceof ExternNameRecord) {
					ExternNameRecord externnamerecord = (ExternNameRecord) formulaToken.plotFormat;
					// An extern name whose index lies from 1 to extraStrings.size() minus 1 takes
					// that extra string. Index 0 or an index out of range falls back to the
					// formula text and then, if that is empty, to the name.
					if (!formulaRecord.extraStrings.isEmpty() && externnamerecord.index > 0 && externnamerecord.index < formulaRecord.extraStrings.size()) {
						s = (String) formulaRecord.extraStrings.get(externnamerecord.index);
					} else {
						s = externnamerecord.formula.toFormulaString(false);
						if (s.isEmpty()) {
							s = externnamerecord.name.getValue();
						}
					}
				}
				// These are separate ifs, not else-ifs, so a later match overwrites s. A type that
				// matches none of them leaves the label empty.
				if (formulaToken.plotFormat instanceof NameRecord) {
					s = ((NameRecord) formulaToken.plotFormat).name.getValue();
				}
				if (formulaToken.plotFormat instanceof DefinedNameRecord) {
					s = ((DefinedNameRecord) formulaToken.plotFormat).name.getValue();
				}
				if (formulaToken.plotFormat instanceof FormulaStringRecord) {
					s = ((FormulaStringRecord) formulaToken.plotFormat).text.getValue();
				}
				// Only a semicolon after the first character triggers quoting: a;b becomes 'a;b',
				// while ;ab is left as it is.
				if (s.indexOf(";") > 0)
					s = "'" + s + "'";
				labels.add(s);
			} while (true);
			readEntries(cursor);
			hookbiffrecord = cursor.readRecord(23);
			if (hookbiffrecord != null) {
				trailer = new SeriesTitleRecord();
				trailer.read(hookbiffrecord);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each 89 record starts a LabelEntry, and the 90 records returned by readRecords after it
	 * become its CellRowRecord references. The loop ends at the first 89 read that returns null.
	 */
	private void readEntries(RecordCursor cursor) {
		Record hookbiffrecord;
		while ((hookbiffrecord = cursor.readRecord(89)) != null) {
			LabelEntry labelentry = new LabelEntry();
			labelentry.definition = new SeriesIndexRecord();
			labelentry.definition.read(hookbiffrecord);
			Vector vector = cursor.readRecords(90, 0, 0);
			if (vector != null && !vector.isEmpty()) {
				java.util.Iterator iterator = vector.iterator();
				while (iterator.hasNext()) {
					Record hookbiffrecord1 = (Record) iterator.next();
					CellRowRecord cellrowrecord = new CellRowRecord();
					cellrowrecord.read(hookbiffrecord1);
					labelentry.references.add(cellrowrecord);
				}
			}
			entries.add(labelentry);
		}
	}

	public HyperlinkRecord formulaRecord;
	public SeriesTitleRecord trailer;
	public int sheetIndex;
	public Vector labels;
	ChartFormatRecord formulaToken;
	Vector entries;

	/**
	 * sheetIndex starts at -1, meaning no counter value was taken.
	 */
	public SeriesLabelSource() {
		sheetIndex = -1;
		labels = new Vector();
		entries = new Vector();
	}
}
