package com.quaviza.l.c.model;

import com.quaviza.workbook.Metrics;

/**
 * Row attributes are kept as raw strings and parsed only when a getter needs them.
 */
public class ColumnInfo
{
  public String row;
  public String style;
  public String height;
  public String customHeight;
  public String hidden;
  public String spans;
  public int index = -1;
  
  public ColumnInfo(String row, String style, String height, String customHeight, String hidden, String spans, int index)
  {
    this.row          = row;
    this.style          = style;
    this.height        = height;
    this.customHeight  = customHeight;
    this.hidden       = hidden;
    this.spans        = spans;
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
   * A height counts unless customHeight is exactly "0"; a missing customHeight still allows it.
   */
  public boolean hasHeight()
  {
    return (height != null) && ((customHeight == null) || (!customHeight.equalsIgnoreCase("0")));
  }
  
  /**
   * Scales the stored height by 18/13.5, so a height of 9 gives 12. Without a usable height,
   * Metrics.rowHeight (the default row height) is returned unscaled. A non-numeric height throws
   * NumberFormatException.
   */
  public float getHeightPoints()
  {
    double chars = 13.5;
    float points = Metrics.rowHeight;
    if (hasHeight())
    {
      points = Float.valueOf(height).floatValue();
      chars = points * 18.0F / chars;
      points = (float)chars;
    }
    return points;
  }
}
