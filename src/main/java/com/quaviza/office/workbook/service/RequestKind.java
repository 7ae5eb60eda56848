/*
 * Selects which action SheetRenderService's loop runs for a ServiceRequest.
 */
package com.quaviza.office.workbook.service;

enum RequestKind 
{
	NONE,
	RENDER_BLOCK,
	PROCESS_TAP_EVENT,
	PROCESS_MODIFICATION,
	FLUSH_MODIFICATION,
	SEARCH_TEXT
}
