/*
 * Reads a short Unicode string constant and stores it as a quoted formula literal for evaluate to
 * push.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import java.util.LinkedList;
import java.util.Stack;

public class StringToken extends OperandPtg
{
  String text;
  /** Creates a new instance of StringToken */
  public StringToken()
  {
  }

  @Override
  public void readExtra(Record record)
  {
    UnicodeString theString = new UnicodeString(StringType.ShortXLUnicodeString);
    theString.read(record);
    text = theString.getValue();
    int startQuoteLoc = text.indexOf("\"");
    int endQuoteLoc = text.lastIndexOf("\"");
    // A string already wrapped in quotes, such as "ab", keeps its inner text ab; one with inner
    // quotes has each of them doubled, so a"b becomes a""b. Either way the result is then wrapped
    // in quotes.
    if ( startQuoteLoc == 0 && endQuoteLoc >= (text.length() - 1))
    {
      text = text.substring(1, Math.max(1, text.length() - 1));
    }
    else if (startQuoteLoc > 0)
    {
      text = text.replace("\"", "\"\"");
    }
    text = "\"" + text + "\"";
  }

  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
    stack.push(text);
  }
}
