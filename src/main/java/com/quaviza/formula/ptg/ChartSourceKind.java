/*
 * Kinds of source that a chart container is constructed for.
 */
package com.quaviza.formula.ptg;

public enum ChartSourceKind
{
	CA_Sheet,
	
	CA_Chart,
	
	CA_HF;	
}
