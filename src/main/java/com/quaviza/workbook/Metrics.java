/*
 * Loads one worksheet's XML and serves its rows, columns, merged ranges, drawings and styled text
 * to a renderer. After construction, setRenderer and then init must run before any staged work
 * arrives through runStage. SHEET_DATA parses the sheet and on success queues BLOCK, which
 * preparses the visible rows and then queues DRAWING through a forced parseSheetViews. Sheets
 * above hugeThreshold are split into row blocks by two streaming passes, while smaller ones are
 * indexed whole with VTD. One ReentrantLock serializes staged loading, cell modification, row
 * filling and writing, and the static fields hold sheet defaults and dimensions shared by every
 * instance.
 */
package com.quaviza.workbook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;

import com.IxraNia.SpreadsheetLoader;
import com.IxraNia.DocumentPage;
import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;
import com.quaviza.util.io.FileUtils2;
import com.quaviza.common.xml.XmlValueReader;
import com.quaviza.log.DocLogger;
import com.quaviza.html.parser.HtmlParser;
import com.quaviza.xlsx.parser.ExternalRelationshipsHandler;
import com.quaviza.drawing.parse.ParserContext;
import com.quaviza.office.workbook.service.ServiceTask;
import com.quaviza.office.workbook.service.TaskStage;
import com.quaviza.l.c.sheet.CellModification;
import com.quaviza.sheet.model.CellReference;
import com.quaviza.sheet.model.OpenXmlConstants;
import com.quaviza.office.xlsx.richtext.RichTextItem;
import com.quaviza.office.xlsx.richtext.TextElement;
import com.quaviza.office.xlsx.richtext.TextRun;
import com.quaviza.office.xlsx.workbook.Relationships;
import com.quaviza.ooxml.XmlNode;
import com.ximpleware.AutoPilot;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

public class Metrics implements Sheet, SheetHandler
{
    private final String TAG = "SheetPrvd";
    private String sheetName = null;
    private int sheetIndex = -1;
    private String sheetPath = null;
    /**
     * Defaults to "visible" until setVisibility replaces it, and getVisibility returns it.
     */
    private String visibility = "visible";
    /**
     * Receives the ZOOM_SCALE value in setSheetViews, and that value is also passed to the
     * controller's onZoom; 2.0 stays only when no sheet view supplies one.
     */
    private float marginLeft = 2.0F;
    /**
     * Receives the ZOOM_SCALE_NORMAL value in setSheetViews.
     */
    private float marginTop = 2.0F;
    /**
     * The VTD generator, navigator and pilot are assigned together by parseVtd and dropped
     * together by releaseVtd, so they are null before a successful parse and after recycle or
     * clear.
     */
    private VTDGen vtdGen = null;
    private VTDNav vtdNav = null;
    private AutoPilot autoPilot = null;
    /**
     * Created in init and reused for the relationships part and both drawing parts; each parse
     * adds its listener and removes it afterwards.
     */
    private HtmlParser xmlReader = null;
    /**
     * Parsed at most once by parseRelationships and kept until close; while it is null, drawing
     * paths and the background picture are never resolved.
     */
    Relationships relationships = null;
    private SheetController callback = null;
    private SheetContext styles = null;
    /**
     * Shared string table from the workbook provider, which buildText indexes by the number stored
     * in a cell's value.
     */
    private SharedStringTable sharedStrings = null;
    /**
     * Column page index filled by setColumns and read by findRange, findCellMap,
     * getCellAttributes and getColumn.
     */
    private PageIndex cellLayout = new PageIndex();
    /**
     * Created only on the huge path by splitSheet; its rowStarts and endOffset drive buildBlocks,
     * and it copies the head and tail in writeSheet.
     */
    private SheetDataSplitter splitter = null;
    /**
     * Receives merge cell ranges through setMergeCells and answers the merged-region and
     * hidden-row queries.
     */
    private MergedRegionIndex rowLayer = new MergedRegionIndex();
    /**
     * Receives the hyperlink entries through setHyperlinks.
     */
    private CellRangeIndex mergeLayer = new CellRangeIndex();
    private DrawingLoader drawingLayer = null;
    private Bitmap backgroundBitmap = null;
    /**
     * Created in init with the renderer that is current at that moment, and set to null by clear.
     */
    private SheetRowProvider blockManager = null;
    /**
     * Volatile because other threads set it through setStatus, and throwIfCancelled must see
     * CANCEL promptly.
     */
    private volatile ParseStatus state = ParseStatus.INIT;
    public LoadMode parseMode = LoadMode.NORMAL;
    /**
     * Sheets whose stream reports more than 10485760 bytes (10 × 1024 × 1024) are loaded in HUGE
     * mode.
     */
    private int hugeThreshold = 10485760;
    /**
     * A drawing part larger than 1048576 bytes (1024 × 1024) is left out of the unforced
     * parseSheetViews pass.
     */
    private int drawingThreshold = 1048576;
    /**
     * Ensures that SheetParser.parseSheet runs only once, so a reparse after recycle keeps the
     * earlier binding.
     */
    private boolean bindingDone = false;
    /**
     * Ensures that buildBlocks runs only once; later parses rebind the existing blocks instead.
     */
    private boolean splitDone = false;
    /**
     * Set before the split work starts, so splitSheet does its two passes at most once.
     */
    private boolean splitStarted = false;
    /**
     * Set on entry to parseSheetViews and cleared again only when large drawings are deferred.
     */
    private boolean viewsParsed = false;
    private String drawingPath = null;
    private String legacyDrawingPath = null;
    /**
     * Guards the block manager and VTD state across the task thread and the callers of
     * searchRows, containsCell and writeSheet.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Written by setModified and read back by isModified.
     */
    private boolean modified = false;
    private SheetRender renderer = null;
    /**
     * Takes the ACTIVE_CELL string from setSheetViews and is returned by getSheetName.
     */
    private String sheetTitle = null;
    /**
     * Takes the TOP_LEFT_CELL string from setSheetViews and is parsed by getSize.
     */
    private String topLeftCell = null;
    /**
     * Default row height, replaced in setSheetFormat only by a positive DEFAULT_ROW_HEIGHT.
     */
    public static float rowHeight = 18.0F;
    public static float cellWidth = 0.0F;
    public static float cellHeight = 0.0F;
    public static float cellPadding = 10.0F;
    /**
     * Starts at 72 + 10 = 82, and after a positive default column width w it becomes w +
     * cellPadding.
     */
    public static float maxCellWidth = 72.0F + cellPadding;
    /**
     * The four view bounds stay -1 until setDimension stores the sheet's dimension; being static,
     * they hold whichever sheet called it last.
     */
    public static int viewLeft = -1;
    public static int viewTop = -1;
    public static int viewRight = -1;
    public static int viewBottom = -1;

