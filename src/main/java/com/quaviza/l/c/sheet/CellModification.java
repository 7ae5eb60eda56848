/*
 * Holds one pending cell edit (sheet, row, column, text and type) and hands itself to a RowFilter,
 * which carries out the change. applyModification returns false when no filter is set or the
 * filter throws; any exception is printed and reported through the listener.
 */
package com.quaviza.l.c.sheet;

import com.IxraNia.PageViewListener;
import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;

public class CellModification
{
	private PageViewListener logger = null;
	public RowFilter modifier = null;
	public ModifyType type = ModifyType.MODIFY_NONE;
	public int sheetIndex = -1;
	public int column = -1;
	public int row = -1;
	/**
	 * Defaults to Integer.MAX_VALUE until a shared string is added for the edit.
	 */
	public int stringIndex = Integer.MAX_VALUE;
	public String cellType;
	public String text = null;
	public boolean dirty = false;
	
	public CellModification(PageViewListener listener)
	{
		logger = listener;			
	}
	
	/**
	 * Returns true only for 1 to 10 characters that are all digits: "0042" passes, "" and "12a"
	 * fail, and an 11-digit string fails on length alone.
	 */
	public boolean isNumeric()
	{
		boolean ret = false;
		for (;;)
		{
			if (null == text || text.isEmpty() || text.length() > 10)
			{
				break;
			}
			int i = text.length();
			while (--i >= 0)
			{
				if (!Character.isDigit(text.charAt(i)))
				{
					break;
				}
			}
			if (i < 0)
			{
				ret = true;
			}
			break;
		}
		return ret;
	}
	
	public void setModifier(RowFilter filter)
	{
		modifier = filter;
	}
	
	public boolean applyModification()
	{
		boolean ret = false;
		if (null != modifier)
		{
			try
			{
				ret = modifier.accept(this);
			}
			catch (DocumentException e) 
			{
				e.printStackTrace();
				// A DocumentException with ERROR_90001 is printed but not reported.
				if (e.error != ErrorCode.ERROR_90001)
				{
					logger.reportError(e.error, e.detail, e);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				logger.reportError(ErrorCode.ERROR_90000_ALIAS, "Process modification failed", e);
			}
		}
		return ret;
	}
}
