/*
 * Reads a row and column pair but always pushes an empty string during evaluation, so the stored
 * position never reaches the rendered formula.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import java.util.LinkedList;
import java.util.Stack;

public class EmptyRefToken extends Ptg
{
  int row;
  int column;
  /** Creates a new instance of EmptyRefToken */
  public EmptyRefToken()
  {
  }

  @Override
  public void readExtra(Record record)
  {
    row = record.readUnsignedShort();
    column = record.readUnsignedShort();
  }

  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
    stack.push("");
  }
 
}
