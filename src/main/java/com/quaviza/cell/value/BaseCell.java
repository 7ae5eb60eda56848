/*
 * Holds the position and XF format index that every cell type here shares, and draws a cell onto
 * an Android Canvas in two passes. readFrom fills row, column and formatIndex from the stream, and
 * subclasses override it and getDisplayText to supply the value and its text. drawCellFrame paints
 * the fill and borders described by the XF record. drawCellText draws getDisplayText clipped at a
 * right limit and passes getGeneralAlignment to TextDrawer. measureText2 stores the unclipped text
 * width, which getTextWidth returns, and both draw methods save, translate and restore the canvas
 * so they work in cell-local coordinates from 0,0.
 */
package com.quaviza.cell.value;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quaviza.biffrecord.WorkBook;
import com.quaviza.xls.biff.record.FontRecord;
import com.quaviza.xls.biff.record.XfRecord;
import com.quaviza.canvas.PaintFactory;
import com.quaviza.xls.draw.TextDrawer;
import com.quaviza.ole.OleStreamReader;

import java.io.IOException;

public class BaseCell
{
  protected int row;
  protected int column;
  protected int formatIndex;
  /**
   * Set only by the readFrom of MultiCell and TableCell; it stays 0 for every other cell.
   */
  protected int lastColumn;
  
  
  /**
   * Flag bits taken from the column word in BaseCell.readFrom; the subclasses shown read the
   * column word whole and leave these false.
   */
  boolean isHidden;
  boolean isLocked;
  
  private float offsetX = 0;
  /**
   * Width in pixels of the display text as last measured by measureText2; it stays 0 until then.
   */
  private float textWidth = 0;
  
  
private float offsetY = 0;
  
  private int extraIndex = -1;
  
/**
 * 0 for single cells; MultiCell.readFrom sets 2 and TableCell.readFrom sets 1, which marks the
 * cells that answer getSubCell.
 */
public int kind = 0;

/**
 * 这仅用于MultiCell和TableCell的情况，其他返回null
 */
  public BaseCell getSubCell(int index)
  {
	  return null;
  }
  
  /**
   *  这仅用于MultiCell或TableCell的情况，其他无效
   */ 
  public int getLastColumn()
  {
    return this.lastColumn;
  }
  
  public int getRow()
  {
    return this.row;
  }
  
  public int getColumn()
  {
    return this.column;
  }
  
  public int getFormatIndex()
  {
    return this.formatIndex;
  }
  
  public String getDisplayText(WorkBook book)
  {
    return "";
  }

  /**
   * Where the general alignment puts the text: 1 left (text), 2 centred (booleans and errors),
   * 3 right (numbers and dates).
   */
  protected int getGeneralAlignment()
  {
    return 1;
  }
  
  public void readFrom(OleStreamReader reader, int endOfRecord)
  {
	  try {
		// Reads three 16-bit words in a fixed order: row, column word, XF index. For example, a
		// column word of 0xC005 gives column 5 with both flags set, and on an IOException the
		// fields already read keep their values.
		this.row=reader.readUnsignedShort();
		int tmp=reader.readUnsignedShort();
		this.formatIndex=reader.readUnsignedShort();
		this.column=tmp&0x3FFF;
		// the two top bits of the column word carry flags
		this.isHidden=(tmp&0x8000)!=0;
		this.isLocked=(tmp&0x4000)!=0;
	  
	  } catch (IOException e) {
		e.printStackTrace();
	}
  }
  
  
  
  /**
   * Looks up the paint for the line style; if there is none and defaultDash is set it falls back
   * to the default border paint, otherwise nothing is drawn. The colour index is resolved through
   * the workbook palette and set on the paint just before the line is drawn.
   */
  private void drawBorderLine(Canvas canvas, WorkBook book, float x1, float y1, float x2, float y2, int lineStyle, int colorIndex, boolean defaultDash)
  {
    Paint newPaint = PaintFactory.getBorderPaint(lineStyle);
    if ((newPaint == null) && (defaultDash)) {
      newPaint = PaintFactory.getDefaultBorderPaint();
    }
    if (newPaint != null)
    {
      int color = book.getColor(colorIndex);
      newPaint.setColor(color);
      canvas.drawLine(x1, y1, x2, y2, newPaint);
    }
  }
  
  


 
  
  



  /**
   * Draws nothing for a missing XF, for null or empty text, or for a font index that has no font
   * record.
   */
  private void drawTextClipped(Canvas canvas, WorkBook book, XfRecord xfRecord, RectF frame, String text, float x2)
  {
    if ((xfRecord == null) || (text == null) || (text.length() <= 0)) {
      return;
    }
    int fontIndex = xfRecord.fontIndex;
    FontRecord fontRecord = book.getFont(fontIndex);
    if (fontRecord != null)
    {
      int textColor = book.getColor(fontRecord.colorIndex);
      Paint mainPaint = PaintFactory.getFontPaint(fontRecord, textColor);
      



      // Clips from the frame's left edge to x2, which is in the same translated cell-local
      // coordinates as the frame, so text can overflow the cell up to x2 when x2 exceeds the
      // width; the restore in drawCellText undoes the clip.
      canvas.clipRect(frame.left, frame.top, x2, frame.bottom);
      TextDrawer.drawText(canvas, text, mainPaint, frame, xfRecord, getGeneralAlignment());
    }
  }
  
