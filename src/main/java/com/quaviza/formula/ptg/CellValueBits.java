/*
 * Holds the pieces of a 64-bit cell value that CellValueRecord splits out.
 */
package com.quaviza.formula.ptg;

public class CellValueBits {
	int exponentBits;
	int byte5;
	int byte4;
	int byte3;
	int value;
	int byte1;
	int typeTag;
	long rawBits;
}
