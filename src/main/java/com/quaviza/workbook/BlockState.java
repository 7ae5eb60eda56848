package com.quaviza.workbook;

/**
 * Lookups treat every state other than PREPARSEDONE as unparsed.
 */
enum BlockState {
    /* not parsed yet */
    INIT,
    /* pre-parse finished */
    PREPARSEDONE,
    /* pre-parse failed */
    PARSEFAILED;
}
