/*
 * Reads one chart substream from a RecordCursor into parsed parts and later writes those parts as
 * DrawingML chart elements into a DOM document. parse must run first: it fills chartGroup,
 * formulaTable and the other fields, and it calls indexSeries to build seriesIndexGroups, which
 * maps each family index to positions in chartGroup.seriesLinks. writeChart then drives
 * writeTitle, writeView3D and writePlotArea, and writePlotArea in turn uses writeDataPoints,
 * writeDataLabels, writeDataReference and writeLegend for each grouped series. Several write steps
 * change parsed records (layoutTarget, linkedType, color and 3D flags) just before those records
 * serialize, so the write order matters. The chart's anchor or position is reported to the static
 * WorkbookExporter builder when one exists.
 */
package com.quaviza.chart3;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.formula.ptg.CellRef;
import com.quaviza.chart.xml2.AxisSet;
import com.quaviza.chart.xml2.ChartAuxiliary;
import com.quaviza.chart.xml2.ChartGroup;
import com.quaviza.chart.xml2.ChartRecordParser;
import com.quaviza.chart.xml2.ChartSpace;
import com.quaviza.chart.xml2.ChartTextPart;
import com.quaviza.chart.xml2.PlotArea;
import com.quaviza.chart.xml2.PlotAreaPart;
import com.quaviza.chart.xml2.ChartPartBase;
import com.quaviza.chart.xml2.SeriesCollectionParser;
import com.quaviza.chart.xml2.SeriesData;
import com.quaviza.chart.xml2.SeriesFormat;
import com.quaviza.chart.xml2.SeriesPart;
import com.quaviza.chart.xml2.SeriesSpPr;
import com.quaviza.chart.xml2.SeriesText;
import com.quaviza.spreadsheet.style.BaseRecord;
import com.quaviza.spreadsheet.style.LayoutRecord2;
import com.quaviza.spreadsheet.style.DataLabelFlagsRecord;
import com.quaviza.spreadsheet.style.ChartIdRecord;
import com.quaviza.spreadsheet.style.DataLabelRecord;
import com.quaviza.spreadsheet.style.DataLabelRecord2;
import com.quaviza.spreadsheet.style.FillRecord;
import com.quaviza.spreadsheet.style.GridFlagsRecord;
import com.quaviza.spreadsheet.style.IndexRecord;
import com.quaviza.spreadsheet.style.LayoutRecord;
import com.quaviza.spreadsheet.style.LayoutRecord2;
import com.quaviza.spreadsheet.style.LegendRecord;
import com.quaviza.spreadsheet.style.LinesRecord;
import com.quaviza.spreadsheet.style.PieChartFormat;
import com.quaviza.spreadsheet.style.PlotLayoutRecord;
import com.quaviza.spreadsheet.style.SeriesPointListRecord;
import com.quaviza.spreadsheet.style.ReservedRecord;
import com.quaviza.spreadsheet.style.SeriesDataRecord3;
import com.quaviza.spreadsheet.style.SeriesFormulaSet;
import com.quaviza.spreadsheet.style.SeriesPositionRecord;
import com.quaviza.spreadsheet.style.VaryColorsRecord;
import com.quaviza.spreadsheet.style.AxisRecord;
import com.quaviza.util.PrintSettings;
import com.quaviza.util.WorkbookExporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Keeps the records of one chart substream in fields set by parse, plus the grouping of series by
 * family that every write method reads.
 */
public class ChartXmlWriter extends SheetViews {
    public IndexRecord chartTypeData;
    /**
     * Set through setLayout; when it is non-null, writeChart reports its two anchor corners
     * instead of the header position.
     */
    public PrintSettings layout;
    /** The chart records read by the last ChartRecordParser. */
    ChartPartBase content;
    /**
     * Replaced each time a type 2146 record is parsed.
     */
    public LayoutRecord2 seriesFormat;
    /**
     * Root part of the chart and the source for every write method; it stays null until a type
     * 4098 record is seen, and writeChart writes nothing while it is null.
     */
    public ChartSpace chartGroup;
    /**
     * Parsed from a type 512 or 4197 record; writeDataReference searches its seriesList for cached
     * points whose pointCount matches a series reference id.
     */
    public SeriesCollectionParser formulaTable;
    public ReservedRecord chartStyle;

    /**
     * Holds the SeriesPart objects collected after a type 574 record, in parse order.
     */
    public Vector extraEntries = new Vector();
    /**
     * Keys are Integer family indexes and values are Vectors of Integer positions in
     * chartGroup.seriesLinks. The map is never cleared, so every type 4098 record adds to it, and
     * callers iterate it in HashMap order rather than in the order groups were added.
     */
    Map seriesIndexGroups = new HashMap();
    
    /**
     * The first index goes to SheetViews; the second is kept in sheetIndex3.
     */
    public ChartXmlWriter(int sheetIndex, int sheetIndex2) {
    	super(sheetIndex);
    	sheetIndex3 = sheetIndex2;
    }
	
	/**
	 * Field initializers run after super returns and before the rest of the constructor body, so
	 * the constructor's value replaces this -1.
	 */
	int sheetIndex3 = -1;
	
