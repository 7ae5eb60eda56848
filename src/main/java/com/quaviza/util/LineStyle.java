/*
 * Dash patterns that a Line's dash field can take.
 */
package com.quaviza.util;

public enum LineStyle
	{
	lineSolid,
	lineDash,
	lineDot,
	lineDashDot,
	lineDashDotDot,
	}
