/*
 * A callback that receives each row number with its Row, in ascending order, from
 * SheetDataWriter.visitRows.
 */
package com.quaviza.l.c.sheet;

public abstract interface RowVisitor
{
  public abstract void visitRow(int paramInt, Row paramRow);
}
