/*
 * Holds one contiguous slice of a worksheet's rows. The block's byte range of the sheet stream is
 * read and wrapped in worksheet and sheetData tags, then parsed lazily with VTD-XML into a
 * navigator. parse() lays the rows out vertically from the previous block's bottom and last row,
 * and addRow and fillEmptyRows keep rows, rowIndex, firstRow, lastRow and bottom in step. Position
 * and row lookups only report containment once the state is PREPARSEDONE, and stored cell
 * modifications are replayed on every parse. recycle() drops the navigator so the next access
 * parses again, and saving takes the block's XML from the writer or from the raw byte range.
 */
package com.quaviza.workbook;

import com.IxraNia.DocumentPage;
import com.quaviza.context.DocumentException;
import com.quaviza.l.c.model.ColumnInfo;
import com.quaviza.l.c.sheet.CellModification;
import com.quaviza.l.c.sheet.RowFilter;
import com.quaviza.l.c.sheet.SheetDataWriter;
import com.ximpleware.AutoPilot;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.TreeMap;

public class SheetRowBlock implements RowHandler {
    private final String TAG = "SheetRowBlock";

    /**
     * Volatile so a state set by parse is seen by other threads checking it; parse sets
     * PREPARSEDONE only after the rows are laid out and modifications applied.
     */
    public volatile BlockState state = BlockState.INIT;
    /**
     * Kept alongside the navigator so recycle can clear the parser's buffers as well as dropping
     * the navigator.
     */
    private VTDGen generator = null;
    private VTDNav navigator = null;
    /**
     * SheetRowCache entries in the order they were added; rowAtPos binary-searches this list, so
     * entries must stay in ascending position order.
     */
    protected ArrayList rows = new ArrayList();
    /**
     * Maps a row number to its index in rows; a repeated row number overwrites the entry and
     * points at the later row.
     */
    protected TreeMap rowIndex = new TreeMap();

    /**
     * Start row given at construction; searchRows and isAtEnd use it as the cursor key under which
     * the index reached in this block is stored.
     */
    public int     rowNumber = -1;
    /**
     * Filled by parse; 0 means no row yet, and the first addRow or fillEmptyRows call takes its
     * row as firstRow.
     */
    public int     firstRow = 0;
    public int     lastRow = 0;

    /**
     * Vertical extent of the block; bottom grows by each visible row's height as rows are added.
     */
    public float   top = 0f;
    public float   bottom = 0f;

    /**
     * Byte range of this block's row XML in the sheet stream, handed to
     * SheetDataSplitter.readRange; -1 until a range is set.
     */
    public int     startOffset = -1;
    public int     endOffset = -1;

    /**
     * Supplies the sheet stream to read from and receives the new extent after each parse.
     */
    private SheetRowProvider provider = null;

    private SheetRowBlock previousBlock = null;
    private SheetRowBlock nextBlock = null;

    /**
     * These let the first and last blocks claim positions and rows beyond their own edges in
     * containsPos, containsRow and rowAtPos.
     */
    private boolean isFirstBlock = true;
    private boolean isLastBlock = true;

    /**
     * Kept so the same edits can be replayed each time the block is parsed again.
     */
    ArrayList<CellModification> modifications = new ArrayList<CellModification>();

    /**
     * Its row count decides whether saving writes the writer's output or copies the raw byte
     * range.
     */
    private SheetDataWriter writer = null;
    private SheetController host = null;

    public SheetDataWriter getWriter() {
        return writer;
    }

    /**
     * A non-null lastBlock makes this block non-first; it stays the last block until setNextBlock
     * receives a non-null block.
     */
    public SheetRowBlock(SheetController sheetHost, int startRow, SheetRowProvider sheetProvider, SheetRowBlock lastBlock) {
        host = sheetHost;
        this.rowNumber = startRow;
        this.provider = sheetProvider;
        this.previousBlock = lastBlock;
        if (previousBlock != null) {
            isFirstBlock = false;
        }

        writer = new SheetDataWriter(host);
    }

