package com.quaviza.workbook;

import com.quaviza.l.c.sheet.CellModification;
import com.quaviza.l.c.sheet.RowFilter;

import java.util.ArrayList;

/**
 * Looks up row bounds for a sheet, estimating rows missing from the index.
 */
public class RowLookup implements RowFilter
{
    // the parent sheet
    SheetController sheet = null;
    // Local copy of row index
    RowBuilder rowIndex = null;
    private ArrayList pendingRows = new ArrayList();
    // row count taken from the row index
    int fixedRowCount = 0;
    // height taken from the row index
    float fixedHeight = 0;
    
    int firstRow = 0;

    /**
     * Constructs row filter for sheet.
     * 
     * @param sheet
     */
    public RowLookup(SheetController sheet)
    {
        this.sheet = sheet;
        rowIndex = new RowBuilder(sheet);
    }

    /**
     * Returns rows between the given y-ordinates.
     * 
     * @param offsetY
     * @param sofarY
     * @param skipHidden
     * @return
     */
    ArrayList rowsBetween(float offsetY, float sofarY, boolean skipHidden)
    {
        int lastRow, firstRow;
        
        firstRow = rowIndex.rowAtPos(offsetY);
        lastRow = rowIndex.rowAtPos(sofarY);

        ArrayList rows = new ArrayList();

        for (int r = firstRow; r <= lastRow; ++r)
        {
            SheetRowCache row = rowIndex.getRow(r);
            if (skipHidden && row.hidden)
                continue;
            rows.add(row);

        }
        return rows;
    }

	/**
	 * Return indexed row information for the given row
	 */
    public SheetRowCache getRow(int row)
    {
    	SheetRowCache found = null;
    	if (rowIndex != null)  {
    		found = rowIndex.getRow(row);
    		if (found != null)
    			return found;
    	}
    	return estimateRow(row);
    }

	/**
	 * Attach cell plot to row index, and mark done
	 * if possible
	 * @param cursor Cell plotter
	 * @param tile Tile renderer
	 */
    public void attachCell(CellCursor cursor, SheetRender tile)
    {
    		rowIndex.searchRows(cursor, tile);
        	if (rowIndex.isAtEnd(cursor))
        		cursor.markDone();
    }

	/**
	 * Find row contains given y-ordinate
	 * @param y
	 * @return
	 */
    public int indexAt(float y)
    {
    	int row = -1;
    	if (rowIndex != null) {
    		row = rowIndex.rowAtPos(y);
    		if (-1 != row)
    			return row;
    	}
    	return indexAtEstimated(y);
    }

    private int indexAtEstimated(float y)
    {
        // Past the indexed area, rows are counted at default height. For example, with 10 indexed
        // rows ending at y=200 and a default height of 20, y=250 maps to 10 + ceil(50/20) = 13.
        if (y > fixedHeight)
        {
            return (int) (fixedRowCount + Math.ceil((y - fixedHeight)
                    / Metrics.rowHeight));
        }
        else
        {
            return (int) Math.ceil(y / Metrics.rowHeight);
        }
    }

    private SheetRowCache estimateRow(int ref)
    {
        // estimated row
        SheetRowCache j = null;
        // Fill in initial row data
		if (ref <= 0) {
			// Rows before the first one get empty bounds
			j = new SheetRowCache(ref, 0f, 0f, 0f, null, false, null, -1);
		}
		else
		{
			float startY;
	            if (ref > fixedRowCount)
	                startY = (fixedHeight)
	                        + ((ref - fixedRowCount - 1) * Metrics.rowHeight);
	            else
	                startY = (ref - 1) * Metrics.rowHeight;
			float endY = startY + Metrics.rowHeight;
			float height = Metrics.rowHeight;
			j = new SheetRowCache(ref, startY, endY, height,
					null, false, null, -1);
		}
        return j;
    }

    /**
     * Adds row set to index.
     * 
     * @param firstRow number of first row
     * @param rows list of rows to append to index
     */
    public void setRowData(int firstRow, ArrayList rows)
    {

        // Estimates use fixedRowCount and fixedHeight, which stay 0 until this runs. Until then
        // every row is estimated at default height from y=0.
        rowIndex.addRow(firstRow, rows);

        // cache the first row, and the row count and height from the index
        this.firstRow = firstRow;
    	fixedRowCount = rowIndex.lastRow;
    	fixedHeight = rowIndex.bottom;
    }

    @Override
    public boolean accept(CellModification found)
    {
        try
        {
            rowIndex.addModification(found);
            found.setModifier(rowIndex.getRow(found.row));
            return found.applyModification();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
