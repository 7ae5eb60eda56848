/*
 * Lays out and paints one worksheet from a raw record byte stream. parseRecords walks the records
 * once from offset and collects column ranges, merges, row and cell positions and drawing shapes.
 * It then groups rows into RowState blocks whose top y and height are fixed by assignBlockRows.
 * visibleColumns and visibleRows turn a view rectangle into pooled ColumnInfo and RowLayout lists
 * in sheet coordinates, which drawCells, drawGridLines and drawHeaders consume and recycle. Cell
 * values are not kept: indexBlockCells lazily maps rows to where their cell records lie, and
 * readCellValue decodes them from workBook.data on each draw, reading the blocks, cellArray and
 * rowRecords that parsing leaves behind.
 */
package com.quaviza.biffrecord;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quaviza.log.DocLogger;
import com.quaviza.cell.value.BaseCell;
import com.quaviza.cell.value.BlankCell;
import com.quaviza.cell.value.BoolCell;
import com.quaviza.cell.value.DoubleCell;
import com.quaviza.cell.value.FormulaCell;
import com.quaviza.cell.value.MultiCell;
import com.quaviza.cell.value.RkNumberCell;
import com.quaviza.cell.value.SharedStringCell;
import com.quaviza.cell.value.StringCell;
import com.quaviza.cell.value.TableCell;
import com.quaviza.xls.biffrecord.drawing.ImageCache;
import com.quaviza.xls.biffrecord.drawing.Chunk;
import com.quaviza.xls.biffrecord.drawing.ShapeContainer;
import com.quaviza.xls.biff.record.XfRecord;
import com.quaviza.ole.OleStreamReader;
import com.quaviza.sheet.view.SheetPaints;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds per-sheet state shared between parsing and drawing: public lists filled by parseRecords,
 * plus private snapshots (cellArray, rowRecords) that the draw paths index into by position.
 */
public class SheetLayout {
    public String name;
    /**
     * Byte position in workBook.data of the next record to read; the caller sets the start and
     * parseRecords advances it, leaving it on the closing type 10 record, or where the bounds
     * check stopped the walk.
     */
    public int offset;
    /**
     * FormatFlags entries kept sorted by firstColumn by the insertion in parseRecords;
     * computeBounds, drawMergedRegions and visibleColumns rely on that order because they match
     * ranges with one forward iterator.
     */
    public List colRanges = new ArrayList();
    /**
     * RowState blocks in the order they were found or built; RowLayout.blockIndex is a position in
     * this list.
     */
    public List blocks = new ArrayList();
    /**
     * toRowHeight(256) gives round(1024 / 60.0) = 17; a type 549 record replaces it.
     */
    public int defaultRowHeight = toRowHeight(256);
    /**
     * toColumnWidth(8) gives 72; a type 85 record replaces it.
     */
    public int defaultColWidth = toColumnWidth(8);
    /**
     * Set from bit 0x02 of the first payload byte of a type 574 record; when false, drawGridLines
     * and drawEmptyCell draw nothing and cell frames receive false.
     */
    public boolean showGridLines = true;
    public int minRow = 0;
    public int maxRow = 0;
    public int minCol = 0;
    public int maxCol = 0;
    /**
     * CellRange entries read from type 229 records; drawMergedRegions paints those that overlap
     * the visible index span.
     */
    public List merges = new ArrayList();
    /**
     * Read by index through getChunk and cleared by toFinish.
     */
    public List chunks = new ArrayList();
    public List pendingRanges = new ArrayList();
    /**
     * Map handed to Hyperlink.readFrom for every type 440 record; cleared by toFinish.
     */
    public Map hyperlinks = new HashMap();
    /**
     * Cells whose unwrapped text ran past the right edge of the view in drawCells, keyed by
     * CellKey(row, column); a later draw takes the entry back and removes it when the cell's own
     * column lies left of the view.
     */
    public Map spanCache = new HashMap();
    /**
     * Created on the first type 236 record and reused for later ones; drawCells paints it after
     * cells and merged regions.
     */
    private ShapeContainer overlay;
    /**
     * Snapshot of the sorted cell positions taken when the closing record is reached; compact
     * blocks store indexes into it (firstCellIndex, lastCellIndex and cellMap values). Stays null
     * until then.
     */
    private CellPosition[] cellArray = null;
    /**
     * Snapshot of the sorted row anchors; readRowRecord overwrites an entry's row, height and
     * hidden state each time it is decoded.
     */
    private ColumnAnchor[] rowRecords = null;
    /**
     * Nesting level: raised by type 2057, lowered by type 10; records at depth 1 or less are
     * handled, deeper ones skipped.
     */
    private int parseDepth = 0;
    /**
     * True until the first type 215 record; once false, buildBlocks adds nothing because those
     * records already supplied the blocks.
     */
    private boolean collectBlocks = true;
    /**
     * Offset of the first cell record and end of the last one; while both are 0 no cell was seen,
     * and buildBlocks then builds no leading or middle block.
     */
    private int firstCellOffset = 0;
    private int lastCellEnd = 0;
    private int unusedCount = 0;
    private int unusedFlag = 0;
    /**
     * Row numbers of the first and the most recent type 520 record in stream order, -1 when none;
     * lastRow is the last one read, not the largest.
     */
    private int firstRow = -1;
    private int lastRow = -1;

    /**
     * Returns null instead of throwing for an index outside the list.
     */
    public Chunk getChunk(int chunkIndex) {
        if (chunkIndex >= 0 && chunkIndex < this.chunks.size())
            return (Chunk) this.chunks.get(chunkIndex);
        return null;
    }

    /**
     * Scales a stored row height by 4/60 and rounds, the multiply done in int before the float
     * divide; for example 300 gives round(1200 / 60.0) = 20.
     */
    private int toRowHeight(int twipsHeight) {
        return Math.round(twipsHeight * 4 / 60.0F);
    }

    /**
     * Used when no type 215 record supplied blocks: splits the sheet into up to three compact
     * blocks, namely rows with cells above the first row record, the span covered by row records
     * (or by the cells alone when there are none), and rows with cells below the last row record.
     * cellPositions must be sorted, since its first and last entries give the lowest and highest
     * cell rows. Example: cells in rows 0..9 and row records for rows 3..6 give blocks 0..2, 3..6
     * and 7..9.
     */
    private void buildBlocks(CellPositionList cellPositions, ColumnAnchorList rowRecords) {
        int firstPos=-1, lastPos = -1;
        if (collectBlocks) {
            if (cellPositions.size() > 0) {
                CellPosition firstCell = (CellPosition) cellPositions.get(0);
                CellPosition lastCell = (CellPosition) cellPositions.get(cellPositions.size() - 1);
                firstPos = firstCell.row;
                lastPos = lastCell.row;
            }

            if (this.firstCellOffset > 0 && this.lastCellEnd > 0) {
                // Cells above the first row record become a block without row records, so those
                // rows get default height; its last index stops one entry before the index
                // indexForRow returns for firstRow.
                if (firstPos != -1 && this.firstRow != -1 && firstPos < this.firstRow) {
                    RowState block = new RowState();
                    block.compact = true;
                    block.minRow = firstPos;
                    block.maxRow = this.firstRow - 1;
                    block.firstCellIndex = 0;
                    block.lastCellIndex = cellPositions.indexForRow(this.firstRow) - 1;
                    block.firstCellOffset = 0;
                    block.lastCellEnd = 0;
                    block.hasRowRecords = false;
                    this.blocks.add(block);
                }

                // Rows spanned by row records; hasRowRecords makes assignBlockRows and the draw
                // paths take heights from rowRecords.
                if (this.firstRow > -1 && this.lastRow > -1) {
                    RowState block = new RowState();
                    block.compact = true;
                    block.minRow = this.firstRow;
                    block.maxRow = this.lastRow;
                    block.firstCellIndex = cellPositions.indexForRow(this.firstRow);
                    block.lastCellIndex = cellPositions.indexForRow(this.lastRow + 1) - 1;
                    block.firstCellOffset = this.firstCellOffset;
                    block.lastCellEnd = this.lastCellEnd;
                    block.hasRowRecords = true;
                    this.blocks.add(block);
                } else {
                    RowState block = new RowState();
                    block.compact = true;
                    block.minRow = firstPos;
                    block.maxRow = lastPos;
                    block.firstCellIndex = cellPositions.indexForRow(firstPos);
                    block.lastCellIndex = cellPositions.indexForRow(lastPos);
                    block.firstCellOffset = this.firstCellOffset;
                    block.lastCellEnd = this.lastCellEnd;
                    block.hasRowRecords = false;
                    this.blocks.add(block);
                }
            }

            // Cells below the last row record form a trailing block running to the last cell
            // entry; this check does not depend on the cell offsets above.
            if (lastPos != -1 && this.lastRow != -1 && this.lastRow < lastPos) {
                RowState block = new RowState();
                block.compact = true;
                block.minRow = this.lastRow + 1;
                block.maxRow = lastPos;
                block.firstCellIndex = cellPositions.indexForRow(this.lastRow + 1);
                block.lastCellIndex = cellPositions.size() - 1;
                block.firstCellOffset = 0;
                block.lastCellEnd = 0;
                block.hasRowRecords = false;
                this.blocks.add(block);
            }
        }
    }

