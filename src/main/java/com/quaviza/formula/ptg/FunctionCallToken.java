/*
 * Rebuilds a fixed-arity function call as text. The FontIndexRecord read in readExtra gives the
 * argument count and the name, and evaluate pops that many rendered arguments.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import java.util.LinkedList;
import java.util.Stack;

public class FunctionCallToken extends Ptg
{
  /**
   * functionInfo.getArgumentCount() supplies the argument count and getName() the rendered name.
   */
  FontIndexRecord functionInfo;
  /** Creates a new instance of FunctionCallToken */
  public FunctionCallToken()
  {

  }
  @Override
  public void readExtra(Record record)
  {
    functionInfo = new FontIndexRecord();
    functionInfo.read(record);
  }

   @Override
   void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
   {
      int argCount =  functionInfo.getArgumentCount();
      String result = "";
      if (argCount > 0 && stack.size() > 0)
      {
        String arg1 = (String) stack.peek();
        result += arg1;
        stack.pop();
        // The loop also stops when the stack empties, so a short stack yields fewer arguments
        // rather than an exception; each argument is prepended, which keeps the pushed
        // left-to-right order.
        for (int iter = 0; iter < (argCount-1) && stack.size() > 0; iter++)
        {
          arg1 = (String) stack.peek();
          result =  arg1 + "," + result;
          stack.pop();
        }
      }
      String funkName = functionInfo.getName();
      stack.push(funkName+"("+result+")");
    }

}
