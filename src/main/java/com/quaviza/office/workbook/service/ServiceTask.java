package com.quaviza.office.workbook.service;

import com.quaviza.workbook.ParseStatus;
import com.quaviza.workbook.Sheet;

public class ServiceTask 
{
	private Sheet task = null;
	private TaskStage stage = TaskStage.NONE;
	public ServiceTask(Sheet task, TaskStage stage)
	{
		this.task = task;
		this.stage = stage;
	}
	/**
	 * The status is checked only after the stage has run, and removeLoadListener is called only when it
	 * is FAILED.
	 */
	public void execute()
	{
		task.addLoadListener(stage);
		
		// Simply check if failed.
		if (task.getStatus() == ParseStatus.FAILED)
		{
			task.removeLoadListener(stage);
		}
	}
	public Sheet getTask()
	{
		return task;
	}
	public TaskStage getStage()
	{
		return stage;
	}
}
