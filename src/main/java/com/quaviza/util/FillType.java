/*
 * Kinds of fill that a Fill can use, from none to gradients.
 */
package com.quaviza.util;

public enum FillType
	{
	fillNone,
	fillSolid,
	fillPattern,
	fillTexture,
	fillGradient,
	fillGradientOne,
	}
