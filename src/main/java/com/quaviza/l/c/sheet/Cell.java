/*
 * Holds one cell's position, type and value and writes it into a worksheet's XML through VTD-XML.
 * SheetDataWriter.locateCell sets present, previousColumn and nextColumn. A cell whose column
 * already exists in the sheet goes through writeCell, which finds its c element by XPath and
 * passes it to a handler chosen by the c element's t attribute. Any other cell is rendered with
 * toXml, and Row inserts it next to a neighbouring cell.
 */
package com.quaviza.l.c.sheet;

import com.quaviza.sheet.model.CellReference;
import com.quaviza.workbook.WorkbookProvider;
import com.ximpleware.AutoPilot;
import com.ximpleware.ModifyException;
import com.ximpleware.NavException;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;
import com.ximpleware.XPathParseException;
import com.ximpleware.XPathEvalException;

import java.io.UnsupportedEncodingException;

public class Cell
{
  /**
   * Both stay -1 until set, and reference() and the XPath lookups build on them.
   */
  public int rowNumber = -1;
  public int columnIndex = -1;
  public String defaultType = "";
  public String cellType = "";
  public String formula = "";
  public String value = "";
  /**
   * These are the nearest registered columns below and above this one, or -1 when there is none.
   * SheetDataWriter.locateCell sets them, and Row.placeCell uses them to pick an anchor.
   */
  int previousColumn = -1;
  int nextColumn = -1;
  /**
   * True when the column is registered for this row, so its c element is expected to exist.
   * writeCell returns false at once when it is false.
   */
  boolean present = false;
  /**
   * When false, SheetDataWriter.addCell passes the cell to the registry's showSelectionMenu before
   * storing it.
   */
  public boolean registered = false;
  CellHandler handler = null;
  
  public String getValue()
  {
    return this.value;
  }
  
  public String toXml()
  {
    // A null or empty cellType is replaced by defaultType, and the field keeps the new value for
    // later calls.
    if ((this.cellType == null) || (this.cellType.isEmpty())) {
      this.cellType = this.defaultType;
    }
    String value = WorkbookProvider.escapeXml(this.value);
    StringBuffer xml = new StringBuffer();
    xml.append("<c r=\"");
    xml.append(reference());
    xml.append("\" t=\"");
    xml.append(this.cellType);
    xml.append("\"><v>");
    xml.append(value);
    xml.append("</v></c>\n");
    return xml.toString();
  }
  
  public String valueXml()
  {
    String value = WorkbookProvider.escapeXml(this.value);
    StringBuffer xml = new StringBuffer();
    xml.append("<v>");
    xml.append(value);
    xml.append("</v>\n");
    return xml.toString();
  }
  
  public String inlineStringXml()
  {
    String value = WorkbookProvider.escapeXml(this.value);
    StringBuffer xml = new StringBuffer();
    xml.append("<is><t>");
    xml.append(value);
    xml.append("</t></is>\n");
    return xml.toString();
  }
  
  public String reference()
  {
    StringBuffer ref = new StringBuffer();
    // The column name from CellReference is followed by the row number, so "C" with row 12 gives
    // "C12".
    ref.append(CellReference.toColumnName(this.columnIndex));
    ref.append(this.rowNumber);
    return ref.toString();
  }
  
  private String cellPath()
  {
    StringBuffer ref = new StringBuffer();
    ref.append(CellReference.toColumnName(this.columnIndex));
    ref.append(this.rowNumber);
    
    StringBuffer path = new StringBuffer();
    // Selects the c whose r equals the reference, inside the row whose r equals rowNumber, for
    // example /worksheet/sheetData/row[@r='12']/c[@r='C12'].
    path.append("/worksheet/sheetData");
    path.append("/row[@r='");
    path.append(this.rowNumber);
    path.append("']");
    path.append("/c[@r='");
    path.append(ref);
    path.append("']");
    return path.toString();
  }
  
  private boolean selectHandler(String fileType)
  {
    // The t value is matched ignoring case, and any other value returns false, so writeCell leaves
    // that cell untouched.
    if (fileType.equalsIgnoreCase("n")) {
      this.handler = new NumberCellHandler(this);
    } else if (fileType.equalsIgnoreCase("s")) {
      this.handler = new NumberCellWriter(this);
    } else if (fileType.equalsIgnoreCase("inlineStr")) {
      this.handler = new InlineStringCellHandler(this);
    } else if (fileType.equalsIgnoreCase("str")) {
      this.handler = new SharedStringCellWriter(this);
    } else if (fileType.equalsIgnoreCase("b")) {
      this.handler = new BooleanCellHandler(this);
    } else if (fileType.equalsIgnoreCase("e")) {
      this.handler = new ErrorCellHandler(this);
    } else {
      return false;
    }
    return true;
  }
  
  public boolean seekCell(VTDNav vn, AutoPilot ap)
    throws XPathParseException, XPathEvalException, NavException
  {
    // On a match, evalXPath leaves the navigator on the c element, and each handler's FIRST_CHILD
    // and PARENT moves start from there.
    ap.selectXPath(cellPath());
    return -1 != ap.evalXPath();
  }
  
  public boolean writeCell(XMLModifier vum, VTDNav vn, AutoPilot ap)
    throws XPathParseException, XPathEvalException, ModifyException, NavException, UnsupportedEncodingException
  {
    if (!this.present) {
      return false;
    }
    if (seekCell(vn, ap))
    {
      int ti = vn.getAttrVal("t");
      // A c element without a t attribute is handled as type "n", the numeric default of
      // SpreadsheetML.
      String fileType = "n";
      if (ti != -1) {
        fileType = vn.toString(ti);
      }
      if (!selectHandler(fileType)) {
        return false;
      }
      if (this.handler != null) {
        return this.handler.handle(vum, vn, ap, this);
      }
    }
    return false;
  }
}
