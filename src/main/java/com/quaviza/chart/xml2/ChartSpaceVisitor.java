/*
 * Callback interface whose one method is handed a Fill.
 */
package com.quaviza.chart.xml2;

import com.quaviza.chart3.Fill;

public interface ChartSpaceVisitor
  {
  public void visitSpace(Fill fillRecord);
  }
