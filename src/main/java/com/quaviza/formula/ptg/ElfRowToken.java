package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.LinkedList;
import java.util.Stack;

/**
 * A natural-language row label reference (PtgElfRw): the label's cell, written as an ordinary
 * cell reference.
 */
public class ElfRowToken extends OperandPtg
{
  private CellRef ref;

  public ElfRowToken()
  {
  }

  @Override
  public void readExtra(Record record)
  {
    ref = new CellRef(LocRecordType.RgceElfLoc);
    ref.read(record);
  }

  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
    stack.push(ref.toString());
  }
}
