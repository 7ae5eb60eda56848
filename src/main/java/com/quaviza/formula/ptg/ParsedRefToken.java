/*
 * Parses and rebuilds placeholder strings of the form #TYPE(i,j)!name or #TYPE!name, which carry
 * unresolved references as text. The constructor sets the type, a list of integer indices and the
 * text after the first '!'. getType and getFirstIndex expose the parsed parts, and toString writes
 * the type and indices back out.
 */
package com.quaviza.formula.ptg;

import java.util.Iterator;
import java.util.Vector;

public class ParsedRefToken
{
  Vector indices = new Vector();
  ParsedRefType parsedType = ParsedRefType.ptNONE;
  String name;
  /**
   * The pattern must be non-empty. Without a leading '#' and a later '!' or '(', the type stays
   * ptNONE, indices stay empty and name stays null.
   */
  public ParsedRefToken(String pattern)
  {
    if ('#' == pattern.charAt(0))
    {
      // The type name ends at the first '!' or '(', e.g. "#UNDEFINED_NAME(7)!".
      int endIndex = pattern.replace('(', '!').indexOf("!");
      if (endIndex > 0)
      {
        String typeStr = pattern.substring(1, endIndex);
        parsedType = parseType(typeStr);
        // An unknown type name such as #FOO! leaves the indices empty and the name null.
        if (ParsedRefType.ptNONE != parsedType)
        {
          if ('(' == pattern.charAt(endIndex))
          {
            int closeIndex =  pattern.indexOf(")");
            if (closeIndex >= 0)
            {
              endIndex ++;
              int iter;
              // Each pass reads the digits up to the next comma or the closing parenthesis; for
              // example, #CACHE(2,5)! yields indices 2 and 5.
              for (; closeIndex > endIndex; endIndex = iter + 1)
              {
                iter = pattern.indexOf(",", endIndex);
                if (iter < 0 || iter > closeIndex)
                {
                  iter = closeIndex;
                }
                // A non-numeric piece makes Integer.valueOf throw NumberFormatException.
                int index = Integer.valueOf(pattern.substring(endIndex, iter));
                indices.add(Integer.valueOf(index));
              }
            }
          }
          int nameStart = pattern.indexOf("!");
          if (nameStart >= 0)
          {
            ++nameStart;
            // The name is everything after the first '!', so it is empty for #CACHE(2)!.
            name = pattern.substring(nameStart);
          }
        }
      }
    }
  }

  ParsedRefType getType()
  {
    return parsedType;
  }

  /**
   * Requires at least one index; with an empty list the get call throws IndexOutOfBoundsException.
   */
  int getFirstIndex()
  {
    return (Integer) indices.get(0);
  }
  @Override
  public String toString()
  {
    // The stored name is not included in the rebuilt text.
    String retVal = "#" + typeToString(parsedType);
    if (indices.isEmpty())
    {
      return retVal + "!";
    }
    retVal += "(";
    for (Iterator iter = indices.iterator(); iter.hasNext();)
    {
      retVal += ((Integer) iter.next()) + (iter.hasNext() ? "," : "");
    }
    retVal += ")!";
    return retVal;
  }

  ParsedRefType parseType(String typeStr)
  {
    if (typeStr.equals(typeToString(ParsedRefType.ptUNDEFINED_NAME)))
    {
      return ParsedRefType.ptUNDEFINED_NAME;
    }
    else if (typeStr.equals(typeToString(ParsedRefType.ptCACHE)))
    {
      return ParsedRefType.ptCACHE;
    }
    else if (typeStr.equals(typeToString(ParsedRefType.ptELF_RADICAL)))
    {
      return ParsedRefType.ptELF_RADICAL;
    }
    else
    {
      return ParsedRefType.ptNONE;
    }
  }

  String typeToString(ParsedRefType type)
  {
    switch (type)
    {
      case ptUNDEFINED_NAME:
        return "UNDEFINED_NAME";
      case ptCACHE:
        return "CACHE";
      case ptELF_RADICAL:
        return "ELF_RADICAL";
      default:
        return "NONE";
    }
  }

}
