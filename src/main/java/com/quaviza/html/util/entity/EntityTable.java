package com.quaviza.html.util.entity;

/**
 * Character references known to the parser: the XML entities, nbsp, and numeric references in
 * decimal (#65) or hexadecimal (#x41) form.
 */
public class EntityTable {

  /**
   * Returns the char the reference between '&' and ';' stands for, or 0 when it is unknown or
   * does not fit in one char.
   */
  public static char lookup(String name) {
    if(name.startsWith("#")) {
      int code;
      try {
        if(name.startsWith("#x") || name.startsWith("#X")) {
          code = Integer.parseInt(name.substring(2), 16);
        } else {
          code = Integer.parseInt(name.substring(1));
        }
      } catch(NumberFormatException e) {
        return 0;
      }
      return code > 0 && code <= Character.MAX_VALUE ? (char) code : 0;
    }

    switch(name) {
      case "amp": return '&';
      case "lt": return '<';
      case "gt": return '>';
      case "quot": return '"';
      case "apos": return '\'';
      case "nbsp": return '\u00a0';
      default: return 0;
    }
  }
}
