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
	 * The status is checked only after the stage has run, and onStageFailed is called only when it
	 * is FAILED.
	 */
	public void execute()
	{
		task.runStage(stage);
		
		// Simply check if failed.
		if (task.getStatus() == ParseStatus.FAILED)
		{
			task.onStageFailed(stage);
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
