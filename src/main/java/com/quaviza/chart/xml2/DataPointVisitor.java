/*
 * Callback interface whose one method is handed a NumberFormatRecord.
 */
package com.quaviza.chart.xml2;

import com.quaviza.spreadsheet.style.NumberFormatRecord;

public interface DataPointVisitor
  {
  public void visitPoint(NumberFormatRecord ifmtRecord);
  }