    public void setNextBlock(SheetRowBlock nextBlock) {
        if (nextBlock != null) {
            this.nextBlock = nextBlock;
            // The range ends one byte before the next block begins and overrides any end set by
            // setRange, so the next block's startOffset must already be set; with -1 there the end
            // would become -2.
            this.endOffset = nextBlock.startOffset - 1;
            this.isLastBlock = false;
        }
    }

    public void setNavigator(VTDNav vtdNav) {
        this.navigator = vtdNav;
    }

    public void setRange(int start, int end) {
        this.startOffset = start;
        this.endOffset = end;
    }

    /**
     * Builds the navigator on first use and reports whether one exists. It returns false when the
     * stream or the wrapped bytes are missing, or when any listed exception or OutOfMemoryError
     * occurs; the navigator then stays null, so a later call tries again.
     */
    private boolean ensureParsed() {
        boolean result = true;
        if (null == this.navigator) {
            try {
                // A DocumentException from this check is caught below and turns into a false
                // result.
                DocumentPage.checkCancelled();
                InputStream is = provider.openStream();
                if (null == is) {
                    return false;
                }
                byte[] stream = wrapSheetData(is);
                // The stream is closed right after the range is read; the wrapped bytes are all
                // the parser needs.
                is.close();
                if (null == stream) {
                    return false;
                }
                this.generator = new VTDGen();
                this.generator.setDoc(stream);
                // true requests namespace-aware parsing, which matches the namespace declarations
                // carried in WORKSHEET_HEAD.
                this.generator.parse(true);
                this.navigator = this.generator.getNav();
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            } catch (com.ximpleware.EncodingException e) {
                e.printStackTrace();
                result = false;
            } catch (com.ximpleware.EOFException e) {
                e.printStackTrace();
                result = false;
            } catch (com.ximpleware.EntityException e) {
                e.printStackTrace();
                result =false;
            } catch (com.ximpleware.ParseException e) {
                e.printStackTrace();
                result = false;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                result = false;
            } catch (DocumentException e) {
                e.printStackTrace();
                result = false;
            }
        }

        return result;
    }

