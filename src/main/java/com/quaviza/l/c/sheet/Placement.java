/*
 * Tells the offset writers whether new XML goes after or before its anchor element.
 */
package com.quaviza.l.c.sheet;

enum Placement
{
  AFTER, BEFORE;
}