  public float getTextWidth()
  {
    return this.textWidth;
  }
  
  
  
  public void setExtraIndex(int paramInt)
  {
    this.extraIndex = paramInt;
  }
  



  public void setOffsetX(float paramFloat)
  {
    this.offsetX = paramFloat;
  }
  



  public float getOffsetX()
  {
    return this.offsetX;
  }
  



  public void setOffsetY(float paramFloat)
  {
    this.offsetY = paramFloat;
  }
  




  public float getOffsetY()
  {
    return this.offsetY;
  }
  
  




  /**
   * Measures getDisplayText with the cell's font, and returns without changing textWidth when the
   * XF or the font is missing or when the text is empty.
   */
  public void measureText2(WorkBook book)
  {
    XfRecord xfRecord = book.getXf(this.formatIndex);
    if (xfRecord == null) {
      return;
    }
    
    String displayText = getDisplayText(book);
    if ((displayText == null) || (displayText.length() <= 0)) {
      return;
    }
    
    // Only the first 255 characters are measured; a 300-character text is measured as its first
    // 255.
    displayText = displayText.substring(0, Math.min(displayText.length(), 255));
    

    FontRecord fontRecord = book.getFont(xfRecord.fontIndex);
    if (fontRecord != null)
    {
      // A colour of -1 is passed because only the width is used here.
      Paint drawPaint = PaintFactory.getFontPaint(fontRecord, -1);
      this.textWidth = drawPaint.measureText(displayText);
    }
  }
  





  /**
   * Fills the background, then draws the left, top, right and bottom borders, then any diagonals.
   * showDefaultFrame lets the four edges fall back to the default border paint where the XF has no
   * style, but diagonals never fall back.
   */
  public void drawCellFrame(Canvas canvas, WorkBook book, float x, float y, float width, float height, boolean showDefaultFrame)
  {
    // This save is paired with the restore at the end, so the translation does not carry over to
    // the next cell drawn on the same canvas.
    canvas.save();
    float translateX = x;
    float translateY = y;
    canvas.translate(translateX, translateY);
    
    float left = 0.0F;
    float top = 0.0F;
    float right = left + width;
    float bottom = top + height;
    
    RectF frame = new RectF(left, top, right, bottom);
    
    XfRecord xfRecord = book.getXf(this.formatIndex);
    if (xfRecord != null)
    {
      // The fill paint comes from the XF pattern and its foreground and background colours; when
      // it is null, no fill is drawn.
      Paint backPaint = PaintFactory.getFillPaint(xfRecord.fillPattern, xfRecord.getForegroundColor(book), xfRecord.getBackgroundColor(book));
      if (backPaint != null) {
        canvas.drawRect(frame, backPaint);
      }
      
      drawBorderLine(canvas, book, left, bottom, left, top, xfRecord.leftBorderStyle, xfRecord.leftBorderColor, showDefaultFrame);
      
      drawBorderLine(canvas, book, left, top, right, top, xfRecord.topBorderStyle, xfRecord.topBorderColor, showDefaultFrame);
      
      drawBorderLine(canvas, book, right, top, right, bottom, xfRecord.rightBorderStyle, xfRecord.rightBorderColor, showDefaultFrame);
      
      drawBorderLine(canvas, book, right, bottom, left, bottom, xfRecord.bottomBorderStyle, xfRecord.bottomBorderColor, showDefaultFrame);
      
      if (xfRecord.hasDiagonalDown) {
        drawBorderLine(canvas, book, left, top, right, bottom, xfRecord.diagonalStyle, xfRecord.diagonalColor, false);
      }
      
      if (xfRecord.hasDiagonalUp) {
        drawBorderLine(canvas, book, left, bottom, right, top, xfRecord.diagonalStyle, xfRecord.diagonalColor, false);
      }
    }
    
    canvas.restore();
  }
  





  /**
   * maxX is the right clip limit measured from the cell's left edge, because the canvas is
   * translated to x,y before the clip is applied.
   */
  public void drawCellText(Canvas canvas, WorkBook book, float x, float y, float width, float height, float maxX)
  {
    canvas.save();
    float translateX = x;
    float translateY = y;
    canvas.translate(translateX, translateY);
    
    float left = 0.0F;
    float top = 0.0F;
    float right = left + width;
    float bottom = top + height;
    
    RectF frame = new RectF(left, top, right, bottom);
    
    XfRecord rec = book.getXf(this.formatIndex);
    if (rec != null)
    {
      drawTextClipped(canvas, book, rec, frame, getDisplayText(book), maxX);
    }
    canvas.restore();
  }
}
