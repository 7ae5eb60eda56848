package com.quaviza.l.c.model;

import com.quaviza.workbook.Metrics;

/**
 * Column attributes are kept as raw strings and parsed only when a getter needs them.
 */
public class ColumnInfo
{
  public String min;
  public String max;
  public String width;
  public String customWidth;
  public String hidden;
  public String style;
  public int index = -1;
  
  public ColumnInfo(String min, String max, String width, String customWidth, String hidden, String style, int index)
  {
    this.min          = min;
    this.max          = max;
    this.width        = width;
    this.customWidth  = customWidth;
    this.hidden       = hidden;
    this.style        = style;
    this.index        = index;
  }
  
  /**
   * True only for "1", "t" or "true" in any case; null or any other text counts as visible.
   */
  public boolean isHidden()
  {
    return (hidden != null) && ((hidden.equalsIgnoreCase("1")) || (hidden.equalsIgnoreCase("t")) || (hidden.equalsIgnoreCase("true")));
  }
  
  /**
   * A width counts unless customWidth is exactly "0"; a missing customWidth still allows it.
   */
  public boolean hasWidth()
  {
    return (width != null) && ((customWidth == null) || (!customWidth.equalsIgnoreCase("0")));
  }
  
  /**
   * Scales the stored width by 18/13.5, so a width of 9 gives 12. Without a usable width,
   * Metrics.rowHeight (the default row height: SheetParser.parseRows reads a row into one of these, ht as the width) is returned unscaled. A non-numeric width throws
   * NumberFormatException.
   */
  public float getWidthPoints()
  {
    double chars = 13.5;
    float points = Metrics.rowHeight;
    if (hasWidth())
    {
      points = Float.valueOf(width).floatValue();
      chars = points * 18.0F / chars;
      points = (float)chars;
    }
    return points;
  }
}
