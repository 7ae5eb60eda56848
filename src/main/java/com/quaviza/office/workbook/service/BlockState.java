/*
 * The lifecycle of a RenderBlock: setBitmap moves it to READY and recycle returns it to INIT.
 */
package com.quaviza.office.workbook.service;

enum BlockState 
{
	INIT,
	RENDERING,
	READY
}
