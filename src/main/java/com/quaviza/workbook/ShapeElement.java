/*
 * Places one drawing object on a sheet and produces its pixels. layoutFull or layoutExtent turns
 * anchor indices and EMU offsets into top, bottom, left and right through the sheet's rows and
 * columns, and these bounds size everything after. loadBitmap decodes the image at path or takes a
 * slide picture's bitmap, drawShape converts shapeNode into a render element and draws it scaled,
 * and renderBitmap paints chartModel into an offscreen bitmap. loadBitmap and renderBitmap share
 * the bitmap field, which recycleBitmap frees.
 */
package com.quaviza.workbook;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.IxraNia.SpreadsheetLoader;
import com.quaviza.canvas.RenderCanvas;
import com.quaviza.chart.model.ChartModel;
import com.quaviza.chart.Chart;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.GroupShape;
import com.quaviza.ooxml.dml.Picture;
import com.quaviza.ooxml.dml.ShapeBase;
import com.quaviza.render.ChartContainer;
import com.quaviza.render.ColorFill;
import com.quaviza.render.Element;
import com.quaviza.render.ElementBox;
import com.quaviza.render2.MetafileRenderer;
import com.quaviza.tiff.TiffImage;
import com.quaviza.drawing.convert.ShapeConverter;

import org.apache.poi.b.b.a.a.Graphics2D;
import org.apache.poi.xls.hslf.model.ImageShape;
import org.apache.poi.xls.hslf.model.DrawingShape;

import java.io.InputStream;

public class ShapeElement {
    public ShapeType kind = ShapeType.NONE;
    public AnchorType wrapMode = AnchorType.NONE;
    ChartModel chartModel = null;
    DrawingShape slideShape = null;
    XmlNode shapeNode = null;
    Element renderedShape = null;
    float top = 0.0f;
    float bottom = 0.0f;
    float left = 0.0f;
    float right = 0.0f;
    Bitmap bitmap = null;
    /**
     * Anchor indices default to -1; resolveTop and resolveLeft use a row or column only for
     * indices above 0, so -1 and 0 both start from 0. Offsets use the same EMU units as the
     * extents.
     */
    int topAnchorIndex = -1;
    float topOffset = 0.0f;
    int bottomAnchorIndex = -1;
    float bottomOffset = 0.0f;
    int leftAnchorIndex = -1;
    float leftOffset = 0.0f;
    int rightAnchorIndex = -1;
    float rightOffset = 0.0f;
    float extentWidth = 0.0f;
    float extentHeight = 0.0f;
    String path;
    private SheetController host = null;

    public ShapeElement(SheetController sheetController) {
        this.host = sheetController;
    }

    public void recycleBitmap() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    /**
     * A slide shape counts even without bounds; otherwise the bounds need positive width and
     * height.
     */
    public boolean hasContent() {
        return this.slideShape != null || (this.right > this.left && this.bottom > this.top);
    }

    public float getWidth() {
        return this.right - this.left;
    }

    public float getHeight() {
        return this.bottom - this.top;
    }

    /**
     * The arguments are the query's left, top, right and bottom; edges that only touch count as
     * intersecting.
     */
    public boolean intersects(float f, float f2, float f3, float f4) {
        return (this.top > f4 || this.bottom < f2 || this.left > f3 || this.right < f) ? false : true;
    }

    /**
     * Picks BitmapFactory's inSampleSize. An image 4000 wide and 3000 high for a 400 by 300 target
     * starts at floor(3000 / 300) = 10. Then 12,000,000 / 100 is within twice the target area,
     * 240,000, so 10 stays, and a side of at least 700 keeps it.
     */
    private int calculateSampleSize(BitmapFactory.Options options, int i, int i2) {
        int i3;
        int i4 = options.outHeight;
        int i5 = options.outWidth;
        if (i4 > i2 || i5 > i) {
            if (i5 > i4) {
                // A wider image divides height by target height; a taller or square one divides
                // width by target width.
                i3 = (int) Math.floor(((float) i4) / ((float) i2));
            } else {
                i3 = (int) Math.floor(((float) i5) / ((float) i));
            }
            float f = (float) (i5 * i4);
            float f2 = (float) ((i * i2) * 2);
            // Raises the step until the subsampled pixel count is at most twice the target area or
            // the step passes 100; a start of 0 gives infinity here and so becomes at least 1.
            while (f / ((float) (i3 * i3)) > f2 && i3 <= 100) {
                i3++;
            }
        } else {
            i3 = 1;
        }
        // Small images, with both sides under 700 and a step under 3, decode at full size.
        return (i4 >= 700 || i5 >= 700 || i3 >= 3) ? i3 : 1;
    }

