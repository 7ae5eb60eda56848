/*
 * Decides, for each cell modification, whether it is accepted, and may throw DocumentException.
 */
package com.quaviza.l.c.sheet;

public abstract interface RowFilter
{
  public abstract boolean accept(CellModification paramCellModification) throws com.quaviza.context.DocumentException;
}
