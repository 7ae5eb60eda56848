/*
 * Receives strings one at a time; MergeCellsRecord.writeRanges passes it each merged range.
 */
package com.quaviza.spreadsheet.style;

public interface StringConsumer {
    void addString(String str);
}
