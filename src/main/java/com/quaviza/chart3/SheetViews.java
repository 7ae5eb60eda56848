/*
 * Gathers one sheet's view settings and emits a sheetViews element holding one sheetView, either
 * as a DOM element handed to a SheetWriter (appendTo) or as SAX events (writeTo). Only the first
 * TextRecord2 added through addView is read; its flags, fontName, rotation and offsets become
 * sheetView attributes. When set, sheetViewOptions adds ruler, white-space and page-layout
 * attributes and zoom adds a zoom percentage. Both paths compute the same attributes, and with no
 * views neither writes anything.
 */
package com.quaviza.chart3;

import com.quaviza.chart.xml2.ColumnSettings;
import com.quaviza.chart.xml2.SheetContent;
import com.quaviza.spreadsheet.style.BaseRecord;
import com.quaviza.spreadsheet.style.TextRecord2;
import com.quaviza.util.SheetWriter;
import com.quaviza.xml.SaxAttributes;

import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SheetViews {
	//~ Instance variables ---------------------------------------------------------------------

	public Vector views;   
	public BaseRecord printOptions;
public BaseRecord pageMargins;
public ColumnSettings columns;
public SheetContent sheetData;
	public SheetViewOptions sheetViewOptions;
public ZoomScale zoom;
public SheetPane pane;
public Vector selections = new Vector();
	public int sheetIndex;

	//~ Constructors ---------------------------------------------------------------------------

	SheetViews(int paramInt)
	{
		sheetIndex = paramInt;
	}

	//~ Methods --------------------------------------------------------------------------------

	public void addView(TextRecord2 paramSP2)
	{
		// The list is created on first use, so a SheetViews that never had addView called keeps
		// views null and produces no output.
		if (views == null)
			views = new Vector();
		views.add(paramSP2);
	}

	public void appendTo(SheetWriter writer)
	{
		appendSheetViews(writer);
	}

	private void appendSheetViews(SheetWriter paramSheetWriter)
	{
		// With no view record there is nothing to describe, so no element is created and the
		// writer is left untouched.
		if ((views == null) || (views.isEmpty()))
			return;
		// Only the first view is consulted; any later entries are ignored.
		TextRecord2 sp2 = (TextRecord2)views.get(0);			
		Element element = paramSheetWriter.createElement("sheetViews");
		Element element2 = paramSheetWriter.createElement("sheetView");
		element.appendChild(element2);
		if (sp2.isAutoText)
			element2.setAttribute("tabSelected" , "1");
		if (sp2.isBoldText)
			element2.setAttribute("showFormulas", "1");
		// Default-on options are written only when switched off, as "0", so a fully default view
		// carries just workbookViewId.
		if (!sp2.isItalicText)
			element2.setAttribute("showGridLines" , "0");
		if (!sp2.isUnderline)
			element2.setAttribute("showRowColHeaders" , "0");
		if (!sp2.isOutline)
			element2.setAttribute("showZeros" , "0");
		if (sp2.isAutoColor)
			element2.setAttribute("rightToLeft" , "1");
		if ((sheetViewOptions != null) && (!sheetViewOptions.showRuler))
			element2.setAttribute("showRuler" , "0");
		if (!sp2.isAutoSize)
			element2.setAttribute("showOutlineSymbols" , "0");
		if (!sp2.isShadow)
			element2.setAttribute("defaultGridColor" , "0");
		if ((sheetViewOptions != null) && (sheetViewOptions.showWhiteSpace))
			element2.setAttribute("showWhiteSpace", "false");
		// The page-break flag takes precedence: when it is set, "pageLayout" is not written even
		// if the options ask for it.
		if (sp2.isJustified)
			element2.setAttribute("view" , "pageBreakPreview");
		else if ((sheetViewOptions != null) && (sheetViewOptions.showPageLayout))
			element2.setAttribute("view" , "pageLayout");
		// "A1" is left out, so only another top-left cell name is written.
		if ((sp2.fontName != null) && (!sp2.fontName.equals("A1")))
			element2.setAttribute("topLeftCell" , String.valueOf(sp2.fontName));
		// 64 is treated as the default here; any other rotation value is written as colorId.
		if (sp2.rotation != 64)
			element2.setAttribute("colorId" , String.valueOf(sp2.rotation));
		if (zoom != null)
		{
			// Converts the ratio to a whole percentage by truncation: 3/4 gives 75, 2/3 gives 66,
			// and 1/1 gives 100, which is left out as is any result at or below 0.
			int i = (int)(zoom.zoomNumerator * 100.0 / zoom.zoomDenominator);
			if ((i != 100) && (i > 0))
				element2.setAttribute("zoomScale" , String.valueOf(i));
		}
		// zoomScaleNormal is written only in page-break preview, page layout or when a zoom record
		// exists, and only for a non-zero offsetY.
		if (((sp2.isJustified) || ((sheetViewOptions != null) && (sheetViewOptions.showPageLayout)) || (zoom != null))&&
				(sp2.offsetY != 0))
			element2.setAttribute("zoomScaleNormal" , String.valueOf(sp2.offsetY));
		// Outside page-break preview, or whenever a zoom record exists, a non-zero offsetX is
		// written as zoomScaleSheetLayoutView.
		if (((!sp2.isJustified) || (zoom != null)) && (sp2.offsetX != 0))
			element2.setAttribute("zoomScaleSheetLayoutView" , String.valueOf(sp2.offsetX));
		element2.setAttribute("workbookViewId" , "0");
		if (pane != null)
			{
			}
		if (selections != null)
		{
			for (int j = 0; j < selections.size(); j++)
			{
			}
		}
		// The element is handed over only after every attribute has been set.
		paramSheetWriter.setRootElement(element);
	}
	
	/**
	 * Returns 0 on every path; a SAXException is printed rather than thrown, so the caller cannot
	 * tell success from failure, and events already sent stay in the stream.
	 */
	public int writeTo(TransformerHandler paramTransformerHandler)
	{
		if ((views == null) || (views.isEmpty()))
		return 0;
	TextRecord2 sp2 = (TextRecord2)views.get(0);	
	try
	{
			// sheetViews has no attributes, so it is opened at once with null, while sheetView
			// waits until its list is complete.
			paramTransformerHandler.startElement("", "", "sheetViews", null);
		SaxAttributes attrs = new SaxAttributes();
		if (sp2.isAutoText)
			attrs.addPlainAttribute("tabSelected" , "1");
		if (sp2.isBoldText)
			attrs.addPlainAttribute("showFormulas", "1");
		if (!sp2.isItalicText)
			attrs.addPlainAttribute("showGridLines" , "0");
		if (!sp2.isUnderline)
			attrs.addPlainAttribute("showRowColHeaders" , "0");
		if (!sp2.isOutline)
			attrs.addPlainAttribute("showZeros" , "0");
		if (sp2.isAutoColor)
			attrs.addPlainAttribute("rightToLeft" , "1");
		if ((sheetViewOptions != null) && (!sheetViewOptions.showRuler))
			attrs.addPlainAttribute("showRuler" , "0");
		if (!sp2.isAutoSize)
			attrs.addPlainAttribute("showOutlineSymbols" , "0");
		if (!sp2.isShadow)
			attrs.addPlainAttribute("defaultGridColor" , "0");
		if ((sheetViewOptions != null) && (sheetViewOptions.showWhiteSpace))
			attrs.addPlainAttribute("showWhiteSpace", "false");
		if (sp2.isJustified)
			attrs.addPlainAttribute("view" , "pageBreakPreview");
		else if ((sheetViewOptions != null) && (sheetViewOptions.showPageLayout))
			attrs.addPlainAttribute("view" , "pageLayout");
		if ((sp2.fontName != null) && (!sp2.fontName.equals("A1")))
			attrs.addPlainAttribute("topLeftCell" , String.valueOf(sp2.fontName));
		if (sp2.rotation != 64)
			attrs.addPlainAttribute("colorId" , String.valueOf(sp2.rotation));
		if (zoom != null)
		{
			int i = (int)(zoom.zoomNumerator * 100.0 / zoom.zoomDenominator);
			if ((i != 100) && (i > 0))
				attrs.addPlainAttribute("zoomScale" , String.valueOf(i));
		}
		if (((sp2.isJustified) || ((sheetViewOptions != null) && (sheetViewOptions.showPageLayout)) || (zoom != null))&&
				(sp2.offsetY != 0))
			attrs.addPlainAttribute("zoomScaleNormal" , String.valueOf(sp2.offsetY));
		if (((!sp2.isJustified) || (zoom != null)) && (sp2.offsetX != 0))
			attrs.addPlainAttribute("zoomScaleSheetLayoutView" , String.valueOf(sp2.offsetX));
		attrs.addPlainAttribute("workbookViewId" , "0");
		if (pane != null)
			{
			}
		if (selections != null)
		{
			for (int j = 0; j < selections.size(); j++)
			{
			}
		}
			// Opened only now because SAX takes the attributes at start, and closed straight away
			// since it has no children here.
			paramTransformerHandler.startElement("", "", "sheetView", attrs);
			paramTransformerHandler.endElement("", "", "sheetView");
			paramTransformerHandler.endElement("", "", "sheetViews");
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
			return 0;
		}
}
