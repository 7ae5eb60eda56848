/*
 * Writes an error-type cell located by Cell.writeCell. It deletes any formula child f, then sets
 * the text of v to the cell's value, adding a v element when there is none, and always reports
 * success.
 */
package com.quaviza.l.c.sheet;

import com.ximpleware.AutoPilot;
import com.ximpleware.ModifyException;
import com.ximpleware.NavException;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;
import com.ximpleware.XPathParseException;
import com.ximpleware.XPathEvalException;

import java.io.UnsupportedEncodingException;

public class ErrorCellHandler
  implements CellHandler
{
  final Cell cell;
  
  public ErrorCellHandler(Cell cell)
  {
    this.cell = cell;
  }
  
  @Override
  public boolean handle(XMLModifier vum, VTDNav vn, AutoPilot ap, Cell cell)
    throws XPathParseException, XPathEvalException, ModifyException, NavException, UnsupportedEncodingException
  {
    String current = cell.getValue();
    if (!cell.cellType.equalsIgnoreCase("e")) {
      if (cell.seekCell(vn, ap))
      {
        int ti = vn.getAttrVal("t");
        if (ti != -1) {
          vum.updateToken(ti, "s");
        } else {
          vum.insertAttribute(" t='s'");
        }
      }
    }
    // 2 = first child, 1 = parent
    if (vn.toElement(VTDNav.FIRST_CHILD, "f"))
    {
      // remove() drops the f element under the navigator. Moving back to c is needed so that the
      // following search for v starts from the cell and not from inside f.
      vum.remove();
      vn.toElement(VTDNav.PARENT);
    }
    if (vn.toElement(VTDNav.FIRST_CHILD, "v"))
    {
      int vti = vn.getText();
      if (-1 != vti) {
        // An existing v is updated, or its empty text goes through vum.insertBeforeTail. Without v, a new v
        // element goes through vum.insertBeforeTail.
        vum.updateToken(vti, cell.getValue());
      } else {
        vum.insertBeforeTail(cell.getValue());
      }
      vn.toElement(VTDNav.PARENT);
    }
    else
    {
      // When no v is found, the navigator is still on c, so the escaped v element from valueXml is
      // added as c's last child.
      vum.insertBeforeTail(cell.valueXml());
    }
    return true;
  }
}
