/*
 * Holds one worksheet read from SpreadsheetML XML, an HTML table or CSV lines, and turns it into
 * numbered rows of CellValue. The constructor keeps the source, which is a jsoup element or a list
 * of String[], and creates the row lookup, column layout, merge table and style table. At the
 * SHEET_DATA stage, runStage holds the lock and runs the parser chosen by format. That parser
 * fills rowIndex row by row, adds formats to styleTable and, for HTML, spans to mergeTable.
 * runStage then sets state and asks the renderer to refresh, and the query methods read those four
 * structures afterwards.
 */
package com.quaviza.workbook;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;
import com.quaviza.l.c.sheet.CellModification;
import com.quaviza.office.workbook.service.TaskStage;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

public class Sheet2 implements Sheet
{
  /**
   * Set through setRenderer; runStage and searchRows use whatever is set at the time of the call.
   */
  private SheetRender renderer;
  /**
   * Held for a whole runStage call and between startParse and stopParse, so parsing and an outside
   * holder exclude each other; being reentrant, it lets one thread take it twice.
   */
  private ReentrantLock lock = new ReentrantLock();
  /**
   * Volatile so getStatus and checkCancelled see a CANCEL or a result written by another thread
   * without taking the lock.
   */
  private volatile ParseStatus state = ParseStatus.INIT;
  private SheetController host = null;
  
  public String mName = null;
  /**
   * Set once by the constructor and read in runStage to pick the parser.
   */
  SourceFormat format = SourceFormat.UNKNOWN;//xml,html,csv
  /**
   * Set only by the list constructor; parseCsv reads it as String[] rows.
   */
  private List rows = null;
  /**
   * Set only by the element constructor; parseXml and parseHtml select from it, so format must
   * match the constructor used, or those parsers throw and the sheet ends FAILED.
   */
  private Element rootNode = null;
  /**
   * Not changed in this class, so getVisibility gives visible.
   */
  private String visibility = "visible";
  
  private RowLookup rowIndex = null;
  private ColumnStyleWriter pageLayout = null;
  private StyleTable styleTable = null;
  private SegmentList mergeTable = null;
  
  public Sheet2(SheetController host, SourceFormat fmt, Element html)
  {
    this.host = host;
    this.format = fmt;
    this.rootNode = html;
    this.rowIndex = new RowLookup(host);
    this.pageLayout = new ColumnStyleWriter();
    this.mergeTable = new SegmentList();//一个list存储所有合并单元格列表，根据行列号及span属性计算得到的
    this.styleTable = new StyleTable(host);
  }
  
  public Sheet2(SheetController host, SourceFormat fmt, List cells)
  {
    this.host = host;
    this.format = fmt;
    this.rows = cells;
    this.rowIndex = new RowLookup(host);
    this.pageLayout = new ColumnStyleWriter();
    this.mergeTable = new SegmentList();//一个list存储所有合并单元格列表，根据行列号及span属性计算得到的
    this.styleTable = new StyleTable(host);
  }
  
  @Override
  public void recycle()
  {
  }
  
  @Override
  public ParseStatus getStatus()
  {
    return this.state;
  }
  
  @Override
  public void setStatus(ParseStatus status)
  {
    this.state = status;
  }
  
  @Override
  public void setModified(boolean modified)
  {
  }
  
  @Override
  public void setRenderer(SheetRender renderer)
  {
    this.renderer = renderer;
  }
  