	/**
	 * Returns false only when the leading type 2057 record is missing or its substream type is not
	 * 32; the loop itself only leaves through return true. Each case either reads one record or
	 * hands the cursor to a sub-parser that consumes its own run of records.
	 */
	public boolean parse(RecordCursor c) {
		// A null record ends parsing with false and leaves every field unchanged.
		Record r = c.readRecord(2057);
		boolean ok = false;
		if (r != null) {
			LayoutRecord2 head = new LayoutRecord2();
			head.read(r);
			// Any other substream type skips the loop and gives false.
			if (head.substreamType == 32) {
			while (true) {
				int type = c.peekType();
				// Type 0 and a further 2057 end this substream without being read, so the cursor
				// stays on them for the caller.
				if (type == 0 || type == 2057)
					return true;
				
				switch (type) {
					
					// A later type 51 record replaces the earlier chartTypeData.
					case 51: {
						r = c.readRecord(type);
						chartTypeData = new IndexRecord();
						chartTypeData.read(r);
						break;
					}
				// indexSeries runs right after ChartSpace has parsed, because it needs the
				// seriesLinks and plotAreaParts that were just read.
				case 4098:
					chartGroup = new ChartSpace();					
					chartGroup.parse(c);
					
					indexSeries(chartGroup);
					break;	
				case 512:
				case 4197:
					formulaTable = new SeriesCollectionParser();
					formulaTable.parse(c);
					break;
					
				case 4097:
		            r = c.readRecord(type);
		            chartStyle = new ReservedRecord();
		            chartStyle.read(r);
					break;
				case 2146:
		            r = c.readRecord(type);
		            seriesFormat = new LayoutRecord2();
		            seriesFormat.read(r);
					break;
				// The parsed ChartAuxiliary is local and is dropped after the call.
				case 2206:
					ChartAuxiliary aux = new ChartAuxiliary();
					aux.parse(c);
					break;
				
				// Parts are added until SeriesPart.parse returns false, so a false result on the
				// first call adds nothing.
				case 574: {
					while (true) {
						SeriesPart entry = new SeriesPart();
						if (!entry.parse(c))
							break;
						
						extraEntries.add(entry);
					}
					break;
				}
					
				// Each run that starts with one of these types replaces content with a new
				// ChartRecordParser.
				case 20:
				case 21:
				case 38:
				case 39:
				case 40:
				case 41: {
					content = new ChartRecordParser();
					content.parse(c);
					break;
				}
				// A type 10 record is consumed and ends the substream with true.
				case 10: {
					r = c.readRecord(10);
					return true;
				}
				// records that are read and skipped
				case 18:
				case 19:
				case 99:
				case 221:
				case 23:
				case 93:
				case 236:
				case 134:
				case 146:
				case 233:
				case 426:
				case 442:
				case 2049:
				case 2136:
				case 2137:
				case 2150:
				case 2204:
				case 4168:
				case 4188:
				case 4192:
				case 4200:
				// Any type not listed above also lands here, so each record is consumed and the
				// loop always moves on to the next one.
				default: {
					r = c.readRecord(type);
					break;
				}
				} // switch
			} // while
	    	} // if (head.substreamType == 32)
		} // if

		// Reached only after the header checks above have failed.
		return ok;
	}

	/**
	 * Groups the series of parent.seriesLinks by the family id in their chart id record. A
	 * series without chartIdRecord becomes parentSeries of the last series grouped under the most
	 * recent id. Example: seriesLinks A(id 0), B(id 1), C(no chartIdRecord), D(id 0) gives groups {0:
	 * [0, 3], 1: [1]} and sets B.parentSeries to C.
	 */
	private void indexSeries(ChartSpace parent)
	{
        // Without a plot area part there are no families to group against, so the map stays as it
        // was.
        if (parent == null || parent.plotAreaParts.isEmpty())
            return;
        
        PlotAreaPart plotArea = (PlotAreaPart)parent.plotAreaParts.get(0);
        
        int lastIndex = -1;
        // With no series but at least one family, family 0 gets an empty group, so writePlotArea
        // still writes one chart element for it.
        if (parent.seriesLinks.isEmpty() && !plotArea.plotAreas.isEmpty()) {
            Vector groupIndecies = new Vector();
            seriesIndexGroups.put(new Integer(0), groupIndecies);
            return;
        }
        
        // Index of the plot area part in use; it only moves forward, so later series are never
        // checked against an earlier part.
        int plotAreaIndex = 0;
        for (int i = 0; i < parent.seriesLinks.size(); i++) {
        	SeriesData item = (SeriesData)parent.seriesLinks.get(i);
            if (item == null)
                continue;
             
            ChartIdRecord chartId = item.chartIdRecord;
            if (chartId == null) {
                
                // A series without chartIdRecord that comes before any id looks up key -1, which is
                // never stored, so it is skipped.
                Vector prev = (Vector)seriesIndexGroups.get(new Integer(lastIndex));
                if (prev == null || prev.isEmpty())
                    continue;
                
                // prev holds seriesLinks positions, and its last element is the series grouped
                // most recently under lastIndex. Several id-less series in a row all set the
                // parentSeries of that same series, and each one replaces the one before it.
                SeriesData valPrev0 = (SeriesData)parent.seriesLinks.get((Integer)prev.lastElement());
                if (valPrev0 != null) 
                    valPrev0.parentSeries = (SeriesData)parent.seriesLinks.get(i);                    
                
                continue;
            }
            // The id becomes the family index for this series and for any id-less series that
            // follow it.
            lastIndex = chartId.id;
                
            // When the id is past the current part's families and more parts remain, later parts
            // are tried in turn. Example: with parts of 2 and 3 families, id 2 moves to the second
            // part, where index 2 is in range.
            while (plotArea.plotAreas.size() <= lastIndex && plotAreaIndex < parent.plotAreaParts.size() - 1 && parent.plotAreaParts.size() > 1)
                plotArea = (PlotAreaPart)parent.plotAreaParts.get(++plotAreaIndex);
                                    
            // An id outside the reached plot area's families is not grouped, so that series is
            // never written. lastIndex has already changed, so a following series without
            // chartIdRecord still looks up this id.
            if (lastIndex < plotArea.plotAreas.size() && lastIndex >= 0) {
                PlotArea family = (PlotArea)plotArea.plotAreas.get(lastIndex);
                    
                // The first series of a family creates its list and later ones append, so each
                // list keeps seriesLinks order. The key is the family index alone, so equal ids
                // reached in different parts share one list.
                Vector groupIndecies = (Vector)seriesIndexGroups.get(new Integer(lastIndex));
                if (groupIndecies == null) {
                    groupIndecies = new Vector();
                    groupIndecies.add(new Integer(i));
                    seriesIndexGroups.put(new Integer(lastIndex), groupIndecies);
                }
                else groupIndecies.add(new Integer(i)); 
            }
        }
    }
	/**
	 * Appends c:roundedCorners, then c:chart with title, view3D and walls, plot area and legend,
	 * then plotVisOnly and dispBlanksAs, and finally the chart space's shape properties under
	 * rootElement.
	 */
	public void writeChart(Element rootElement, Document doc) {
		ChartSpace root = chartGroup;
		if (root != null) {

			SeriesSpPr style = root.settings;
			FillRecord settings = null;
			if (style != null)
				settings = style.fillFormat;
			
			DataLabelFlagsRecord extra = root.legend;
			SeriesFormulaSet pi = root.header;

			// Gives 1 only when the settings, their fill format and flagOne all exist and are set;
			// in every other case it gives 0.
			Element chartObj = doc.createElement("c:roundedCorners");
			rootElement.appendChild(chartObj);
			boolean flag1 = false;
			if (settings != null) {
				if (settings.flagOne) flag1 = true;				
			}
			
			if (flag1)
				chartObj.setAttribute("val", "1");
            else
            	chartObj.setAttribute("val", "0");
			
			chartObj = doc.createElement("c:chart");
			rootElement.appendChild(chartObj);
			
			writeTitle(doc, chartObj);
			writeView3D(doc, chartObj);
	        writePlotArea(doc, chartObj);
	        
	        // plotVisOnly is written only when showSeriesName is true, so its val is always 1
	        // here.
	        if (extra != null) {
	            if (extra.showSeriesName) {
	                Element vals = doc.createElement("c:plotVisOnly");
	                chartObj.appendChild(vals);
	                vals.setAttribute("val", extra.showSeriesName ? "1" : "0");
	            }
	            // dispBlanksAs is always added when the legend record exists, but a labelPosition
	            // outside 0 to 2 leaves it without a val attribute.
	            Element vals = doc.createElement("c:dispBlanksAs");
	            chartObj.appendChild(vals);
	            switch (extra.labelPosition) {
	            case 0:
	                vals.setAttribute("val", "gap");
	                break;
	            case 1:
	                vals.setAttribute("val", "zero");
	                break;
	            case 2:
	                vals.setAttribute("val", "span");
	                break;
	            default:                
	            }
	        }
	        
	        // Without parsed settings, a default spPr with no fill and a line with no fill is
	        // written instead.
	        if (style != null)
	        	style.serialize(doc, rootElement);
	        else {
				Element spPr = doc.createElement("c:spPr");
				rootElement.appendChild(spPr);				
				Element noFill = doc.createElement("a:noFill");
				spPr.appendChild(noFill);
				Element ln = doc.createElement("a:ln");
				spPr.appendChild(ln);
				Element ln_noFill = doc.createElement("a:noFill");
				ln.appendChild(ln_noFill);
	        }
	        
	        // A null builder means nothing is reported. An explicit layout wins; otherwise the
	        // header's two formula values go to setPosition with a 0,0 origin.
	        if (WorkbookExporter.builder != null) {
		        if (layout != null)
		        	WorkbookExporter.builder.getSheetState().setChartAnchor(layout.col1, layout.colOff1, 
		        			layout.row1, layout.rowOff1, layout.col2, layout.colOff2,
		        			layout.row2, layout.rowOff2);
		        else		        
		        	if (pi != null)
		        		WorkbookExporter.builder.getSheetState().setPosition(0.0, 0.0, pi.nameFormula.value, pi.bubbleFormula.value);
	        }
		}
	}
	