    /**
     * Only stores the identifiers; no parser, row provider or drawing loader exists until init
     * runs.
     */
    Metrics(SheetController callback, int sheetIndex, String sheetName, String sheetPath)
    {
        this.callback = callback;
        this.sheetIndex = sheetIndex;
        this.sheetName = sheetName;
        this.sheetPath = sheetPath;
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

    public LoadMode getParseMode()
    {
        return this.parseMode;
    }

    @Override
    public void setRenderer(SheetRender renderer)
    {
        this.renderer = renderer;
    }

    public VTDNav getVtdNav()
    {
        return this.vtdNav;
    }

    /**
     * When the controller's parser is a WorkbookProvider, init takes the style set and shared
     * strings from it; otherwise both stay null, getCellFormat returns null and buildText builds
     * nothing. The row provider captures this.renderer here, so setRenderer has to come first.
     * Always returns true.
     */
    public boolean init()
    {
        this.xmlReader = new HtmlParser(false, Charset.defaultCharset());
        if ((this.callback.getParser() instanceof WorkbookProvider))
        {
            WorkbookProvider provider = (WorkbookProvider)this.callback.getParser();
            this.styles = provider.getSheetSet();
            this.sharedStrings = provider.getSharedStringTable();
        }
        this.blockManager = new SheetRowProvider(this.callback, this, this.renderer);
        this.drawingLayer = new DrawingLoader(this.callback);
        return true;
    }

    /**
     * Builds the VTD generator, navigator and pilot over the byte array. Each of the four library
     * exceptions reports ERROR_90025 and returns false, leaving any fields already assigned in
     * place; a DocumentException is only printed.
     */
    private boolean parseVtd(byte[] data)
    {
        boolean parsed = false;
        try
        {
            if (false)
                throw (DocumentException) null;
            this.vtdGen = new VTDGen();
            this.vtdGen.setDoc(data);
            this.vtdGen.parse(true);
            this.vtdNav = this.vtdGen.getNav();
            this.autoPilot = new AutoPilot(this.vtdNav);
            parsed = true;
        } catch (com.ximpleware.EncodingException e) {
            this.callback.reportError(ErrorCode.ERROR_90025, "SheetPrvd:parse", e);
            e.printStackTrace();
        } catch (com.ximpleware.EOFException e) {
            this.callback.reportError(ErrorCode.ERROR_90025, "SheetPrvd:parse", e);
            e.printStackTrace();
        } catch (com.ximpleware.EntityException e) {
            this.callback.reportError(ErrorCode.ERROR_90025, "SheetPrvd:parse", e);
            e.printStackTrace();
        } catch (com.ximpleware.ParseException e) {
            this.callback.reportError(ErrorCode.ERROR_90025, "SheetPrvd:parse", e);
            e.printStackTrace();
        } catch (DocumentException colorConverter) {
            colorConverter.printStackTrace();
        }
        return parsed;
    }

    /**
     * Opens a new stream on every call because every reader consumes its own. Callers close it and
     * treat null as failure.
     */
    public synchronized InputStream openSheetStream()
    {
        return SpreadsheetLoader.getInstance().openStream(this.sheetPath);
    }

    private static void closeQuietly(InputStream stream)
    {
        if (stream == null)
            return;
        try
        {
            stream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Both drawing parts are parsed before the lock is taken, so a slow drawing load never blocks
     * row work; only installing the shapes happens under the lock.
     */
    @Override
    public void runStage(TaskStage stage)
    {
        ArrayList shapes = new ArrayList();
        if (stage == TaskStage.DRAWING)
        {
            if (this.drawingPath != null) {
                this.drawingLayer.loadXlsxDrawing(shapes, this.xmlReader, this.drawingPath);
            }
            if (this.legacyDrawingPath != null) {
                this.drawingLayer.loadVmlDrawing(shapes, this.xmlReader, this.legacyDrawingPath);
            }
        }

        // Any exception, including the cancellation DocumentException from throwIfCancelled, is
        // printed and swallowed, and the finally block always releases the lock.
        try
        {
            this.lock.lock();
            if (stage == TaskStage.SHEET_DATA)
            {
                throwIfCancelled();
                parseSheet();
                // Only a completed parse moves on to the BLOCK stage; any other state reports
                // ERROR_90013 and refreshes the controller.
                if (this.state == ParseStatus.PARSEDONE)
                {
                    ServiceTask task = new ServiceTask(this, TaskStage.BLOCK);
                    this.callback.enqueueEvent(task);
                }
                else
                {
                    this.callback.reportResult(ErrorCode.ERROR_90013);
                    this.callback.refresh();
                }
            }
            else if (stage == TaskStage.DRAWING)
            {
                // An empty drawing result keeps whatever shapes the loader already held.
                if ((shapes != null) && (!shapes.isEmpty()))
                    this.drawingLayer.setShapes(shapes);
                this.renderer.refreshAll();
            }
            else if (stage == TaskStage.BLOCK)
            {
                throwIfCancelled();
                // Preparses the rows around the renderer's visible range, then forces
                // parseSheetViews so that drawings deferred for their size are queued now.
                this.blockManager.preparseNext(this.renderer.visibleTop, this.renderer.visibleBottom);
                parseSheetViews(true);
            }
            else if (stage == TaskStage.CLEANUP_EXPIRED_BLOCK)
            {
                throwIfCancelled();
                // Passes the renderer's current visible range to the row provider's recycleRange.
                this.blockManager.recycleRange(this.renderer.visibleTop, this.renderer.visibleBottom);
            }
            else if (stage == TaskStage.CLEANUP_SHEET)
                this.renderer.recycle();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            this.lock.unlock();
        }
    }

    /**
     * Refreshes the controller whatever the stage.
     */
    @Override
    public void onStageFailed(TaskStage stage)
    {
        this.callback.refresh();
    }

    @Override
    public ArrayList findRange(float start, float end)
    {
        return this.cellLayout.getVisibleSpans(start, end);
    }

    @Override
    public ArrayList findCellsAt(float top, float bottom, boolean includePartial)
    {
        return this.blockManager.getRows(top, bottom, includePartial);
    }

    @Override
    public int findRow(float y)
    {
        return this.blockManager.rowAtTop(y);
    }

    @Override
    public TreeMap findCellMap(float start, float end)
    {
        return this.cellLayout.getPageMap(start, end);
    }

    @Override
    public void clearMergedRegions()
    {
        if (this.rowLayer != null)
            this.rowLayer.clearHiddenRows();
    }

    /**
     * Looks the index up in the style set and returns null when init found no WorkbookProvider.
     */
    @Override
    public CellFormat getCellFormat(int index)
    {
        return this.styles == null ? null : this.styles.getCellFormat(index);
    }

    @Override
    public MergedRegion findMergedRegion(int row, int column)
    {
        return this.rowLayer != null ? this.rowLayer.findRegion(row, column) : null;
    }

    @Override
    public boolean isRowHidden(int row)
    {
        return this.rowLayer != null ? this.rowLayer.containsRow(row) : false;
    }

    @Override
    public boolean isColumnHidden(int index)
    {
        return this.rowLayer != null ? this.rowLayer.isHiddenRow(index) : false;
    }

    @Override
    public Bundle getCellAttributes(int row, int column)
    {
        return this.cellLayout.getRangeBounds(row, column);
    }

    @Override
    public ArrayList getMergedRegions()
    {
        return this.drawingLayer != null ? this.drawingLayer.getShapes() : null;
    }

    /**
     * startParse and stopParse must be paired by the caller. The lock is reentrant, so the holding
     * thread can still enter the locked methods here.
     */
    @Override
    public void startParse()
    {
        this.lock.lock();
    }

    @Override
    public void stopParse()
    {
        this.lock.unlock();
    }

    /**
     * Scans rows on one stream and collects blocks on a second stream, because the first pass
     * consumes its stream. The work runs at most once per instance, and later calls skip it and
     * return true. A null stream returns false, and an IOException reports ERROR_90021.
     */
    private boolean splitSheet()
    {
        boolean splitOk = true;
        if (!this.splitStarted)
        {
            this.splitStarted = true;
            InputStream stream = null;
            try
            {
                if (this.splitter == null)
                    this.splitter = new SheetDataSplitter();
                stream = openSheetStream();
                if (stream == null)
                    return false;
                boolean scanned = this.splitter.scanRowStarts(this, stream);
                stream.close();
                if (!scanned)
                {
                    this.callback.reportStatus(ErrorCode.ERROR_90019, "First splite failed");
                    return false;
                }
                stream = openSheetStream();
                if (stream == null)
                    return false;
                splitOk = this.splitter.scanSheetEnd(this, stream);
                stream.close();
                if (!splitOk)
                    this.callback.reportStatus(ErrorCode.ERROR_90019, "Second splite failed");
            }
            catch (IOException e)
            {
                e.printStackTrace();
                this.callback.reportError(ErrorCode.ERROR_90021, "Exception splite sheet xml failed!", e);
                splitOk = false;
            } catch (DocumentException colorConverter) {
                splitOk = false;
            }
            finally
            {
                closeQuietly(stream);
            }
        }
        return splitOk;
    }

    /**
     * Extracts only the SHEET_DATA part of a huge sheet, so the VTD index covers that part instead
     * of the whole file. Returns null when the stream is missing, reports nothing available, or
     * throws, and parseSheet treats a null result as a failure.
     */
    private byte[] readSheetData()
    {
        byte[] data = null;
        try
        {
            InputStream stream = openSheetStream();
            try
            {
                if ((stream != null) && (stream.available() > 0))
                    data = this.splitter.readSheetData(stream, SheetPart.SHEET_DATA);
            }
            finally
            {
                closeQuietly(stream);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * HUGE mode makes one SheetRowBlock for each row start offset found by the splitter, numbered
     * from 0 and linked to its previous and next block. Each block's byte range runs from its row
     * start to the splitter's endOffset - 1, the byte before "</sheetData>"; setNextBlock then ends
     * every earlier block one byte before its successor. For example, starts [0, 500, 1000] with
     * endOffset 1200 give ranges (0,499), (500,999) and (1000,1199). No starts gives one block
     * with range (-1,-1). NORMAL mode uses a single block bound to the VTD navigator. Always
     * returns true.
     */
    private boolean buildBlocks()
    {
        if (this.parseMode == LoadMode.HUGE)
        {
            if (this.splitter.rowStarts.isEmpty())
            {
                SheetRowBlock block = new SheetRowBlock(this.callback, 0, this.blockManager, null);
                block.setRange(-1, -1);
                this.blockManager.addBlock(block);
            }
            else
            {
                SheetRowBlock previous = null;
                int i = 0;
                Iterator iterator = this.splitter.rowStarts.iterator();
                while (iterator.hasNext())
                {
                    int startRow = ((Integer)iterator.next()).intValue();
                    SheetRowBlock block = new SheetRowBlock(this.callback, i++, this.blockManager, previous);
                    block.setRange(startRow, this.splitter.endOffset - 1);
                    this.blockManager.addBlock(block);
                    if (previous != null)
                        previous.setNextBlock(block);
                    previous = block;
                }
            }
        }
        else
        {
            SheetRowBlock block = new SheetRowBlock(this.callback, 0, this.blockManager, null);
            block.setNavigator(getVtdNav());
            this.blockManager.addBlock(block);
        }
        return true;
    }

    /**
     * The steps run in order: relationships, the size check, the choice of mode, VTD indexing, the
     * one-time binding, the one-time block build, views and background. PARSEDONE is set only
     * after all of them succeed. Each failure sets FAILED and returns, and runStage
     * branches on that state.
     */
    public void parseSheet()
    {
        InputStream stream = null;
        try
        {
            if (false)
                throw (DocumentException) null;
            // Relationships come first because the SheetParser binding, the drawing lookup and the
            // background lookup all read them.
            parseRelationships();
            stream = openSheetStream();
            if (stream == null)
            {
                this.callback.reportStatus(ErrorCode.ERROR_90018, "SheetPrvd:parseSheetXML, get sheet stream failed," + this.sheetPath);
                this.state = ParseStatus.FAILED;
                return;
            }
            // The stream's available() count is taken as the whole sheet size, and zero or less
            // fails at once.
            int available = stream.available();
            if (available <= 0)
            {
                this.callback.reportStatus(ErrorCode.ERROR_90018, "SheetPrvd:parseSheetXML, sheet stream not avaiable," + this.sheetPath);
                this.state = ParseStatus.FAILED;
                return;
            }
            byte[] data;
            long startTime;
            // For example, a sheet reporting 12582912 bytes exceeds 10485760 and is split, while
            // one reporting 5242880 bytes is read whole into memory.
            if (available > this.hugeThreshold)
            {
                this.parseMode = LoadMode.HUGE;
                startTime = System.currentTimeMillis();
                boolean splitOk = splitSheet();
                DocLogger.info("SheetPrvd", "doSplite cost:" + (System.currentTimeMillis() - startTime) + " size:" + formatSize(available));
                if (!splitOk)
                {
                    this.callback.reportStatus(ErrorCode.ERROR_90018, "SheetPrvd:parseSheetXML, Do splite failed");
                    this.state = ParseStatus.FAILED;
                    return;
                }
                data = readSheetData();
            }
            else
            {
                this.parseMode = LoadMode.NORMAL;
                data = new byte[available];
                // NORMAL mode reads exactly the reported byte count into the array that becomes
                // the VTD input.
                FileUtils2.readFully(stream, data, available);
            }
            if (data == null)
            {
                this.state = ParseStatus.FAILED;
                return;
            }
            startTime = System.currentTimeMillis();
            if (!parseVtd(data))
            {
                this.state = ParseStatus.FAILED;
                this.callback.reportStatus(ErrorCode.ERROR_90018, "SheetPrvd:parseSheetXML, setDrawing VTD failed");
                this.callback.reportResult(ErrorCode.ERROR_90026);
                return;
            }
            DocLogger.info("SheetPrvd", "sheet vtd parse cost:" + (System.currentTimeMillis() - startTime) + " file size:" + formatSize(available) + " ");
            DocumentPage.checkInterrupted();
            // Passes this object as the handler to the one-time sheet binding.
            if (!this.bindingDone)
            {
                this.bindingDone = true;
                SheetParser.parseSheet(this, this.vtdNav, this.autoPilot, this.relationships);
            }
            // A parse after recycle keeps the existing blocks; in NORMAL mode they receive the new
            // navigator, because releaseVtd dropped the old one.
            if (!this.splitDone)
            {
                this.splitDone = true;
                buildBlocks();
            }
            else if (this.parseMode == LoadMode.NORMAL)
                this.blockManager.setNavigator(this.vtdNav);
            parseSheetViews(false);
            parseBackground();
            this.state = ParseStatus.PARSEDONE;
            this.renderer.refreshAll();
        }
        catch (OutOfMemoryError e)
        {
            this.callback.reportError(ErrorCode.ERROR_90024, "SheetPrvd:parse", e);
            this.state = ParseStatus.FAILED;
        }
        catch (DocumentException e)
        {
            // A DocumentException with ERROR_90001, or with ERROR_90031 (the code thrown by
            // throwIfCancelled), is not reported, but the state still becomes FAILED.
            if ((e.error != ErrorCode.ERROR_90001) && (e.error != ErrorCode.ERROR_90031))
                this.callback.reportError(e.error, "SheetPrvd:parse", e);
            e.printStackTrace();
            this.state = ParseStatus.FAILED;
        }
        catch (NullPointerException e)
        {
            this.callback.reportError(ErrorCode.ERROR_90000_ALIAS, "SheetPrvd:parse", e);
            e.printStackTrace();
            this.state = ParseStatus.FAILED;
        }
        catch (IOException e)
        {
            this.callback.reportError(ErrorCode.ERROR_90021, "SheetPrvd:parse", e);
            e.printStackTrace();
            this.state = ParseStatus.FAILED;
        }
        catch (Exception e)
        {
            this.callback.reportError(ErrorCode.ERROR_90000_ALIAS, "SheetPrvd:parse", e);
            e.printStackTrace();
            this.state = ParseStatus.FAILED;
        }
        finally
        {
            // Closes the stream opened for the size check; on the huge path it was used for
            // nothing else.
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every step uses integer division, so values are truncated. For example, 1536 gives "1KB",
     * and 5767168 bytes gives kilobytes 5632 and megabytes 5, so hundredths = 5632 × 100 / 1024 =
     * 550 and the result is "5.50MB". The GB branch works from whole megabytes.
     */
    public static String formatSize(long size)
    {
        if (size < 1024L)
            return String.valueOf(size) + "B";
        long kilobytes;
        if ((kilobytes = size / 1024L) < 1024L)
            return String.valueOf(kilobytes) + "KB";
        long megabytes;
        long hundredths;
        if ((megabytes = kilobytes / 1024L) < 1024L)
        {
            hundredths = kilobytes * 100L / 1024L;
            return String.valueOf(hundredths / 100L) + "." + (hundredths % 100L < 10L ? "0" : "") + String.valueOf(hundredths % 100L) + "MB";
        }
        hundredths = megabytes * 100L / 1024L;
        return String.valueOf(hundredths / 100L) + "." + (hundredths % 100L < 10L ? "0" : "") + String.valueOf(hundredths % 100L) + "GB";
    }

    /**
     * Finds the worksheet's drawing and legacyDrawing elements, resolves their r:id values into
     * part paths through relationships, checks both parts' sizes against drawingThreshold and
     * queues a DRAWING task. A force of true always queues the task.
     */
    private void parseSheetViews(boolean force)
    {
        if (!this.viewsParsed)
        {
            this.viewsParsed = true;
            try
            {
                this.autoPilot.selectXPath("/worksheet/drawing");
                if ((this.autoPilot.evalXPath() != -1) && (this.relationships != null))
                {
                    String relId = XmlValueReader.readAttribute(this.vtdNav, "r:id");
                    if ((relId != null) && (!relId.isEmpty()))
                        this.drawingPath = this.relationships.getPath2(relId);
                }
                this.autoPilot.selectXPath("/worksheet/legacyDrawing");
                if ((this.autoPilot.evalXPath() != -1) && (this.relationships != null))
                {
                    String relId = XmlValueReader.readAttribute(this.vtdNav, "r:id");
                    if ((relId != null) && (!relId.isEmpty()))
                        this.legacyDrawingPath = this.relationships.getPath2(relId);
                }
                boolean hugeDrawing = false;
                InputStream stream;
                if (this.drawingPath != null)
                {
                    stream = SpreadsheetLoader.getInstance().openStream(this.drawingPath);
                    if ((stream != null) && (stream.available() > this.drawingThreshold))
                        hugeDrawing = true;
                    closeQuietly(stream);
                }
                if (this.legacyDrawingPath != null)
                {
                    stream = SpreadsheetLoader.getInstance().openStream(this.legacyDrawingPath);
                    if ((stream != null) && (stream.available() > this.drawingThreshold))
                        hugeDrawing = true;
                    closeQuietly(stream);
                }
                // Large drawings are left for the later forced pass
                if ((!force) && (hugeDrawing))
                {
                    // Clearing the flag makes the forced call from the BLOCK stage repeat the
                    // lookup and queue the drawings.
                    this.viewsParsed = false;
                }
                else
                {
                    ServiceTask task = new ServiceTask(this, TaskStage.DRAWING);
                    this.callback.enqueueEvent(task);
                }
            }
            catch (com.ximpleware.NavException e)
            {
                this.callback.reportError(ErrorCode.ERROR_90025, "SheetPrvd:parseSheetViews", e);
                e.printStackTrace();
            }catch(com.ximpleware.XPathEvalException e)
            {
                this.callback.reportError(ErrorCode.ERROR_90025, "SheetPrvd:parseSheetViews", e);
                e.printStackTrace();
            }catch(com.ximpleware.XPathParseException e)
            {
                this.callback.reportError(ErrorCode.ERROR_90025, "SheetPrvd:parseSheetViews", e);
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the worksheet's background picture once per instance. While the bitmap stays null,
     * each parseSheet retries, and getBackgroundImage returns null.
     */
    private void parseBackground()
    {
        if (this.backgroundBitmap == null)
            try
            {
                this.autoPilot.selectXPath("/worksheet/picture");
                if ((this.autoPilot.evalXPath() != -1) && (this.relationships != null))
                {
                    String relId = XmlValueReader.readAttribute(this.vtdNav, "r:id");
                    if ((relId != null) && (!relId.isEmpty()))
                    {
                        String picturePath = this.relationships.getPath2(relId);
                        InputStream stream = SpreadsheetLoader.getInstance().openStream(picturePath);
                        // BitmapFactory.decodeStream returns null for data it cannot decode, which
                        // leaves the lookup to be retried on the next parse.
                        this.backgroundBitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                    }
                }
            }
            catch (com.ximpleware.NavException e)
            {
                this.callback.reportError(ErrorCode.ERROR_90025, "SheetPrvd:parseBGPicture", e);
                e.printStackTrace();
            } catch(com.ximpleware.XPathEvalException e){
                this.callback.reportError(ErrorCode.ERROR_90025, "SheetPrvd:parseBGPicture", e);
                e.printStackTrace();
            }catch(com.ximpleware.XPathParseException e){
                this.callback.reportError(ErrorCode.ERROR_90025, "SheetPrvd:parseBGPicture", e);
                e.printStackTrace();
            }
            catch(IOException e){
                e.printStackTrace();
            }catch(NullPointerException e){
                this.callback.reportError(ErrorCode.ERROR_90025, "SheetPrvd:parseBGPicture", e);
                e.printStackTrace();
            }
    }

    /**
     * Derives the sheet's relationships part path from sheetPath and resolves targets against the
     * sheet's parent folder. A missing part, or a parse that gives no result, leaves relationships
     * null, so the next parseSheet tries again. Any exception reports ERROR_90000_ALIAS and is
     * swallowed.
     */
    private void parseRelationships()
    {
        if (this.relationships == null)
        {
            String relsPath = OpenXmlConstants.relsPathFor(this.sheetPath);
            relsPath = OpenXmlConstants.resolvePath(relsPath);
            InputStream stream = SpreadsheetLoader.getInstance().openStream(relsPath);
            if (stream != null)
                try
                {
                    ExternalRelationshipsHandler parser = new ExternalRelationshipsHandler(new ParserContext());
                    String parentPath = OpenXmlConstants.parentPath(this.sheetPath);
                    parser.setPath(OpenXmlConstants.resolvePath(parentPath));
                    // The relationships parser listens only for this one stream, so later uses of
                    // xmlReader do not feed it.
                    this.xmlReader.addListener(parser);
                    this.xmlReader.parseStream(stream);
                    this.xmlReader.removeListener(parser);
                    XmlNode result = parser.getElement();
                    if (result != null)
                        this.relationships = ((Relationships)result);
                    stream.close();
                }
                catch (Exception e)
                {
                    this.callback.reportError(ErrorCode.ERROR_90000_ALIAS, "SheetPrvd:parseRelationShip", e);
                }
                finally
                {
                    closeQuietly(stream);
                }
        }
    }

    /**
     * Drops the navigator and pilot before clearing the generator. With no generator present, it
     * does nothing, so repeated calls have no effect.
     */
    private void releaseVtd()
    {
        if (this.vtdGen != null)
        {
            this.vtdNav = null;
            this.autoPilot = null;
            this.vtdGen.clear();
            this.vtdGen = null;
        }
    }

    /**
     * Frees the row blocks and the VTD index but keeps the layout indexes, relationships and the
     * bindingDone and splitDone flags. The next parseSheet therefore skips the binding and the
     * block build, and in NORMAL mode it rebinds the navigator.
     */
    @Override
    public void recycle()
    {
        this.state = ParseStatus.INIT;
        if (this.blockManager != null)
            this.blockManager.recycle();
        releaseVtd();
    }

    /**
     * Beyond recycle, this also empties the column, merge, hyperlink and drawing layers and drops
     * the row provider. Row lookups then return null until init creates a new provider.
     */
    public void clear()
    {
        this.state = ParseStatus.INIT;
        if (this.cellLayout != null)
            this.cellLayout.recycle();
        if (this.rowLayer != null)
            this.rowLayer.recycle();
        if (this.mergeLayer != null)
            this.mergeLayer.recycle();
        if (this.drawingLayer != null)
            this.drawingLayer.recycle();
        if (this.blockManager != null)
        {
            this.blockManager.recycle();
            this.blockManager = null;
        }
        releaseVtd();
    }

    /**
     * Drops the style set and relationships before clear, so the next parse reads the
     * relationships part again.
     */
    @Override
    public void close()
    {
        this.styles = null;
        this.relationships = null;
        this.styles = null;
        clear();
    }

    /**
     * Only the drawing loader is stopped; row parsing keeps running.
     */
    @Override
    public void pauseParse()
    {
        if (this.drawingLayer != null)
            this.drawingLayer.abort();
    }

    @Override
    public String getName()
    {
        return this.sheetName;
    }

    @Override
    public String getSheetName()
    {
        return this.sheetTitle;
    }

    /**
     * Turns the stored top-left cell reference into a Point whose x is the row and whose y is the
     * column. Returns null when no sheet view supplied one.
     */
    @Override
    public Point getSize()
    {
        Point point = null;
        if (!TextUtils.isEmpty(this.topLeftCell))
        {
            CellReference reference = CellReference.parse(this.topLeftCell);
            point = new Point(reference.row, reference.column);
        }
        return point;
    }

    @Override
    public Bitmap getBackgroundImage()
    {
        return this.backgroundBitmap;
    }

    @Override
    public String getVisibility()
    {
        return this.visibility;
    }

    /**
     * Fills the cursor with rows under the lock, so the blocks cannot change mid-read. Does
     * nothing after clear.
     */
    @Override
    public void searchRows(CellCursor cursor)
    {
        try
        {
            this.lock.lock();
            if (this.blockManager != null)
                this.blockManager.fillRows(cursor, this.renderer);
        }
        finally
        {
            this.lock.unlock();
        }
    }

    public void setVisibility(String visibility)
    {
        this.visibility = visibility;
    }

    @Override
    public int getSheetId()
    {
        return this.sheetIndex;
    }

    @Override
    public SheetContext getSheetInfo()
    {
        return this.styles;
    }

    /**
     * The cell's value holds the shared-string index as decimal text; for example, "12" selects
     * item 12. Plain text is styled by the renderer first, and the rich runs are then appended
     * after it or used alone. Any Throwable, such as a non-numeric value, is printed, and whatever
     * was built so far is returned, or null.
     */
    @Override
    public SpannableStringBuilder buildText(SheetAccess cell, CellFormat format)
    {
        SpannableStringBuilder builder = null;
        if ((this.sharedStrings != null) && (cell.getValue() != null) && (!cell.getValue().isEmpty()))
        {
            try
            {
                int index = Integer.valueOf(cell.getValue()).intValue();
                RichTextItem item = this.sharedStrings.getString(Integer.valueOf(index));
                if (item != null)
                {
                    TextElement text = item.getText();
                    if (text != null)
                        builder = this.renderer.buildStyledText(text.value, cell.getCellType(), format);
                    XmlNode runs = item.getRuns();
                    if ((runs != null) && (runs.childList != null))
                        if (builder == null)
                            builder = buildRichText(runs, cell.getCellType(), format);
                        else
                            builder.append(buildRichText(runs, cell.getCellType(), format));
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
        return builder;
    }

    /**
     * With a null format, the base font and alignment come from the style set; otherwise they come
     * from the format. Each run that has text is appended, and its spans cover exactly that text,
     * so runs "ab" and "cde" get spans [0,2) and [2,5). Flag 17 is
     * Spanned.SPAN_INCLUSIVE_EXCLUSIVE. A run whose resolved font is null gets no spans, alignment
     * included. No runs gives null.
     */
    public SpannableStringBuilder buildRichText(XmlNode runs, int row, CellFormat format)
    {
        SpannableStringBuilder builder = null;
        if ((runs != null) && (runs.childList != null) && (!runs.childList.isEmpty()))
        {
            FontStyle baseFont = null;
            CellAlignment alignment = null;
            if (format == null)
            {
                baseFont = this.styles.getDefaultFontStyle();
                alignment = this.styles.getDefaultAlignment(format, row);
            }
            else
            {
                baseFont = format.fontStyle;
                alignment = format.resolveStyle(format, row);
            }
            builder = new SpannableStringBuilder();
            for (int i = 0; i < runs.childList.size(); i++)
            {
                TextRun run = (TextRun)runs.getChildAt(i);
                if (run.hasText())
                {
                    int start = builder.length();
                    builder.append(run.getText().getValue());
                    int end = builder.length();
                    FontStyle runFont = this.styles.resolveFont(run.getRunProperties(), baseFont);
                    if (runFont != null)
                    {
                        TextAppearanceSpan appearanceSpan = runFont.getTextAppearanceSpan();
                        if (appearanceSpan != null)
                            builder.setSpan(appearanceSpan, start, end, 17);
                        UnderlineSpan underlineSpan = runFont.getUnderlineSpan();
                        if (underlineSpan != null)
                            builder.setSpan(underlineSpan, start, end, 17);
                        StrikethroughSpan strikethroughSpan = runFont.getStrikethroughSpan();
                        if (strikethroughSpan != null)
                            builder.setSpan(strikethroughSpan, start, end, 17);
                        if (alignment != null)
                            builder.setSpan(alignment.createAlignmentSpan(row), start, end, 17);
                    }
                }
            }
        }
        return builder;
    }

    /**
     * Hands the row provider to the modification and applies it under the lock, so an edit never
     * interleaves with block loading or writing. Returns the modification's own result.
     */
    @Override
    public boolean containsCell(CellModification modification)
    {
        try
        {
            this.lock.lock();
            modification.setModifier(this.blockManager);
            return modification.applyModification();
        }
        finally
        {
            this.lock.unlock();
        }
    }

    @Override
    public SheetRowCache getRow(int row)
    {
        return this.blockManager != null ? this.blockManager.getRowOf(row) : null;
    }

    @Override
    public PageSpan getColumn(int index)
    {
        return this.cellLayout != null ? this.cellLayout.getPageSpan(index) : null;
    }

    @Override
    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    /**
     * HUGE mode copies the original file's head, writes every block, then copies the tail,
     * reopening the sheet for each copy because each copy consumes its stream. It returns true
     * even when a stream could not be opened. NORMAL mode returns the single block write's result.
     * All of this runs under the lock.
     */
    public boolean writeSheet(OutputStream output)
      throws com.ximpleware.XPathParseException, com.ximpleware.XPathEvalException, com.ximpleware.ModifyException, com.ximpleware.NavException, com.ximpleware.TranscodeException, IOException
    {
        try
        {
            this.lock.lock();
            if (LoadMode.HUGE == this.parseMode)
            {
                InputStream stream = openSheetStream();
                if (stream != null)
                {
                    try
                    {
                        this.splitter.writePrefix(stream, output);
                    }
                    finally
                    {
                        stream.close();
                    }
                }
                this.blockManager.writeAll(output);
                stream = openSheetStream();
                if (stream != null)
                {
                    try
                    {
                        this.splitter.writeSuffix(stream, output);
                    }
                    finally
                    {
                        stream.close();
                    }
                }
                return true;
            }
            return this.blockManager.writeSingleBlock(output);
        }
        finally
        {
            this.lock.unlock();
        }
    }

    @Override
    public void onError(ErrorCode error, String message, Exception exception)
    {
        if (this.callback != null)
            this.callback.reportError(error, message, exception);
    }

    /**
     * A zoom scale is passed to the controller as soon as it arrives. The top-left cell is
     * overwritten on every call and becomes null when the key is absent.
     */
    @Override
    public void setSheetViews(Bundle bundle)
    {
        if (bundle.containsKey(SheetParser.ZOOM_SCALE))
        {
            this.marginLeft = bundle.getFloat(SheetParser.ZOOM_SCALE);
            this.callback.onZoom(this.marginLeft);
        }
        if (bundle.containsKey(SheetParser.ZOOM_SCALE_NORMAL))
            this.marginTop = bundle.getFloat(SheetParser.ZOOM_SCALE_NORMAL);
        if (bundle.containsKey(SheetParser.ACTIVE_CELL))
            this.sheetTitle = bundle.getString(SheetParser.ACTIVE_CELL);
        this.topLeftCell = bundle.getString(SheetParser.TOP_LEFT_CELL);
    }

    @Override
    public void setColumns(ArrayList columns)
    {
        this.cellLayout.addPageList(columns);
    }

    /**
     * Bundle.getInt returns 0 for absent keys, so a missing entry becomes 0 instead of keeping -1.
     */
    @Override
    public void setDimension(Bundle bundle)
    {
        viewLeft = bundle.getInt(SheetParser.DIMENSION_COL_MAX);
        viewTop = bundle.getInt(SheetParser.DIMENSION_COL_MIN);
        viewRight = bundle.getInt(SheetParser.DIMENSION_ROW_MAX);
        viewBottom = bundle.getInt(SheetParser.DIMENSION_ROW_MIN);
    }

    /**
     * Only positive defaults replace the row height and maximum width. For example, a width of
     * 8.43 makes maxCellWidth 18.43. cellWidth and cellHeight themselves always take the bundle
     * values, and those are 0 when absent.
     */
    @Override
    public void setSheetFormat(Bundle bundle)
    {
        cellWidth = bundle.getFloat(SheetParser.DEFAULT_COL_WIDTH);
        cellHeight = bundle.getFloat(SheetParser.DEFAULT_ROW_HEIGHT);
        if (cellWidth > 0.0F)
            maxCellWidth = cellWidth + cellPadding;
        if (cellHeight > 0.0F)
            rowHeight = cellHeight;
    }

    @Override
    public void setHyperlinks(ArrayList hyperlinks)
    {
        this.mergeLayer.addEntries(hyperlinks);
    }

    @Override
    public void setMergeCells(ArrayList mergeCells)
    {
        this.rowLayer.addRanges(mergeCells);
    }

    @Override
    public void onSheetEnd()
    {
        this.renderer.refreshAll();
    }

    public boolean isModified()
    {
        return this.modified;
    }

    public String getSheetPath()
    {
        return this.sheetPath;
    }

    /**
     * Worker stages call this between steps so that a CANCEL set from another thread stops them.
     * The ERROR_90031 it throws is caught silently in parseSheet and printed in runStage.
     */
    public void throwIfCancelled() throws DocumentException
    {
        if (this.state == ParseStatus.CANCEL)
            throw new DocumentException(ErrorCode.ERROR_90031, "");
    }

    /**
     * Passes the new visible range to the renderer, which decides which blocks to load.
     */
    public void onScroll(float top, float bottom)
    {
        this.renderer.loadVisibleBlocks(top, bottom);
    }
}
