/*
 * Callbacks marking an axis's start and end, each given its XfRecord.
 */
package com.quaviza.chart.xml2;

import com.quaviza.spreadsheet.style.XfRecord;

public interface AxisVisitor
  {
  public void visitAxisBegin(XfRecord axisRecord);
  public void visitAxisEnd(XfRecord axisRecord);
  }
