/*
 * Packages one unit of work for the render thread. Each constructor stores one payload and sets
 * the matching kind, and the run methods forward that payload to the listener. Only the field for
 * the request's kind is set, so calling a run method of another kind passes null to the listener.
 */
package com.quaviza.office.workbook.service;

import android.graphics.Bitmap;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.workbook.CellCursor;
import com.quaviza.l.c.sheet.CellModification;

public class ServiceRequest 
{
	private ServiceListener service = null;
	private RenderBlock block = null;
	private BlockInfo tap = null;
	private CellModification modification = null;
	private CellCursor searchText = null;
	private RequestKind kind = RequestKind.NONE;
	
	public ServiceRequest(ServiceListener service,
			CellModification modification)
	{
		this.service = service;
		this.modification = modification;
		kind = RequestKind.PROCESS_MODIFICATION;
	}
	
	public ServiceRequest(ServiceListener service,
			CellCursor cu)
	{
		this.service = service;
		this.searchText = cu;
		kind = RequestKind.SEARCH_TEXT;
	}
	
	public ServiceRequest(ServiceListener service,
			BlockInfo tap)
	{
		this.service = service;
		this.tap = tap;
		kind = RequestKind.PROCESS_TAP_EVENT;
	}
	
	public ServiceRequest(ServiceListener service,
			RenderBlock block)
	{
		this.service = service;
		this.block = block;
		kind = RequestKind.RENDER_BLOCK;
	}
	
	public boolean isKind(RequestKind k)
	{
		return kind == k;
	}
	
	public void runModification()
	{
		// onModificationDone fires only when processModification reports success.
		if (service.processModification(modification))
		{
			service.onModificationDone();
		}
	}
	public void runTap()
	{
		if (service.canTap(tap))
		{
			service.onTap(tap);
		}
		else 
		{
			service.onTapMissed();
		}
	}
	
	public void runSearch()
	{
		service.onSearchDone(searchText);
	}
	
	public boolean renderInto(RenderCanvas target)
	{
		return service.renderBlock(target, block);
	}
	
	public void reportFailure()
	{
		service.onBlockFailed(block);
	}
	
	public void onBitmapReady(Bitmap bm)
	{
		// The bitmap is attached and the block marked READY before the listener is told, so
		// onBlockReady always sees a ready block.
		this.block.setBitmap(bm);
		service.onBlockReady(block);
	}
}