	/**
	 * Always writes lineMarker; family is not read.
	 */
	void writeScatterStyle(Document doc, Element plot, PlotArea family) {
        Element vals = doc.createElement("c:scatterStyle");
        plot.appendChild(vals);

        String style = "lineMarker";
        vals.setAttribute("val", style);        	
	}
	
	/**
	 * Builds c:plotArea from the first plot area part: an optional data table, then one chart
	 * element per seriesIndexGroups entry with its series, lines, up/down bars and axis ids, then
	 * the axes of every part and the frame, followed by the legend. It needs indexSeries to have
	 * filled seriesIndexGroups.
	 */
	private void writePlotArea(Document doc, Element chartObj)  {
		ChartSpace root = chartGroup;
		if (root == null || root.plotAreaParts.isEmpty())
			return;
		
		// Only the first part supplies the families that group keys index.
		PlotAreaPart area = (PlotAreaPart)root.plotAreaParts.get(0);
	    if (area == null)
	        return;
	    
		LayoutRecord plotArea = null;
		SeriesSpPr plotAreaFrame = null;
		 
		SeriesPositionRecord axisParent = area.axisParentRecord;
		AxisSet attributes = area.axes;
		// layoutTarget and linkedType are adjusted only when the first plot area has position 0 and
		// axes. Otherwise plotAreaFrame stays null, and no plot area frame is written at the end.
		if (axisParent.position == 0 && attributes != null) {
		    plotAreaFrame = attributes.plotAreaFrame;  				        		
		    plotArea = area.plotArea;                    
		    
		    if (plotArea != null && !area.plotAreas.isEmpty()) {
		        PlotArea family = (PlotArea)area.plotAreas.get(0);
		        if (family != null) {
		            // When the first family has plot type 6 or 7, layoutTarget is set to 2 before
		            // the layout record can serialize below.
		            if (family.plotType == 6 || family.plotType == 7)
		                plotArea.layoutTarget = 2;
		        }
		    }
		    
		    // linkedType takes the frame's fillRecord before either record serializes.
		    if (plotArea != null && plotAreaFrame != null)
		        plotArea.linkedType = plotAreaFrame.fillRecord;                 
		} 				
		
		DataLabelFlagsRecord table = root.legend;
		
	    	Element plotObj = doc.createElement("c:plotArea");
	    	chartObj.appendChild(plotObj);
	    	Element lastEntry = null;
        
	        // When showPercent is set, root.dataTable is written first if present, otherwise the
	        // first part's layout record is.
	        if (table != null && table.showPercent) {
            if (root.dataTable != null)
                root.dataTable.serialize(doc, plotObj);
            else  if (plotArea != null && table != null && table.showPercent)
                plotArea.serialize(doc, plotObj);
					
	        }
		    
	    // familyIndex counts written series across all groups, so c:order runs 0, 1, 2 over the
	    // whole chart rather than restarting for each family.
	    Iterator iter = seriesIndexGroups.entrySet().iterator();
	    int familyIndex = 0;
	    while (iter.hasNext()) {
	    	Map.Entry entry = (Map.Entry)iter.next();
	    	int plotAreaIndex = ((Integer)entry.getKey()).intValue();
	    	Vector indecies = (Vector)entry.getValue();
	    	PlotArea family = (PlotArea)area.plotAreas.get(plotAreaIndex);
	    	VaryColorsRecord exam = family.barInfo;
	    	
	        // family.seriesCount is used as an index into plotAreaParts to pick the part whose
	        // axes supply this chart element's axis ids.
	        PlotAreaPart area0 = (PlotAreaPart)root.plotAreaParts.get(family.seriesCount);
	    	Element plot = doc.createElement(family.getChartElementName());
	    	plotObj.appendChild(plot);
	    	family.chartType.serializeAttributes(plot);

            // Plot type 11 gets neither scatterStyle nor the chart type's child elements, though
            // its attributes are still set above.
            if (family.plotType == 9) // scatter
                writeScatterStyle(doc, plot, family);
            else if (family.plotType != 11)
                family.chartType.serialize(doc, plot);
            
            // varyColors comes after the type-specific children and before any c:ser.
            exam.serialize(doc, plot);	        		
			
	        for (int j = 0; j < indecies.size(); j++) {
	        	// A null series or one without a format is skipped and does not advance
	        	// familyIndex.
	        	SeriesData valSeries = (SeriesData)root.seriesLinks.get((Integer)indecies.get(j));
	        	if (valSeries == null)
	        		continue;
	        	SeriesFormat valFormatSeries = valSeries.seriesFormat;
	        	if (valFormatSeries == null)
	        		continue;
	        	
	        	// Each series takes explosion and varyColors from its family; for plot types 3, 5,
	        	// 8 and 12 its autoColor also follows the family's varyColors.
	        	valFormatSeries.inheritExplosion(family.seriesFormat);
	        	valFormatSeries.varyColors = family.barInfo.varyColors;
	        	if (family.plotType == 3 || family.plotType == 8 || family.plotType == 12 || family.plotType == 5)
	        		valFormatSeries.autoColor = exam.varyColors;
	        	// c:idx comes from legendFlags while c:order is the running familyIndex, so the
	        	// two can differ; this value is also the column for each CellRef in
	        	// writeDataReference.
	        	int siriesIdx = valFormatSeries.properties.legendFlags;
	            PlotLayoutRecord seriesHeader = valSeries.seriesHeader;	        	
	            Element ser = doc.createElement("c:ser");
	            plot.appendChild(ser);	        		
	        	
	            Element idx = doc.createElement("c:idx");
	            ser.appendChild(idx);	        		
	        	idx.setAttribute("val", String.valueOf(siriesIdx));	            

	            Element order = doc.createElement("c:order");
	            ser.appendChild(order);	        		
	        	order.setAttribute("val", String.valueOf(familyIndex));
	        	
	            // entries are read by fixed position: 0 is the name, 1 the values, 2 the
	            // categories or x values, and 3 the bubble sizes.
	            SeriesText nameText = (SeriesText)valSeries.entries.get(0);
	            nameText.serialize(doc, ser);
	        	valFormatSeries.writeFormat(doc, ser, family.plotType, -1);
	            
	        	// Passes the larger of the two reference counts. Example: 5 categories and 7
	        	// values give 7.
	        	writeDataPoints(doc, ser, (Integer)indecies.get(j), family, Math.max(seriesHeader.layoutHeight, seriesHeader.layoutMode));
	            // dLbls is built detached and attached only when writeDataLabels added children,
	            // so a series without label settings gets no empty c:dLbls.
	            Element dLbls = doc.createElement("c:dLbls");
	            writeDataLabels(doc, dLbls, ((Integer)indecies.get(j)).intValue(), family);
	            if (dLbls.hasChildNodes())
	                ser.appendChild(dLbls);

	        	SeriesText refrs;
	            if (family.plotType == 9 || family.plotType == 10) { // scatter or bubble
	                refrs = (SeriesText)valSeries.entries.get(2);
	                // The layoutX, layoutY and layoutWidth values act as the type that
	                // writeDataReference maps to string (3) or numeric (1) elements, and
	                // layoutHeight, layoutMode and layoutTarget are the point counts.
	                writeDataReference("c:xVal", doc, ser, siriesIdx, refrs, seriesHeader.layoutX, seriesHeader.layoutHeight);
	                refrs = (SeriesText)valSeries.entries.get(1);
	                writeDataReference("c:yVal", doc, ser, siriesIdx, refrs, seriesHeader.layoutY, seriesHeader.layoutMode);
	                
	                if (family.plotType == 10) {
		                refrs = (SeriesText)valSeries.entries.get(3);
		                writeDataReference("c:bubbleSize", doc, ser, siriesIdx, refrs, seriesHeader.layoutWidth, seriesHeader.layoutTarget);	                	
	                }
	            } else {

		            refrs = (SeriesText)valSeries.entries.get(2);
		            writeDataReference("c:cat", doc, ser, siriesIdx, refrs, seriesHeader.layoutX, seriesHeader.layoutHeight);
		            
		            refrs = (SeriesText)valSeries.entries.get(1);
		            writeDataReference("c:val", doc, ser, siriesIdx, refrs, seriesHeader.layoutY, seriesHeader.layoutMode);

	            }
	            

	            valSeries.writeTrendline(doc, ser, root, false);	        	

	            // writeExtras writes into the chart element, not into c:ser, so its output follows
	            // this series inside the chart element.
	            valFormatSeries.writeExtras(doc, plot, family.plotType);
	            // Only the legend entry of the last series written is kept, and writeLegend
	            // receives it.
	            lastEntry = valSeries.writeLegendEntry(doc, ((Integer)indecies.get(j)).intValue());
	            
	            familyIndex++;
	        }
	        
	        // Lines records with id 3 are left to writeDataLabels, which puts them in each series'
	        // c:dLbls; the others go on the chart element with markerType set to the family's plot
	        // type.
	        for (int j = 0; j < family.seriesParts.size(); j++) {
	            LinesRecord castSubObj;
	            castSubObj = (LinesRecord)family.seriesParts.get(j);
	            if (castSubObj != null && castSubObj.id == 3)
	            	continue;
	            if (castSubObj != null) {
	                castSubObj.markerType = family.plotType;
	                castSubObj.serialize(doc, plot);
	            }
	        }
	        
	        // seriesData[0] becomes c:upBars and seriesData[1] becomes c:downBars; c:upDownBars
	        // appears only when at least one of them exists.
	        if (family.seriesData[0] != null || family.seriesData[1] != null) {
	            Element updown = doc.createElement("c:upDownBars");
	            plot.appendChild(updown);
	            if (family.seriesData[0] != null) {
	                Element updown_up = doc.createElement("c:upBars");
	                updown.appendChild(updown_up);
	                family.seriesData[0].serialize(doc, updown_up);
	            }
	            if (family.seriesData[1] != null) {
	                Element updown_down = doc.createElement("c:downBars");
	                updown.appendChild(updown_down);
	                family.seriesData[1].serialize(doc, updown_down);
	            }
	        }
	        // Each entry of axisIds gives one c:axId whose val is the first key of that map in
	        // iteration order; a null or empty map leaves that c:axId without a val.
	        AxisSet attributes0 = area0.axes;
	        if (attributes0 != null) {
	            for (int j = 0; j < attributes0.axisIds.size(); j++) {
	                Element axisId = doc.createElement("c:axId");
	                plot.appendChild(axisId);
	                HashMap group = (HashMap)attributes0.axisIds.get(j);
	                if (group != null && !group.isEmpty()) {
	                    Iterator groupIter = group.entrySet().iterator();
	                    while (groupIter.hasNext()) {
	                        Map.Entry item = (Map.Entry)groupIter.next();
	                        axisId.setAttribute("val", String.valueOf(item.getKey()));
	                        break;                            
	                    }
	                }
	            }
	        }
	    }
	    
	    // Axes come from every part, not just the one used for the ids; the flag is true for parts
	    // whose axis parent position is nonzero.
	    for (int i = 0; i < root.plotAreaParts.size(); i++) {
	    	area = (PlotAreaPart)root.plotAreaParts.get(i);
	    	axisParent = area.axisParentRecord;
	    	attributes = area.axes;
	        if (attributes != null)
	        	attributes.writeAxes(doc, plotObj, axisParent.position != 0);
	    }

	    // The frame is non-null only when the first part passed the position and axes check at the
	    // start.
	    if (plotAreaFrame != null)
	        plotAreaFrame.serialize(doc, plotObj);
			
        // The legend goes into c:chart after c:plotArea, and the returned value is ignored.
        writeLegend(doc, chartObj, lastEntry);

	
	}
	  
