/*
 * Callback interface whose one method is handed text as a String.
 */
package com.quaviza.chart.xml2;

public interface TitleVisitor
  {
  public void setTitleText(String text);
  }