    /**
     * f scales the laid-out width and height to the target size; before any layout the target is 0
     * and no subsampling is applied.
     */
    public void loadBitmap(float f) {
        try {
            if (this.bitmap != null) {
                // Keeps the bitmap when its pixel size equals the unscaled bounds.
                if (((float) this.bitmap.getWidth()) == getWidth() && ((float) this.bitmap.getHeight()) == getHeight()) {
                    return;
                }
                this.bitmap.recycle();
                this.bitmap = null;
            }
            if (this.path != null) {
                InputStream stream = SpreadsheetLoader.getInstance().openStream(this.path);
                try {
                    int width = (int) (getWidth() * f);
                    int height = (int) (getHeight() * f);
                    AssetManager assetManager = this.host.getCache() != null ? this.host.getCache().getAssets() : null;
                    // The suffix tests match only all-lowercase or all-uppercase extensions;
                    // metafiles receive the target size, while TIFF decoding is given none.
                    if (this.path.endsWith("emf") || this.path.endsWith("EMF")) {
                        this.bitmap = new MetafileRenderer(assetManager, stream, MetafileRenderer.TYPE_EMF, width, height).getBitmap();
                    } else if (this.path.endsWith("wmf") || this.path.endsWith("WMF")) {
                        this.bitmap = new MetafileRenderer(assetManager, stream, MetafileRenderer.TYPE_WMF, width, height).getBitmap();
                    } else if (this.path.endsWith("tif") || this.path.endsWith("tiff") || this.path.endsWith("TIF") || this.path.endsWith("TIFF")) {
                        this.bitmap = TiffImage.decodeBytes(this.host.getCache().getApplicationContext(), stream.readAllBytes());
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        byte[] data = stream.readAllBytes();
                        // The first pass reads only outWidth and outHeight, so the sample size can
                        // be chosen before the real decode.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        options.inJustDecodeBounds = false;
                        if (!(width <= 0 || height <= 0)) {
                            options.inSampleSize = calculateSampleSize(options, width, height);
                        }
                        this.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    }
                    stream.close();
                } catch (Throwable th) {
                    // Decode failures are printed, not rethrown; any old bitmap was already
                    // recycled above.
                    th.printStackTrace();
                } finally {
                    if (stream != null) {
                        stream.close();
                    }
                }
            } else if (this.slideShape != null && this.kind == ShapeType.PIC && (this.slideShape instanceof ImageShape)) {
                // With no path, only PIC elements backed by an ImageShape get a bitmap.
                this.bitmap = ((ImageShape) this.slideShape).getBitmap();
            }
        } catch (Throwable th4) {
            th4.printStackTrace();
            this.bitmap = null;
        }
    }