	 /**
	  * Writes one c:legend per family group that has a legend, with seriesCount set to the group's
	  * size. It stops at the first group without a legend, so later groups get no legend. Always
	  * returns 0.
	  */
	 int writeLegend(Document doc, Element ctx, Element lastEntry) {
		 ChartSpace root = chartGroup;
		 
		 if (root == null)
			 return 0;
		 
		 // Group keys index this first part's families, as they do in writePlotArea.
		 PlotAreaPart area = (PlotAreaPart)root.plotAreaParts.get(0);
		 if (area == null || area.plotAreas.size() < 1)
			 return 0;

         Iterator iter2 = seriesIndexGroups.entrySet().iterator();
         while (iter2.hasNext()) {
         	Map.Entry entry = (Map.Entry)iter2.next();
         	int plotAreaIndex = ((Integer)entry.getKey()).intValue();
        	PlotArea family = (PlotArea)area.plotAreas.get(plotAreaIndex);
        	
        	ChartGroup legend = family.legend;
	        
	        if (legend != null) {        	
	           
	        	Element legendObj = doc.createElement("c:legend");
	        	ctx.appendChild(legendObj);
		 	    Vector indecies = (Vector)entry.getValue();		 	    
		 	    // The same lastEntry is passed to every legend written.
		 	    legend.seriesCount = indecies.size();
		 	    legend.writeXml(doc, legendObj, lastEntry);
	        }
	        else
	        	return 0;
         }

		 return 0;
	 }
	
