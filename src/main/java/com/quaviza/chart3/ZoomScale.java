/*
 * Holds a zoom ratio as two shorts; SheetViews turns it into numerator * 100 / denominator
 * percent.
 */
package com.quaviza.chart3;

class ZoomScale {
	//~ Instance variables ---------------------------------------------------------------------

	public short zoomNumerator;
	public short zoomDenominator;

	//~ Constructors ---------------------------------------------------------------------------

	ZoomScale()
	{
	}
}