    /**
     * An unparsed block counts as lying after any position, so findBlockAtTop's binary search
     * moves to lower indices past it and never matches it.
     */
    boolean isBeforeTop(float position) {
        boolean result = false;
        if (state != BlockState.PREPARSEDONE) {
            result = true;
        }
        else {
            if (Float.compare(position, top) < 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Same rule as isBeforeTop, by row number: an unparsed block steers the search toward lower
     * indices.
     */
    boolean isBeforeRow(int row) {
        boolean result = false;
        if (state != BlockState.PREPARSEDONE) {
            result = true;
        }
        else {
            if (row < firstRow) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Inside the half-open span [top, bottom). The last block also claims every position from
     * bottom down, and the first block every position above top, so a block that is both first and
     * last contains any position. Unparsed blocks contain nothing.
     */
    boolean containsPos(float position) {
        boolean result = false;
        if (state != BlockState.PREPARSEDONE) {
            result = false;
        }
        else {
            if ((Float.compare(position, top) >= 0 && Float.compare(position, bottom) < 0)) {
                result = true;
            }
            else if (isLastBlock && Float.compare(position, bottom) >= 0) {
                result = true;
            }
            else if (isFirstBlock && Float.compare(position, top) < 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Inside the inclusive span [firstRow, lastRow]; the last block also claims higher rows, which
     * getRow then creates. Rows below firstRow are not claimed even by the first block.
     */
    boolean containsRow(int searchRow) {
        boolean result = false;
        if (state != BlockState.PREPARSEDONE) {
            result = false;
        }
        else {
            if ((searchRow >= firstRow && searchRow <= lastRow)) {
                result = true;
            }
            else if (isLastBlock && searchRow > lastRow) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns -1 above top, below a non-last block, or in a gap no row covers. Below the last
     * block, rows are extrapolated at Metrics.rowHeight each. Example: lastRow 50, bottom 1000,
     * height 20, position 1030 gives shift (int)(30/20)+1 = 2, so row 52.
     */
    public int rowAtPos(float position) {
        if (position < top) {
            return -1;
        }
        else if (position >= bottom) {
            if (isLastBlock) {
                int shift = (int) ((position - bottom) / Metrics.rowHeight) + 1;
                return this.lastRow + shift;
            }
            else {
                /* position lies below a block that is not the last one */
                return -1;
            }
        }
        else {
            /* binary search */
            int start = 0;
            // With no rows the loop is skipped and -1 is returned. SheetRowCache.containsOffset
            // and isBeforeOffset steer the halving; when no row contains the position the loop
            // ends with -1.
            int end = rows.size() - 1;
            SheetRowCache tarRow = null;
            while (start <= end) {
                int middle=(end-start)/2 + start;
                tarRow = (SheetRowCache) rows.get(middle);
                if (tarRow.containsOffset(position)) {
                    return tarRow.rowNumber;
                }
                else if (tarRow.isBeforeOffset(position)) {
                    end = middle - 1;
                }
                else {
                    start = middle + 1;
                }
            }

            return - 1;
        }
    }

    /**
     * Negative numbers give null. For the last block, a number past lastRow first appends
     * default-height empty rows up to it, extending bottom and lastRow; for example lastRow 50 and
     * request 53 append rows 51 to 53. Any other number missing from rowIndex gives null.
     */
    public SheetRowCache getRow(int rowNumber) {
        if (rowNumber < 0) {
            return null;
        }
        else {
            SheetRowCache result = null;
            if (isLastBlock && rowNumber > lastRow) {
                fillEmptyRows(lastRow+1, rowNumber);
            }

            boolean containsRow = rowIndex.containsKey(rowNumber);
            if (containsRow) {
                int cacheIndex = (Integer)rowIndex.get(rowNumber);
                result = (SheetRowCache) rows.get(cacheIndex);
            }

            return result;
        }
    }

    /**
     * Reads the block's byte range and places it between WORKSHEET_HEAD and WORKSHEET_TAIL, so
     * each block parses as a complete worksheet document. A null range gives head plus tail only,
     * an empty sheetData; any exception gives null.
     */
    private byte[] wrapSheetData(InputStream sis) {
        if (sis == null) {
            return null;
        }

        byte[] result = null;
        try {
            byte[] headContent = SheetRowProvider.WORKSHEET_HEAD.getBytes();
            byte[] tailContent = SheetRowProvider.WORKSHEET_TAIL.getBytes();
            byte[] nodeArray = SheetDataSplitter.readRange(sis, startOffset, endOffset);
            if (null == nodeArray) {
                result = new byte[headContent.length + tailContent.length];
                System.arraycopy(headContent, 0, result, 0, headContent.length);
                System.arraycopy(tailContent, 0, result, headContent.length, tailContent.length);
            }
            else {
                result = new byte[headContent.length + nodeArray.length + tailContent.length];
                System.arraycopy(headContent, 0, result, 0, headContent.length);
                System.arraycopy(nodeArray, 0, result, headContent.length, nodeArray.length);
                System.arraycopy(tailContent, 0, result, headContent.length + nodeArray.length, tailContent.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * If ensureParsed fails, the block stays INIT and keeps its previous rows. Layout continues
     * from the previous block's bottom and lastRow; if that block is unparsed, its zero defaults
     * are used.
     */
    public void parse() throws DocumentException {
        if (ensureParsed()) {
            try {
                int neighborRow = 0;
                if (previousBlock != null) {
                    top = previousBlock.bottom;
                    bottom = top;
                    neighborRow = previousBlock.lastRow;
                }
                else {
                    top = 0;
                    bottom = 0;
                    neighborRow = 0;
                }

                // Clearing first means a repeated parse rebuilds the rows rather than appending to
                // the old ones.
                rows.clear();
                rowIndex.clear();
                firstRow = 0;
                lastRow = 0;
                DocumentPage.checkCancelled();
                // This block is passed as the RowHandler, with the previous block's last row and
                // the starting top.
                SheetParser.parseRows(this, navigator, neighborRow, top);

                // Modifications are replayed before the state flips, so readers that see
                // PREPARSEDONE also see the edited rows; updateExtent then only raises the
                // provider's maxima.
                applyModifications();
                state = BlockState.PREPARSEDONE;
                provider.updateExtent(lastRow, bottom);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (com.ximpleware.XPathEvalException e) {
                e.printStackTrace();
            } catch (com.ximpleware.XPathParseException e) {
                e.printStackTrace();
            } catch (com.ximpleware.NavException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * modification.row is used as the row number. Rows that are not found are skipped but stay
     * in the list, so a later parse tries them again.
     */
    public void applyModifications() {
        /* apply previous modifications */
        if (modifications.isEmpty() == false) {
            for (CellModification modification : modifications) {
                // On the last block, getRow appends empty rows as needed, so a modification past
                // lastRow still finds a row to apply to.
                SheetRowCache row = getRow(modification.row);
                if (row != null) {
                    modification.setModifier(row);
                    modification.applyModification();
                }
            }
        }
    }

    /**
     * Appends one default-height row for each number in [firstEmptyRow, lastEmptyRow], stacked
     * from the current bottom; an inverted range adds nothing. For example, bottom 200, rowHeight
     * 20 and rows 5 to 6 give tops 200 and 220 and a bottom of 240.
     */
    @Override
    public void fillEmptyRows(int firstEmptyRow, int lastEmptyRow) {
        int rNumber = firstEmptyRow;
        if (this.firstRow <= 0) {
            this.firstRow = firstEmptyRow;
        }
        while (rNumber <= lastEmptyRow) {
            float rowTop = this.bottom;
            this.bottom = rowTop + Metrics.rowHeight;

            SheetRowCache emptyRow = new SheetRowCache(rNumber, rowTop, this.bottom, Metrics.rowHeight, null, false, null, -1);
            emptyRow.setContext(this);
            // Marked fully parsed because the row has no cell XML, so searchRows skips loading
            // cells for it.
            emptyRow.fullyParsed = true;
            this.rows.add(emptyRow);
            this.rowIndex.put(rNumber, this.rows.size()-1);
            this.lastRow = rNumber;
            rNumber++;
        }
    }

    @Override
    public void addRow(ColumnInfo rowInfo) {
        // Entries with a null row are ignored. Integer.valueOf throws NumberFormatException on
        // non-numeric text, and parse catches it.
        if (rowInfo.row != null) {
            int rNumber = Integer.valueOf(rowInfo.row);
            if (this.firstRow <= 0) {
                this.firstRow = rNumber;
            }

            boolean hidden = rowInfo.isHidden();
            float r_height = rowInfo.getHeightPoints();
            float rowTop = this.bottom;
            // A hidden row keeps its height value but takes no vertical space: its top and bottom
            // both equal the current bottom, and it occupies no span of positions.
            if (hidden == false) {
                this.bottom = rowTop + r_height;
            }

            SheetRowCache newRow = new SheetRowCache(rNumber, rowTop, this.bottom, r_height, rowInfo.style, hidden, rowInfo.spans, rowInfo.index);
            newRow.setContext(this);
            this.rows.add(newRow);
            this.rowIndex.put(rNumber, this.rows.size()-1);
            this.lastRow = rNumber;
        }
    }

    /**
     * Frees only the parsed document. Rows, bounds and state remain, and getNavigator or writeTo
     * rebuild the navigator from the byte range on demand.
     */
    public void recycle() {
        if (generator != null) {
            generator.clear();
            generator = null;
            navigator = null;
        }
    }

    public RowFilter getSharedStrings() {
        return host.getParser().getSharedStrings();
    }

    /**
     * Reparses the byte range if the block was recycled; returns null when that fails.
     */
    public VTDNav getNavigator() {
        return ensureParsed()?navigator:null;
    }

    public void addModification(CellModification mod) {
        modifications.add(mod);
    }

    public void writeTo(OutputStream stream) throws com.ximpleware.XPathParseException, com.ximpleware.XPathEvalException, com.ximpleware.ModifyException, com.ximpleware.NavException, com.ximpleware.TranscodeException, IOException {
        // Nothing is written when the writer holds no rows; getSheetDataXml instead falls back to
        // the raw bytes in that case.
        if (writer.hasRows()) {
            VTDNav rnav = getNavigator();
            AutoPilot auto = new AutoPilot(rnav);
            writer.write(stream, rnav, auto);
        }
    }

    /**
     * Returns only the inner content of sheetData, which writeAll concatenates across blocks. With
     * writer rows, the writer's output is cut between the sheetData tags; otherwise the raw byte
     * range is returned unchanged, or null when it cannot be read.
     */
    public String getSheetDataXml() throws com.ximpleware.XPathParseException, com.ximpleware.XPathEvalException, com.ximpleware.ModifyException, com.ximpleware.NavException, com.ximpleware.TranscodeException, IOException {
        String result;
        if (writer.hasRows()) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            VTDNav rnav = getNavigator();
            AutoPilot auto = new AutoPilot(rnav);
            writer.write(stream, rnav, auto);
            String blockXml = stream.toString();
            int startPos = blockXml.indexOf("<sheetData>");
            // For example, output "<worksheet><sheetData><row/></sheetData></worksheet>" yields
            // "<row/>".
            result = blockXml.substring(startPos + "<sheetData>".length(), blockXml.indexOf("</sheetData>"));
        }
        else {
            InputStream sis = provider.openStream();
            byte[] content = SheetDataSplitter.readRange(sis, startOffset, endOffset);
            sis.close();
            if (content != null) {
                result = new String(content);
            }
            else {
                result = null;
            }
        }

        return result;
    }

    /**
     * The cursor stores, under this block's rowNumber, the index in rows reached by the last
     * search. The block is finished when that index is the last one or beyond, or when there are
     * no rows; with 10 rows, index 9 gives true and 8 gives false.
     */
    public boolean isAtEnd(CellCursor cursor) {
        if (rows.isEmpty()) {
            return true;
        }
        else {
            int row = cursor.getMappedIndex(rowNumber);
            if (row < rows.size() - 1) {
                return false;
            }
            else {
                return true;
            }
        }
    }

    /**
     * Resumes after the cursor's stored index and examines at most 100 rows per call, so
     * successive calls walk the block in batches. Each row with matching cells is added to the
     * cursor together with the ids the collector gathered; a DocumentException ends the batch
     * early.
     */
    public void searchRows(CellCursor cursor, final SheetRender markupLoader) {
        try {
            final int startRow = cursor.getMappedIndex(rowNumber);
            if (isAtEnd(cursor)) {
                return;
            }

            /* examine at most 100 rows per call */
            int loopRemain = 100;
            SheetRowCache row;
            final CellCursor query = cursor;
            // Starting at startRow + 1 treats the stored index as the last row already examined.
            for (int iRow = startRow + 1; iRow < rows.size(); ++iRow) {
                // The check runs before each row, so exactly 100 rows are handled before it
                // breaks.
                if (loopRemain-- == 0) {
                    break;
                }

                row = (SheetRowCache) rows.get(iRow);
                // Recorded before the hidden check, so skipped hidden rows still move the resume
                // point forward.
                cursor.mapIndex(rowNumber, iRow);
                if (row.hidden) {
                    continue;
                }

                if (!row.fullyParsed) {
                    // parse the row
                    row.loadRows(0, Integer.MAX_VALUE);
                }

                // A new list for each row keeps each row's matches separate when passed to
                // addPoints.
                final ArrayList string_id_container = new ArrayList();
                row.forEachCell(new MatchingRowCollector(this, markupLoader, query, string_id_container));
                if (!string_id_container.isEmpty()) {
                    query.addPoints(row.rowNumber, string_id_container);
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }
}
