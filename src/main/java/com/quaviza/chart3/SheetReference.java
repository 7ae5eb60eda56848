/*
 * Pairs an external-reference entry's index with its label parts and reference text.
 */
package com.quaviza.chart3;

import java.util.Vector;

public class SheetReference {
   public int sheetIndex;
   public String refText;
   public Vector refParts = new Vector();
}
