/*
 * Callback interface whose one method is handed a TextFontRecord.
 */
package com.quaviza.chart.xml2;

import com.quaviza.spreadsheet.style.TextFontRecord;

public interface LabelVisitor
  {
  public void visitLabel(TextFontRecord fontRecord);
  }
