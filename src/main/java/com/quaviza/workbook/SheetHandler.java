/*
 * Receives worksheet properties from SheetParser.parseSheet, which calls the setters in their
 * declared order, skips some when their element is absent and finishes with onSheetEnd; onError
 * reports a failed step.
 */
package com.quaviza.workbook;

import android.os.Bundle;

import com.quaviza.context.ErrorCode;
import com.quaviza.l.c.model.NameValue;
import com.quaviza.l.c.model.SheetEntry;

import java.util.ArrayList;

public interface SheetHandler {

	void setDimension(Bundle bundle);

	void setSheetViews(Bundle bundle);

	void setSheetFormat(Bundle bundle);

	void setColumns(ArrayList<SheetEntry> entries);

	void setMergeCells(ArrayList<String> entries);

	void setHyperlinks(ArrayList<NameValue> hyperLinks);

	void onSheetEnd();

	void onError(ErrorCode code, String message, Exception e);

}
