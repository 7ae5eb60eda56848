package com.quaviza.workbook;

import android.text.TextUtils;

import org.jsoup.nodes.Element;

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
    // still adds a format, but with no alignment. left, right and center set vertical to 1, 2 and
    // 3.
    if(html_td!=null){
      String align = html_td.attr("align");
      if(!TextUtils.isEmpty(align)){
        CellFormat style = new CellFormat(this);
        if(align.equalsIgnoreCase("center")){
          style.cellStyle = new CellAlignment(this);
          style.cellStyle.vertical = 3;
        }else if(align.equalsIgnoreCase("left")){
          style.cellStyle = new CellAlignment(this);
          style.cellStyle.vertical = 1;
        }
        else if(align.equalsIgnoreCase("right")){
          style.cellStyle = new CellAlignment(this);
          style.cellStyle.vertical = 2;
        }
        cellFormats.add(style);
        return cellFormats.size() - 1;
      }
    }
    return 0;
  }
}
