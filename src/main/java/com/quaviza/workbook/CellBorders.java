/*
 * Groups the optional border of each cell side and answers per-side queries by delegating to that
 * side's BorderStyle. A null side means no border: getWidth gives 0, isDouble gives false and
 * applyTo returns false without touching the Paint. Because BorderStyle sets its double flag only
 * while applying itself, callers wanting isDouble to reflect a double style should call applyTo
 * for that side first.
 */
package com.quaviza.workbook;

import android.graphics.Paint;

public class CellBorders {

	public BorderStyle left = null;
	public BorderStyle right = null;
	public BorderStyle top = null;
	public BorderStyle bottom = null;
	public BorderStyle diagonal = null;

	String styleName;
	String colorName;



	/**
	 * Formats object info for debugging
	 */
	public String getInfo() {
		// Lists left, top, right and bottom in that order; the diagonal side is not included.
		final StringBuilder b = new StringBuilder();
    	if(left != null) {
    		b.append("\nleft[style:" + left.style + " color:" + left.color + "]");
    	}
    	else {
    		b.append("\nleft[null]");
    	}
    	if(top != null) {
    		b.append("\ntop[style:" + top.style + " color:" + top.color + "]");
    	}
    	else
    		b.append("\ntop[null]");
    	
    	if(right != null)
    		b.append("\nright[style:" + right.style + " color:" + right.color + "]");
    	else
    		b.append("\nright[null]");
    	if(bottom != null)
    		b.append("\nbottom[style:" + bottom.style + " color:" + bottom.color + "]");
    	else
    		b.append("\nbottom[null]");
    	return b.toString();
	}


	/**
	 * Gets the border stroke width for a given border side.
	 * @param side
	 * @return
	 */
	public float getWidth(BorderSide side) {
		float width = 0.0f;
		// Switching on a null side throws NullPointerException, as any switch on a null enum does.
		switch (side) {

		case left:
			if(left != null)
				width = left.getWidth();
			break;
		case right:
			if (right != null)
				width = right.getWidth();
			break;
		case top:
			if(top != null)
				width = top.getWidth();
			break;
		case bottom:
			if (bottom != null)
				width = bottom.getWidth();
			break;
		case diagonal:
			if(diagonal != null)
				width = diagonal.getWidth();
			break;
		}
		return width;
	}

	/**
	 * Return true if the given side is a double-stroke.
	 * @param side
	 * @return
	 */
	public boolean isDouble(BorderSide side)
	{
		boolean drawOffset = false;
		switch (side) {

		case left:
			if(left != null)
				drawOffset = left.doubleLine;
			break;
		case right:
			if (right != null)
				drawOffset = right.doubleLine;
			break;
		case top:
			if(top != null)
				drawOffset = top.doubleLine;
			break;
		case bottom:
			if (bottom != null)
				drawOffset = bottom.doubleLine;
			break;
		case diagonal:
			if(diagonal != null)
				drawOffset = diagonal.doubleLine;
			break;
		}
		return drawOffset;
	}

	/**
	 * Apply border to Paint object
	 * @param side Border side
	 * @param linePaint Paint object
	 * @return True if border exists on given side
	 */
	public boolean applyTo(BorderSide side, Paint linePaint) {
		// Starts true and turns false only for an absent side; e.g. applyTo(BorderSide.top, p)
		// with top null returns false and leaves p's color, width and dash unchanged.
		boolean applied = true;
		switch (side) {

		case left:
			if(left != null)
				left.applyTo(linePaint);
			else
				applied = false;
			break;
		case right:
			if (right != null)
				right.applyTo(linePaint);
			else
				applied = false;
			break;
		case top:
			if(top != null)
				top.applyTo(linePaint);
			else
				applied = false;
			break;
		case bottom:
			if (bottom != null)
				bottom.applyTo(linePaint);
			else
				applied = false;
			break;
		case diagonal:
			if(diagonal != null)
				diagonal.applyTo(linePaint);
			else
				applied = false;
			break;
		}
		return applied;
	}
}
