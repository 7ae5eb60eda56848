/*
 * Callback interface that receives one Border at a time from a border walk.
 */
package com.quaviza.chart.xml2;

import com.quaviza.chart3.Border;

public abstract interface BorderVisitor
{
  public abstract void visit(Border border);
}
