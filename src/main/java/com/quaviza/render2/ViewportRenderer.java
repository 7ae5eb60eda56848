/*
 * Converts drawing coordinates into device pixels for an Android canvas, holding a transform
 * Matrix, origin, logical box size, base device size, offsets, scale factors and a viewport as
 * mutable state. mapPoint runs a point through the matrix, then a displayMode conversion, then
 * subtracts the viewport's top-left; mapVector, mapOffset, mapRect and applyDrawingSize reuse
 * those conversions. In mode 7, setOrigin and setSize also rewrite the base size until a nonzero
 * resize sets needsRedraw. The paint helpers copy fill, stroke and fill-rule settings into Paint
 * and Path objects.
 */
package com.quaviza.render2;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quaviza.render.text.BitmapSource;
import com.quaviza.render.text.CanvasContext;
import com.quaviza.render.text.Point2;
import com.quaviza.render.text.Size;
import com.quaviza.render.text.objects.FillStyle;
import com.quaviza.render.text.objects.Layout2;
import com.quaviza.render.text.objects.TextBlock;
import com.quaviza.render.text.objects.TextStyle;

public class ViewportRenderer extends CanvasContext implements Cloneable {
    private static float cmPerInch = 2.54f;
    private static float ratioScale = 1.44f;
    private static int tickLength = 32;
    private static int tickStep = 4;
    /**
     * mapPoint and mapVector apply their displayMode conversion only while this is 1, its initial
     * value, which no method here changes.
     */
    private int mode2 = 1;
    private Rect viewport = null;
    private Rect bounds = null;
    private int scaleXDen = 100;
    private int scaleYDen = 100;
    private int scaleXNum = 1;
    private int scaleYNum = 1;
    private int originX2 = 0;
    private int originY2 = 0;
    /**
     * The logical extent that the default mapping divides by; a zero in either makes mapPoint and
     * mapVector return (0, 0).
     */
    private int boxWidth = 1;
    private int boxHeight = 1;
    private float scaleXFactor = 1.0f;
    private float scaleYFactor = 1.0f;
    private double scaleRatioX = 1.0d;
    private double scaleRatioY = 1.0d;
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * The device extent that the default mapping multiplies by, so a point at originX2 + boxWidth
     * maps to baseWidth before offset and scale.
     */
    private int baseWidth = 1;
    private int baseHeight = 1;
    private float baseScaleX = 1.0f;
    private float baseScaleY = 1.0f;
    private int pivotX = 0;
    private int pivotY = 0;
    private int fillRule = 1;
    private int arcSegments = 13;
    private int fillColor = 0;
    private int strokeColor = 0;
    private TextStyle shapeStyle = null;
    private Matrix mMatrix = new Matrix();
    private boolean sizeOverridden = false;
    /**
     * Once a nonzero resize sets this, updateOrigin stops rewriting the base size; nothing here
     * clears it.
     */
    private boolean needsRedraw = false;

    public ViewportRenderer(BitmapSource printManager) {
    }

    public void setBounds(Rect rect) {
        this.bounds = rect;
    }

    /**
     * The base size becomes the box size plus the origin, shifted right four bits, with y negated;
     * e.g. boxWidth 1000 and originX2 600 give 100, and boxHeight 800 and originY2 160 give -40.
     */
    private void updateOrigin() {
        if (this.needsRedraw || this.displayMode != 7) {
            return;
        }
        int originXHigh = (this.boxWidth + this.originX2) >> 4;
        int originYHigh = -((this.boxHeight - this.originY2) >> 4);
        applySize(originXHigh, originYHigh, (Size) null, false);
    }

    /**
     * prevPoint receives the old origin so a caller can restore it; sizeOverridden is set even
     * when updateOrigin does nothing.
     */
    public void setOrigin(int x, int y, Point2 prevPoint) {
        if (prevPoint != null) {
            prevPoint.x = this.originX2;
            prevPoint.y = this.originY2;
        }
        this.originX2 = x;
        this.originY2 = y;
        updateOrigin();
        this.sizeOverridden = true;
    }

    /**
     * prevSize receives the old box size even when a zero dimension, or a mode other than 7 or 8,
     * makes the call a no-op.
     */
    public void setSize(int boxWidth, int boxHeight, Size prevSize) {
        if (prevSize != null) {
            prevSize.width = this.boxWidth;
            prevSize.height = this.boxHeight;
        }
        if (boxWidth == 0 || boxHeight == 0) {
            return;
        }
        switch (this.displayMode) {
            case 7:
            case 8:
                this.boxWidth = boxWidth;
                this.boxHeight = boxHeight;
                updateOrigin();
                this.sizeOverridden = true;
                return;
            default:
                return;
        }
    }

