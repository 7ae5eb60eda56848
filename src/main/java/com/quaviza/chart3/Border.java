/*
 * Holds one cell-border style and serialises it as a "border" element, either into a DOM tree
 * (appendTo) or as SAX events on a TransformerHandler (writeTo). Both paths build the same
 * structure: optional diagonalUp and diagonalDown attributes, then the left, right, top, bottom
 * and diagonal children in that order. For each of the four sides, an enabled Color2 takes
 * precedence over the plain palette index, while the diagonal always goes through the index path.
 * equals and hashCode both cover every field, so two borders with the same settings compare and
 * hash alike.
 */
package com.quaviza.chart3;

import com.quaviza.util.CellFormat;
import com.quaviza.xml.SaxAttributes;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class Border {
	//~ Instance variables ---------------------------------------------------------------------

	public int leftStyle = 0;
	/**
	 * Each style is an index into StyleNames.BORDER_STYLES that the writers accept only from 0 to
	 * 13: 0 emits a side element with no style and no colour, and any value outside that range
	 * drops the side element entirely.
	 */
	public int rightStyle = 0;
	public int topStyle = 0;
	public int bottomStyle = 0;
	public int diagonalStyle = 0;
	/**
	 * Read as a small code: 1 writes diagonalDown, 2 writes diagonalUp, 3 writes both, and any
	 * other value writes neither.
	 */
	public int diagonalDirection = 0;
	/**
	 * Palette indexes are written as an "indexed" colour only when both the index and the side's
	 * style are above 0, and only when that side's Color2 is not enabled.
	 */
	public int leftColorIndex = 0;
	public int rightColorIndex = 0;
	public int topColorIndex = 0;
	public int bottomColorIndex = 0;
	public int diagonalColorIndex = 0;
	/**
	 * Each side has its own Color2 that is used instead of the index when enabled; the diagonal
	 * has no Color2, so it can only carry an index.
	 */
	public Color2 leftColor = new Color2();
	public Color2 rightColor = new Color2();
	public Color2 topColor = new Color2();
	public Color2 bottomColor = new Color2();

	//~ Methods --------------------------------------------------------------------------------

	@Override
	public int hashCode()
	{
		// Folds every field with the usual multiply-by-31 step; int overflow just wraps, which is
		// harmless for a hash, and the fields match those compared in equals.
		int j = 1;
		j = 31 * j + leftStyle;
		j = 31 * j + rightStyle;
		j = 31 * j + topStyle;
		j = 31 * j + bottomStyle;
		j = 31 * j + diagonalStyle;
		j = 31 * j + diagonalDirection;
		j = 31 * j + leftColorIndex;
		j = 31 * j + rightColorIndex;
		j = 31 * j + topColorIndex;
		j = 31 * j + bottomColorIndex;
		j = 31 * j + diagonalColorIndex;
		j = 31 * j + leftColor.hashCode();
		j = 31 * j + rightColor.hashCode();
		j = 31 * j + topColor.hashCode();
		j = 31 * j + bottomColor.hashCode();
		return j;
	}

	@Override
	public boolean equals(Object paramObject)
	{
		if (this == paramObject)
			return true;
		// The exact-class check means a subclass instance never equals a Border, even with
		// identical fields.
		if ((paramObject == null) || (getClass() != paramObject.getClass()))
			return false;
		Border border = (Border)paramObject;
		if (leftStyle != border.leftStyle)
			return false;
		if (rightStyle != border.rightStyle)
			return false;
		if (topStyle != border.topStyle)
			return false;
		if (bottomStyle != border.bottomStyle)
			return false;
		if (diagonalStyle != border.diagonalStyle)
			return false;
		if (diagonalDirection != border.diagonalDirection)
			return false;
		if (leftColorIndex != border.leftColorIndex)
			return false;
		if (rightColorIndex != border.rightColorIndex)
			return false;
		if (topColorIndex != border.topColorIndex)
			return false;
		if (bottomColorIndex != border.bottomColorIndex)
			return false;
		if (diagonalColorIndex != border.diagonalColorIndex)
			return false;
		if (!leftColor.equals(border.leftColor))
			return false;
		if (!rightColor.equals(border.rightColor))
			return false;
		if (!topColor.equals(border.topColor))
			return false;
		
		return bottomColor.equals(border.bottomColor);
	}

	/**
	 * Builds one side from a plain palette index; the colour child needs style > 0, so style 3
	 * with index 10 gives a styled side holding an indexed colour of 10, but style 0 with index 10
	 * gives a bare side element.
	 */
	private void appendSide(Document paramDocument, Element paramElement, int paramInt1, int paramInt2,
		String paramString)
	{
		// The range check keeps the BORDER_STYLES lookup in bounds, and returning before
		// createElement means a rejected style leaves no trace in the output.
		if (paramInt1 < 0 || paramInt1 > 13)
			return;
		Element element = paramDocument.createElement(paramString);
		paramElement.appendChild(element);
		if (paramInt1 > 0)
			element.setAttribute("style", StyleNames.BORDER_STYLES[paramInt1]);
		if ((paramInt2 > 0) && (paramInt1 > 0))
		{
			Element element2 = paramDocument.createElement("color");
			element.appendChild(element2);
			element2.setAttribute("indexed", String.valueOf(paramInt2));
		}
	}

	/**
	 * SAX twin of appendSide: the side's start event must come before the colour events and its
	 * end after, so the stream nests the same way as the DOM version.
	 */
	private void writeSide(TransformerHandler paramTransformerHandler, int paramInt1, int paramInt2,
		String paramString)
		throws SAXException
	{
		if (paramInt1 < 0 || paramInt1 > 13)
			return;
		SaxAttributes attrs = new SaxAttributes();
		if (paramInt1 > 0)
			attrs.addPlainAttribute("style", StyleNames.BORDER_STYLES[paramInt1]);
		paramTransformerHandler.startElement("", "", paramString, attrs);
		if ((paramInt2 > 0) && (paramInt1 > 0))
		{
			// SAX handlers may read an Attributes object only during the startElement call, so
			// clearing and refilling the same list for the colour child is allowed.
			attrs.clear();
			attrs.addPlainAttribute("indexed", String.valueOf(paramInt2));
			paramTransformerHandler.startElement("", "", "color", attrs);
			paramTransformerHandler.endElement("", "", "color");
		}
		paramTransformerHandler.endElement("", "", paramString);
	}

	/**
	 * Like appendSide, but takes the colour from a Color2: colorType 1 writes its palette index, 2
	 * writes colorValue through CellFormat.argbToHex, and 3 writes a theme plus tint.
	 */
	private void appendSideColor(Document paramDocument, Element paramElement, int paramInt1, Color2 paramColor2,
		String paramString)
	{
		if (paramInt1 < 0 || paramInt1 > 13)
			return;
		Element element = paramDocument.createElement(paramString);
		paramElement.appendChild(element);
		if (paramInt1 > 0)
			element.setAttribute("style", StyleNames.BORDER_STYLES[paramInt1]);
		if (paramColor2.enabled && paramInt1 > 0)
		{
			Element element2 = paramDocument.createElement("color");
			element.appendChild(element2);
			// A colorType other than 1, 2 or 3 still yields a "color" child, just with no
			// attributes.
			switch (paramColor2.colorType)
			{
				case 1:
					element2.setAttribute("indexed", String.valueOf(paramColor2.indexed));
					break;
				case 2:
					element2.setAttribute("rgb", CellFormat.argbToHex(paramColor2.colorValue));
					break;
				case 3:
					// The theme number written is one more than colorValue, so a colorValue of 0
					// comes out as theme "1".
					element2.setAttribute("theme", String.valueOf(paramColor2.colorValue + 1));
					// The short tint is scaled by 32767 into a float, so 16384 comes out near 0.5
					// and -32767 as -1.0.
					element2.setAttribute("tint", String.valueOf((float)paramColor2.tint / 32767));
			}
		}
	}

	/**
	 * Streams the same output as appendSideColor; the colour element is opened and closed at once
	 * because it has no children.
	 */
	private void writeSideColor(TransformerHandler paramTransformerHandler, int paramInt1, Color2 paramColor2,
		String paramString)
		throws SAXException
	{
		if (paramInt1 < 0 || paramInt1 > 13)
			return;
		SaxAttributes attrs = new SaxAttributes();
		if (paramInt1 > 0)
			attrs.addPlainAttribute("style", StyleNames.BORDER_STYLES[paramInt1]);
		paramTransformerHandler.startElement("", "", paramString, attrs);
		if (paramColor2.enabled && paramInt1 > 0)
		{
			attrs.clear();
			switch (paramColor2.colorType)
			{
				case 1:
					attrs.addPlainAttribute("indexed", String.valueOf(paramColor2.indexed));
					break;
				case 2:
					attrs.addPlainAttribute("rgb", CellFormat.argbToHex(paramColor2.colorValue));
					break;
				case 3:
					attrs.addPlainAttribute("theme", String.valueOf(paramColor2.colorValue + 1));
					attrs.addPlainAttribute("tint", String.valueOf((float)paramColor2.tint / 32767));
			}
			paramTransformerHandler.startElement("", "", "color", attrs);
			paramTransformerHandler.endElement("", "", "color");
		}
		paramTransformerHandler.endElement("", "", paramString);
	}

	/**
	 * The border element is attached to the parent first and filled afterwards; DOM keeps the
	 * reference, so children added later still appear under the parent.
	 */
	public void appendTo(Document paramDocument, Element paramElement)
	{
		Element element = paramDocument.createElement("border");
		paramElement.appendChild(element);
		if ((diagonalDirection == 2) || (diagonalDirection == 3))
			element.setAttribute("diagonalUp", "1");
		if ((diagonalDirection == 1) || (diagonalDirection == 3))
			element.setAttribute("diagonalDown", "1");
		if (leftColor.enabled)
			appendSideColor(paramDocument, element, leftStyle, leftColor, "left");
		else
			appendSide(paramDocument, element, leftStyle, leftColorIndex, "left");
		if (rightColor.enabled)
			appendSideColor(paramDocument, element, rightStyle, rightColor, "right");
		else
			appendSide(paramDocument, element, rightStyle, rightColorIndex, "right");
		if (topColor.enabled)
			appendSideColor(paramDocument, element, topStyle, topColor, "top");
		else
			appendSide(paramDocument, element, topStyle, topColorIndex, "top");
		if (bottomColor.enabled)
			appendSideColor(paramDocument, element, bottomStyle, bottomColor, "bottom");
		else
			appendSide(paramDocument, element, bottomStyle, bottomColorIndex, "bottom");
		appendSide(paramDocument, element, diagonalStyle, diagonalColorIndex, "diagonal");
	}

	/**
	 * All attributes of the border element have to be collected before startElement, because SAX
	 * takes them only at that moment.
	 */
	public void writeTo(TransformerHandler paramTransformerHandler)
		throws SAXException
	{
		SaxAttributes attrs = new SaxAttributes();
		if ((diagonalDirection == 2) || (diagonalDirection == 3))
			attrs.addPlainAttribute("diagonalUp", "1");
		if ((diagonalDirection == 1) || (diagonalDirection == 3))
			attrs.addPlainAttribute("diagonalDown", "1");
		paramTransformerHandler.startElement("", "", "border", attrs);
		if (leftColor.enabled)
			writeSideColor(paramTransformerHandler, leftStyle, leftColor, "left");
		else
			writeSide(paramTransformerHandler, leftStyle, leftColorIndex, "left");
		if (rightColor.enabled)
			writeSideColor(paramTransformerHandler, rightStyle, rightColor, "right");
		else
			writeSide(paramTransformerHandler, rightStyle, rightColorIndex, "right");
		if (topColor.enabled)
			writeSideColor(paramTransformerHandler, topStyle, topColor, "top");
		else
			writeSide(paramTransformerHandler, topStyle, topColorIndex, "top");
		if (bottomColor.enabled)
			writeSideColor(paramTransformerHandler, bottomStyle, bottomColor, "bottom");
		else
			writeSide(paramTransformerHandler, bottomStyle, bottomColorIndex, "bottom");
		// The diagonal always goes through writeSide, so only diagonalColorIndex can colour it,
		// matching appendTo.
		writeSide(paramTransformerHandler, diagonalStyle, diagonalColorIndex, "diagonal");
		// Closed last so every side element nests inside border.
		paramTransformerHandler.endElement("", "", "border");
	}
}
