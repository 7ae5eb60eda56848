/*
 * Three constants; CancelToken stores one, set from its constructor argument.
 */
package com.quaviza.workbook;

public enum Direction {
   NONE,
   PREV,
   NEXT;
}