    public void setFillRule(int fillRule) {
        this.fillRule = fillRule;
    }

    /**
     * Multiplies the factor and the box size by toNum/fromNum, rounding the size; e.g. boxWidth
     * 1000 with 3 and 2 becomes 1500.
     */
    public void scaleBy(int toXNum, int fromXNum, int toYNum, int fromYNum, Size prevSize) {
        float prevScaleX = this.scaleXFactor;
        float prevScaleY = this.scaleYFactor;
        this.scaleXFactor = (toXNum * prevScaleX) / fromXNum;
        this.scaleYFactor = (toYNum * prevScaleY) / fromYNum;
        this.boxWidth = Math.round((this.boxWidth * toXNum) / (float) fromXNum);
        this.boxHeight = Math.round((this.boxHeight * toYNum) / (float) fromYNum);
    }

    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void resize(int width, int height, Size prevSize) {
        applySize(width, height, prevSize, true);
    }

    /**
     * Zero sizes are ignored after prevSize is filled; only modes 7 and 8 store the size, but
     * redraw sets needsRedraw in any mode.
     */
    private void applySize(int width, int height, Size prevSize, boolean redraw) {
        if (prevSize != null) {
            prevSize.width = this.baseWidth;
            prevSize.height = this.baseHeight;
        }
        if (width == 0 || height == 0) {
            return;
        }
        switch (this.displayMode) {
            case 7:
            case 8:
                this.baseWidth = width;
                this.baseHeight = height;
                break;
        }
        if (redraw) {
            this.needsRedraw = true;
        }
    }

    /**
     * Uses the same scheme as scaleBy for the base scale and base size; e.g. baseHeight 300 with 2
     * and 3 rounds to 200.
     */
    public void scaleBase(int toXNum, int fromXNum, int toYNum, int fromYNum, Size prevSize) {
        float prevScaleX = this.baseScaleX;
        float prevScaleY = this.baseScaleY;
        this.baseScaleX = (toXNum * prevScaleX) / fromXNum;
        this.baseScaleY = (toYNum * prevScaleY) / fromYNum;
        this.baseWidth = Math.round((this.baseWidth * toXNum) / (float) fromXNum);
        this.baseHeight = Math.round((this.baseHeight * toYNum) / (float) fromYNum);
    }

