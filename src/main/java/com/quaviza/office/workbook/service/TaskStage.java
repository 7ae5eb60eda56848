/*
 * The parse stages a ServiceTask asks a sheet to run; NONE with a null sheet stops
 * SheetParseService.
 */
package com.quaviza.office.workbook.service;

public enum TaskStage
{
	NONE,
	SHEET_DATA,
	BLOCK,
	CLEANUP_SHEET,
	CLEANUP_EXPIRED_BLOCK,
	DRAWING,
}
