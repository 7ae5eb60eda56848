/*
 * Sizes and signedness of the row and column values that RangeRef.read() decodes.
 */
package com.quaviza.formula.ptg;

enum RefSizeType {
	U_CHAR,
	U_SHORT,
	SHORT,
	U_INT,
	INT;
}