	/**
	 * Label settings are chosen in this order: the series' dataLabels, then the text entry's
	 * shapeProperties, then a valueAxis from the entry or the family, then the entry's textFormat.
	 * Plot types 4 and 7 force flag7, bubble3D or categoryFirst to true before serializing. Always
	 * returns 0.
	 */
	int writeDataLabels(Document doc, Element e, int idx, PlotArea family) {
		 ChartSpace root = chartGroup;
		 
		 // idx is a seriesLinks position whose series and format are non-null, since writePlotArea
		 // filters out both cases before calling.
		 SeriesFormat serial = ((SeriesData)root.seriesLinks.get(idx)).seriesFormat;
         LegendRecord properties = serial.properties;
         
         // true only for plot types 4 and 7; it is written into whichever record serializes the
         // labels.
         boolean forceValue3D = ((family.plotType == 4) || (family.plotType == 7)); 
         
         boolean subItem = false;
         int seriesIdx = properties.legendFlags;
         // findEntryMaps and findEntry are both called with 4 and this position: each map's key
         // becomes a c:dLbl idx and its value supplies that label, while entry holds the
         // series-level text part.
         Vector maps = root.findEntryMaps(4, idx);
        
         GridFlagsRecord lines = serial.dataLabels;
         ChartTextPart entry = root.findEntry(4, idx);
         DataLabelRecord2 subObj = null;
         if (entry != null) { subObj = entry.textFormat; }
		 
         // serailSpecific records that some record wrote series-level settings; subItem records
         // that labels were asked for in some other way.
         boolean serailSpecific = false;
         DataLabelRecord valAxis = null;
         
         // When dataLabels exists, it alone supplies the series-level settings, and the entry's
         // shapeProperties, valueAxis and textFormat are not serialized at this level.
         if (lines != null) {
        	 lines.flag7 = forceValue3D;
        	 serial.dataLabels.serialize(doc, e);
        	 serailSpecific = true;
         } else {
        	 if (entry != null && entry.shapeProperties != null) {
        		 entry.shapeProperties.serialize(doc, e);
        		 serailSpecific = true;
        	 }

        	 if (entry != null)
        		 valAxis = entry.valueAxis;
        	 if (valAxis == null && family != null)
        		 valAxis = family.plotTypeInfo;        	 

        	 if (valAxis != null) {
        		 valAxis.bubble3D = forceValue3D;
        		 valAxis.serialize(doc, e);
        		 serailSpecific = true;
        	 } else if (subObj != null) {
        		 subObj.categoryFirst = forceValue3D;
        		 subObj.serialize(doc, e);            
        		 serailSpecific = true;
        	 } else if (!maps.isEmpty()) {
        		 subItem = true;
        	 }
         }
         
         // This runs whether or not a branch above has already serialized series-level settings.
         if (subObj != null) {
             Element vals;
             vals = doc.createElement("c:showLegendKey");
             vals.setAttribute("val", subObj.hasLeaderLines ? "1" : "0");
             e.appendChild(vals);
             subItem = true;
         }
         
         PieChartFormat chart = null;
         if (family.chartType instanceof PieChartFormat)
        	 chart = (PieChartFormat)family.chartType;
         // showLeaderLines is written only when it is set, so its val is always 1.
         if (chart != null && chart.showLeaderLines) {
             Element vals;
             vals = doc.createElement("c:showLeaderLines");
             vals.setAttribute("val", chart.showLeaderLines ? "1" : "0");
             e.appendChild(vals);
             
             subItem = true;
         }
         
         // Reached when labels were asked for but no record wrote series-level settings; all six
         // show flags are then written as 0.
         if (!serailSpecific && subItem) {
             Element vals;
             vals = doc.createElement("c:showLegendKey");
             vals.setAttribute("val", "0");
             e.appendChild(vals);
             
             vals = doc.createElement("c:showVal");
             vals.setAttribute("val", "0");
             e.appendChild(vals);
             
             vals = doc.createElement("c:showPercent");
             vals.setAttribute("val", "0");
             e.appendChild(vals);
             
             vals = doc.createElement("c:showBubbleSize");
             vals.setAttribute("val", "0");
             e.appendChild(vals);
             
             vals = doc.createElement("c:showCatName");
             vals.setAttribute("val", "0");
             e.appendChild(vals);
             
             vals = doc.createElement("c:showSerName");
             vals.setAttribute("val", "0");
             e.appendChild(vals);
         }
     
        
         // An empty map still leaves a c:dLbl holding an empty c:idx, because both are appended
         // before the check.
         for (int i = 0; i < maps.size(); i++) {
             Element idxEntry = doc.createElement("c:dLbl");
             e.appendChild(idxEntry);
             Element idx2 = doc.createElement("c:idx");
             idxEntry.appendChild(idx2);

             Map map = (Map)maps.get(i);
             Iterator it = map.entrySet().iterator();                	 
             if (it.hasNext()) {
     	    	Map.Entry entry3 = (Map.Entry)it.next();
     	    	// write idx
     	    	Integer key = (Integer)entry3.getKey();
     	    	idx2.setAttribute("val", key.toString());
     	    	
     	    	// write entry
     	    	ChartTextPart text = (ChartTextPart)entry3.getValue();
     	    	if (text != null) {
     	    		DataLabelRecord2 format = text.textFormat;         
         	    	 
        	    	 if (text.shapeProperties != null) {
        	    		 text.shapeProperties.serialize(doc, idxEntry);
        	    	 }
        	    	 
                 	 text.writeTextProps(doc, idxEntry);
     	    		
     	    		// Each label's showLegendKey follows the series-level subObj when one exists
     	    		// and is 0 otherwise.
     	    		if (subObj != null) {
                            Element vals;
                            vals = doc.createElement("c:showLegendKey");
                            vals.setAttribute("val", subObj.hasLeaderLines ? "1" : "0");
                            idxEntry.appendChild(vals);
     	    		} else {
                        Element vals;
                        vals = doc.createElement("c:showLegendKey");
                        vals.setAttribute("val", "0");
                        idxEntry.appendChild(vals);
     	    			
     	    		}
     	    	}

     	    	// At point level the order is reversed: the family's plotTypeInfo is preferred
     	    	// over the part's own valueAxis, and when both are missing subObj serializes into
     	    	// the c:dLbl.
     	    	valAxis = family.plotTypeInfo;
     	    	if (valAxis == null && text != null)
     	    		valAxis = text.valueAxis;

     	    	if (valAxis != null) {
     	    		valAxis.bubble3D = forceValue3D;
     	    		valAxis.serialize(doc, idxEntry);
     	    	} else if (subObj != null) {
     	    		subObj.categoryFirst = forceValue3D;
     	    		subObj.serialize(doc, idxEntry);
     	    	}
     	    	
             } // if (it.hasNext())             
             
             
         } // for (int i = 0; i < maps.size(); i++)
         
         
         // Lines records with id 3 go into c:dLbls after the per-point labels, with markerType set
         // to the plot type.
         for (int j = 0; j < family.seriesParts.size(); j++) {
             LinesRecord castSubObj;
             castSubObj = (LinesRecord)family.seriesParts.get(j);
             if (castSubObj != null && castSubObj.id == 3) {
                 castSubObj.markerType = family.plotType;
                 castSubObj.serialize(doc, e);
             }
         }
		 return 0;
	}

	
	
