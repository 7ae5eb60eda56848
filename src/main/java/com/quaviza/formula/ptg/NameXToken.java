package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.chart3.SheetReference;
import com.quaviza.util.WorkbookExporter;

import java.util.LinkedList;
import java.util.Stack;

/**
 * A name defined in another workbook or an add-in (PtgNameX): the XTI index of its supporting
 * link and the 1-based index of the name among that link's EXTERNNAME records.
 */
public class NameXToken extends OperandPtg
{
  private int externSheetIndex;
  private int nameIndex;

  public NameXToken()
  {
  }

  @Override
  public void readExtra(Record record)
  {
    // Before BIFF 0x0600 the index is a signed word followed by reserved bytes
    if (WorkbookExporter.getDefaultStyles().biffVersion < 0x0600)
    {
      externSheetIndex = record.readShort();
      record.skip(8);
      nameIndex = record.readUnsignedShort();
      record.skip(12);
    }
    else
    {
      externSheetIndex = record.readUnsignedShort();
      nameIndex = record.readInt();
    }
  }

  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
    String name = null;
    String book = null;
    java.util.Vector refs = WorkbookExporter.getDefaultStyles().formulaRefs;
    if (externSheetIndex >= 0 && externSheetIndex < refs.size())
    {
      SheetReference ref = (SheetReference) refs.get(externSheetIndex);
      book = ref.refText;
      if (nameIndex >= 1 && nameIndex <= ref.refParts.size())
      {
        name = (String) ref.refParts.get(nameIndex - 1);
      }
    }
    if (name == null || name.isEmpty())
    {
      stack.push("#REF!");
    }
    else if (book == null || book.isEmpty())
    {
      // add-in functions and names of the book itself go without a prefix
      stack.push(name);
    }
    else
    {
      stack.push(book + "!" + name);
    }
  }
}
