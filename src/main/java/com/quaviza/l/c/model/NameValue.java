/*
 * Holds one key and its value as public, mutable string fields.
 */
package com.quaviza.l.c.model;

public class NameValue
{
  public String key;
  public String value;
  
  public NameValue(String key, String value)
  {
    this.key    = key;
    this.value  = value;
  }
}
