/*
 * Renders a defined-name reference. The text comes either from a queued NameRefPtg or from looking
 * up the index in the workbook's defined names list.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.WorkbookExporter;
import java.util.LinkedList;
import java.util.Stack;

public class NameToken extends OperandPtg
{
  private int nameIndex;
  /** Creates a new instance of NameToken */
  public NameToken()
  {
  }

  @Override
  public void readExtra(Record record)
  {
    nameIndex = record.readUnsignedShort();
    if (WorkbookExporter.getDefaultStyles().biffVersion < 0x0600)
    {
      // The old layout carries 12 more bytes after the index and the newer one carries 2; both are
      // skipped unread.
      record.skip(12);
    }
    else
    {
      record.skip(2);
    }
  }

  @Override
  void evaluate(Stack stack, LinkedList toReffedPtg, boolean inRef)
  {
    if (!toReffedPtg.isEmpty() && toReffedPtg.peekFirst() instanceof NameRefPtg)
    {
      stack.push(((NameRefPtg) toReffedPtg.pollFirst()).toString());
    }
    else
    {
      String name = null;
      // nameIndex is 1-based, so index 3 reads list entry 2; a missing or empty name renders as
      // #UNDEFINED_NAME(3)!, which ParsedRefToken can parse back.
      if (nameIndex <= WorkbookExporter.getDefaultStyles().definedNames.size())
      {
        name = (String) WorkbookExporter.getDefaultStyles().definedNames.get(nameIndex -1);
      }
      if (name == null || name.isEmpty())
      {
        stack.push("#UNDEFINED_NAME(" + String.valueOf(nameIndex) + ")!");
      }
      else
      {
        stack.push(name);
      }
    }
  }
}