  @Override
  public void runStage(TaskStage stage)
  {
    try
    {
      this.lock.lock();
      if (stage == TaskStage.CLEANUP_SHEET)
      {
        recycle();
      }
      else if (stage == TaskStage.SHEET_DATA)
      {
        // UNKNOWN and HTML both fall through to parseHtml.
        if (format == SourceFormat.XML) {
          this.state = (parseXml() ? ParseStatus.PARSEDONE : ParseStatus.FAILED);
        } else if(format == SourceFormat.CSV){
          this.state = (parseCsv() ? ParseStatus.PARSEDONE : ParseStatus.FAILED);
        } else {
          this.state = (parseHtml() ? ParseStatus.PARSEDONE : ParseStatus.FAILED);
        }
        // setRenderer must have run before this. Otherwise this call throws, the catch below runs,
        // and the status ends as FAILED even after a successful parse.
        this.renderer.refreshAll();
      }
      else if (stage == TaskStage.CLEANUP_EXPIRED_BLOCK)
      {
        // While state is CANCEL this throws DocumentException, which the catch below turns into
        // FAILED.
        checkCancelled();
      }
      else if (stage == TaskStage.CLEANUP_SHEET)
      {
        recycle();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      this.state = ParseStatus.FAILED;
    }
    finally
    {
      // Releases the lock taken above on every path, failures included.
      this.lock.unlock();
    }
  }
  
  @Override
  public void onStageFailed(TaskStage stage)
  {
    // Reports ERROR_90013 whatever the stage was, then asks the host to refresh.
    this.host.reportResult(ErrorCode.ERROR_90013);
    this.host.refresh();
  }
  
  /**
   * Turns each String[] into one row, with rows and columns counted from 1 in list order, so [[a,
   * b], [c]] gives cells (1,1)=a, (1,2)=b and (2,1)=c. Returns false when rows is null or empty.
   */
  private boolean parseCsv() {
    boolean ok = false;
    if(rows!=null){
      int row = 0;
      int col = 0;
      // This is an unchecked cast. An element that is not a String[] throws ClassCastException
      // here, and runStage then marks the sheet FAILED.
      for(String[] linestring:(List<String[]>)rows){
        ArrayList<CellValue> colmap = new ArrayList<CellValue>();
        row++;
        col = 0;
        for (String onecell:linestring) {
          col++;
          CellValue cell = new CellValue();
          cell.row = row;
          cell.column = col;
          // Every parser here gives its cells type 5.
          cell.type = 5;
          cell.value = onecell;
          // With no element, addAlignment adds nothing and returns 0, the default format that the
          // StyleTable constructor makes.
          cell.styleId = styleTable.addAlignment(null);
          colmap.add(cell);
        }
        rowIndex.setRowData(row, colmap);
      }
      ok = row > 0;
    }
    return ok;
  }
  
  @SuppressWarnings("unchecked")
  private boolean parseXml() {
    boolean ok = false;
    Elements ods_table = this.rootNode.select("table");
    if (ods_table != null) {
      int row = 0;
      int col = 0;
      for (Element ods_sheet : ods_table) {
        Elements ods_row = ods_sheet.select("Row");
        if (ods_row != null) {
          for (Element ods_tr : ods_row) {
            if (ods_tr != null) {
              ArrayList<CellValue> colmap = new ArrayList<CellValue>();
              row++;
              col = 0;
              for (Element ods_td : ods_tr.select("Cell")) {
                if (ods_td != null) {
                  col++;
                  CellValue cell = new CellValue();
                  cell.row = row;
                  cell.column = col;
                  cell.type = 5;
                  Elements cell_data = ods_td.select("Data");
                  // Only the text of the first Data element is kept; the break ends the loop after
                  // it.
                  for (Element xmlcell : cell_data) {
                    cell.value = xmlcell.text();
                    break;
                  }
                  // addStyle returns the stored index when an ss:StyleID was seen before, so cells
                  // with the same id share one format.
                  cell.styleId = styleTable.addStyle(ods_td);
                  colmap.add(cell);
                }
              }
              // Stored once per Row, even when the Row has no Cell.
              this.rowIndex.setRowData(row, colmap);
            }
          }
        }
      }
      ok = row > 0;
    }
    return ok;
  }
  
  @SuppressWarnings("unchecked")
  private boolean parseHtml()
  {
    boolean ok = false;
    
    Elements ods_table = this.rootNode.select("table");
    if (ods_table != null)
    {
      int row = 0;
      int col = 0;
      for (Element ods_sheet : ods_table)
      {
        Elements ods_row = ods_sheet.select("tr");
        if (ods_row != null)
        {
          for (Element ods_tr : ods_row)
          {
            if (ods_tr != null)
            {
              ArrayList<CellValue> colmap = new ArrayList<CellValue>();
              row++;
              col = 0;
              for (Element ods_td : ods_tr.select("th"))
              {
                if (ods_td != null)
                {
                  col++;
                  try
                  {
                    // Skips the columns that the merge table already covers at this row, in the
                    // same way as the td loop.
                    while (this.mergeTable.findRegion(row, col) != null)
                      col++;
                    CellValue cell = new CellValue();
                    cell.row = row;
                    cell.column = col;
                    cell.type = 5;
                    cell.value = ods_td.text();
                    cell.styleId = this.styleTable.addAlignment(ods_td);  
                    colmap.add(cell);
                    String colSpan = ods_td.attr("colSpan");
                    String rowSpan = ods_td.attr("rowSpan");
                    // Any non-empty span attribute adds a segment here, even one covering a single
                    // cell; a value of 0 or less leaves that end at the cell itself.
                    if ((!TextUtils.isEmpty(colSpan)) || (!TextUtils.isEmpty(rowSpan)))
                    {
                      int csp = col;
                      int rsp = row;
                      if ((!TextUtils.isEmpty(colSpan)))
                      {
                        // A non-numeric value throws NumberFormatException; the cell is already in
                        // colmap, but no segment is added and col is not moved past a span.
                        int cc = Integer.valueOf(colSpan).intValue();
                        if (cc > 0)
                          csp = cc + col - 1;
                      }
                      if ((!TextUtils.isEmpty(rowSpan)))
                      {
                        int rr = Integer.valueOf(rowSpan).intValue();
                        if (rr > 0)
                          rsp = rr + row - 1;
                      }
                      this.mergeTable.addSegment(row, col, rsp, csp);
                      // Moving col to the last spanned column lets the next col++ land just after
                      // the span.
                      col = csp;
                    }
                  }
                  catch (Exception e)
                  {
                    e.printStackTrace();
                  }
                }
              }
              for (Element ods_td : ods_tr.select("td"))
              {
                if (ods_td != null)
                {
                  col++;
                  try
                  {
                    // This uses the same span arithmetic as for th, and moves past columns that
                    // the merge table already covers at this row.
                    while (this.mergeTable.findRegion(row, col) != null)
                      col++;
                    int csp = col;
                    CellValue cell = new CellValue();//保存表格的一个单元格信息
                    cell.row = row;//单元格所在行
                    cell.column = col;//单元格所在列
                    cell.type = 5;
                    cell.value = ods_td.text();//单元格内容
                    cell.styleId = this.styleTable.addAlignment(ods_td);//存储单元格align属性和默认style样式
                    colmap.add(cell);
                    String colSpan = ods_td.attr("colSpan");
                    String rowSpan = ods_td.attr("rowSpan");
                    int rsp = row;
                    if ((!TextUtils.isEmpty(rowSpan)))
                    {
                      int rr = Integer.valueOf(rowSpan).intValue();
                      if (rr > 0)
                        rsp = rr + row - 1;
                    }
                    // Unlike th, a rowSpan alone makes a segment only when it exceeds 1, while any
                    // positive colSpan, 1 included, makes one.
                    boolean span = rsp > row;
                    if((!TextUtils.isEmpty(colSpan)))
                    {
                      int cc = Integer.valueOf(colSpan).intValue();
                      if (cc > 0)
                      {
                        csp = cc + col - 1;
                        span = true;
                      }
                    }
                    if (span)
                    {
                      this.mergeTable.addSegment(row, col, rsp, csp);
                      col = csp;
                    }
                  }
                  catch (Exception e)
                  {
                    e.printStackTrace();
                  }
                }
              }
              // Stored once per tr, even when the tr has no cells.
              this.rowIndex.setRowData(row, colmap);
            }
          }
        }
      }
      ok = row > 0;
    }
    return ok;
  }
  
  @Override
  public ArrayList findRange(float firstVisible, float lastVisible)
  {
    return this.pageLayout.getVisibleSpans(firstVisible, lastVisible);
  }
  
  @Override
  public ArrayList findCellsAt(float top, float bottom, boolean invisible)
  {
    return this.rowIndex.rowsBetween(top, bottom, invisible);
  }
  
  @Override
  public int findRow(float y)
  {
    return this.rowIndex.indexAt(y);
  }
  
  @Override
  public ArrayList getMergedRegions()
  {
    return null;
  }
  
  @Override
  public TreeMap findCellMap(float startY, float endY)
  {
    return this.pageLayout.getPageMap(startY, endY);
  }
  
  @Override
  public void clearMergedRegions()
  {
    if (this.mergeTable != null)
      this.mergeTable.clearHiddenRows();
  }
  
  @Override
  public CellFormat getCellFormat(int styleIndex)
  {
    return this.styleTable == null ? null : this.styleTable.getCellFormat(styleIndex);
  }

  @Override
  public SpannableStringBuilder buildText(SheetAccess cellData, CellFormat cellStyle)
  {
    return null;
  }
  
  @Override
  public MergedRegion findMergedRegion(int row, int col)
  {
    return this.mergeTable != null ? this.mergeTable.findRegion(row, col) : null;
  }
  
  @Override
  public boolean isRowHidden(int row)
  {
    return false;
  }
  
  @Override
  public boolean isColumnHidden(int col)
  {
    return this.mergeTable != null ? this.mergeTable.isHiddenRow(col) : false;
  }
  
  @Override
  public void startParse()
  {
    // Holds the lock until stopParse, which must run on the same thread, since
    // ReentrantLock.unlock from another thread throws IllegalMonitorStateException.
    this.lock.lock();
  }
  
  @Override
  public void stopParse()
  {
    this.lock.unlock();
  }
  
  @Override
  public void pauseParse()
  {
  }
  
  @Override
  public Bundle getCellAttributes(int startRow, int startCol)
  {
    return this.pageLayout.getRangeBounds(startRow, startCol);
  }
  
  @Override
  public boolean containsCell(CellModification c)
  {
    return false;
  }
  
  @Override
  public SheetContext getSheetInfo()
  {
    return this.styleTable;
  }
  
  @Override
  public SheetRowCache getRow(int rowIndex)
  {
    return this.rowIndex != null ? this.rowIndex.getRow(rowIndex) : null;
  }
  
  @Override
  public PageSpan getColumn(int index)
  {
    return this.pageLayout != null ? this.pageLayout.getPageSpan(index) : null;
  }

  @Override
  public void searchRows(CellCursor cursor)
  {
    // Passes the current renderer, which stays null until setRenderer has run.
    if (this.rowIndex != null)
      this.rowIndex.attachCell(cursor, this.renderer);
  }
  
  @Override
  public void close()
  {
  }
  
  /**
   * Reads the volatile state, so a CANCEL set through setStatus from another thread is seen here.
   */
  public void checkCancelled() throws DocumentException
  {
    if (this.state == ParseStatus.CANCEL)
      throw new DocumentException(ErrorCode.ERROR_90031, "");
  }

  @Override
  public String getSheetName() {
    return null;
  }
  
  @Override
  public String getName() {
    // mName is set by the creator after construction and stays null otherwise.
    return this.mName;
  }
  
  @Override
  public Point getSize()
  {
    return null;
  }
  
  @Override
  public int getSheetId() {
    return 0;
  }
  
  @Override
  public Bitmap getBackgroundImage()
  {
    return null;
  }
  
  @Override
  public String getVisibility() {
    return this.visibility;
  }
}
