/*
 * One column entry of a TableCell: its XF index and its raw RK-encoded value.
 */
package com.quaviza.cell.value;

public class CellEntry
{
  int formatIndex;
  int payload;
}
