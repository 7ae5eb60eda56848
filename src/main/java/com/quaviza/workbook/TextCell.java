/*
 * Feeds each string it receives as a StringConsumer into addMergedRange unchanged.
 */
package com.quaviza.workbook;

import com.quaviza.spreadsheet.style.StringConsumer;

public class TextCell extends MergedRegionIndex implements StringConsumer
{
  @Override
  public void addString(String s)
  {
    addMergedRange(s);
  }
}
