/*
 * The kinds of cell edit a CellModification can carry; MODIFY_NONE is its default.
 */
package com.quaviza.l.c.sheet;

enum ModifyType
{
	MODIFY_NONE,
	MODIFY_CELL_CONTENT,
}
