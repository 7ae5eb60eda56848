/*
 * Package-private two-state flag: relative bits absent or present.
 */
package com.quaviza.formula.ptg;

enum RelFlag {
	rel_Absent, rel_Present
}
