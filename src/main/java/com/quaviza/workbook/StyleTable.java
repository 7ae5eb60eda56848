package com.quaviza.workbook;

import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.io.TextValues;

import org.jsoup.nodes.Element;

import java.util.HashMap;

public class StyleTable extends SheetContext
{
  /**
   * Style 0 is the default format. It is returned for every cell without a usable align attribute.
   */
  public StyleTable(SheetController host)
  {
    super(host);
    CellFormat initStyle = new CellFormat(this);
    this.cellFormats.add(initStyle);
  }
  
  public int addAlignment(Element html_td)
  {
    // Each non-empty align adds a new format, even when the value repeats. An unrecognised value
    // still adds a format, but with no alignment. left, right and center set horizontal to 1, 2
    // and 3.
    if(html_td!=null){
      String align = html_td.attr("align");
      if(!TextUtils.isEmpty(align)){
        CellFormat style = new CellFormat(this);
        if(align.equalsIgnoreCase("center")){
          style.cellStyle = new CellAlignment(this);
          style.cellStyle.horizontal = 3;
        }else if(align.equalsIgnoreCase("left")){
          style.cellStyle = new CellAlignment(this);
          style.cellStyle.horizontal = 1;
        }
        else if(align.equalsIgnoreCase("right")){
          style.cellStyle = new CellAlignment(this);
          style.cellStyle.horizontal = 2;
        }
        cellFormats.add(style);
        return cellFormats.size() - 1;
      }
    }
    return 0;
  }

  /** Format index by the ss:ID of a SpreadsheetML style. */
  private HashMap<String, Integer> namedStyles = new HashMap<String, Integer>();

  /**
   * The format of a SpreadsheetML 2003 Cell: the Style that its ss:StyleID names, whose Font gives
   * bold and ss:Size (else the size of a cell without a font). Style 0 without one.
   */
  public int addStyle(Element xml_cell)
  {
    String id = xml_cell.attr("ss:StyleID");
    if (TextUtils.isEmpty(id))
      return 0;
    Integer index = namedStyles.get(id);
    if (index == null) {
      CellFormat style = new CellFormat(this);
      for (Element xml_style : xml_cell.ownerDocument().select("Style")) {
        Element font = xml_style.selectFirst("Font");
        if (id.equals(xml_style.attr("ss:ID")) && font != null) {
          style.fontStyle = new FontStyle(this);
          style.fontStyle.bold = "1".equals(font.attr("ss:Bold"));
          String size = font.attr("ss:Size");
          style.fontStyle.fontSize = TextUtils.isEmpty(size) ? new TextPaint().getTextSize()
              : TextValues.parseFontSize(size);
        }
      }
      cellFormats.add(style);
      index = cellFormats.size() - 1;
      namedStyles.put(id, index);
    }
    return index;
  }
}
