/*
 * Keeps the ordered list of row blocks for one sheet and answers row and position queries by
 * finding the block that holds them, then asking that block. Lookups first try the block found
 * last, then binary-search the list. When no parsed block matches, they fall back to estimated
 * rows or detached default-height rows, and a missed position lookup also queues a BLOCK task
 * unless a parse is running. preparseNext parses one INIT block per call, and each parse raises
 * maxRow and maxTop through updateExtent. fillRows drives a text search block by block, and
 * writeAll concatenates each block's sheetData content.
 */
package com.quaviza.workbook;

import com.IxraNia.DocumentPage;
import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;
import com.quaviza.log.DocLogger;
import com.quaviza.l.c.sheet.CellModification;
import com.quaviza.l.c.sheet.RowFilter;
import com.quaviza.office.workbook.service.ServiceTask;
import com.quaviza.office.workbook.service.TaskStage;
import com.ximpleware.VTDNav;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SheetRowProvider implements RowFilter {
    final private String TAG = "SheetRowPrvd";

    /**
     * Prefix and suffix wrapped around each block's byte range so it parses as a standalone
     * worksheet; getSheetDataXml relies on the sheetData tags in them to cut the writer output.
     */
    public static String WORKSHEET_HEAD = "<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:mc=\"http://schemas.openxmlformats.org/markup-compatibility/2006\" xmlns:x14ac=\"http://schemas.microsoft.com/office/spreadsheetml/2009/9/ac\" mc:Ignorable=\"x14ac\"><sheetData>";
    public static String WORKSHEET_TAIL = "</sheetData></worksheet>";

    private WorkbookProvider reader = null;
    /**
     * Kept in document order; both binary searches assume positions and row numbers rise with the
     * index.
     */
    private ArrayList blocks = new ArrayList();
    /**
     * Largest last row and bottom reported by any parsed block so far; they only grow.
     */
    public int maxRow = 0;
    public float maxTop = 0f;

    /**
     * Block matched by the latest successful search, tried first by the next lookup.
     */
    private SheetRowBlock lastBlock = null;

    private SheetController host = null;

    /**
     * True while this provider is parsing a block; a missed position lookup does not queue a load
     * task during that time.
     */
    private AtomicBoolean parsing = new AtomicBoolean(false);

    private Metrics source = null;

    public SheetRowProvider(SheetController sheetControler, Metrics sheetSource, SheetRender defLoader) {
        this.host = sheetControler;
        this.source = sheetSource;
    }

    public void addBlock(SheetRowBlock block) {
        blocks.add(block);
    }

    /**
     * Gives every block the same navigator, so ensureParsed skips reading each block's own range.
     */
    public void setNavigator(VTDNav nav) {
        for (SheetRowBlock block : (ArrayList<SheetRowBlock>)blocks) {
            block.setNavigator(nav);
        }
    }

    /**
     * Parses only the first block still in INIT and returns true, or false once none is left, so
     * callers repeat it until false. A freshly parsed block lying wholly above startPos or below
     * endPos is recycled at once; one that overlaps is reported to the Metrics through onScroll.
     */
    public boolean preparseNext(float startPos, float endPos) throws DocumentException {
        for (SheetRowBlock block : (ArrayList<SheetRowBlock>)blocks) {
            if (block.state != BlockState.INIT) {
                continue;
            }

            try {
                // The finally block clears the flag even when parse throws, so later misses can
                // queue load tasks again.
                parsing.set(true);
                block.parse();
            }
            finally {
                parsing.set(false);
            }

            if (block.bottom < startPos) {
                // recycle block
                block.recycle();
            }
            else if (block.top > endPos) {
                // recycle block
                block.recycle();
            }
            else {
                source.onScroll(block.top, block.bottom);
            }
            return true;
        }
        return false;
    }

    /**
     * Recycles blocks lying entirely above topPos or entirely below bottomPos; blocks that overlap
     * keep their navigators.
     */
    public void recycleRange(float topPos, float bottomPos) {
        for (SheetRowBlock block : (ArrayList<SheetRowBlock>)blocks) {
            if (block.bottom < topPos) {
                // recycle block
                block.recycle();
            }
            else if (block.top > bottomPos) {
                // recycle block
                block.recycle();
            }
        }
    }

    /**
     * Binary search using containsPos and isBeforeTop, remembering any match in lastBlock. When
     * nothing matches, for example because the block covering the position is still INIT, a BLOCK
     * ServiceTask for the source is queued unless a parse is running, and null is returned.
     */
    private SheetRowBlock findBlockAtTop(float position) {
        /* binary search */
        int start = 0;
        int end = blocks.size() - 1;
        SheetRowBlock tarBlock = null;
        while (start <= end) {
            DocumentPage.checkInterrupted();
            int middle = (end - start) / 2 + start;
            tarBlock = (SheetRowBlock) blocks.get(middle);
            if (!tarBlock.containsPos(position)) {
                if (tarBlock.isBeforeTop(position)) {
                    end = middle - 1;
                }
                else {
                    start = middle + 1;
                }
                tarBlock = null;
            }
            else {
                lastBlock = tarBlock;
                break;
            }
        }

        if (tarBlock == null) {
            if (!parsing.get()) {
                ServiceTask loadTask = new ServiceTask(source, TaskStage.BLOCK);
                host.enqueueEvent(loadTask);
            }
        }
        return tarBlock;
    }

    /**
     * Same halving by row number with containsRow and isBeforeRow; unlike the position search, a
     * miss queues no task.
     */
    private SheetRowBlock findBlockByRow(int row) {
        /* binary search */
        int start = 0;
        int end = blocks.size() - 1;
        SheetRowBlock tarBlock = null;
        while (start <= end) {
            DocumentPage.checkInterrupted();
            int middle = (end - start) / 2 + start;
            tarBlock = (SheetRowBlock) blocks.get(middle);
            if (tarBlock.containsRow(row)) {
                lastBlock = tarBlock;
                break;
            }
            else if (tarBlock.isBeforeRow(row)) {
                end = middle - 1;
            }
            else {
                start = middle + 1;
            }
            tarBlock = null;
        }

        return tarBlock;
    }

    /**
     * Guesses a row for a position no parsed block covers. Past maxTop, rows of Metrics.rowHeight
     * are counted on from maxRow; otherwise the position is divided by rowHeight as if every row
     * had default height. For example, maxRow 100, maxTop 2000, rowHeight 20 and position 2050
     * give 100 + ceil(2.5) = 103.
     */
    private int estimateRow(float position) {
        if (position > maxTop) {
            return (int) (maxRow + Math.ceil((position - maxTop) / Metrics.rowHeight));
        }
        else {
            return (int) Math.ceil(position/Metrics.rowHeight);
        }
    }

    /**
     * Builds a placeholder row that belongs to no block. Row 0 or less gets zero size; above
     * maxRow it stacks after maxTop; otherwise its top assumes every earlier row had default
     * height. For example, maxRow 100, maxTop 2000, rowHeight 20 and row 103 give top 2000 + 2 *
     * 20 = 2040.
     */
    private SheetRowCache createEmptyRow(int row) {
        SheetRowCache result = null;
        if (row <= 0) {
            result = new SheetRowCache(row, 0f, 0f, 0f, null, false, null, -1);
        }
        else {
            float top = 0f;
            if (row > maxRow) {
                top = maxTop + (row - maxRow - 1) * Metrics.rowHeight;
            }
            else {
                top = (row-1) * Metrics.rowHeight;
            }
            result = new SheetRowCache(row, top, top + Metrics.rowHeight, Metrics.rowHeight, null, false, null, -1);
        }
        return result;
    }

    /**
     * Maps the top and bottom positions to row numbers through their blocks, then collects each
     * row in between from whichever block holds it. Rows no block holds are skipped, and hidden
     * rows are skipped when visibleRowsOnly is set. Returns null when either position has no
     * block, a miss that also queues a load task.
     */
    public ArrayList getRows(float top, float bottom, boolean visibleRowsOnly) {
        ArrayList rowList = null;
        SheetRowBlock topRowBlock = blockAtTop(top);
        if (topRowBlock == null) {
            DocLogger.warn(TAG, "getRowBlockByPos failed, pos, top:" + top);
        }
        else {
            SheetRowBlock bottomRowBlock = blockAtTop(bottom);
            if (topRowBlock == null || bottomRowBlock == null) {
                DocLogger.warn(TAG, "getRowBlockByPos failed, pos, bottom:" + bottom);
            }
            else {
                // The range may span several blocks; for example, row 10 in one block and row 40
                // in a later one collects rows 10 to 40 across both.
                int firstRow = topRowBlock.rowAtPos(top);
                int lastRow = bottomRowBlock.rowAtPos(bottom);
                rowList = new ArrayList();
                for (int i=firstRow; i<=lastRow; i++) {
                    SheetRowBlock rowBlock = blockForRow(i);
                    if (rowBlock == null || topRowBlock == null || bottomRowBlock == null) {
                        // no block holds this row, skip it
                    }
                    else {
                        SheetRowCache row = rowBlock.getRow(i);
                        if (!visibleRowsOnly || !row.hidden) {
                            rowList.add(row);
                        }
                    }
                }
            }
        }

        return rowList;
    }

    /**
     * Tries the cached block before searching, which avoids a search when consecutive queries fall
     * in the same block.
     */
    private SheetRowBlock blockAtTop(float position) {
        if (lastBlock != null && lastBlock.containsPos(position)) {
            return lastBlock;
        }
        else {
            return findBlockAtTop(position);
        }
    }

    private SheetRowBlock blockForRow(int row) {
        if (lastBlock != null && lastBlock.containsRow(row)) {
            return lastBlock;
        }
        else {
            return findBlockByRow(row);
        }
    }

    /**
     * Tries the cached block, then a search. A -1 from rowAtPos or a missing block falls through
     * to estimateRow, so a row number is always returned, even for positions in blocks not yet
     * parsed.
     */
    public int rowAtTop(float position) {
        if (lastBlock != null) {
            int rowNum = lastBlock.rowAtPos(position);
            if (-1 != rowNum) {
                return rowNum;
            }
        }

        SheetRowBlock rowBlock = findBlockAtTop(position);
        if (rowBlock != null) {
            int rowNum = rowBlock.rowAtPos(position);
            if (-1 != rowNum) {
                return rowNum;
            }
        }

        return estimateRow(position);
    }

    /**
     * Tries the cached block first, whose getRow may append rows if it is the last block. When no
     * block holds the row, a detached placeholder from createEmptyRow is returned instead of null.
     */
    public SheetRowCache getRowOf(int row) {
        if (lastBlock != null) {
            SheetRowCache cache = lastBlock.getRow(row);
            if (cache != null) {
                return cache;
            }
        }

        SheetRowBlock rowBlock = findBlockByRow(row);
        if (rowBlock != null) {
            return rowBlock.getRow(row);
        }
        else {
            return createEmptyRow(row);
        }
    }

    /**
     * Uses the cursor's last key as the index of the block to search, starting at 0 when the key
     * is -1; this method never advances that index itself. An INIT block is parsed first. The
     * cursor is marked done when there are no blocks, when that parse fails, or when the last
     * block has been searched to its end.
     */
    public void fillRows(CellCursor cursor, SheetRender accessor) {
        int rowBlockIndex = cursor.getLastKey();
        if (blocks.isEmpty()) {
            cursor.markDone();
            return;
        }
        else if (-1 == rowBlockIndex) {
            rowBlockIndex = 0;
        }

        if (rowBlockIndex >= blocks.size()) {
            return;
        }

        SheetRowBlock rowBlock = (SheetRowBlock)blocks.get(rowBlockIndex);
        if (rowBlock.state == BlockState.INIT) {
            // parse the row block
            try {
                parsing.set(true);
                rowBlock.parse();
            } catch (DocumentException e) {
                e.printStackTrace();
                DocLogger.warn(TAG, "row block parse failed, index:" + rowBlockIndex);
                cursor.markDone();
                return;
            }
            finally {
                parsing.set(false);
            }
        }
        long startTime = System.currentTimeMillis();
        rowBlock.searchRows(cursor, accessor);
        if (rowBlockIndex == blocks.size() - 1 && rowBlock.isAtEnd(cursor)) {
            cursor.markDone();
        }
    }

    public void recycle() {
        // With -1 and -1, every block whose top is 0 or more lies below the range, so in practice
        // every block is recycled.
        recycleRange(-1f, -1f);
    }

    /**
     * The modification is stored on the block, so it is replayed after a later parse, and it is
     * also applied to the current row. Unparsed blocks never match here, so ERROR_90030 is
     * reported for them.
     */
    @Override
    public boolean accept(CellModification modification) {
        boolean result = false;
        try {
            DocumentPage.checkCancelled();
            // Searching by row never matches an unparsed block, so a modification for such a row
            // goes to the error branch.
            SheetRowBlock rowBlock = findBlockByRow(modification.row);
            if (rowBlock == null) {
                host.reportStatus(ErrorCode.ERROR_90030, "handleModification search row block failed. total blocks:" + blocks.size() + " search row:" + modification.row + " max row:" + maxRow);
            }
            else {
                rowBlock.addModification(modification);
                modification.setModifier(rowBlock.getRow(modification.row));
                result = modification.applyModification();
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Writes each block's sheetData content in block order as UTF-8, skipping blocks whose range
     * cannot be read. No worksheet or sheetData tags are added here, and the result is true
     * whenever no exception escapes.
     */
    public boolean writeAll(OutputStream stream) throws com.ximpleware.XPathParseException, com.ximpleware.XPathEvalException, com.ximpleware.ModifyException, com.ximpleware.NavException, com.ximpleware.TranscodeException, IOException {
        for (SheetRowBlock block : (ArrayList<SheetRowBlock>)blocks) {
            String content = block.getSheetDataXml();
            if (content != null) {
                stream.write(content.getBytes(StandardCharsets.UTF_8));
            }
        }

        return true;
    }

    /**
     * Only in NORMAL mode with exactly one block is that block written directly and true returned;
     * otherwise nothing is written and false is returned.
     */
    public boolean writeSingleBlock(OutputStream stream) throws com.ximpleware.XPathParseException, com.ximpleware.XPathEvalException, com.ximpleware.ModifyException, com.ximpleware.NavException, com.ximpleware.TranscodeException, IOException {
        boolean result = false;
        if (source.getParseMode() == LoadMode.NORMAL) {
            if (blocks.size() == 1) {
                ((SheetRowBlock)blocks.get(0)).writeTo(stream);
                result = true;
            }
        }
        return result;
    }

    /**
     * Each call opens a new stream from the Metrics source, which the caller must close, as
     * ensureParsed and getSheetDataXml do.
     */
    public InputStream openStream() {
        if (source != null) {
            return source.openSheetStream();
        }
        else {
            return null;
        }
    }

    /**
     * Keeps only the larger values; for example, current 100 and 2000 with a report of 90 and 2100
     * keep maxRow 100 and set maxTop to 2100.
     */
    public void updateExtent(int lastRow, float maxTop) {
        if (lastRow > this.maxRow) {
            this.maxRow = lastRow;
        }

        if (Float.compare(maxTop, this.maxTop) > 0) {
            this.maxTop = maxTop;
        }
    }
}