	/**
	 * Writes elementName holding either a literal, when there is no formula text but cached points
	 * exist, or a reference with c:f plus a cache when points were found. type selects string (3)
	 * or numeric (1) elements, and point indexes run from 0 to ptCount - 1. An empty formula with
	 * no cached points writes nothing.
	 */
	private void writeDataReference(String elementName, Document doc, Element msg, 
	        int siriesIdx, SeriesText source, int type, int ptCount) {
	    SeriesDataRecord3 sda = source.formulaRef;
	    String s = sda.formatRef.toFormulaString(true);
	    int pk = sda.pk;
	    boolean smoothed = sda.smoothed;
	    int flags = sda.valueCount;
	    
	    Element vals;

	    SeriesCollectionParser coll = formulaTable;
	    
	    SeriesPointListRecord castSubObj = null;
	    
	    // The first list whose pointCount equals sda.id is the match, and a match with an empty
	    // pointList ends the search with no cache. Because every other path sets castSubObj to
	    // null, a non-null value after the loop always means a matching list that has points.
	    for (int i = 0; coll != null && i < coll.seriesList.size(); i++) {
	        castSubObj = (SeriesPointListRecord)coll.seriesList.get(i);
	        if (castSubObj.pointCount == sda.id) {
	            if (!castSubObj.pointList.isEmpty()) {
	                // the type of the first point record is read but not used
	                switch (((BaseRecord)castSubObj.pointList.get(0)).getType()) {
	                }
	                break;
	            }
	            castSubObj = null;
	            break;
	        }
	        castSubObj = null;
	    }                 
	    int valuesWritten = 0;
	    
	    if (castSubObj != null && !castSubObj.pointList.isEmpty()) {

	        // The first pass passes a null parent and counts the indexes for which writeDomPoints
	        // returns 1; that count decides below whether a literal or a cache is written.
	        for (int i = 0; i < ptCount; i++) {
	            CellRef cell = new CellRef(i, siriesIdx, true, true);
	            
	            int res = castSubObj.writeDomPoints(doc, null, i, cell);
	            if (res == 1)
	                valuesWritten++;
	        }                

	    }
	    
        // Example: type 3 and ptCount 4 give elementName, then c:strLit, then c:ptCount with val
        // 4, followed by the writeDomPoints output for indexes 0 to 3.
        if (s.isEmpty() && valuesWritten > 0) {
            
            String literalType = null;
            if (type == 3)
            	literalType = "c:strLit";
            else if (type == 1)
            	literalType = "c:numLit";
            
            Element valLit = doc.createElement(elementName);
            msg.appendChild(valLit);
            Element val = doc.createElement(literalType);
            valLit.appendChild(val);
            
            vals = doc.createElement("c:ptCount");
            val.appendChild(vals);                
            vals.setAttribute("val", String.valueOf(ptCount));                
            
            // This second pass covers every index below ptCount, including any the first pass did
            // not count.
            for (int i = 0; i < ptCount; i++)
                castSubObj.writeDomPoints(doc, val, i, new CellRef(i, siriesIdx, true, true));
        } else if (!s.isEmpty()) {
		    
		    // Create c:val -> c:numRef -> c:f
		    String literalType = null;
		    // Type 1 gives c:numRef and type 3 gives c:strRef.
		    if (type == 1)
		    	literalType = "c:numRef";
		    if (type == 3)
		    	literalType = "c:strRef";
		    
		    
		    Element valRef = doc.createElement(elementName);
		    msg.appendChild(valRef);
		    Element val = doc.createElement(literalType);
		    valRef.appendChild(val);
		    
		    vals = doc.createElement("c:f");
		    val.appendChild(vals);                
		    vals.setTextContent(s);
		    
		    // write ref cache
		    if (valuesWritten > 0) {
	
		        // The cache type follows the same 3 and 1 codes as the literal.
		        String cacheType = null;
		        if (type == 3)
		        	cacheType = "c:strCache";
		        else if (type == 1)
		        	cacheType = "c:numCache";
		        else {
		            if (!s.isEmpty())
		                cacheType = literalType;
		        }
		        Element lit = doc.createElement(cacheType);
		        val.appendChild(lit);
		        vals = doc.createElement("c:ptCount");
		        lit.appendChild(vals);
		        vals.setAttribute("val", String.valueOf(ptCount));
		        for (int i = 0; i < ptCount; i++)
		            castSubObj.writeDomPoints(doc, lit, i, new CellRef(i, siriesIdx, true, true));
		    }
        }

    		    
	}

	

