/*
 * Package-private steps INIT, PARSING and PARSE_DONE, with no behaviour attached.
 */
package com.quaviza.workbook;

enum ParseState {
   INIT,
   PARSING,
   PARSE_DONE;
}