    /**
     * Walks records from offset until endOffset, or until the closing record brings the depth to
     * 0, filling the public lists and collecting cell and row positions into sorted lists. Only
     * that closing record triggers buildBlocks, assignBlockRows and the cellArray and rowRecords
     * snapshots; if the walk ends at endOffset or on a header past data, those steps do not run.
     */
    public void parseRecords(WorkBook workBook, int endOffset, ImageCache imageCache) {
        // Reset so the first type 2057 record lifts the depth to 1, the level whose records are
        // handled.
        this.parseDepth = 0;
        CellPositionList sortedCellPosition = new CellPositionList();
        ColumnAnchorList sortedRowAnchors = new ColumnAnchorList();
        byte[] data = workBook.data;

        while (this.offset < endOffset) {
            // Stops when the 4-byte header (signed type, unsigned length) would not fit inside
            // data.
            if (this.offset < 0 || this.offset + 4 > data.length) {
                break;
            }
            short recordType = OleStreamReader.peekShort(data, this.offset);
            int dataLength = OleStreamReader.peekUnsignedShort(data, this.offset + 2);

            // The payload goes through workBook.decodeRange before any field is read from it;
            // zero-length records are left alone.
            if (dataLength > 0) {
                workBook.decodeRange(this.offset + 4, dataLength, 0);
            }

            int getdetpos;

            // A closing record lowers the depth; at 0 or below the sheet's stream is done, so
            // blocks, heights and snapshots are built and the method returns with offset still on
            // this record.
            if (recordType == 10) {
                --this.parseDepth;
                if (this.parseDepth <= 0) {
                    this.buildBlocks(sortedCellPosition, sortedRowAnchors);
                    assignBlockRows(data, sortedCellPosition, sortedRowAnchors);
                    this.cellArray = sortedCellPosition.toPositionArray();
                    this.rowRecords = sortedRowAnchors.toAnchorArray();
                    return;
                }
            } else if (recordType == 2057) {
                ++this.parseDepth;
                this.offset = this.offset + dataLength + 4;
                continue;
            } else if (this.parseDepth > 1) {
                this.offset = this.offset + dataLength + 4;
                continue;
            }

            switch (recordType) {
                // Default column width as an unsigned short scaled by toColumnWidth, so 8 gives
                // 72.
                case 85:
                    getdetpos = this.offset + 4;
                    this.defaultColWidth = toColumnWidth(OleStreamReader.peekUnsignedShort(data, getdetpos));
                    break;
                // Column range: first and last column, width converted by toColumnChars, format
                // index, then flags whose bit 0 hides the range.
                case 125:
                    getdetpos = this.offset + 4;
                    FormatFlags colrange = new FormatFlags();
                    colrange.firstColumn = OleStreamReader.peekUnsignedShort(data, getdetpos);
                    getdetpos += 2;
                    colrange.lastColumn = OleStreamReader.peekUnsignedShort(data, getdetpos);
                    getdetpos += 2;
                    colrange.width =
                            toColumnChars(OleStreamReader.peekUnsignedShort(data, getdetpos));
                    getdetpos += 2;
                    colrange.xfIndex = OleStreamReader.peekUnsignedShort(data, getdetpos);
                    getdetpos += 2;
                    int flags = OleStreamReader.peekUnsignedShort(data, getdetpos);
                    getdetpos += 2;
                    if ((flags & 1) == 1) {
                        colrange.columnHidden = true;
                    }

                    // Scans from the end for the last range whose firstColumn is not greater and
                    // inserts after it, keeping colRanges sorted; equal starts keep arrival order
                    // and an empty list inserts at 0. Example: ranges starting at 2 and 9 with a
                    // new start of 5 stop at the range at 2 and insert at index 1.
                    int countColumns = this.colRanges.size();

                    for (; countColumns >= 1; --countColumns) {
                        FormatFlags col = (FormatFlags) this.colRanges.get(countColumns - 1);
                        if (col.firstColumn <= colrange.firstColumn) {
                            break;
                        }
                    }

                    this.colRanges.add(countColumns, colrange);
                    break;
                // Counts two-byte entries after a 4-byte lead, so a length of 12 gives 4; more
                // than 32 entries, a length under 4 or a payload past data rejects the record.
                case 215:
                    int readOffsets = (dataLength - 4) / 2;
                    if (readOffsets > 32) {
                        break;
                    }

                    getdetpos = this.offset + 4;
                    if (dataLength < 4 || getdetpos + dataLength > data.length) {
                        break;
                    }
                    int totalRows = OleStreamReader.peekInt(data, getdetpos);
                    getdetpos += 4;
                    // The lead int is a distance back from this record to its first row record; a
                    // negative value or one reaching before the start of data rejects the record.
                    if (totalRows < 0 || totalRows > this.offset) {
                        break;
                    }

                    // The block keeps only offsets; assignBlockRows later reads its row records
                    // between firstRowOffset and dbCellOffset, and indexBlockCells reads the
                    // entries up to dbCellEnd.
                    RowState rows = new RowState();
                    rows.firstRowOffset = this.offset - totalRows;
                    rows.dbCellOffset = this.offset;
                    rows.dbCellEnd = this.offset + 4 + dataLength;
                    this.blocks.add(rows);
                    // After the first such block, buildBlocks is disabled, so cell positions add
                    // no compact blocks beside these.
                    this.collectBlocks = false;
                    break;
                // Merged ranges: a count, then 8 bytes per range holding first row, last row,
                // first column and last column as unsigned shorts.
                case 229:
                    getdetpos = this.offset + 4;
                    int countMerges = OleStreamReader.peekUnsignedShort(data, getdetpos);
                    getdetpos += 2;
                    int overflow = this.offset + dataLength;

                    // Stops at the count, or once the read position passes offset + dataLength -
                    // 2, whichever comes first.
                    for (int i3 = 0; i3 < countMerges && (getdetpos <= (overflow - 2)); ++i3) {
                        CellRange range = new CellRange();
                        range.firstRow = OleStreamReader.peekUnsignedShort(data, getdetpos);
                        getdetpos += 2;
                        range.lastRow = OleStreamReader.peekUnsignedShort(data, getdetpos);
                        getdetpos += 2;
                        range.firstCol = OleStreamReader.peekUnsignedShort(data, getdetpos);
                        getdetpos += 2;
                        range.lastCol = OleStreamReader.peekUnsignedShort(data, getdetpos);
                        getdetpos += 2;
                        this.merges.add(range);
                    }
                    break;
                // Drawing data: the shape container parses from this record itself and returns the
                // offset to resume at, so continue bypasses the usual advance.
                case 236:
                    OleStreamReader poiReader =
                            new OleStreamReader(data, endOffset);
                    poiReader.seek(this.offset + 4);
                    poiReader.setLimit(this.offset + 4 + dataLength);
                    if (this.overlay == null) {
                        this.overlay = new ShapeContainer(this, workBook, imageCache);
                    }

                    this.offset = this.overlay.parse(this.offset);
                    continue;
                // Hyperlink.readFrom receives a reader bounded by endOffset, the position offset +
                // 2 and the hyperlinks map.
                case 440:
                    OleStreamReader reader =
                            new OleStreamReader(data, endOffset);
                    Hyperlink link = new Hyperlink();
                    link.readFrom(reader, this.offset + 2, this.hyperlinks);
                    break;
                // Row record: row number and column span are read, the span only for the log; the
                // record offset goes into the sorted row anchors.
                case 520:
                    getdetpos = this.offset + 4;
                    int rowId = OleStreamReader.peekUnsignedShort(data, getdetpos);
                    getdetpos += 2;
                    int minCol = OleStreamReader.peekUnsignedShort(data, getdetpos);
                    getdetpos += 2;
                    int maxCol = OleStreamReader.peekUnsignedShort(data, getdetpos);
                    DocLogger.error("Sheet",
                            "preParse ROW rowid:" + rowId + ", colmin:" + minCol + ", colmax:" + maxCol);
                    // Sorted insertion keeps rowRecords ordered for the forward scans in
                    // computeBounds and visibleRows.
                    sortedRowAnchors.insertSorted(new ColumnAnchor(rowId, this.offset));
                    if (this.firstRow == -1) {
                        this.firstRow = rowId;
                    }
                    if ((this.lastRow != -1) && (rowId < this.lastRow)) {
                    }
                    this.lastRow = rowId;
                    break;
                // Default row height: skips a 2-byte field and scales the next unsigned short with
                // toRowHeight.
                case 549:
                    getdetpos = this.offset + 4;
                    getdetpos += 2;
                    int windowHeight = OleStreamReader.peekUnsignedShort(data, getdetpos);
                    this.defaultRowHeight = this.toRowHeight(windowHeight);
                    break;
                // Reads one byte at the payload start; an IOException is printed and leaves
                // showGridLines unchanged.
                case 574:
                    try {
                        OleStreamReader wsReader = new OleStreamReader(data, endOffset);
                        wsReader.seek(this.offset + 4);
                        byte flag = wsReader.readByte();
                        showGridLines = (flag & 0x02) > 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
            }

            // Cell types have no case in the switch and are indexed here by row and column, the
            // first two unsigned shorts of the payload, plus the record offset.
            if (isCellRecord(recordType)) {
                getdetpos = this.offset + 4;
                int row = OleStreamReader.peekUnsignedShort(data, getdetpos);
                getdetpos += 2;
                int col = OleStreamReader.peekUnsignedShort(data, getdetpos);
                DocLogger.error("Sheet", "preParse CELL id:" + recordType + ", row:" + row + ", col:" + col);
                sortedCellPosition.insertSorted(new CellPosition(row, col, this.offset));
                // firstCellOffset is set once; lastCellEnd moves to the end of every later cell
                // record, so together they bound the run of cell records.
                if (this.firstCellOffset == 0) {
                    this.firstCellOffset = this.offset;
                }

                this.lastCellEnd = this.offset + 4 + dataLength;
            }

            // Skips the 4-byte header and the payload to reach the next record.
            this.offset = this.offset + dataLength + 4;
        }

    }

    /**
     * Builds block.cellMap once per block, mapping a row number to where that row's cells start.
     * For compact blocks the value is an index into cellArray; for blocks from type 215 records it
     * is the byte offset of a cell record. drawCells and drawMergedRegions interpret the value by
     * block.compact, so the two meanings must stay tied to that flag.
     */
    private void indexBlockCells(byte[] data, RowState block) {
        if (!block.cellsIndexed) {
            int blockStart;
            int position;
            int blockLimit;
            int rowAnchorOffset;

            block.cellsIndexed = true;

            // Keeps the first index met for each row, which is the lowest index for that row
            // within the block's range.
            if (block.compact) {
                blockStart = block.firstCellIndex;

                for (blockLimit = block.lastCellIndex; blockStart <= blockLimit; ++blockStart) {
                    CellPosition rowRecord = this.cellArray[blockStart];
                    position = rowRecord.row;
                    if (!block.cellMap.containsKey(position)) {
                        block.cellMap.put(position, blockStart);
                    }
                }
            } else {
                // The entries follow the block record's 4-byte header and 4-byte lead; each
                // unsigned short is a step from the previous candidate, and the first step counts
                // from 20 bytes past firstRowOffset. Example: firstRowOffset 1000 and steps 40,
                // 12, 12 give candidates 1060, 1072 and 1084.
                blockStart = block.dbCellOffset;
                blockLimit = block.dbCellOffset + 8;
                int blockEnd = block.dbCellEnd;
                position = block.firstRowOffset + 20;

                while (blockLimit < blockEnd) {
                    rowAnchorOffset = OleStreamReader.peekUnsignedShort(data, blockLimit);
                    // A candidate must lie before the block record and readCell must accept it as
                    // a cell; a later cell of the same row overwrites the earlier entry since put
                    // is unguarded.
                    if (rowAnchorOffset >= 0 && (position + rowAnchorOffset) < blockStart) {
                        CellPosition detail = this.readCell(data, position + rowAnchorOffset);
                        if (detail != null) {
                            block.cellMap.put(detail.row, position + rowAnchorOffset);
                        }
                    }

                    position += rowAnchorOffset;
                    blockLimit += 2;
                }
            }
        }

    }

    /**
     * Record types treated as cells: parseRecords indexes them, readCell accepts them and
     * readCellValue decodes them.
     */
    private boolean isCellRecord(short recordType) {
        boolean isCell = false;
        switch (recordType) {
            case 6: // FORMULA
            case 189: // MULRK
            case 190: // MULBLANK
            case 214: // RSTRING
            case 253: // LABELSST
            case 513: // BLANK
            case 515: // NUMBER (double)
            case 516: // LABEL
            case 517: // BOOLERR
            case 638: // RK Number
                isCell = true;
        }
        return isCell;
    }

    /**
     * Returns row, column and offset for a cell record at offset, or null for any other type;
     * offset is not checked against the length of data.
     */
    private CellPosition readCell(byte[] data, int offset) {
        short recordType = OleStreamReader.peekShort(data, offset);
        int dataLength = OleStreamReader.peekUnsignedShort(data, offset + 2);
        CellPosition cellPosition = null;
        int row;
        if (this.isCellRecord(recordType)) {
            int getdatapos = offset + 4;
            row = OleStreamReader.peekUnsignedShort(data, getdatapos);
            getdatapos += 2;
            int col = OleStreamReader.peekUnsignedShort(data, getdatapos);
            getdatapos += 2;
            cellPosition = new CellPosition(row, col, offset);
        }

        return cellPosition;
    }

    // 计算锚点区域的坐标和大小
    public void computeBounds(byte[] data, org.apache.poi.xls.a.EscherClientAnchorRecord pageSize) {
        // Places the anchor in sheet coordinates: columns are walked from 0 adding widths until
        // col1, and the x and width of col1 and col2 are recorded; rows are then walked the same
        // way through the blocks for row1 and row2. The four sizes start at -1 so the last step
        // can tell whether each end was reached.
        float x = 0;
        float firstColX = 0;
        float lastColX = 0;
        float firstColWidth = -1;
        float lastColWidth = -1;
        int i;

        int firstColumn;
        int lastColumn;
        boolean columnHidden;
        int columnWidth;
        FormatFlags formatFlags = null;
        // One forward iterator over colRanges works only because the list is sorted by
        // firstColumn; a range is dropped by setting formatFlags to null after its last column so
        // the next one is fetched.
        Iterator rangesIter = this.colRanges.iterator();
        i = 0;

        while (true) {
            if (formatFlags == null && rangesIter.hasNext()) {
                formatFlags = (FormatFlags) rangesIter.next();
            }
            // Columns before col1 only move x; columns of a hidden range add nothing.
            if (i < pageSize.getCol1()) {
                if (formatFlags != null) {
                    firstColumn = formatFlags.firstColumn;
                    lastColumn = formatFlags.lastColumn;
                    columnHidden = formatFlags.columnHidden;
                    columnWidth = formatFlags.width;
                    if (i < firstColumn) {
                        x += this.defaultColWidth;
                    } else if (i < lastColumn) {
                        if (!columnHidden) {
                            x += columnWidth;
                        }
                    } else if (i == lastColumn) {
                        formatFlags = null;
                        x = !columnHidden ? x + columnWidth : x;
                    }
                } else {
                    x += this.defaultColWidth;
                }
            } else {
                // Stops after col2; columns from col1 on add their width, so lastColX is the left
                // edge of col2.
                if (i > pageSize.getCol2()) {
                    break;
                }

                float colWidth;
                if (formatFlags != null) {
                    firstColumn = formatFlags.firstColumn;
                    lastColumn = formatFlags.lastColumn;
                    columnHidden = formatFlags.columnHidden;
                    columnWidth = formatFlags.width;
                    if (i < firstColumn) {
                        colWidth = (float) this.defaultColWidth;
                    } else if (i < lastColumn) {
                        if (!columnHidden) {
                            colWidth = (float) columnWidth;
                        } else {
                            colWidth = 0;
                        }
                    } else if (i == lastColumn) {
                        formatFlags = null;
                        colWidth = !columnHidden ? (float) columnWidth : 0;
                    } else {
                        colWidth = 0;
                    }
                } else {
                    colWidth = (float) this.defaultColWidth;
                }

                if (i == pageSize.getCol1()) {
                    firstColWidth = colWidth;
                    firstColX = x;
                }

                if (i == pageSize.getCol2()) {
                    lastColWidth = colWidth;
                    lastColX = x;
                }

                x += colWidth;
            }

            ++i;
        }

        // 以上是计算x坐标和宽， 下面是y坐标和高
        float y = 0;
        // Row walk: a block lying wholly above row1 is passed by jumping y to the bottom
        // assignBlockRows computed for it.
        i = 0;
        Iterator blocksIter = this.blocks.iterator();
        RowState rowBlock = null;
        float topY = 0;
        float bottomY = 0;
        float topRowHeight = -1;
        float bottomRowHeight = -1;
        ColumnAnchor rowAnchor = null;
        int anchorIndex = 0;
        while (true) {
            if (rowBlock == null && blocksIter.hasNext()) {
                rowBlock = (RowState) blocksIter.next();
            }

            if (rowBlock != null && rowBlock.maxRow < pageSize.getRow1()) {
                y = rowBlock.y + rowBlock.height;
                i = rowBlock.maxRow + 1;
                rowBlock = null;
                continue;
            }

            // Outside any block, rowRecords is read forward from index 0 until an anchor at or
            // past row i appears; a row with no matching record gets defaultRowHeight, a hidden
            // one 0.
            if (rowBlock == null) {
                int blockHeight = this.defaultRowHeight;
                if ((rowAnchor == null || rowAnchor.row < i)
                        && this.rowRecords != null
                        && anchorIndex < this.rowRecords.length) {
                    rowAnchor = this.readRowRecord(data, this.rowRecords[anchorIndex]);
                    ++anchorIndex;
                }

                if (rowAnchor != null && rowAnchor.row == i) {
                    if (rowAnchor.hidden) {
                        blockHeight = 0;
                    } else {
                        blockHeight = rowAnchor.height;
                    }
                }

                // Rows before row1 only move y; from row1 on, the y and height of row1 and row2
                // are recorded, and the walk stops past row2.
                if (i < pageSize.getRow1()) {
                    y += blockHeight;
                } else {
                    if (i > pageSize.getRow2()) {
                        break;
                    }

                    if (i == pageSize.getRow1()) {
                        topRowHeight = blockHeight;
                        topY = y;
                    }

                    if (i == pageSize.getRow2()) {
                        bottomRowHeight = blockHeight;
                        bottomY = y;
                    }

                    y += blockHeight;
                }

                ++i;
                continue;
            }

            // Rows between blocks use the default height.
            if (i < rowBlock.minRow) {
                if (i < pageSize.getRow1()) {
                    y += this.defaultRowHeight;
                } else {
                    if (i > pageSize.getRow2()) {
                        break;
                    }

                    if (i == pageSize.getRow1()) {
                        topRowHeight = this.defaultRowHeight;
                        topY = y;
                    }

                    if (i == pageSize.getRow2()) {
                        bottomRowHeight = this.defaultRowHeight;
                        bottomY = y;
                    }

                    y += this.defaultRowHeight;
                }

                ++i;
                continue;
            }

            // A block lying wholly above the current row ends the walk.
            if (i > rowBlock.maxRow) {
                break;
            }

            // Compact block with row records: reads rowRecords from index 0 for rowCount entries,
            // filling gaps between record rows with default height.
            if (rowBlock.compact) {
                if (rowBlock.hasRowRecords) {
                    rowLoop:
                    for (int rowHeight2 = 0; rowHeight2 < rowBlock.rowCount; ++rowHeight2) {
                        ColumnAnchor block = this.readRowRecord(data, this.rowRecords[rowHeight2]);
                        if (block == null) {
                            break;
                        }

                        for (; block.row > i; ++i) {
                            if (i < pageSize.getRow1()) {
                                y += this.defaultRowHeight;
                            } else {
                                if (i > pageSize.getRow2()) {
                                    break;
                                }

                                if (i == pageSize.getRow1()) {
                                    topRowHeight = this.defaultRowHeight;
                                    topY = y;
                                }

                                if (i == pageSize.getRow2()) {
                                    bottomRowHeight = this.defaultRowHeight;
                                    bottomY = y;
                                }

                                y += this.defaultRowHeight;
                            }
                        }

                        if (i < pageSize.getRow1()) {
                            if (!block.hidden) {
                                y += block.height;
                            }
                        } else {
                            if (i > pageSize.getRow2()) {
                                break rowLoop;
                            }

                            if (!block.hidden) {
                                if (i == pageSize.getRow1()) {
                                    topRowHeight = (float) block.height;
                                    topY = y;
                                }

                                if (i == pageSize.getRow2()) {
                                    bottomRowHeight = (float) block.height;
                                    bottomY = y;
                                }

                                y += (float) block.height;
                            } else {
                                if (i == pageSize.getRow1()) {
                                    topRowHeight = 0;
                                    topY = y;
                                }

                                if (i == pageSize.getRow2()) {
                                    bottomRowHeight = 0;
                                    bottomY = y;
                                }
                            }
                        }

                        ++i;
                    }
                } else {
                    // Compact block without row records: each of its rowCount rows from minRow
                    // takes the default height.
                    for (int rowHeight2 = 0; rowHeight2 < rowBlock.rowCount; ++rowHeight2) {
                        int rowEnd = rowBlock.minRow + rowHeight2;

                        for (; rowEnd > i; ++i) {
                            if (i < pageSize.getRow1()) {
                                y += this.defaultRowHeight;
                            } else {
                                if (i > pageSize.getRow2()) {
                                    break;
                                }

                                if (i == pageSize.getRow1()) {
                                    topRowHeight = this.defaultRowHeight;
                                    topY = y;
                                }

                                if (i == pageSize.getRow2()) {
                                    bottomRowHeight = this.defaultRowHeight;
                                    bottomY = y;
                                }

                                y += this.defaultRowHeight;
                            }
                        }

                        if (i < pageSize.getRow1()) {
                            y += this.defaultRowHeight;
                        } else {
                            if (i > pageSize.getRow2()) {
                                break;
                            }

                            if (i == pageSize.getRow1()) {
                                topRowHeight = this.defaultRowHeight;
                                topY = y;
                            }

                            if (i == pageSize.getRow2()) {
                                bottomRowHeight = this.defaultRowHeight;
                                bottomY = y;
                            }

                            y += this.defaultRowHeight;
                        }

                        ++i;
                    }
                }

                // Whatever row the inner loops stopped on, i and y are reset to the block's end as
                // computed by assignBlockRows.
                i = rowBlock.maxRow + 1;
                y = rowBlock.y + rowBlock.height;
                rowBlock = null;
                continue;
            }

            // Blocks from type 215 records hold their row records as consecutive 20-byte records
            // starting at firstRowOffset; a slot that is not a row record is passed over.
            for (int rowHeight2 = 0; rowHeight2 < rowBlock.rowCount; ++rowHeight2) {
                ColumnAnchor block = this.readRowRecord(data, new ColumnAnchor(-1, rowBlock.firstRowOffset + rowHeight2 * 20));
                if (block != null) {
                    for (; block.row > i; ++i) {
                        if (i < pageSize.getRow1()) {
                            y += this.defaultRowHeight;
                        } else {
                            if (i > pageSize.getRow2()) {
                                break;
                            }

                            if (i == pageSize.getRow1()) {
                                topRowHeight = this.defaultRowHeight;
                                topY = y;
                            }

                            if (i == pageSize.getRow2()) {
                                bottomRowHeight = this.defaultRowHeight;
                                bottomY = y;
                            }

                            y += this.defaultRowHeight;
                        }
                    }

                    if (i < pageSize.getRow1()) {
                        if (!block.hidden) {
                            y += block.height;
                        }
                    } else {
                        if (i > pageSize.getRow2()) {
                            break;
                        }

                        if (!block.hidden) {
                            if (i == pageSize.getRow1()) {
                                topRowHeight = (float) block.height;
                                topY = y;
                            }

                            if (i == pageSize.getRow2()) {
                                bottomRowHeight = (float) block.height;
                                bottomY = y;
                            }

                            y += (float) block.height;
                        } else {
                            if (i == pageSize.getRow1()) {
                                topRowHeight = 0;
                                topY = y;
                            }

                            if (i == pageSize.getRow2()) {
                                bottomRowHeight = 0;
                                bottomY = y;
                            }
                        }
                    }

                    ++i;
                }
            }

            i = rowBlock.maxRow + 1;
            y = rowBlock.y + rowBlock.height;
            rowBlock = null;
        }

        // Edges are set only when all four ends were found. Column offsets scale by width / 1024
        // and row offsets by height / 256: dx1 512 on a 72-wide column at x 144 gives left 36 +
        // 144 = 180, and dy1 128 on a 17-high row at y 34 gives top 8.5 + 34 = 42.5.
        if (firstColWidth >= 0 && lastColWidth >= 0 && topRowHeight >= 0 && bottomRowHeight >= 0) {
            pageSize.left = (pageSize.getDx1() * firstColWidth / 1024) + firstColX;
            pageSize.right = (pageSize.getDx2() * lastColWidth / 1024) + lastColX;
            pageSize.top = (pageSize.getDy1() * topRowHeight / 256) + topY;
            pageSize.bottom = (pageSize.getDy2() * bottomRowHeight / 256) + bottomY;
            pageSize.resolved = true;
        }
    }

    /**
     * Fills rowCount, minRow, maxRow, height and y of each block in list order, with begineHeight
     * carrying the top of the next block. Rows between blocks and gaps between row numbers inside
     * a block count at defaultRowHeight; hidden rows count 0. Example with defaultRowHeight 17: a
     * first compact block without row records over rows 3..5 gets y 3 × 17 = 51 and height 51, so
     * the next block starts at y 102 after row 6.
     */
    private void assignBlockRows(byte[] data, CellPositionList cellPositions, ColumnAnchorList rowRecords) {

        int blockCount = this.blocks.size();
        long begineHeight = 0;
        int preBottomRow = 0;
        for (int i = 0; i < blockCount; ++i) {
            RowState block = (RowState) this.blocks.get(i);
            int rowStart = 0;
            int rowCursor = 0;
            int blockHeight = 0;
            int firstBlockRow = -1;
            int lastBlockRow = -1;
            int scanned = 0;

            int rowIndex;
            int rowEnd;
            int rowCount;
            // Block from a type 215 record: reads consecutive 20-byte row records from
            // firstRowOffset until the block record, a non-row record, or 33 records, since
            // scanned runs from 0 through 32.
            if (!block.compact) {
                rowStart = block.firstRowOffset;
                rowCursor = rowStart + 0;
                rowIndex = block.dbCellOffset;

                while (rowCursor < rowIndex && scanned <= 32) {
                    short type = OleStreamReader.peekShort(data, rowCursor);
                    int dataLength = OleStreamReader.peekUnsignedShort(data, rowCursor + 2);
                    if (type != 520) {
                        break;
                    }

                    // Row payload fields used: row number at 0, height short at 6, flags int at
                    // 12; flag bit 32 hides the row.
                    int getRowPos = rowCursor + 4;
                    int rowIndex1 = OleStreamReader.peekUnsignedShort(data, getRowPos);
                    getRowPos += 2 + 4;
                    short getHeight = OleStreamReader.peekShort(data, getRowPos);
                    getRowPos += 6;
                    int stateFlags = OleStreamReader.peekInt(data, getRowPos);
                    getRowPos += 4;
                    if (firstBlockRow == -1) {
                        firstBlockRow = rowIndex1;
                    }

                    // A jump in row numbers adds the skipped rows at default height: rows 3 then 6
                    // add 2 × defaultRowHeight.
                    if (lastBlockRow > -1 && (rowIndex1 - lastBlockRow) > 1) {
                        blockHeight += (rowIndex1 - lastBlockRow - 1) * this.defaultRowHeight;
                    }

                    rowEnd = stateFlags & 32;
                    boolean isHidden = rowEnd == 32;
                    if (!isHidden) {
                        rowCount = this.defaultRowHeight;
                        // When the test against the char-constant mask gives 0, the stored height
                        // masked with 32767 is scaled by toRowHeight; otherwise the row keeps
                        // defaultRowHeight.
                        if ((getHeight & '耀') == 0) {
                            rowCount = this.toRowHeight(getHeight & 32767);
                        }

                        blockHeight += rowCount;
                    }

                    ++scanned;
                    lastBlockRow = rowIndex1;
                    rowCursor += 20;
                }

                block.rowCount = scanned;
                block.minRow = firstBlockRow;
                block.maxRow = lastBlockRow;
                block.height = blockHeight;
                // Rows between the previous block's end and this block's first row push this block
                // down at default height.
                if (firstBlockRow > preBottomRow) {
                    begineHeight += (firstBlockRow - preBottomRow) * this.defaultRowHeight;
                }

                block.y += begineHeight;
                block.collapsed = true;
                begineHeight += block.height;
                preBottomRow = lastBlockRow + 1;
            } else if (block.hasRowRecords) {
                rowStart = 0;
                rowCursor = 0;
                blockHeight = 0;
                firstBlockRow = -1;
                lastBlockRow = -1;
                scanned = 0;

                for (rowIndex = 0; rowIndex < rowRecords.size(); ++rowIndex) {
                    rowCount = ((ColumnAnchor) rowRecords.get(rowIndex)).offset;
                    int type = OleStreamReader.peekShort(data, rowCount);
                    int dataLength = OleStreamReader.peekUnsignedShort(data, rowCount + 2);
                    if (type == 520) {
                        int getRowPos = rowCount + 4;
                        int rowIndex1 = OleStreamReader.peekUnsignedShort(data, getRowPos);
                        getRowPos += 2 + 4;
                        short getHeight = OleStreamReader.peekShort(data, getRowPos);
                        getRowPos += 6;
                        int stateFlags = OleStreamReader.peekInt(data, getRowPos);
                        getRowPos += 4;
                        if (firstBlockRow == -1) {
                            firstBlockRow = rowIndex1;
                        }

                        if (lastBlockRow > -1 && (rowIndex1 - lastBlockRow) > 1) {
                            blockHeight += (rowIndex1 - lastBlockRow - 1) * this.defaultRowHeight;
                        }

                        rowCursor = stateFlags & 32;
                        boolean isHidden = rowCursor == 32;
                        if (!isHidden) {
                            rowEnd = this.defaultRowHeight;
                            if ((getHeight & '耀') == 0) {
                                rowEnd = this.toRowHeight(getHeight & '翿');
                            }

                            blockHeight += rowEnd;
                        }

                        lastBlockRow = rowIndex1;
                        ++scanned;
                    }
                }

                block.rowCount = scanned;
                block.minRow = firstBlockRow;
                block.maxRow = lastBlockRow;
                block.height = blockHeight;
                if (firstBlockRow > preBottomRow) {
                    begineHeight += (firstBlockRow - preBottomRow) * this.defaultRowHeight;
                }

                block.y += begineHeight;
                block.collapsed = true;
                begineHeight += block.height;
                preBottomRow = lastBlockRow + 1;
            } else {
                block.rowCount = block.maxRow - block.minRow + 1;
                block.height = block.rowCount * this.defaultRowHeight;
                if (block.minRow > preBottomRow) {
                    begineHeight += (block.minRow - preBottomRow) * this.defaultRowHeight;
                }

                block.y = begineHeight;
                block.collapsed = true;
                begineHeight += block.height;
                preBottomRow = block.maxRow + 1;
            }
        }

    }

    /**
     * Multiplies by 9: the default of 8 gives 72.
     */
    public static int toColumnWidth(int width) {
        return width * 9;
    }

    /**
     * Scales by 8/256 and rounds: 3200 gives 100, 2048 gives 64.
     */
    public static int toColumnChars(int twipsWidth) {
        return Math.round(twipsWidth * 8 / 256.0F);
    }

    /**
     * Centres text with the header text paint. The clip is not saved here, so it stays until the
     * caller restores; both header loops save before and restore after. x and y count from the
     * canvas origin, so rect must start at 0, 0 after the caller's translate. Example: rect 72 by
     * 17, text width 8, ascent -11, descent 3 give x 32 and baseline (17 - 14) / 2 + 11 = 12.5.
     */
    private void drawHeaderText(Canvas canvas, RectF rect, String text) {
        canvas.clipRect(rect);
        Paint paint = SheetPaints.getTextPaint(false);
        float textWidth = paint.measureText(text);
        float textHeight = paint.descent() - paint.ascent();
        float x = (rect.width() - textWidth) / 2;
        float y = (rect.height() - textHeight) / 2 - paint.ascent();
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Reads the record at the reader's position as a cell object, skipping non-cell records by
     * recursing on the next one. After readFrom the reader is moved to the record's end, so the
     * next call starts at the following record however much readFrom consumed. A non-cell record
     * of length 0 ends the search with null; on an exception the record is skipped if its header
     * was read, otherwise null is returned.
     */
    private BaseCell readCellValue(OleStreamReader reader) {
        BaseCell baseCell;
        int nextRecord = -1;
        try {
            int recordOffset = reader.getPosition();
            short recordType = reader.readShort();
            int dataLength = reader.readUnsignedShort();
            nextRecord = recordOffset + 4 + dataLength;
            // The type picks the cell class; type 214 has no case and is read as a plain BaseCell.
            if (isCellRecord(recordType)) {
                int dataStartOffset = recordOffset + 4;
                int nextOffset = dataStartOffset + dataLength;
                switch (recordType) {
                    case 6: {
                        baseCell = new FormulaCell();
                        baseCell.readFrom(reader, nextOffset);
                        reader.seek(nextOffset);
                        return baseCell;
                    }
                    case 189: {
                        baseCell = new TableCell();
                        baseCell.readFrom(reader, nextOffset);
                        reader.seek(nextOffset);
                        return baseCell;
                    }
                    case 190: {
                        baseCell = new MultiCell();
                        baseCell.readFrom(reader, nextOffset);
                        reader.seek(nextOffset);
                        return baseCell;
                    }
                    case 253: {
                        baseCell = new SharedStringCell();
                        baseCell.readFrom(reader, nextOffset);
                        reader.seek(nextOffset);
                        return baseCell;
                    }
                    case 513: {
                        baseCell = new BlankCell();
                        baseCell.readFrom(reader, nextOffset);
                        reader.seek(nextOffset);
                        return baseCell;
                    }
                    case 515: {
                        baseCell = new DoubleCell();
                        baseCell.readFrom(reader, nextOffset);
                        reader.seek(nextOffset);
                        return baseCell;
                    }
                    case 516: {
                        baseCell = new StringCell();
                        baseCell.readFrom(reader, nextOffset);
                        reader.seek(nextOffset);
                        return baseCell;
                    }
                    case 517: {
                        baseCell = new BoolCell();
                        baseCell.readFrom(reader, nextOffset);
                        reader.seek(nextOffset);
                        return baseCell;
                    }
                    case 638: {
                        baseCell = new RkNumberCell();
                        baseCell.readFrom(reader, nextOffset);
                        reader.seek(nextOffset);
                        return baseCell;
                    }
                    default:
                        baseCell = new BaseCell();
                        baseCell.readFrom(reader, nextOffset);
                        reader.seek(nextOffset);
                        return baseCell;
                }
            }
            // Recursion depth grows with the number of consecutive non-cell records before the
            // next cell.
            if (dataLength > 0) {
                reader.skip(dataLength);
                return this.readCellValue(reader);
            }
        } catch (Exception e) {
            DocLogger.error("Sheet", "readCellValue failed: " + e);
            if (nextRecord > 0) {
                reader.seek(nextRecord);
                return this.readCellValue(reader);
            }
        }
        return null;
    }

    /**
     * True for blank cells and cells whose kind is 2; drawCells gives them a frame but no text,
     * and they leave text spilling in from the left untouched.
     */
    private boolean isOverflowCell(BaseCell cell) {
        return (cell instanceof BlankCell) || cell.kind == 2;
    }

    /**
     * Paints visible cells row by row by merging two ordered streams: the visible columns and the
     * row's cell records read from workBook.data. readNext moves to the next column and handled to
     * the next cell, so a spanning cell or an empty column advances only one side. Merged regions
     * and the shape overlay are drawn after all rows, and the pooled lists are recycled even when
     * drawing throws, because the exception is caught first.
     */
    public void drawCells(Canvas canvas, WorkBook workBook, float viewLeft, float viewTop, float viewRight, float viewBottom) {
        canvas.save();
        List<ColumnInfo> columns = this.visibleColumns(viewLeft, viewRight);
        List<RowLayout> rows = this.visibleRows(workBook.data, viewTop, viewBottom);
        try {
            for (RowLayout row : rows) {
                int rowBlockIndex = row.blockIndex;
                int rowPosInBlock = row.rowInBlock;

                // Rows outside any block carry blockIndex -1 and go to the empty-cell loop below.
                if (rowBlockIndex >= 0 && rowPosInBlock >= 0 && rowBlockIndex < this.blocks.size()) {
                    RowState block = (RowState) this.blocks.get(rowBlockIndex);
                    this.indexBlockCells(workBook.data, block);
                    // A block row with no cellMap entry has no cell records and also falls to the
                    // empty-cell loop.
                    boolean hasCellAtRow = block.cellMap.containsKey(row.index);
                    if (hasCellAtRow) {

                        OleStreamReader reader;
                        int blockStartOffset;
                        int blockCellIndex;
                        int nextOffset;

                        // Compact blocks start at this row's cellArray entry and later jump by
                        // index; the reader may run to the end of data.
                        if (block.compact) {
                            // 紧凑格式的行块按索引取单元格偏移
                            blockCellIndex = (Integer) block.cellMap.get(row.index);
                            blockStartOffset = block.lastCellIndex;
                            nextOffset = workBook.data.length;

                            reader = new OleStreamReader(workBook.data, nextOffset);
                            CellPosition getPosition = this.cellArray[blockCellIndex];
                            reader.seek(getPosition.getOffset());
                        } else {
                            // 按行块记录的偏移顺序读取单元格
                            blockCellIndex = (Integer) block.cellMap.get(row.index);
                            blockStartOffset = block.dbCellOffset;
                            reader = new OleStreamReader(workBook.data, blockStartOffset);
                            reader.seek(blockCellIndex);
                        }

                        // 获取第一个单元格
                        BaseCell nextCell = this.readCellValue(reader);
                        BaseCell currentCell = null;
                        Iterator cellItr = columns.iterator();
                        ColumnInfo column = null;
                        if (cellItr.hasNext()) {
                            column = (ColumnInfo) cellItr.next();
                        }

                        while (column != null) {
                            boolean readNext;
                            boolean handled;

                            // No cell, or a cell of another row, means the rest of this row is
                            // drawn empty.
                            if (nextCell != null && nextCell.getRow() == row.index) {
                                // kind other than 0 marks a cell spanning getColumn to
                                // getLastColumn; getSubCell gives the part for each column, and
                                // column and cell advance together only at its last column.
                                if (nextCell.kind != 0) {
                                    // 多列单元格
                                    int firstColumnInCell = nextCell.getColumn();
                                    int lastColumnInCell = nextCell.getLastColumn();
                                    if (column.index < firstColumnInCell) {
                                        this.drawEmptyCell(canvas, column, row, viewLeft, viewTop);
                                        handled = false;
                                        readNext = true;
                                    } else if (column.index < lastColumnInCell) {
                                        BaseCell subCell = nextCell.getSubCell(column.index);
                                        if (subCell != null) {
                                            subCell.drawCellFrame(canvas, workBook, column.x - viewLeft, row.y - viewTop, column.width, row.height, this.showGridLines);
                                            subCell.drawCellText(canvas, workBook, column.x - viewLeft, row.y - viewTop, column.width, row.height, column.width);
                                        } else {
                                            this.drawEmptyCell(canvas, column, row, viewLeft, viewTop);
                                        }
                                        handled = false;
                                        readNext = true;
                                    } else if (column.index == lastColumnInCell) {
                                        BaseCell subCell = nextCell.getSubCell(column.index);
                                        if (subCell != null) {
                                            subCell.drawCellFrame(canvas, workBook, column.x - viewLeft, row.y - viewTop, column.width, row.height, this.showGridLines);
                                            subCell.drawCellText(canvas, workBook, column.x - viewLeft, row.y - viewTop, column.width, row.height, column.width);
                                        } else {
                                            this.drawEmptyCell(canvas, column, row, viewLeft, viewTop);
                                        }
                                        handled = true;
                                        readNext = true;
                                    } else {
                                        handled = true;
                                        readNext = false;
                                    }
                                } else {
                                    // Single-column cell: one to the right leaves this column
                                    // empty, one in this column is drawn, one left of it is
                                    // consumed without drawing.
                                    int firstColumnInCell2 = nextCell.getColumn();
                                    if (firstColumnInCell2 > column.index) {
                                        this.drawEmptyCell(canvas, column, row, viewLeft, viewTop);
                                        readNext = true;
                                        handled = false;
                                    } else if (firstColumnInCell2 == column.index) {
                                        XfRecord xfRec = workBook.getXf(nextCell.getFormatIndex());
                                        boolean isOverflow = this.isOverflowCell(nextCell);
                                        // Pending overflow text from a cell to the left is drawn
                                        // now over the span from its own x up to this column, and
                                        // extraIndex records the column where it stopped.
                                        if (!isOverflow && currentCell != null) {
                                            // 结束左侧溢出文本的绘制
                                            float currentX = currentCell.getOffsetX();
                                            float width = column.x - currentX;
                                            currentCell.setExtraIndex(column.index);
                                            currentCell.drawCellText(canvas, workBook, currentX - viewLeft, row.y - viewTop, currentCell.getOffsetY(), (float) row.height, width);
                                            currentCell = null;
                                        }

                                        // The frame is drawn for every cell here, blanks included;
                                        // only the text depends on isOverflowCell.
                                        nextCell.drawCellFrame(canvas, workBook, column.x - viewLeft, row.y - viewTop, (float) column.width, (float) row.height, this.showGridLines);

                                        if (!isOverflow) {
                                            if (xfRec.wrapText) {
                                                nextCell.drawCellText(canvas, workBook, column.x - viewLeft, row.y - viewTop, (float) column.width, (float) row.height, column.width);
                                            } else {
                                                // Unwrapped text wider than its column is held in
                                                // currentCell, its x stored through setOffsetX and
                                                // its column width through setOffsetY, to be drawn
                                                // once the span it may spill into is known.
                                                nextCell.measureText2(workBook);
                                                if (nextCell.getTextWidth() > column.width) {
                                                    // 文本超出列宽, 留到后面的列一起绘制
                                                    nextCell.setOffsetX(column.x);
                                                    nextCell.setOffsetY(column.width);
                                                    currentCell = nextCell;
                                                } else {
                                                    nextCell.drawCellText(canvas, workBook, column.x - viewLeft, row.y - viewTop, (float) column.width, (float) row.height, column.width);
                                                }
                                            }
                                        }
                                        readNext = true;
                                        handled = true;
                                    } else {
                                        // 单元格在可见列左侧, 取回之前缓存的溢出单元格
                                        if (!workBook.getXf(nextCell.getFormatIndex()).wrapText) {
                                            CellKey key = new CellKey(nextCell.getRow(), nextCell.getColumn());
                                            currentCell = (BaseCell) this.spanCache.get(key);
                                            this.spanCache.remove(key);
                                        }
                                        readNext = false;
                                        handled = true;
                                    }
                                }
                            } else {
                                // 当前单元格为空或者不在当前行
                                this.drawEmptyCell(canvas, column, row, viewLeft, viewTop);
                                readNext = true;
                                handled = false;
                            }

                            if (readNext) {
                                // 读取下一个可视列
                                if (cellItr.hasNext())
                                    column = (ColumnInfo) cellItr.next();
                                else
                                    column = null;

                                // When columns run out, overflow text of this row is drawn up to
                                // viewRight; if it still does not fit, the cell is cached under
                                // its row and column for a later draw. A pending cell from an
                                // earlier row is dropped.
                                if (column == null && currentCell != null) {
                                    if (currentCell.getRow() != row.index) {
                                        if (currentCell.getRow() < row.index) {
                                            currentCell = null;
                                        }

                                    } else {
                                        float currentX = currentCell.getOffsetX();
                                        float width = viewRight - currentX;
                                        currentCell.setExtraIndex(Integer.MAX_VALUE);
                                        currentCell.drawCellText(canvas, workBook, currentX - viewLeft, row.y - viewTop, currentCell.getOffsetY(), (float) row.height, width);
                                        if (width < currentCell.getTextWidth()) {
                                            this.spanCache.put(new CellKey(currentCell.getRow(), currentCell.getColumn()), currentCell);
                                        }
                                        currentCell = null;
                                    }
                                }
                            }

                            if (handled) {
                                // 读取下一个单元格
                                if (block.compact) {
                                    ++blockCellIndex;
                                    if (blockCellIndex > block.lastCellIndex) {
                                    }

                                    if (blockCellIndex >= 0 && blockCellIndex < this.cellArray.length) {
                                        reader.seek(this.cellArray[blockCellIndex].getOffset());
                                    }
                                }

                                nextCell = this.readCellValue(reader);
                            }
                        }
                        continue;
                    }
                }

                // 行内无单元格记录, 全部绘制空白列
                for (ColumnInfo drawColumn : columns) {
                    this.drawEmptyCell(canvas, drawColumn, row, viewLeft, viewTop);
                }
            }

            // 绘制合并区域
            if (rows.size() > 0 && columns.size() > 0) {
                // Merged regions are limited to the visible row and column index span and drawn
                // over the cells already painted.
                this.drawMergedRegions(canvas, workBook,
                        viewLeft, viewTop,
                        rows.get(0).index,
                        rows.get(rows.size() - 1).index,
                        columns.get(0).index,
                        columns.get(columns.size() - 1).index);
            }

            // The overlay draws in sheet coordinates: the canvas is shifted by the view origin and
            // given the view rectangle.
            if (this.overlay != null) {
                canvas.save();
                canvas.translate(-viewLeft, -viewTop);
                RectF rect = new RectF(viewLeft, viewTop, viewRight, viewBottom);
                this.overlay.draw(canvas, rect);
                canvas.restore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pooled objects are returned here; nothing may keep these row or column objects beyond
        // this call.
        ColumnInfoPool.recycleAll(columns);
        RowLayoutPool.recycleAll(rows);
        canvas.restore();
    }

    /**
     * For each merge overlapping the visible index span, recomputes its sheet x, y, width and
     * height with the same column and row walk as computeBounds, finds the cell at its top-left
     * corner, then fills the area and draws that cell at the merged size, or only an outline when
     * no cell is found. Hidden columns and rows add no size.
     */
    public void drawMergedRegions(Canvas canvas,

                                  WorkBook workBook,

                                  // 视图左侧x, 顶部y
                                  float viewLeft, float viewTop,

                                  // 可见区域内的首行号和末行号
                                  int startRow, int endRow,

                                  // 可见区域内的首列号和末列号
                                  int startCol, int endCol

    ) {
        // The overlap test compares row and column indexes, not pixels.
        for (CellRange range : (List<CellRange>) merges) {
            if (range.lastRow < startRow || range.firstRow > endRow || range.lastCol < startCol || range.firstCol > endCol) {
                continue;
            }

            float mergedX = 0.0f;
            float mergedY = 0.0f;
            float mergedW = 0.0f;
            float mergedH = 0.0f;
            RowState startBlock = null;
            FormatFlags formatFlags = null;
            Iterator<FormatFlags> ranges = this.colRanges.iterator();
            // Columns before firstCol add to mergedX and columns up to lastCol add to mergedW; the
            // single iterator needs colRanges sorted by firstColumn.
            for (int i = 0; ; i++) {
                if (formatFlags == null && ranges.hasNext()) {
                    formatFlags = ranges.next();
                }
                if (i >= range.firstCol) {
                    if (i <= range.lastCol) {
                        if (formatFlags != null) {
                            int start = formatFlags.firstColumn;
                            int end = formatFlags.lastColumn;
                            boolean columnHidden = formatFlags.columnHidden;
                            int columnWidth = formatFlags.width;
                            if (i < start) {
                                mergedW += this.defaultColWidth;
                            } else if (i < end) {
                                if (!columnHidden) {
                                    mergedW += columnWidth;
                                }
                            } else if (i == end) {
                                if (!columnHidden) {
                                    mergedW += columnWidth;
                                }
                                formatFlags = null;
                            }
                        } else {
                            mergedW += this.defaultColWidth;
                        }
                    } else {
                        break;
                    }
                } else if (formatFlags != null) {
                    int start = formatFlags.firstColumn;
                    int end = formatFlags.lastColumn;
                    boolean columnHidden = formatFlags.columnHidden;
                    int columnWidth = formatFlags.width;
                    if (i < start) {
                        mergedX += this.defaultColWidth;
                    } else if (i < end) {
                        if (!columnHidden) {
                            mergedX += columnWidth;
                        }
                    } else if (i == end) {
                        mergedX = !columnHidden ? mergedX + columnWidth : mergedX;
                        formatFlags = null;
                    }
                } else {
                    mergedX += this.defaultColWidth;
                }
            }

            // 以上是计算x坐标和宽， 下面是y坐标和高
            this.blocks.size();
            // Row walk mirrors computeBounds: rows above firstRow add to mergedY and rows up to
            // lastRow add to mergedH.
            int i2 = 0;
            Iterator<RowState> blockIter = this.blocks.iterator();
            RowState blockA = null;
            while (true) {
                if (blockA == null && blockIter.hasNext()) {
                    blockA = blockIter.next();
                }
                if (blockA != null && blockA.maxRow < range.firstRow) {
                    mergedY = blockA.y + blockA.height;
                    i2 = blockA.maxRow + 1;
                    blockA = null;
                    continue;
                }
                if (blockA == null) {
                    if (i2 < range.firstRow) {
                        mergedY += this.defaultRowHeight;
                    } else {
                        if (i2 > range.lastRow) {
                            break;
                        }
                        mergedH += this.defaultRowHeight;
                    }
                    i2++;
                    continue;
                }
                if (i2 < blockA.minRow) {
                    if (i2 < range.firstRow) {
                        mergedY += this.defaultRowHeight;
                    } else {
                        if (i2 > range.lastRow) {
                            break;
                        }
                        mergedH += this.defaultRowHeight;
                    }
                    i2++;
                    continue;
                }
                if (i2 > blockA.maxRow) {
                    break;
                }
                if (blockA.compact) {
                    if (blockA.hasRowRecords) {
                        for (int rowEnd2 = 0; rowEnd2 < blockA.rowCount; rowEnd2++) {
                            ColumnAnchor rowEntry = this.readRowRecord(workBook.data, this.rowRecords[rowEnd2]);
                            if (rowEntry == null) {
                                break;
                            }
                            for (; rowEntry.row > i2; i2++) {
                                if (i2 < range.firstRow) {
                                    mergedY += this.defaultRowHeight;
                                } else {
                                    if (i2 > range.lastRow) {
                                        break;
                                    }
                                    mergedH += this.defaultRowHeight;
                                }
                            }
                            if (i2 < range.firstRow) {
                                if (!rowEntry.hidden) {
                                    mergedY += rowEntry.height;
                                }
                            } else if (i2 == range.firstRow) {
                                // startBlock is the block holding a visible first row and is used
                                // to find the top-left cell; a hidden first row in a record-backed
                                // block leaves it null.
                                if (!rowEntry.hidden) {
                                    mergedH += rowEntry.height;
                                    startBlock = blockA;
                                }
                            } else {
                                if (i2 > range.lastRow) {
                                    break;
                                }
                                if (!rowEntry.hidden) {
                                    mergedH += rowEntry.height;
                                }
                            }
                            i2++;
                        }
                    } else {
                        for (int rowIndex2 = 0; rowIndex2 < blockA.rowCount; rowIndex2++) {
                            int rowEnd3 = blockA.minRow + rowIndex2;
                            for (; rowEnd3 > i2; i2++) {
                                if (i2 < range.firstRow) {
                                    mergedY += this.defaultRowHeight;
                                } else {
                                    if (i2 > range.lastRow) {
                                        break;
                                    }
                                    mergedH += this.defaultRowHeight;
                                }
                            }
                            if (i2 < range.firstRow) {
                                mergedY += this.defaultRowHeight;
                            } else if (i2 == range.firstRow) {
                                mergedH = this.defaultRowHeight + mergedH;
                                startBlock = blockA;
                            } else {
                                if (i2 > range.lastRow) {
                                    break;
                                }
                                mergedH = this.defaultRowHeight + mergedH;
                            }
                            i2++;
                        }
                    }
                    i2 = blockA.maxRow + 1;
                    blockA = null;
                    continue;
                }
                for (int rowIndex3 = 0; rowIndex3 < blockA.rowCount; rowIndex3++) {
                    ColumnAnchor rowRec = this.readRowRecord(workBook.data, new ColumnAnchor(-1, blockA.firstRowOffset + (rowIndex3 * 20)));
                    if (rowRec != null) {
                        for (; rowRec.row > i2; i2++) {
                            if (i2 < range.firstRow) {
                                mergedY += this.defaultRowHeight;
                            } else {
                                if (i2 > range.lastRow) {
                                    break;
                                }
                                mergedH += this.defaultRowHeight;
                            }
                        }
                        if (i2 < range.firstRow) {
                            if (!rowRec.hidden) {
                                mergedY += rowRec.height;
                            }
                        } else if (i2 == range.firstRow) {
                            if (!rowRec.hidden) {
                                mergedH += rowRec.height;
                                startBlock = blockA;
                            }
                        } else {
                            if (i2 > range.lastRow) {
                                break;
                            }
                            if (!rowRec.hidden) {
                                mergedH += rowRec.height;
                            }
                        }
                        i2++;
                    }
                }
                i2 = blockA.maxRow + 1;
                blockA = null;
            }
            // indexBlockCells runs lazily, so this block may not have been indexed by drawCells
            // yet.
            if (startBlock != null) {
                indexBlockCells(workBook.data, startBlock);
            }

            // 查找合并区域左上角的单元格
            BaseCell mergedCell = null;
            if (startBlock != null && startBlock.cellMap.containsKey(range.firstRow)) {
                int blockOffset;
                int nextOffset;
                OleStreamReader reader;
                if (startBlock.compact) {
                    blockOffset = (Integer) startBlock.cellMap.get(range.firstRow);
                    nextOffset = startBlock.lastCellIndex;
                    reader = new OleStreamReader(workBook.data, workBook.data.length);
                    reader.seek(this.cellArray[blockOffset].getOffset());
                } else {
                    blockOffset = (Integer) startBlock.cellMap.get(range.firstRow);
                    nextOffset = startBlock.dbCellOffset;
                    reader = new OleStreamReader(workBook.data, nextOffset);
                    reader.seek(blockOffset);
                }

                // Reads cells from the start of firstRow until one lies right of firstCol or below
                // firstRow; a spanning cell of kind 1 covering firstCol yields its sub-cell.
                for (BaseCell nextCell = this.readCellValue(reader); nextCell != null && nextCell.getRow() <= range.firstRow; nextCell = this.readCellValue(reader)) {
                    if (nextCell.getColumn() > range.firstCol) {
                        break;
                    }
                    if (nextCell.getRow() == range.firstRow && nextCell.getColumn() == range.firstCol) {
                        mergedCell = nextCell;
                        break;
                    } else if (nextCell.kind == 1 && nextCell.getRow() == range.firstRow && nextCell.getColumn() <= range.firstCol && nextCell.getLastColumn() >= range.firstCol) {
                        mergedCell = nextCell.getSubCell(range.firstCol);
                        break;
                    } else {
                        // 紧凑格式的行块按索引取下一个单元格
                        if (startBlock.compact) {
                            ++blockOffset;
                            if (blockOffset > startBlock.lastCellIndex) {
                            }

                            if (blockOffset >= 0 && blockOffset < this.cellArray.length) {
                                reader.seek(this.cellArray[blockOffset].getOffset());
                            }
                        }
                    }
                }
            }

            // The fill covers grid lines already drawn inside the merged area; the top-left cell
            // is then framed and drawn at the merged size.
            canvas.save();
            canvas.translate(mergedX - viewLeft, mergedY - viewTop);
            RectF rf = new RectF(0.0f, 0.0f, mergedW, mergedH);
            Paint rangeBgPaint = SheetPaints.getMergedFillPaint();
            canvas.drawRect(rf, rangeBgPaint);
            if (mergedCell != null) {
                mergedCell.drawCellFrame(canvas, workBook, 0.0f, 0.0f, mergedW, mergedH, this.showGridLines);
                mergedCell.drawCellText(canvas, workBook, 0.0f, 0.0f, mergedW, mergedH, mergedW);
            } else {
                Paint linePaint = SheetPaints.getBorderPaint();
                canvas.drawRect(rf, linePaint);
            }
            canvas.restore();
        }
    }

    /**
     * Draws a border rectangle around each visible cell when grid lines are on, reusing the shared
     * scratch rectangle; the pooled lists are recycled after the catch.
     */
    public void drawGridLines(Canvas canvas, byte[] data, float viewLeft, float viewTop, float viewRight, float viewBottom) {
        if (this.showGridLines) {
            canvas.save();
            List<ColumnInfo> columns = this.visibleColumns(viewLeft, viewRight);
            List<RowLayout> rows = this.visibleRows(data, viewTop, viewBottom);

            try {
                Paint fillPaint = SheetPaints.getBorderPaint();
                RectF cellRF = SheetPaints.getScratchRect();
                for (RowLayout row : rows) {
                    for (ColumnInfo column : columns) {
                        canvas.save();
                        canvas.translate(column.x - viewLeft, row.y - viewTop);
                        cellRF.set(0.0F, 0.0F, (float) column.width, (float) row.height);
                        canvas.drawRect(cellRF, fillPaint);
                        canvas.restore();
                    }
                }

            } catch (Throwable ex) {
                ex.printStackTrace();
            }

            ColumnInfoPool.recycleAll(columns);
            RowLayoutPool.recycleAll(rows);
            canvas.restore();
        }
    }

    /**
     * Draws only a border, and nothing at all when grid lines are off; coordinates are shifted by
     * the view origin like the other draw methods.
     */
    public void drawEmptyCell(Canvas canvas, ColumnInfo column, RowLayout row, float viewLeft, float viewTop) {
        if (this.showGridLines) {
            canvas.save();
            canvas.translate(
                    column.x - viewLeft,
                    row.y - viewTop);
            RectF rf = new RectF(0.0f, 0.0f, (float) column.width, (float) row.height);
            Paint linePaint = SheetPaints.getBorderPaint();
            canvas.drawRect(rf, linePaint);
            canvas.restore();
        }
    }

    /**
     * Turns a 1-based column number into letters in bijective base 26: 1 gives A, 27 gives AA (26
     * % 26 = 0 gives A, then 26 / 26 - 1 = 0 gives A), 28 gives AB; 0 gives an empty string
     * because the loop never runs.
     */
    private String columnName(int colIndex) {
        StringBuffer sb = new StringBuffer();
        int columnIndex = colIndex - 1;
        // This branch returns the same A that the loop would produce.
        if (columnIndex == 0) {
            sb.insert(0, (char) (65 + columnIndex));
            return sb.toString();
        } else {
            while (columnIndex >= 0) {
                int letterIndex = columnIndex % 26;
                columnIndex = columnIndex / 26 - 1;
                sb.insert(0, (char) (65 + letterIndex));
            }

            return sb.toString();
        }
    }

    /**
     * Draws the column header strip across the top, shifted right by container1Width, then the row
     * header strip down the left, shifted down by container1Height, then the corner box at the
     * origin. Labels come from columnName and the 1-based row number; each box is filled, then
     * stroked.
     */
    public void drawHeaders(Canvas canvas, byte[] data, float viewLeft, float viewTop,
                            float viewRight, float viewBottom,
                            int container1Width, int container1Height) {
        List<ColumnInfo> columns = this.visibleColumns(viewLeft, viewRight);
        List<RowLayout> rows = this.visibleRows(data, viewTop, viewBottom);
        try {
            // The shared scratch rectangle and paints from SheetPaints are reused for every header
            // box.
            RectF rf = SheetPaints.getScratchRect();
            Paint bg = SheetPaints.getFillPaint();
            Paint fg = SheetPaints.getStrokePaint();

            canvas.save();
            canvas.translate((float) container1Width, 0.0f);

            for (ColumnInfo column : columns) {
                canvas.save();
                canvas.translate(column.x - viewLeft, 0.0f);
                rf.set(0.0f, 0.0f, (float) column.width, (float) container1Height);
                canvas.drawRect(rf, bg);
                canvas.drawRect(rf, fg);
                String colTitle = this.columnName(column.index + 1);
                this.drawHeaderText(canvas, rf, colTitle);
                canvas.restore();
            }

            canvas.restore();
            canvas.save();
            canvas.translate(0.0f, (float) container1Height);

            for (RowLayout row : rows) {
                canvas.save();
                canvas.translate(0.0f, row.y - viewTop);
                rf.set(0.0f, 0.0f, (float) container1Width, (float) row.height);
                canvas.drawRect(rf, bg);
                canvas.drawRect(rf, fg);
                String rowTitle = "" + (row.index + 1);
                this.drawHeaderText(canvas, rf, rowTitle);
                canvas.restore();
            }

            canvas.restore();
            rf.set(0.0f, 0.0f, (float) container1Width, (float) container1Height);
            canvas.drawRect(rf, bg);
            canvas.drawRect(rf, fg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ColumnInfoPool.recycleAll(columns);
        RowLayoutPool.recycleAll(rows);
    }

    /**
     * Lists rows whose extent meets viewTop to viewBottom as pooled RowLayout objects with y,
     * height and index. Rows inside a block get blockIndex and rowInBlock so drawCells can find
     * their cells; rows in gaps get -1. Blocks whose bottom lies above viewTop are passed by
     * jumping to their stored bottom, and listing stops once a row starts below viewBottom.
     */
    private List visibleRows(byte[] data, float viewTop, float viewBottom) {
        List rows = new ArrayList();

        try {
            Iterator<RowState> blockIter = this.blocks.iterator();
            int rowIndex = 0;
            float y = 0.0f;
            int blockIndex = 0;
            while (blockIter.hasNext()) {
                RowState block = blockIter.next();
                // A block whose bottom equals viewTop is still walked; only blocks strictly above
                // are jumped over.
                if (!(block.y + block.height < viewTop)) {
                    for (; block.minRow > rowIndex; rowIndex++) {
                        if (y > viewBottom) {
                            return rows;
                        }
                        // A row is kept when it starts at or below viewTop or reaches past it, so
                        // a partly visible first row is included.
                        if (y >= viewTop || (this.defaultRowHeight + y) > viewTop) {
                            RowLayout row = RowLayoutPool.obtain();
                            row.blockIndex = -1;
                            row.rowInBlock = -1;
                            row.y = y;
                            row.height = this.defaultRowHeight;
                            row.index = rowIndex;
                            rows.add(row);
                        }
                        y += this.defaultRowHeight;
                    }

                    // Hidden rows from row records are not listed, but y still moves by their
                    // height, which readRowRecord sets to 0.
                    for (int j = 0; j < block.rowCount; j++) {
                        if (!block.compact) {
                            ColumnAnchor rowRec = this.readRowRecord(data, new ColumnAnchor(-1, block.firstRowOffset + (j * 20)));
                            if (rowRec != null) {
                                for (; rowRec.row > rowIndex; rowIndex++) {
                                    if (y > viewBottom) {
                                        return rows;
                                    }
                                    if (y >= viewTop || (this.defaultRowHeight + y) > viewTop) {
                                        RowLayout row = RowLayoutPool.obtain();
                                        row.blockIndex = -1;
                                        row.rowInBlock = -1;
                                        row.y = y;
                                        row.height = this.defaultRowHeight;
                                        row.index = rowIndex;
                                        rows.add(row);
                                    }
                                    y += this.defaultRowHeight;
                                }

                                if (y > viewBottom) {
                                    return rows;
                                }
                                if ((y >= viewTop || (rowRec.height + y) > viewTop) && !rowRec.hidden) {
                                    RowLayout row = RowLayoutPool.obtain();
                                    row.blockIndex = blockIndex;
                                    row.rowInBlock = j;
                                    row.y = y;
                                    row.height = rowRec.height;
                                    row.index = rowIndex;
                                    rows.add(row);
                                }

                                y += rowRec.height;
                                rowIndex = rowRec.row + 1;
                                continue;
                            }
                            // A non-row record at the expected stride ends listing for this block.
                            break;
                        }

                        if (block.hasRowRecords) {
                            ColumnAnchor rowRec = this.readRowRecord(data, this.rowRecords[j]);
                            if (rowRec == null) {
                                break;
                            }

                            for (; rowRec.row > rowIndex; rowIndex++) {
                                if (y > viewBottom) {
                                    return rows;
                                }

                                if (y >= viewTop || (this.defaultRowHeight + y) > viewTop) {
                                    RowLayout row = RowLayoutPool.obtain();
                                    row.blockIndex = -1;
                                    row.rowInBlock = -1;
                                    row.y = y;
                                    row.height = this.defaultRowHeight;
                                    row.index = rowIndex;
                                    rows.add(row);
                                }

                                y += this.defaultRowHeight;
                            }

                            if (y > viewBottom) {
                                return rows;
                            }

                            if ((y >= viewTop || (rowRec.height + y) > viewTop) && !rowRec.hidden) {
                                RowLayout row = RowLayoutPool.obtain();
                                row.blockIndex = blockIndex;
                                row.rowInBlock = j;
                                row.y = y;
                                row.height = rowRec.height;
                                row.index = rowIndex;
                                rows.add(row);
                            }

                            y += rowRec.height;
                            rowIndex = rowRec.row + 1;
                            continue;
                        }

                        int rowEnd3 = block.minRow + j;
                        for (; rowEnd3 > rowIndex; rowIndex++) {
                            if (y > viewBottom) {
                                return rows;
                            }
                            if (y >= viewTop || (this.defaultRowHeight + y) > viewTop) {
                                RowLayout row = RowLayoutPool.obtain();
                                row.blockIndex = -1;
                                row.rowInBlock = -1;
                                row.y = y;
                                row.height = this.defaultRowHeight;
                                row.index = rowIndex;
                                rows.add(row);
                            }
                            y += this.defaultRowHeight;
                        }

                        if (y > viewBottom) {
                            return rows;
                        }
                        if (y >= viewTop || (this.defaultRowHeight + y) > viewTop) {
                            RowLayout row = RowLayoutPool.obtain();
                            row.blockIndex = blockIndex;
                            row.rowInBlock = j;
                            row.y = y;
                            row.height = this.defaultRowHeight;
                            row.index = rowIndex;
                            rows.add(row);
                        }

                        y += this.defaultRowHeight;
                        rowIndex = rowEnd3 + 1;
                    }

                    // blockIndex counts every block, walked or jumped, so it equals the block's
                    // position in blocks.
                    blockIndex++;
                } else {
                    y = block.y + block.height;
                    rowIndex = block.maxRow + 1;
                    blockIndex++;
                }
            }

            // 行块之后的行按行记录或默认行高排列
            ColumnAnchor offset = null;
            // Rows after the last block: rowRecords is scanned forward from index 0 until an
            // anchor at or past rowIndex appears; rows without a matching record get
            // defaultRowHeight and hidden ones 0.
            int anchorIndex = 0;
            while (y < viewBottom) {
                int height = this.defaultRowHeight;
                if ((offset == null || offset.row < rowIndex)
                        && this.rowRecords != null
                        && anchorIndex < this.rowRecords.length) {
                    offset = this.readRowRecord(data, this.rowRecords[anchorIndex]);
                    anchorIndex++;
                }

                if (offset != null && offset.row == rowIndex) {
                    if (offset.hidden) {
                        height = 0;
                    } else {
                        height = offset.height;
                    }
                }

                if (y >= viewTop || (height + y) > viewTop) {
                    RowLayout row = RowLayoutPool.obtain();
                    row.blockIndex = -1;
                    row.rowInBlock = -1;
                    row.y = y;
                    row.height = height;
                    row.index = rowIndex;
                    rows.add(row);
                }

                y += height;
                rowIndex++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rows;
    }

    /**
     * Decodes the row record at anchor.offset into the same anchor object and returns it, or null
     * if no row record is there. The row number comes from payload offset 0, height from 6 and
     * flags from 12; flag bit 32 hides the row with height 0. Since the anchor is updated in
     * place, rowRecords entries hold the latest decoded values.
     */
    private ColumnAnchor readRowRecord(byte[] data, ColumnAnchor anchor) {
        int offset = anchor.offset;
        short recordType = OleStreamReader.peekShort(data, offset);
        int dataLength = OleStreamReader.peekUnsignedShort(data, offset + 2);
        ColumnAnchor rowInfo = null;
        if (recordType == 520) {
            offset += 4;
            int rowNbr = OleStreamReader.peekUnsignedShort(data, offset);
            offset = offset + 2 + 4;
            short height = OleStreamReader.peekShort(data, offset);
            offset += 6;
            int flags = OleStreamReader.peekInt(data, offset);
            offset += 4;
            int hiddenFlag = flags & 32;
            boolean isHidden = hiddenFlag == 32;

            rowInfo = anchor;
            anchor.row = rowNbr;
            if (!isHidden) {
                // When the char-constant mask test gives 0 the stored height is scaled by
                // toRowHeight; otherwise defaultRowHeight is used.
                int h = height & '耀';
                int rowHeight = this.defaultRowHeight;
                if (h == 0) {
                    rowHeight = this.toRowHeight(height & '翿');
                }

                anchor.hidden = false;
                anchor.height = rowHeight;
            } else {
                anchor.hidden = true;
                anchor.height = 0;
            }
        }

        return rowInfo;
    }

    /**
     * Lists columns meeting viewLeft to viewRight as pooled ColumnInfo objects, walking sorted
     * colRanges: gap columns get defaultColWidth, columns of a visible range get its width, and a
     * hidden range uses up its indexes with no width or entries. Default-width columns then
     * continue to viewRight. Example with default 72 and one range over columns 2..3 of width 100,
     * view 0..300: columns 0, 1, 2, 3 at x 0, 72, 144, 244.
     */
    private List visibleColumns(float viewLeft, float viewRight) {
        float x = 0.0f;
        int colIndex = 0;
        List columns = new ArrayList();

        for (FormatFlags flags : (List<FormatFlags>) this.colRanges) {
            int first = flags.firstColumn;
            int last = flags.lastColumn;
            boolean hidden = flags.columnHidden;
            int width = flags.width;

            // The check is x > viewRight, so a column starting exactly at viewRight is still
            // listed.
            for (; first > colIndex; colIndex++) {
                if (x > viewRight) {
                    return columns;
                }

                if (x >= viewLeft || (x + this.defaultColWidth) > viewLeft) {
                    ColumnInfo info = ColumnInfoPool.obtain();
                    info.x = x;
                    info.index = colIndex;
                    info.width = this.defaultColWidth;
                    columns.add(info);
                }

                x += this.defaultColWidth;
            }

            if (!hidden) {
                while (first <= last) {
                    if (x > viewRight) {
                        return columns;
                    }

                    if (x >= viewLeft || (x + flags.width) > viewLeft) {
                        ColumnInfo info = ColumnInfoPool.obtain();
                        info.x = x;
                        info.index = colIndex;
                        info.width = width;
                        columns.add(info);
                    }

                    x += flags.width;
                    ++first;
                    ++colIndex;
                }
            }

            // colIndex jumps past the range whether or not it was hidden.
            colIndex = last + 1;
        }

        // Trailing columns stop as soon as x reaches viewRight.
        while (x < viewRight) {
            if (x >= viewLeft || (x + this.defaultColWidth) > viewLeft) {
                ColumnInfo info = ColumnInfoPool.obtain();
                info.x = x;
                info.index = colIndex;
                info.width = this.defaultColWidth;
                columns.add(info);
            }

            ++colIndex;
            x += this.defaultColWidth;
        }

        return columns;
    }

    /**
     * Clears the lists and maps filled by parsing; spanCache, pendingRanges, overlay, cellArray
     * and rowRecords keep their contents.
     */
    public void toFinish() {
        if (this.colRanges != null) {
            this.colRanges.clear();
        }

        if (this.blocks != null) {
            this.blocks.clear();
        }

        if (this.merges != null) {
            this.merges.clear();
        }

        if (this.chunks != null) {
            this.chunks.clear();
        }

        if (this.hyperlinks != null) {
            this.hyperlinks.clear();
        }

    }
}