	/**
	 * Writes one c:dPt per entry in the series' pointFormats, with c:idx set to legendPos. Returns
	 * at once when family is null.
	 */
	private void writeDataPoints(Document doc, Element msg, Integer seriesIndex, PlotArea family,	int ptCount)	{
		 ChartSpace root = chartGroup;

		 if (family == null)
	            return;

	        // seriesIndex unboxes to a position in seriesLinks.
	        SeriesData valSeries = (SeriesData)root.seriesLinks.get(seriesIndex);
	        
            // write pattern
	        VaryColorsRecord exam = family.barInfo;
             
            Map ptFlags = new HashMap();
            for (int j = 0; j < valSeries.pointFormats.size(); j++) {
            	Element dPt = doc.createElement("c:dPt");
            	msg.appendChild(dPt);
            	
            	SeriesFormat pSeq = (SeriesFormat)valSeries.pointFormats.get(j);
            	LegendRecord properties = pSeq.properties;
            	
    	        // Each point takes the same color rules as its series: varyColors from the family,
    	        // and autoColor for plot types 3, 5, 8 and 12.
    	        pSeq.varyColors = family.barInfo.varyColors;
    	        if (family.plotType == 3 || family.plotType == 8 || family.plotType == 12 || family.plotType == 5)
    	        	pSeq.autoColor = exam.varyColors;            	
            	
	            Element idx = doc.createElement("c:idx");
	            dPt.appendChild(idx);	        		
	        	idx.setAttribute("val", String.valueOf(properties.legendPos));	            
	        	if (exam.varyColors)
	        		ptFlags.put(properties.legendPos, true);
	        	            	
            	// The point's legendPos is both its c:idx and the index given to writeFormat,
            	// whereas the series-level call in writePlotArea passes -1.
            	pSeq.writeFormat(doc, dPt, family.plotType, properties.legendPos);
            	pSeq.writeExtras(doc, dPt, family.plotType);
            }
            
	    
	}
	
