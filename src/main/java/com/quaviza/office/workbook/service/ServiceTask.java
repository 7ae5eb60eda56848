/*
 * Runs one parse stage on a sheet and, if the sheet's status is FAILED afterwards, tells the sheet
 * which stage failed. A task with a null sheet and stage NONE serves as SheetParseService's stop
 * marker.
 */
package com.quaviza.office.workbook.service;

import com.quaviza.workbook.ParseStatus;
import com.quaviza.workbook.Sheet;

public class ServiceTask 
{
	private Sheet sheet = null;
	private TaskStage stage = TaskStage.NONE;
	public ServiceTask(Sheet sheet, TaskStage stage)
	{
		this.sheet = sheet;
		this.stage = stage;
	}
	public void execute()
	{
		sheet.runStage(stage);
		
		// Simply check if failed.
		if (sheet.getStatus() == ParseStatus.FAILED)
		{
			sheet.onStageFailed(stage);
		}
	}
	public Sheet getSheet()
	{
		return sheet;
	}
	public TaskStage getStage()
	{
		return stage;
	}
}
