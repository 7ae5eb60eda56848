package org.apache.poi.xls.a;

/**
 * Client text box record (0xF00D). In a sheet its body is empty: the text is in the TXO record
 * that follows the drawing record ending with it.
 */
public class EscherTextboxRecord extends DataRecord {
}
