/*
 * Decodes an add-in function call token and rebuilds its text from a stack of already rendered
 * argument strings. readExtra reads the argument count and a FontIndexRecord describing the
 * function, and evaluate relies on both being set. Arguments are popped from the top and joined
 * right to left, so the last one pushed becomes the last argument. When the record index is 255,
 * the name comes from the stack entry below the arguments rather than from the record.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import java.util.LinkedList;
import java.util.Stack;

public class AddInFunctionToken extends Ptg
{
  int argCount;
  FontIndexRecord functionInfo;
  boolean hasVarArgs;
  /** Creates a new instance of AddInFunctionToken */
  public AddInFunctionToken()
  {

  }
  @Override
  public void readExtra(Record record)
  {
    argCount = record.readUnsignedByte();
    functionInfo = new FontIndexRecord();
    functionInfo.read(record);
    // Set from the record's hidden flag.
    hasVarArgs = (functionInfo.isHidden());
  }

   @Override
   void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
   {
      String result = "";
      String funkName = functionInfo.getName();
      int argCnt = argCount;
      // Index 255 means the function name is an extra argument on the stack
      if ( argCnt > 0 && 255 == functionInfo.getIndex())
      {
        argCnt--;
      }
      int depth = stack.size();
      if (argCnt > 0 && !stack.isEmpty())
      {
        String arg1 = (String) stack.peek();
        result += arg1;
        stack.pop();
        // With stack a, b, c (c on top) and argCnt 3, result grows from c to b,c to a,b,c.
        for (int iter = 0; iter < (argCnt-1);  iter++)
        {
          arg1 = (String) stack.peek();
          result = arg1 + "," + result;
          stack.pop();
        }
      }
      if (255 == functionInfo.getIndex() && stack.size() > 0)
      {
        funkName = (String) stack.peek();
        // These add-in function names are written with the _xll. prefix
        if ("WEEKS".equals(funkName) || "DAYSINYEAR".equals(funkName) || "DAYSINMONTH".equals(funkName)
            || "ISLEAPYEAR".equals(funkName) || "MONTHS".equals(funkName) || "WEEKSINYEAR".equals(funkName)
            || "YEARS".equals(funkName))
        {
          funkName = "_xll." + funkName;
        }
        stack.pop();
      }
      stack.push(funkName +"("+ result +")");
    }
}