	/**
	 * Writes c:title only when findEntry(1, 65535) finds a part whose titleText exists and is not
	 * empty, and then adds autoTitleDeleted 0 when that text has no literalValue. chartGroup must
	 * already be set, which writeChart ensures before calling.
	 */
	private void writeTitle(Document doc, Element chartObj) {
		ChartSpace space = chartGroup;
		
		ChartTextPart settings = space.findEntry(1, 65535);
		if (settings != null) {
			
	        SeriesText entry = settings.titleText;
	        if (entry != null && !entry.empty()) {
				Element spPr = doc.createElement("c:title");
				chartObj.appendChild(spPr);
	        	settings.serialize(doc, spPr);
	        	
	        	if (entry.literalValue == null) {
	        		Element vals = doc.createElement("c:autoTitleDeleted");
	        		spPr.appendChild(vals);
	        		vals.setAttribute("val", "0");
	        	}
	        }
		}
	}

	/**
	 * Among parts at axis parent position 0, a later part's view3D or axes replace earlier ones;
	 * within a part, the first family that has a view3D is used.
	 */
	private void writeView3D(Document doc, Element chartObj)	{
	    BaseRecord plotAreaFormat = null;
	    BaseRecord sideWallFormat = null;
	    AxisRecord view3D = null;
	    		
		ChartSpace space = chartGroup;
		if (space == null)
			return;
		for (int i = 0; i < space.plotAreaParts.size(); i++) {
			
			PlotAreaPart chart = (PlotAreaPart)space.plotAreaParts.get(i);
			if (chart.axisParentRecord.position == 0) {
				for (int j = 0; j < chart.plotAreas.size(); j++) {
					PlotArea family = (PlotArea)chart.plotAreas.get(j);
					if (family != null && family.view3D != null) {
                        view3D = family.view3D;
                        break;						
					}
				}
                AxisSet attr = chart.axes;
                if (attr != null) {
                    plotAreaFormat = attr.primaryFormat;
                    sideWallFormat = attr.secondaryFormat;
                }
			}
		}

		if (view3D != null) {

			Element spPr = doc.createElement("c:view3D");
			chartObj.appendChild(spPr);		
			
            // rotX and rotY are written only when nonzero. hPercent is written only when it lies
            // within 5 to 500 and is not 100, so 100 and 600 are both omitted while 250 is
            // written; depthPercent is always written.
            if (view3D.rotX != 0) {
            	Element vals = doc.createElement("c:rotX");
            	spPr.appendChild(vals);
            	
            	vals.setAttribute("val", String.valueOf(view3D.rotX));
            }
                        
            if (view3D.heightPercent != 100 && view3D.heightPercent >= 5 && view3D.heightPercent <= 500) {
            	Element vals = doc.createElement("c:hPercent");
            	spPr.appendChild(vals);
                vals.setAttribute("val", String.valueOf(view3D.heightPercent));				
            }
            
            if (view3D.rotY != 0) {
            	Element vals = doc.createElement("c:rotY");
            	spPr.appendChild(vals);
            	
            	vals.setAttribute("val", String.valueOf(view3D.rotY));                
            }

            Element vals = doc.createElement("c:depthPercent");
        	spPr.appendChild(vals);
        	vals.setAttribute("val", String.valueOf(view3D.depthPercent));            

        	// When usePerspective is false, only rAngAx true is written. Otherwise rAngAx false comes
        	// before perspective.
        	if (!view3D.usePerspective) {
        		vals = doc.createElement("c:rAngAx");
        		spPr.appendChild(vals);
                vals.setAttribute("val", "true");
        	} else {
                vals = doc.createElement("c:perspective");
            	spPr.appendChild(vals);
                vals.setAttribute("val", String.valueOf(view3D.perspective));
                Element rAngAx = doc.createElement("c:rAngAx");
                spPr.insertBefore(rAngAx, vals);
            	rAngAx.setAttribute("val", "false");
         	}
        	
			// write planes now
        	Element floor = doc.createElement("c:floor");
        	chartObj.appendChild(floor);
            // The floor takes the secondary format and both walls take the primary one. floor,
            // sideWall and backWall are always added to c:chart when view3D exists, but each gets
            // c:spPr only when its format exists.
            if (sideWallFormat != null) {
                Element planesNode = doc.createElement("c:spPr");
                floor.appendChild(planesNode);
                sideWallFormat.serialize(doc, planesNode);
            }
        	vals = doc.createElement("c:sideWall");
        	chartObj.appendChild(vals);
            if (plotAreaFormat != null) {
                Element planesNode = doc.createElement("c:spPr");
                vals.appendChild(planesNode);
                plotAreaFormat.serialize(doc, planesNode);
            }
        	vals = doc.createElement("c:backWall");
        	chartObj.appendChild(vals);
            if (plotAreaFormat != null) {
                Element planesNode = doc.createElement("c:spPr");
                vals.appendChild(planesNode);
                plotAreaFormat.serialize(doc, planesNode);
            }     
            
		}

	}
	
	/**
	 * Must be called before writeChart for the anchor to be reported in place of the header
	 * position.
	 */
	public void setLayout(PrintSettings layout) {
		this.layout = layout;
	}

};
