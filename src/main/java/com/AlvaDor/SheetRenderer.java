/*
 * Holds an opened WorkBook and renders it for the page view. Each sheet is cut into tiles of the
 * size given to resize and cached per sheet in a map keyed "row_col". Tiles are rendered through a
 * TileLoader, and embedded pictures ("chunks") are loaded through a ChunkLoader. During the view's
 * draw, drawTile and drawChunks show what is ready and request what is missing or stale;
 * renderTile and loadChunk produce the bitmaps, and markTileReady and onChunkLoaded tell the
 * RenderCallback to repaint. A rendered tile is kept only if its scale and size still match its
 * request. The class also acts as the sheet-tab model and passes password, loading and error
 * events to a DocumentListener.
 */
package com.AlvaDor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;
import com.quaviza.biffrecord.WorkBook;
import com.quaviza.xls.biffrecord.drawing.Chunk;
import com.quaviza.canvas.RenderCanvas;
import com.quaviza.sheet.view.TabModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SheetRenderer implements RenderJobHandler, RenderJobListener, TabModel {
    /**
     * Header margins in unscaled sheet units; the view multiplies them by the current scale.
     */
    public static int marginLeft = 40;
    public static int marginTop = 20;
    /**
     * These hold the tile size passed to resize, not the size of the view.
     */
    private int viewWidth;
    private int viewHeight;
    private boolean loaded = false;
    private WorkBook document = new WorkBook(this);
    private String filePath = "";
    public boolean hasError = false;
    private String fileName = "";
    /**
     * Maps a sheet index to that sheet's tile map ("row_col" to Tile), created lazily by
     * getTileMap.
     */
    Map sheetCache = null;
    TileLoader tileLoader = null;
    ChunkLoader chunkLoader = null;
    private RenderCallback callback = null;
    /**
     * Written only while holding the document's monitor and followed by notify, so a thread
     * waiting on the document wakes up and sees the new value.
     */
    public boolean paused = false;
        private com.IxraNia.DocumentListener viewListener = null;

    public void setViewListener(com.IxraNia.DocumentListener listener) {
        this.viewListener = listener;
    }

    public int getSheetCount(){
        return this.document.getSheetCount();
    }

    public String getSheetName(int index) {
        return this.document.getSheetName(index);
    }

    // TabModel: the sheet tabs of the FormulaBar (TabBarView)

    public void selectSheet(int index) {
        if (this.callback != null) this.callback.onSheetChanged(index);
    }

    /**
     * Sheets have no ids here: the id is the index; an unknown one gives the first sheet, and -1
     * means no sheets.
     */
    public int findSheetIndex(int sheetId) {
        int count = getSheetCount();
        // For example, with 3 sheets an id of 2 gives 2 and an id of 5 gives 0.
        return count == 0 ? -1 : (sheetId >= 0 && sheetId < count ? sheetId : 0);
    }

    public float getViewWidth() {
        // Reports the page view's width, or 0 before a callback is set or after toFinish.
        return this.callback != null ? this.callback.getViewWidth() : 0;
    }

    public boolean isEncrypted() {
        return this.document.isEncrypted();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setCallback(RenderCallback callback) {
        this.callback = callback;
    }

    /**
     * Never returns null. An unknown sheet index gets a new empty map stored for it, so even
     * read-only lookups add entries.
     */
    public Map getTileMap(int sheetIndex) {
        Map map = null;
        if(this.sheetCache == null) {
            this.sheetCache = new HashMap();
        }
        if(!sheetCache.containsKey(sheetIndex)) {
            map = new HashMap();
            this.sheetCache.put(sheetIndex, map);
        } else {
            map = (Map)sheetCache.get(sheetIndex);
        }
        return map;
    }

    public boolean verifyPassword(String password) {
        if(this.document != null) {
            return this.document.verifyPassword(password);
        }
        else
            return false;
    }

    public void resumeWork() {
        synchronized (this.document) {
            this.paused = false;
            // notify wakes at most one thread waiting on the document's monitor.
            this.document.notify();
        }
    }

    public void pauseWork() {
        synchronized (this.document) {
            this.paused = true;
            this.document.notify();
        }
    }

    public boolean open(String filePath) throws DocumentException {
        // The loaders are created and started only after a successful open; every later request
        // path checks them for null, so a failed open just renders nothing.
        this.loaded = this.document.open(filePath);
        if(this.loaded) {
            this.tileLoader = new TileLoader(this);
            this.tileLoader.start();
            this.chunkLoader = new ChunkLoader(this);
            this.chunkLoader.start();
        }
        return this.loaded;
    }

    public void decrypt(String fileName) {
        if (document != null) {
            document.decrypt(fileName);
        }
    }

    public boolean isDecrypted() {
        return this.document != null && this.document.isDecrypted();
    }


    public void releaseSheet(int sheetIndex) {
        // Clears the chunk loader's pending requests, then frees each chunk's bitmap and marks it
        // empty so drawChunks requests it again.
        if(this.chunkLoader != null) this.chunkLoader.clear();
        List chunks = this.document.getSheetChunks(sheetIndex);
        if(chunks != null) {
            for(Object chunk: chunks) {
                ((Chunk)chunk).release();
                ((Chunk)chunk).status = Chunk.STATUS_EMPTY;
            }
        }
    }

    /**
     * 释放指定sheet的所有马赛克。
     * @param pageIndex 要释放马赛克的页号。
     */
    public void releaseSheetTiles(Integer pageIndex) {
        if(this.tileLoader != null) this.tileLoader.clear();
        releaseTilesOf(pageIndex);
    }

    /**
     * 释放所有页中的每个马赛克。
     */
    public void releaseAll() {
        if(this.tileLoader != null) this.tileLoader.clear();
        releaseAllSheets();
    }

    /**
     * 释放所有Sheet中的每个瓦片。
     */
    public void releaseAllSheets() {
        if(this.sheetCache != null) {
            Set<Map.Entry> sheetCache = this.sheetCache.entrySet();
            Iterator iter = sheetCache.iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                // Each key already exists in sheetCache, so getTileMap inserts nothing while this
                // iteration runs.
                releaseTilesOf((Integer) entry.getKey());
            }
        }
    }

    public void releaseTilesOf(Integer pageIndex) {
        // Every tile is freed, marked empty and returned to TilePool, and then the sheet's map is
        // emptied.
        Map tileMap = getTileMap(pageIndex);
        if(tileMap != null) {
            Set<Map.Entry> tiles = tileMap.entrySet();
            Iterator titerator = tiles.iterator();
            while (titerator.hasNext()) {
                Map.Entry mosaicEntry = (Map.Entry) titerator.next();
                Tile tile = (Tile) mosaicEntry.getValue();
                tile.release();
                tile.status = Tile.STATUS_EMPTY;
                TilePool.recycle(tile);
            }
            tileMap.clear();
        }
    }

    public void resize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        // A new tile size makes every cached tile unusable, so all of them are released.
        releaseAll();
    }

    public void drawPlaceholder(Canvas bufferCanvas, int sheetIndex, float scale, int col, int row) {
        bufferCanvas.save();
        bufferCanvas.scale(scale, scale);
        // The placeholder covers the tile's rectangle in sheet units. A tile 810 pixels wide at
        // scale 2 spans 405 units, so col 1 draws grid lines from 405 to 810.
        float tileWidth = this.viewWidth / scale, tileHeight = this.viewHeight / scale;
        this.document.drawGridLines(bufferCanvas, sheetIndex, col * tileWidth, row * tileHeight, (col + 1) * tileWidth, (row + 1) * tileHeight);
        bufferCanvas.restore();
    }

    public void drawHeaders(Canvas bufferCanvas, int sheetIndex, float scale, float startX, float startY, float endX, float endY) {
        bufferCanvas.save();
        bufferCanvas.scale(scale, scale);
        // The visible region is in sheet units, and the margins are passed along so the headers
        // fill the margin strip.
        this.document.drawHeaders(bufferCanvas, sheetIndex, startX, startY, endX, endY, marginLeft, marginTop);
        bufferCanvas.restore();
    }

    public void drawChunks(Canvas bufferCanvas, int sheetIndex, Float scale, float startX, float startY, float endX, float endY) {
        // index counts every chunk in list order, including skipped ones, so it matches the
        // position that loadChunk hands to getChunk.
        int index = 0;
        List chunks = null;
        chunks = this.document.getSheetChunks(sheetIndex);
        if(chunks != null) {
            bufferCanvas.save();
            bufferCanvas.scale(scale, scale);
            bufferCanvas.translate(marginLeft, marginTop);
            for (Object chunk : chunks) {
                Chunk tile = (Chunk)chunk;
                // A chunk is skipped if it is hidden or its box lies entirely outside the visible
                // sheet region.
                if(!tile.isVisible() || tile.left > endX || tile.right < startX || tile.top > endY || tile.bottom < startY) { index ++; continue; }
                if(tile.status == Chunk.STATUS_EMPTY) {
                    if(this.chunkLoader != null) this.chunkLoader.request(sheetIndex, index, tile.id);
                } else if(tile.status == Chunk.STATUS_READY && tile.bitmap != null) {
                    bufferCanvas.save();
                    // Chunk positions are relative to the visible start, on a canvas already
                    // scaled and shifted by the margins.
                    bufferCanvas.translate(tile.left - startX, tile.top - startY);
                    try {
                        Matrix matrix = new Matrix();
                        // Stretches the bitmap to the chunk's box. For example, a 200-pixel-wide
                        // bitmap in a chunk 100 units wide is scaled to 0.5 across.
                        matrix.setScale((tile.right - tile.left)/tile.bitmap.getWidth(), (tile.bottom - tile.top)/tile.bitmap.getHeight());
                        bufferCanvas.drawBitmap(tile.bitmap, matrix, null);
                    } catch (Exception e) {
                    }
                    bufferCanvas.restore();
                }
                index ++;
            }
            bufferCanvas.restore();
        }
    }

    public void drawTile(Canvas bufferCanvas, int sheetIndex, float scale, int col, int row) {
        // Four cases: a missing tile, or one whose size or scale differs from the current ones, is
        // discarded and requested again; an empty tile is requested; a loading tile shows a
        // placeholder; any other tile with a bitmap is drawn at the caller's tile origin.
        Tile tile = findTile(sheetIndex, row, col);
        if(tile == null) {
            requestTile(sheetIndex, scale, col, row);
            drawPlaceholder(bufferCanvas, sheetIndex, scale, col, row);
        }
        else if(tile.width != this.viewWidth || tile.height != this.viewHeight || tile.scale != scale) {
            if(this.tileLoader != null) this.tileLoader.cancel(sheetIndex, col, row);
            Map map = getTileMap(sheetIndex);
            // The stale tile is removed from the map so that requestTile creates a fresh one
            // stamped with the current size and scale.
            if(map != null) map.remove(row + "_" + col);
            requestTile(sheetIndex, scale, col, row);
            drawPlaceholder(bufferCanvas, sheetIndex, scale, col, row);
        } else if(tile.status == Tile.STATUS_EMPTY) {
            requestTile(sheetIndex, scale, col, row);
            drawPlaceholder(bufferCanvas, sheetIndex, scale, col, row);
        } else if(tile.status == Tile.STATUS_LOADING) {
            drawPlaceholder(bufferCanvas, sheetIndex, scale, col, row);
        } else if(tile.bitmap != null) {
            bufferCanvas.drawBitmap(tile.bitmap, 0, 0, null);
        }
    }

    public void requestTile(int sheetIndex, float scale, int column, int row) {
        // An existing entry is reused with its old scale and size; otherwise a pooled tile is
        // stamped with the requested scale and the current tile size. Either way it is marked
        // loading before the job is queued.
        Tile loadingTile = findTile(sheetIndex, row, column);
        if(loadingTile == null) {
            loadingTile = TilePool.obtain();
            loadingTile.sheetIndex = sheetIndex; loadingTile.scale = scale; loadingTile.column = column; loadingTile.row = row;
            loadingTile.height = this.viewHeight; loadingTile.width = this.viewWidth;
            Map cache = getTileMap(sheetIndex);
            String key = row + "_" + column;
            if(cache != null) cache.put(key, loadingTile);
        }

        loadingTile.status = Tile.STATUS_LOADING;
        if(this.tileLoader != null) this.tileLoader.request(sheetIndex, scale, this.viewWidth, this.viewHeight, column, row);
    }

    /**
     * Runs the same checks as drawTile without drawing, and leaves tiles that are already loading
     * alone so they are not queued twice.
     */
    public void ensureTileRequested(int sheetIndex, float scale, int col, int row) {
        Tile tile = findTile(sheetIndex, row, col);
        if(tile == null) {
            requestTile(sheetIndex, scale, col, row);
        }
        else if(tile.width != this.viewWidth || tile.height != this.viewHeight || tile.scale != scale) {
            if(this.tileLoader != null) this.tileLoader.cancel(sheetIndex, col, row);
            Map map = getTileMap(sheetIndex);
            if(map != null) map.remove(row + "_" + col);
            requestTile(sheetIndex, scale, col, row);
        } else if(tile.status == Tile.STATUS_EMPTY) {
            requestTile(sheetIndex, scale, col, row);
        } else if(tile.status == Tile.STATUS_LOADING) {
        }
    }

    public void releaseSheetCache(int sheetIndex) {
        releaseSheetTiles(sheetIndex);
    }

    public void releaseOutside(int sheetIndex, int startCol, int startRow, int endCol, int endRow) {
        // Tiles outside the inclusive column and row range lose their bitmaps and are marked
        // empty, but stay in the map so a later request reuses them.
        if(this.tileLoader != null) this.tileLoader.retainRange(sheetIndex, startCol, startRow, endCol, endRow);
        Map cache = getTileMap(sheetIndex);
        if(cache != null) {
            Set<Map.Entry> set = cache.entrySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                Map.Entry item = (Map.Entry) it.next();
                Tile tile = (Tile) item.getValue();
                if(startCol <= tile.column && endCol >= tile.column && startRow <= tile.row && endRow >= tile.row) {
                } else {
                    tile.release();
                    tile.status = Tile.STATUS_EMPTY;
                }
            }
        }
    }

    public Tile findTile(int sheetIndex, int row, int column) {
        Tile tile = null;
        Map cache = getTileMap(sheetIndex);
        if(cache != null) {
            String key = row + "_" + column;
            if(cache.containsKey(key)) {
                tile = (Tile)cache.get(key);
            }
        }
        return tile;
    }

    public Tile findMatchingTile(TileRequest option) {
        Tile tile = null;
        // A tile counts only if its scale, width and height are exactly those of the request, so a
        // result for a replaced tile is rejected.
        Map cache = getTileMap(option.sheetIndex);
        if(cache == null) {
            cache = null;
        }
        else {
            String key = option.row + "_" + option.column;
            if(cache.containsKey(key)) {
                tile = (Tile)cache.get(key);
                if(tile.scale != option.scale ||
                    tile.height != option.height ||
                    tile.width != option.width
                ) {
                    tile = null;
                }
            }
        }
        return tile;
    }


    @Override
    public boolean loadChunk(ChunkRequest param) {
        try {
            // The chunk is found by its list position and the picture by its id. It is marked
            // ready only after the bitmap is stored, so drawChunks never sees a ready chunk
            // without one.
            Chunk chunk = this.document.getChunk(param.sheetIndex, param.chunkIndex);
            Bitmap bitmap = this.document.getPicture(param.chunkId);
            chunk.bitmap = bitmap;
            chunk.status = Chunk.STATUS_READY;
            return true;
        } catch (Exception e) {
            // Failures are reported to the listener and return false.
            reportError(ErrorCode.ERROR_90000_ALIAS, "XLS2Local|prepareDraw", e);
            e.printStackTrace();
        } catch(OutOfMemoryError e) {
            reportError(ErrorCode.ERROR_90024, "XLS2Local|prepareDraw", e);
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onChunkLoaded(ChunkRequest param) {
        this.callback.onChunkReady(param.sheetIndex, param.chunkId);
    }

    @Override
    public void markChunkUnloaded(ChunkRequest param) {
        Chunk chunk = (this.document.getChunk(param.sheetIndex, param.chunkIndex));
        // An empty chunk is requested again the next time drawChunks finds it visible.
        if(chunk != null)
            chunk.status = Chunk.STATUS_EMPTY;
    }

    public boolean isChunkOutside(int sheetIndex, int chunkId, float startX, float startY, float endX, float endY) {
        return this.document.isChunkOutside(sheetIndex, chunkId, startX, startY, endX, endY);
    }


    @Override
    public boolean renderTile(TileRequest param) {
        Tile tile = this.findMatchingTile(param);
        if (tile == null) return false;
        try {
            // The bitmap comes from the pool at the tile's size; if the pool gives none, the job
            // returns false.
            Bitmap bitmap = BitmapPool.getBitmap(tile.width, tile.height);
            if (bitmap == null) return false;
            RenderCanvas bufferCanvas = new RenderCanvas(null);
            bufferCanvas.setBitmap(bitmap);
            bufferCanvas.scale(param.scale, param.scale);
            float fw = tile.width / param.scale, fh = tile.height / param.scale;
            // The tile's rectangle in sheet units. With a width of 810 and scale 2, fw is 405, so
            // column 2 covers 810 to 1215.
            float startX = param.column * fw, startY = param.row * fh, endX = fw * (param.column + 1), endY = fh * (param.row + 1);
        this.document.drawSheet(bufferCanvas, tile.sheetIndex, startX, startY, endX, endY);

        // the tile may have been replaced or released while rendering
        tile = this.findMatchingTile(param);
        // The bitmap is stored while the tile is still loading, and drawTile shows it only once
        // markTileReady changes the status; a result nobody is waiting for is recycled.
        if (tile != null && tile.status == Tile.STATUS_LOADING) {
            tile.bitmap = bitmap;
            return true;
        }
        bitmap.recycle();
        } catch (Exception e) {
            reportError(ErrorCode.ERROR_90000_ALIAS, "XLS2Local|prepareDraw", e);
            e.printStackTrace();
        } catch(OutOfMemoryError e) {
            reportError(ErrorCode.ERROR_90024, "XLS2Local|prepareDraw", e);
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void markTileReady(TileRequest param) {
        Tile tile = this.findMatchingTile(param);
        if(tile != null) {
            tile.status = Tile.STATUS_READY;
            // The view is given the tile's own indexes and scale so it can decide whether the tile
            // is on screen.
            callback.onTileReady(tile.sheetIndex, tile.scale, tile.row, tile.column);
        }
    }

    @Override
    public void markTileUnloaded(TileRequest param) {
        Tile tile = this.findMatchingTile(param);
        if(tile != null) {
            tile.status = Tile.STATUS_EMPTY;
        }
    }

    public void toFinish() {
        // Frees the document and every cached tile first, then stops both loaders and drops the
        // callback, so nothing is notified afterwards.
        if(this.document != null) {
            this.document.toFinish();
        }
        if(this.sheetCache != null) {
            Set set = this.sheetCache.entrySet();
            Iterator it = set.iterator();
            while(it.hasNext()) {
                Map.Entry item = (Map.Entry)it.next();
                Map cache = getTileMap((Integer)item.getKey());
                if(cache == null) return;
                Set<Map.Entry> mentries = cache.entrySet();
                Iterator mit = mentries.iterator();
                while(mit.hasNext()) {
                    Map.Entry entry = (Map.Entry)mit.next();
                    Tile tile = (Tile)entry.getValue();
                    tile.release();
                    tile.status = Tile.STATUS_EMPTY;
                    TilePool.recycle(tile);
                }
                cache.clear();
            }
            this.sheetCache.clear();
        }
        if(this.tileLoader != null) {
            this.tileLoader.stop();
            this.tileLoader = null;
        }
        if(this.chunkLoader != null) {
            this.chunkLoader.stop();
            this.chunkLoader = null;
        }
        this.callback = null;
    }

    public void onPasswordRequired() {
        // The listener must be set before the document asks for a password; the same holds for
        // setLoading and reportError.
        this.viewListener.pause();
    }

    public void setLoading(boolean busy) {
        this.viewListener.setLoading(busy);
    }
    public void reportError(ErrorCode error, String object, Throwable throwable) {
        this.viewListener.reportError(error, object, throwable);
    }
}
