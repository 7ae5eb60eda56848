/*
 * Base for numeric cells: it gives right alignment and turns a double into text with the format
 * found through the cell's XF.
 */
package com.quaviza.cell.value;

import com.IxraNia.XLSXReader;
import com.quaviza.format.NumberFormatter;
import com.quaviza.biffrecord.WorkBook;
import com.quaviza.xls.biff.record.XfRecord;

public class NumberCell extends BaseCell
{
  @Override
  protected int getGeneralAlignment()
  {
    return 3;
  }

  /**
   * The XF's format code is looked up first in the workbook, then in the built-in table keyed by
   * its decimal string. Type 2 formats as a date and type 1 as a number. Any other type, a missing
   * XF or a null result falls back to Java's double text, so 1.5 gives "1.5".
   */
  public String formatNumber(double value, WorkBook book)
  {
    String result = null;
    XfRecord rec = book.getXf(formatIndex);
    
    if (rec != null)
    {
      int formatCode = rec.formatIndex;
      String formatStr = book.getFormatString(formatCode);
      if (formatStr == null) {
        formatStr = XLSXReader.getBuiltinFormat(String.valueOf(formatCode));
      }
      
      NumberFormatter holder = new NumberFormatter();
      if (formatStr != null) {
        formatStr = holder.normalizeFormat(formatStr);
      }
      
      
      if (holder.getFormatType(formatCode, formatStr) == 2)
      {
        double x = value;
        
        result = holder.formatAsDate(x, formatCode, formatStr);
      }
      else if (holder.getFormatType(formatCode, formatStr) == 1)
      {
        result = holder.formatAsNumber(value, formatCode, formatStr);
      }
    }
    
    if (result == null) {
      result = "" + value;
    }
    
    return result;
  }
}
