package com.quaviza.l.c.sheet;

import com.quaviza.workbook.WorkbookProvider;
import com.ximpleware.AutoPilot;
import com.ximpleware.ModifyException;
import com.ximpleware.NavException;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;

import java.io.UnsupportedEncodingException;

/**
 * Writes the value of a cell whose existing t is "inlineStr"; t itself is never changed.
 */
public class InlineStringCellHandler
  implements CellHandler
{
  final Cell cell;
  
  public InlineStringCellHandler(Cell cell)
  {
    this.cell = cell;
  }
  
  @Override
  public boolean handle(XMLModifier vum, VTDNav vn, AutoPilot ap, Cell cell)
    throws ModifyException, NavException, UnsupportedEncodingException
  {
    // 2 = first child, 1 = parent
    if (vn.toElement(VTDNav.FIRST_CHILD, "is"))
    {
      if (vn.toElement(VTDNav.FIRST_CHILD, "t"))
      {
        // The text of is/t is updated in place. An is without t is removed and rebuilt from the
        // value. With no is at all, a new one goes through vum.insertBeforeTail.
        int ti = vn.getText();
        if (-1 != ti) {
          vum.updateToken(ti, WorkbookProvider.escapeXml(cell.getValue()));
        } else {
          vum.insertBeforeTail(WorkbookProvider.escapeXml(cell.getValue()));
        }
        return true;
      }
      vum.remove();
      vn.toElement(VTDNav.PARENT);
    }
    vum.insertBeforeTail(cell.inlineStringXml());
    return true;
  }
}
