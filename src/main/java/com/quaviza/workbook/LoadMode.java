/*
 * Two constants, NORMAL and HUGE, with no behaviour of their own.
 */
package com.quaviza.workbook;

public enum LoadMode {
   NORMAL,
   HUGE;
}
