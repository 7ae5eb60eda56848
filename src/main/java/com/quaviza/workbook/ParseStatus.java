/*
 * Status that a Sheet reports and accepts: three progress steps plus FAILED and CANCEL.
 */
package com.quaviza.workbook;

public enum ParseStatus {
   INIT,
   PARSING,
   PARSEDONE,
   FAILED,
   CANCEL;
}
