/*
 * One rectangular tile of the sheet at a given scale, keyed by row and column, that holds the
 * bitmap rendered for it. setBitmap marks the tile READY, and recycle returns its bitmap to
 * SheetRenderService's shared pool and resets it to INIT. isOutside tells callers when a tile's
 * scale no longer matches or it no longer meets the visible rectangle.
 */
package com.quaviza.office.workbook.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class RenderBlock
{
	public Bitmap bitmap = null;
	public RectF bounds = null;
	public int row;
	public int column;
	public float scale;
	public BlockState state = BlockState.INIT;
	
	public RenderBlock(int row, int column, float scale, RectF r)
	{
		this.row = row;
		this.column = column;
		this.scale = scale;
		bounds = r;
		bitmap = null;
	}
	
	public void setBitmap(Bitmap bm)
	{
		bitmap = bm;
		state = BlockState.READY;
	}
	
	public boolean draw(Canvas canvas)
	{
		// draw and drawLabel both need setBitmap to have run first.
		canvas.drawBitmap(bitmap, 0, 0, null);
		return true;
	}
	
	public void drawLabel(Canvas canvas, String label)
	{
		canvas.drawBitmap(bitmap, 0, 0, null);
		Paint fc = new Paint();
		fc.setColor(Color.RED);
		fc.setStrokeWidth(3);
		fc.setTextSize(40);
		fc.setStyle(Paint.Style.STROKE);
		fc.setAlpha(50);
		canvas.drawText(label, 20, bitmap.getHeight()/2, fc);
		RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRect(r, fc);
	}
	
	public boolean isReady()
	{
		return state == BlockState.READY;
	}
	
	public void recycle()
	{
		if (null != bitmap)
		{
			SheetRenderService.recycleBitmap(bitmap);
			bitmap = null;
		}
		state = BlockState.INIT;
	}
	
	public boolean isOutside(RectF visible, float scale)
	{
		// Tiles whose edges only touch the visible area count as inside: with bounds.right 100 and
		// visible.left 100 the compare gives 0, not below 0, so the tile is kept.
		return Float.compare(this.scale, scale) != 0 
				|| Float.compare(bounds.right, visible.left) < 0 
				|| Float.compare(bounds.left, visible.right) > 0
				|| Float.compare(bounds.bottom, visible.top) < 0 
				|| Float.compare(bounds.top, visible.bottom) > 0;
	}
	
	public String getKey()
	{
		return row + "_" + column;
	}
}
