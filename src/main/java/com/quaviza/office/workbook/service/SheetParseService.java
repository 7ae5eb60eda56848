/*
 * Runs queued ServiceTask objects one at a time on a low-priority background thread. submit adds
 * tasks without blocking and silently drops them once 100 are waiting. stop clears the running
 * flag, queues a marker task to wake the blocked take, and joins the thread.
 */
package com.quaviza.office.workbook.service;

import com.IxraNia.DocumentPage;
import com.quaviza.context.DocumentException;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class SheetParseService implements Runnable
{
	private String TAG = "SheetParseService";
	final AtomicBoolean running = new AtomicBoolean(true);
	private Thread thread = null;
	final ArrayBlockingQueue queue = new ArrayBlockingQueue<ServiceTask>(100);
	
	public void start()
	{
		running.set(true);
		thread = new Thread(this, "XlsxParseService");
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
	
	public void stop()
	{
		running.set(false);
		ServiceTask nullTask = new ServiceTask(null, TaskStage.NONE);
		queue.offer(nullTask); // wakes the waiting take()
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
		// This reads the thread field, so run must be started through start rather than called
		// directly.
		thread.setName(thread.getName() + thread.getId());
		while (true)
		{
			try 
			{
				if (!running.get())
            	{
            		break;
            	}
            	ServiceTask task = (ServiceTask)queue.take();
            	// The null-sheet, NONE-stage marker from stop ends the loop even while take is
            	// blocked, since the flag alone is only checked between tasks.
            	if (task.getSheet() == null && task.getStage() == TaskStage.NONE)
            	{
            		break;
            	}
            	task.execute();
				// Whatever this or the task throws, including OutOfMemoryError, is printed, and
				// the loop moves on to the next task.
				DocumentPage.checkCancelled();
			} 
            catch (InterruptedException e) 
            {
				e.printStackTrace();
			}
            catch (DocumentException e) 
            {
				e.printStackTrace();				
			}
            catch (OutOfMemoryError e) 
            {
				e.printStackTrace();				
			}
            catch (Throwable e) 
            {
            	e.printStackTrace();
            }
		}
	}

	public void submit(ServiceTask task)
	{
		queue.offer(task); 
	}
}
