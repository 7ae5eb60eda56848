/*
 * Selects which part of a sheet stream readSheetData returns.
 */
package com.quaviza.workbook;

enum SheetPart{
	SHEET_DATA, SHARED_STRING;
}
