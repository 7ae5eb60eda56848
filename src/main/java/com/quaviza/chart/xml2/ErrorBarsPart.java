/*
 * Reads a 2135 record into dataTableProps, then a ChartTextPart that is kept only if it parses,
 * skipping optional 2132 and 2133 records around it; parse returns false only when the 2135 record
 * is missing.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.AxisLinkRecord;

public class ErrorBarsPart extends ChartPartBase {

	private AxisLinkRecord dataTableProps;
	ChartTextPart errorBars;

	@Override
	public boolean parse(RecordCursor data) {
		Record r = data.readRecord(2135);
		if (r == null) {
			return false;
		}

		dataTableProps = new AxisLinkRecord();
		dataTableProps.read(r);
		data.readRecord(2132);

		ChartTextPart item = new ChartTextPart();
		if (item.parse(data)) {
			errorBars = item;
		}
		data.readRecord(2133);
		return true;
	}
}
