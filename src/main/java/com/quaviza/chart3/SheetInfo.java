/*
 * Carries one sheet's settings; id and externalId stay -1 until WorkbookState assigns them.
 */
package com.quaviza.chart3;

import java.util.TreeMap;

public class SheetInfo {
   public String visibility = "visible";
   public String name = "";
   public long externalId = -1L;
   public int id = -1;
   public TreeMap rows = new TreeMap();
   public TreeMap columns = new TreeMap();
   public double defaultColWidth = 8.0D;
   public double defaultRowHeight = 14.4D;
}
