/*
 * Callbacks through which a ServiceRequest on the render thread does its work and reports results:
 * block rendering, taps, cell modifications and text search.
 */
package com.quaviza.office.workbook.service;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.workbook.CellCursor;
import com.quaviza.l.c.sheet.CellModification;

public interface ServiceListener
{
	void onBlockFailed(RenderBlock block);
	boolean renderBlock(RenderCanvas target, RenderBlock block);
	void onSearchDone(CellCursor cu);
	void onBlockReady(RenderBlock block);
	boolean processModification(CellModification modification);
	boolean canTap(BlockInfo tap);
	boolean onTap(BlockInfo tap);
	boolean onTapMissed();
	boolean onModificationDone();
}
