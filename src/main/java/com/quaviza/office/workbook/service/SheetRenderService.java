/*
 * Runs a background thread that polls a queue of up to 100 ServiceRequest objects and dispatches
 * each by kind: taps, modifications, searches, and block rendering into bitmaps. A static pool of
 * at most nine bitmaps is shared by every instance and by RenderBlock.recycle. Document, memory
 * and other errors are reported to the listener, except document errors with ERROR_90001, and the
 * loop carries on.
 */
package com.quaviza.office.workbook.service;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.IxraNia.PageViewListener;
import com.IxraNia.DocumentPage;
import com.quaviza.canvas.RenderCanvas;
import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SheetRenderService implements Runnable
{
	private static String TAG = "SheetRenderService";
	final AtomicBoolean running = new AtomicBoolean(true);
	private Thread thread = null;
	static private ArrayBlockingQueue bitmapPool = new ArrayBlockingQueue<Bitmap>(9);
	final ArrayBlockingQueue queue = new ArrayBlockingQueue<ServiceRequest>(100);
	private int width = 0;
	private int height = 0;
	private RenderCanvas target = new RenderCanvas(null);
	private PageViewListener logger = null; 
	
	public SheetRenderService(PageViewListener listener)
	{
		logger = listener;
	}
	
	public void setSize(int w, int h)
	{
		width = w;
		height = h;
		// Bitmaps are half the given height: setSize(1080, 1920) gives 1080 by 960 bitmaps.
		height /= 2;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public void start()
	{
		running.set(true);
		thread = new Thread(this, "XlsxRenderService");
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
	
	public void stop()
	{
		// No wake-up task is needed here, because the loop polls with a 100 ms timeout and so sees
		// the cleared flag after the current request and at most one more wait.
		running.set(false);
		if (null != thread)
		{
			try 
			{
				thread.join();
			}
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() 
	{
		thread.setName(thread.getName() + thread.getId());
		while (running.get())
		{
			try 
			{
				ServiceRequest request = 
						(ServiceRequest)queue.poll(100, TimeUnit.MILLISECONDS);
				if (null == request)
				{
					// Wake once per 0.1s.
					continue;
				}
				// If this throws, the request is dropped without running.
				DocumentPage.checkCancelled();
				if (request.isKind(RequestKind.PROCESS_TAP_EVENT))
				{
					request.runTap();
				}
				else if (request.isKind(RequestKind.PROCESS_MODIFICATION))
				{
					request.runModification();
				}
				else if (request.isKind(RequestKind.RENDER_BLOCK))
				{
					// A null here means createBitmap threw something other than OutOfMemoryError,
					// and it is reported as a block failure. OutOfMemoryError reaches the catch
					// below and is reported as ERROR_90024.
					Bitmap bm = obtainBitmap();
					if (null == bm)
					{
						request.reportFailure();
						continue;
					}
		    		target.setBitmap(bm);
		    		boolean rd = request.renderInto(target);
		    		// Simply check if failed.
		    		if (!rd)
		    		{
		    			// After a failed render the bitmap goes back to the pool instead of to the
		    			// block.
		    			request.reportFailure();
		    			recycleBitmap(bm);
		    		}
		    		else
		    		{
		    			request.onBitmapReady(bm);
		    			if (!rd)
		    			{
		    				bm.recycle();
		    			}
		    		}
				}
				else if (request.isKind(RequestKind.SEARCH_TEXT))
				{
					request.runSearch();
				}
			}
            catch (InterruptedException e) 
            {
				e.printStackTrace();
			}
            catch (DocumentException e) 
            {
            	if (e.error != ErrorCode.ERROR_90001)
            	{
            		logger.reportError(e.error, TAG + "|run", e);
            	}
			}
            catch (OutOfMemoryError e) 
            {
				e.printStackTrace();
				logger.reportError(ErrorCode.ERROR_90024, TAG + "|run", e);	
			}
            catch (Throwable e) 
            {
            	e.printStackTrace();
            	logger.reportError(ErrorCode.ERROR_90000_ALIAS, TAG + "|run", e);
            }
		}
	}
	
	
	static public void recycleBitmap(Bitmap bm)
	{
		if (null != bm)
		{
            try {
				// Each bitmap is erased to white so a reused one starts blank. When nine are
				// already pooled, add throws and the bitmap is freed with recycle instead.
				bm.eraseColor(Color.WHITE);
            	if (bitmapPool.add(bm))
            	{
            		return;
				}
			}
            catch (IllegalStateException e) 
            {
            	// ignore
			}
			bm.recycle();
		}
	}
	
	public Bitmap obtainBitmap()
	{
		Bitmap bm = null;
		try
		{
			// A pooled bitmap is taken without waiting, and a width by height ARGB_8888 bitmap is
			// created only when the pool is empty.
			bm = (Bitmap)bitmapPool.poll();
			if (null == bm)
			{
				bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
		}
		catch (OutOfMemoryError e) 
        {
			throw e;
        }
        catch (Throwable e) 
        {
        	e.printStackTrace();
        }
		return bm;
	}

	public void clearAll() {
		// Drops every request not yet taken; one already running still completes.
		queue.clear();
		
	}

	public boolean submit(ServiceRequest request)
	{
		boolean ret = false;
		try 
		{
			// add throws once 100 requests are queued; the exception is printed and false is
			// returned, so the caller learns the request was rejected.
			queue.add(request);
			ret = true;
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		return ret;
	}
}
