/*
 * Handles find results for a sheet. It works out the selection rectangle of the found cell, or of
 * the merged region that contains it, and records the selected row and column. It then posts a
 * FindResultTask to the main looper with the scroll target. It also wraps a ready cell cursor in a
 * ServiceRequest and queues it for rendering.
 */
package com.quaviza.workbook;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.quaviza.context.DocumentException;
import com.quaviza.office.workbook.service.ServiceRequest;

class RenderCallback implements FetchCallback {
    final SheetRender view;
    RenderCallback(final SheetRender view) {
        this.view = view;
    }
    @Override
    public void onFetchResult(CancelToken task, boolean found, int startRow, int startCol, int index, int total) {
        float x = 0, y = 0;
        int row;
        int column;
        if (found) {
            try {
                MergedRegion merged = this.view.sheetData.findMergedRegion(startRow, startCol);
                if (merged != null) {
                	this.view.selectionRect = merged.toRectF(view.sheetData);
                	row = merged.startRow;
                    column = merged.lastColumn;
                } else {
                	SheetRowCache rowCache = this.view.sheetData.getRow(startRow);
                	PageSpan colSpan = this.view.sheetData.getColumn(startCol);
                	this.view.selectionRect = new RectF(colSpan.top, rowCache.minOffset, colSpan.bottom, rowCache.maxOffset);
                	row = startRow;
                    column = startCol;
                }
                // The scroll target leaves the selection one third of the zoomed visible size from
                // the top-left: a visible height of 900 at zoom 1 gives 300, so y is top*zoom -
                // scrollY - 300.
                float height = this.view.visibleRect.height() * this.view.zoom / 3;
                float width = this.view.visibleRect.width() * this.view.zoom / 3;
                x = this.view.selectionRect.left * this.view.zoom - this.view.scrollX - width;
                y = this.view.selectionRect.top * this.view.zoom - this.view.scrollY - height;
            } catch (RuntimeException e){
            	e.printStackTrace();
                row = -1;
                column = -1;
            }
        } else  {
            row = -1;
            column = -1;
        }
        // A miss or a failed lookup records -1/-1, which counts as a change unless the previous
        // selection was also -1/-1.
        boolean changed = row != this.view.selectedRow || column != this.view.selectedCol;
        this.view.selectedRow = row;
        this.view.selectedCol = column;
        new Handler(Looper.getMainLooper()).post(new FindResultTask(this, task, changed, x, y, index, total));
    }

    @Override
    public void onCursorReady(CellCursor cursor) {
        ServiceRequest task = new ServiceRequest(this.view, cursor);
        this.view.view.addRender(task);
    }
}
