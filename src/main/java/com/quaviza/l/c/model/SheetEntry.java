/*
 * Carries an index, a count and three strings (label, flag, target) as public fields, with no
 * logic of its own.
 */
package com.quaviza.l.c.model;

public class SheetEntry
{
  public int index;
  public int count;
  public String label;
  public String flag;
  public String target;
  
  public SheetEntry (int index, int count, String label, String flag, String target)
  {
    this.index   = index;
    this.count   = count;
    this.label   = label;
    this.flag    = flag;
    this.target  = target;
  }
}