    public void setShapeStyle(TextStyle shapeStyle) {
        this.shapeStyle = shapeStyle;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.getMessage());
        }
    }

    /**
     * No fill style, or a style of 1, gives a transparent color and false; otherwise the color is
     * recorded in fillColor and true is returned.
     */
    public boolean applyFillPaint(Paint paint) {
        boolean shouldFill = true;
        FillStyle fillStyle = getStyle();
        if (fillStyle == null || fillStyle.getStyle() == 1) {
            paint.setColor(0);
            shouldFill = false;
        } else {
            this.fillColor = fillStyle.getColor();
            paint.setColor(this.fillColor);
        }
        return shouldFill;
    }

    /**
     * With no layout, the stroke is black at the paint's current width. Style 5 returns false and
     * leaves the paint untouched. Other styles copy color and width, and widths under 2 become 0,
     * which Android draws as a hairline.
     */
    public boolean applyStrokePaint(Paint paint) {
        boolean shouldStroke = true;
        Layout2 layout = getLayout();
        if (layout == null) {
            paint.setColor(Color.BLACK);
        } else if (layout.getStyle() == 5) {
            shouldStroke = false;
        } else if (layout.getStyle() == 6) {
            this.strokeColor = layout.getColor();
            paint.setColor(this.strokeColor);
            float lwidth = layout.getWidth();
            if (lwidth < 2.0f) {
                lwidth = 0.0f;
            }
            paint.setStrokeWidth(lwidth);
        } else {
            this.strokeColor = layout.getColor();
            paint.setColor(this.strokeColor);
            float lwidth2 = layout.getWidth();
            if (lwidth2 < 2.0f) {
                lwidth2 = 0.0f;
            }
            paint.setStrokeWidth(lwidth2);
        }
        return shouldStroke;
    }

    /**
     * Any rule other than 1 or 2 leaves the path's fill type unchanged.
     */
    public void applyFillRule(Path p) {
        if (this.fillRule == 2) {
            p.setFillType(Path.FillType.WINDING);
        } else if (this.fillRule == 1) {
            p.setFillType(Path.FillType.EVEN_ODD);
        }
    }

    public void setViewport(Rect viewport) {
        this.viewport = viewport;
    }

    /**
     * The first pair becomes the denominators and the second pair the numerators of the factor
     * scaleXNum*100/scaleXDen used by the default mapping; the defaults give 1*100/100 = 1.
     */
    public void setScale(int toXNum, int toYNum, int fromXNum, int fromYNum) {
        this.scaleXDen = toXNum;
        this.scaleYDen = toYNum;
        this.scaleXNum = fromXNum;
        this.scaleYNum = fromYNum;
    }

    public void setTransformMatrix(Matrix mat) {
        this.mMatrix = mat;
    }

    /**
     * Mode 1 resets to identity, 2 applies mat before the current transform, 3 applies it after,
     * and 4 adopts mat itself; modes 2 and 3 build a new Matrix so the old object stays unchanged.
     */
    public void concatTransform(Matrix mat, int mode) {
        switch (mode) {
            case 1:
                setTransformMatrix(new Matrix());
                return;
            case 2:
                Matrix m1 = new Matrix(this.mMatrix);
                m1.preConcat(mat);
                setTransformMatrix(m1);
                return;
            case 3:
                Matrix m12 = new Matrix(this.mMatrix);
                m12.postConcat(mat);
                setTransformMatrix(m12);
                return;
            case 4:
                setTransformMatrix(mat);
                return;
            default:
                return;
        }
    }

    /**
     * viewport starts null, so setViewport must run before these getters and before mapPoint.
     */
    public int getViewportWidth() {
        return this.viewport.width();
    }

    public int getViewportHeight() {
        return this.viewport.height();
    }

    /**
     * Mode 1 copies the base size into the box unless setOrigin or setSize already set it; mode 3
     * sets the box to the scale numerator times 100.
     */
    @Override
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        if (mode == 1 && !this.sizeOverridden) {
            this.boxWidth = this.baseWidth;
            this.boxHeight = this.baseHeight;
        } else if (mode == 3) {
            this.boxWidth = this.scaleXNum * 100;
            this.boxHeight = this.scaleYNum * 100;
        }
    }

    @Override
    public Point2 mapPoint(float x, float y) {
        float x_d;
        float y_d;
        if (this.boxWidth == 0 || this.boxHeight == 0) {
            return new Point2(0.0f, 0.0f);
        }
        float[] coords = {x, y};
        this.mMatrix.mapPoints(coords);
        float x_d2 = coords[0];
        float y_d2 = coords[1];
        // Modes 2 to 6 measure from the origin with y flipped and a fixed factor; e.g. in mode 3
        // with origin (10, 50) and zero offsets, (30, 20) becomes (20, 30).
        if (this.mode2 == 1) {
            switch (this.displayMode) {
                case 2:
                    x_d = ((x_d2 - this.originX2) * 10.0f) + this.offsetX;
                    y_d = ((this.originY2 - y_d2) * 10.0f) + this.offsetY;
                    break;
                case 3:
                    x_d = (x_d2 - this.originX2) + this.offsetX;
                    y_d = (this.originY2 - y_d2) + this.offsetY;
                    break;
                case 4:
                    x_d = ((x_d2 - this.originX2) * (cmPerInch * 10.0f)) + this.offsetX;
                    y_d = ((this.originY2 - y_d2) * (cmPerInch * 10.0f)) + this.offsetY;
                    break;
                case 5:
                    x_d = ((x_d2 - this.originX2) * cmPerInch) + this.offsetX;
                    y_d = ((this.originY2 - y_d2) * cmPerInch) + this.offsetY;
                    break;
                case 6:
                    x_d = ((x_d2 - this.originX2) * (cmPerInch / ratioScale)) + this.offsetX;
                    y_d = ((this.originY2 - y_d2) * (cmPerInch / ratioScale)) + this.offsetY;
                    break;
                // Maps proportionally without a y flip; e.g. origin 0, boxWidth 1000, baseWidth
                // 500, offset 0 and a factor of 1 send x 200 to 100.
                default:
                    float x_d3 = ((x_d2 - this.originX2) / this.boxWidth) * this.baseWidth;
                    float y_d3 = ((y_d2 - this.originY2) / this.boxHeight) * this.baseHeight;
                    x_d = (float) ((this.offsetX + x_d3) * ((this.scaleXNum * 100.0d) / this.scaleXDen));
                    y_d = (float) ((this.offsetY + y_d3) * ((this.scaleYNum * 100.0d) / this.scaleYDen));
                    break;
            }
            x_d2 = x_d - this.viewport.left;
            y_d2 = y_d - this.viewport.top;
        }
        return new Point2(Math.round(x_d2), Math.round(y_d2));
    }

    /**
     * Subtracting the mapped origin cancels origin, offsets, viewport and matrix translation,
     * though each point is rounded separately.
     */
    @Override
    public Point2 mapOffset(float dx, float dy) {
        Point2 p1 = mapPoint(0.0f, 0.0f);
        Point2 p2 = mapPoint(dx, dy);
        return new Point2(p2.x - p1.x, p2.y - p1.y);
    }

    /**
     * Only two corners are mapped, so a y flip can yield a RectF whose top exceeds its bottom.
     */
    public RectF mapRect(Rect r) {
        Point2 tl = mapPoint(r.left, r.top);
        Point2 br = mapPoint(r.right, r.bottom);
        return new RectF(tl.x, tl.y, br.x, br.y);
    }

    /**
     * A zero height falls back to 423. Calling mapVector without fused keeps rotation from
     * shrinking the size, and the height is made positive. If exactly one box dimension is
     * negative, the orientation becomes 3600 minus it.
     */
    public void applyDrawingSize(TextBlock textBlock) {
        float height = Math.abs(textBlock.getHeight());
        if (height == 0.0f) {
            height = 423.0f;
        }
        Point2 p = mapVector(textBlock.getWidth(), height, false);
        float w = p.x;
        float h = p.y;
        if (h < 0.0f) {
            h *= -1.0f;
        }
        textBlock.setSize(w, h);
        float xs = this.boxWidth * this.boxHeight;
        if (xs < 0.0f) {
            textBlock.setOrientation(3600 - textBlock.getOrientation());
        }
    }

    /**
     * With fused, the matrix's linear part acts and translation is ignored; otherwise each axis
     * scales by its column length, dropping rotation, skew and sign. The mode step then matches
     * mapPoint without origin, offsets or viewport; e.g. an identity matrix in mode 3 turns (5, 7)
     * into (5, -7).
     */
    public Point2 mapVector(float dx, float dy, boolean fused) {
        float dx2;
        float dy2;
        if (this.boxWidth == 0 || this.boxHeight == 0) {
            return new Point2(0.0f, 0.0f);
        }
        if (fused) {
            float[] m = new float[9];
            this.mMatrix.getValues(m);
            dx2 = (m[0] * dx) + (m[1] * dy);
            dy2 = (m[3] * dx) + (m[4] * dy);
        } else {
            float[] m2 = new float[9];
            this.mMatrix.getValues(m2);
            float tx = m2[2];
            float ty = m2[5];
            float sx = (float) Math.sqrt((m2[0] * m2[0]) + (m2[3] * m2[3]));
            float sy = (float) Math.sqrt((m2[4] * m2[4]) + (m2[1] * m2[1]));
            dx2 = sx * dx;
            dy2 = dy * sy;
        }
        if (this.mode2 == 1) {
            switch (this.displayMode) {
                case 2:
                    dy2 *= -10.0f;
                    dx2 *= 10.0f;
                    break;
                case 3:
                    dy2 *= -1.0f;
                    break;
                case 4:
                    dx2 *= cmPerInch * 10.0f;
                    dy2 *= (-cmPerInch) * 10.0f;
                    break;
                case 5:
                    dx2 *= cmPerInch;
                    dy2 *= -cmPerInch;
                    break;
                case 6:
                    dx2 *= cmPerInch / ratioScale;
                    dy2 *= (-cmPerInch) / ratioScale;
                    break;
                default:
                    float xScale = dx2 / this.boxWidth;
                    float yScale = dy2 / this.boxHeight;
                    dx2 = (float) ((xScale * this.baseWidth) * ((this.scaleXNum * 100.0d) / this.scaleXDen));
                    dy2 = (float) ((yScale * this.baseHeight) * ((this.scaleYNum * 100.0d) / this.scaleYDen));
                    break;
            }
        }
        return new Point2(dx2, dy2);
    }
}