    /**
     * f and f2 are the target width and height. Only SHAPE elements draw. A converted shape node
     * is cached in renderedShape and reused on later calls.
     */
    public void drawShape(RenderCanvas renderCanvas, float f, float f2) {
        if (this.kind == ShapeType.SHAPE) {
            if (this.slideShape != null) {
                // Slide shapes draw directly through a Graphics2D wrapper, with no scaling to f
                // and f2.
                this.slideShape.draw(new Graphics2D(renderCanvas, null, null));
            } else if (this.shapeNode != null) {
                try {
                    // Conversion needs the workbook's theme (WorkbookProvider.getTheme), so
                    // any other parser draws nothing.
                    if (this.host.getParser() instanceof WorkbookProvider) {
                        ShapeConverter bVar = new ShapeConverter(this.host);
                        bVar.setTheme(((WorkbookProvider) this.host.getParser()).getTheme());
                        // Picture is tested only inside the branch of its superclass, the DrawingML sp
                        // node (dml.ShapeElement), and ShapeBase comes last. A node that matches an
                        // earlier check never reaches a later one.
                        if (this.renderedShape == null && (this.shapeNode instanceof com.quaviza.ooxml.dml.ShapeElement)) {
                            if (this.shapeNode instanceof Picture) {
                                this.renderedShape = bVar.createPictureShape(f, f2, (Picture) this.shapeNode, null);
                            } else {
                                this.renderedShape = bVar.createShape((com.quaviza.ooxml.dml.ShapeElement) this.shapeNode, f, f2, null);
                            }
                        } else if (this.renderedShape == null && (this.shapeNode instanceof GroupShape)) {
                            this.renderedShape = bVar.createGroup((GroupShape) this.shapeNode, f, f2, null);
                        } else if (this.renderedShape == null && (this.shapeNode instanceof ShapeBase)) {
                            this.renderedShape = bVar.createShapeNode((ShapeBase) this.shapeNode, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With nothing cached, unsupported nodes, a non-workbook parser and failed
                // conversions all end here without drawing.
                if (this.renderedShape == null) {
                    return;
                }
                float f3;
                float f4;
                // Rotated elements get a translation. At scale 1, x shifts by the placement's x
                // minus the bounds' left, and y by the bounds' bottom minus the placement's bottom
                // edge. At other scales, x moves to placement x, or to the style's left if larger,
                // and y stays.
                if (this.renderedShape.placement.rotation != 0.0f) {
                    if (this.renderedShape.scale == 1.0f) {
                        f3 = 0.0f - ((this.renderedShape.placement.y + this.renderedShape.placement.height) - this.renderedShape.getBounds().bottom);
                        f4 = 0.0f - (this.renderedShape.getBounds().left - this.renderedShape.placement.x);
                    } else {
                        f4 = this.renderedShape.placement.x;
                        if (this.renderedShape.style != null) {
                            f4 = Math.max(f4, this.renderedShape.style.getLeft());
                            f3 = 0.0f;
                        } else {
                            f3 = 0.0f;
                        }
                    }
                } else {
                    f3 = 0.0f;
                    f4 = 0.0f;
                }
                // save and restore keep the scale and translation from reaching later drawing on
                // this canvas.
                renderCanvas.save();
                RectF bounds = this.renderedShape.getBounds();
                // Scales only for positive bounds that differ from the target: bounds 100 by 50
                // drawn at 200 by 50 give scale(2, 1), and the translation after it is scaled too.
                if (Float.compare(bounds.width(), 0.0f) > 0 && Float.compare(bounds.height(), 0.0f) > 0 && (Float.compare(f, bounds.width()) != 0 || Float.compare(f2, bounds.height()) != 0)) {
                    renderCanvas.scale(f / bounds.width(), f2 / bounds.height());
                }
                renderCanvas.translate(f4, f3);
                if (this.renderedShape != null) {
                    this.renderedShape.draw(renderCanvas);
                }
                renderCanvas.restore();
            }
        }
    }

    /**
     * f and f2 are multiplied by f3, so 100 by 50 at 1.5 needs a 150 by 75 bitmap; an existing
     * bitmap of exactly that size is kept without redrawing.
     */
    public void renderBitmap(float f, float f2, float f3) {
        f *= f3;
        f2 *= f3;
        if (this.bitmap == null || Float.compare(this.bitmap.getWidth(), f) != 0 || Float.compare(this.bitmap.getHeight(), f2) != 0) {
            try {
                if (this.bitmap != null) {
                    this.bitmap.recycle();
                    this.bitmap = null;
                }
                // Sizes are truncated to whole pixels; without chartModel the new bitmap stays
                // blank.
                this.bitmap = Bitmap.createBitmap((int) f, (int) f2, Bitmap.Config.ARGB_8888);
                RenderCanvas renderCanvas = new RenderCanvas(new EmptyLoader());
                renderCanvas.setBitmap(this.bitmap);
                if (this.chartModel != null) {
                    ElementBox elementBox = new ElementBox();
                    elementBox.x = 0.0f;
                    elementBox.y = 0.0f;
                    elementBox.width = f;
                    elementBox.height = f2;
                    ChartContainer chartContainer = new ChartContainer();
                    chartContainer.placement = elementBox;
                    Chart chart = new Chart(this.chartModel);
                    chart.shape = new ColorFill(-1);
                    chartContainer.setChartData(chart);
                    chartContainer.draw(renderCanvas);
                }
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the error is printed and bitmap may be left null.
                e.printStackTrace();
            }
        }
    }

    public void layoutFull(Sheet sheet) {
        this.top = resolveTop(sheet, this.topAnchorIndex, this.topOffset);
        this.bottom = resolveTop(sheet, this.bottomAnchorIndex, this.bottomOffset);
        this.left = resolveLeft(sheet, this.leftAnchorIndex, this.leftOffset);
        this.right = resolveLeft(sheet, this.rightAnchorIndex, this.rightOffset);
    }

    // Extents are in EMUs, 9525 to a pixel.
    public void layoutExtent(Sheet sheet) {
        this.top = resolveTop(sheet, this.topAnchorIndex, this.topOffset);
        this.left = resolveLeft(sheet, this.leftAnchorIndex, this.leftOffset);
        // For example, extentWidth 952500 gives a width of 100.
        this.right = this.left + (this.extentWidth / 9525.0f);
        this.bottom = this.top + (this.extentHeight / 9525.0f);
    }

    /**
     * i names the anchor row, looked up at i + 1 and used only when i > 0. A positive offset f
     * adds whole pixels, with 19050 rounding to 2, and negative offsets are ignored.
     */
    private float resolveTop(Sheet sheet, int i, float f) {
        float f2 = 0.0f;
        SheetRowCache row = null;
        if (i > 0) {
            row = sheet.getRow(i + 1);
            f2 = row != null ? row.minOffset : 0.0f;
        }
        if (f > 0.0f) {
            f2 += (float) Math.round(f / 9525.0f);
        }
        // a position inside a hidden row collapses to 0
        Object obj = (row == null || !row.hidden || Float.compare(f2, row.minOffset) < 0 || Float.compare(f2, row.minOffset + row.rowHeight) > 0) ? null : 1;
        // Collapses only when a row was found, the row is hidden, and the result lies within its
        // top and bottom inclusive.
        if (obj != null) {
            return 0.0f;
        }
        return f2;
    }

    /**
     * Works like resolveTop, but takes the column span's top and has no hidden-column check.
     */
    private float resolveLeft(Sheet sheet, int i, float f) {
        float f2 = 0.0f;
        if (i > 0) {
            PageSpan column = sheet.getColumn(i + 1);
            if (column != null) {
                f2 = column.top;
            }
        }
        return f > 0.0f ? f2 + (float) Math.round(f / 9525.0f) : f2;
    }
}
