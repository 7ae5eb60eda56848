/*
 * Renders a stream of drawing calls onto an Android Bitmap, handing coordinate mapping, pens,
 * brushes and the Canvas itself to a ViewportRenderer. initialize must run before any drawing
 * call, because it creates that renderer and the shared Paint. ensureBitmap then creates and sizes
 * the bitmap once, scaling the viewport toward the requested width and height. The polygon,
 * polyline, subpath and cubic calls either draw at once, filling and then stroking as the
 * renderer's fill and stroke settings allow, or, in path mode, add their geometry to the shared
 * path, which a later fill, stroke or clip call uses. save and restore keep cloned renderer states
 * on a stack alongside the Canvas save stack.
 */
package com.quaviza.render2;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quaviza.render.text.BitmapSource;
import com.quaviza.render.text.Element2;
import com.quaviza.render.text.Point2;
import com.quaviza.render.text.Size;
import com.quaviza.render.text.TextRun;
import com.quaviza.render.text.objects.FillStyle;
import com.quaviza.render.text.objects.Layout2;
import com.quaviza.render.text.objects.TextBlock;
import com.quaviza.render.text.objects.TextStyle;

import java.util.LinkedList;

public class PathCanvas implements BitmapSource 
{
    /**
     * Holds the current coordinate mapping, styles and target Canvas; restore swaps in a saved
     * copy.
     */
    private ViewportRenderer canvasState=null;
    /**
     * Set by setBitmap, or created by ensureBitmap when the renderer has no Canvas yet.
     */
    private Bitmap bitmap=null;
    private Paint paint=null;
    
    /**
     * Cloned renderer states pushed by save, newest last, and popped by restore.
     */
    private LinkedList stateStack=new LinkedList();
    /**
     * The requested output size in pixels; zero means no request.
     */
    private float targetWidth=0, targetHeight=0;
    /**
     * The factor applied to the Canvas and to the bitmap size; it stays 1 unless a target width is
     * set.
     */
    private float scale=1;
    /**
     * Set on the first ensureBitmap call, so sizing happens only once and later target or extent
     * changes leave the bitmap as it is.
     */
    private boolean prepared=false;
    
    /**
     * The path built in path mode; null when no path is open or once a fill or stroke has drawn
     * it.
     */
    Path path=null;
    /**
     * When true, the polygon, polyline, subpath, cubic and moveTo calls add to path instead of
     * drawing.
     */
    private boolean pathMode=false;
    
    /**
     * A null bitmap or a zero width leaves the earlier value in place.
     */
    public void setBitmap(Bitmap src, float targetWidth)
    {
        if(src!=null)
        {
            this.bitmap=src;
        }
        if(targetWidth!=0)
        {
            this.targetWidth=targetWidth;
        }
    }
    
    /**
     * Anti-aliasing and bitmap filtering stay on for everything drawn with the shared paint.
     */
    public void initialize()
    {
        canvasState=new ViewportRenderer(this);
        paint=new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }
    
    /**
     * A value of zero or less is ignored, keeping the earlier target.
     */
    @Override
    public void setWidth(int width)
    {
        if(width>0)
        {
            targetWidth=width;
        }
    }
    
    /**
     * A value of zero or less is ignored, keeping the earlier target.
     */
    @Override
    public void setHeight(int height)
    {
        if(height>0)
        {
            targetHeight=height;
        }
    }
    
    public void ensureBitmap()
    {
        if(!prepared)
        {
            prepared=true;
            int settingWidth=canvasState.getViewportWidth();
            int settingHeight=canvasState.getViewportHeight();
            // Scale the viewport to the requested width, averaged with the height scale when one is set
            if(targetWidth>0)
            {
                // Example: a 1000x500 viewport with target width 500 gives 0.5; with target height
                // 400, scaleY is 0.8, the average 0.65, and the bitmap 650x325.
                scale=targetWidth/(float)settingWidth;
                if(targetHeight>0)
                {
                    float scaleY=targetHeight/(float)settingHeight;
                    scale=(scale+scaleY)/2;
                }
                // The compound assignment casts back to int, truncating, so 1000*0.65 gives 650.
                settingWidth*=scale;
                settingHeight*=scale;
            }
            // An existing Canvas is kept, and the bitmap then stays whatever setBitmap supplied.
            if(canvasState.getCanvas()==null)
            {
                // Math.abs allows a negative viewport extent, while a zero extent makes
                // createBitmap throw IllegalArgumentException.
                bitmap=Bitmap.createBitmap(Math.abs(settingWidth), Math.abs(settingHeight), Bitmap.Config.ARGB_8888);
                Canvas canvas=new Canvas(bitmap);
                // Scaling the Canvas lets later drawing use unscaled viewport coordinates.
                canvas.scale(scale, scale);
                canvasState.setCanvas(canvas);
            }
        }
    }
    
    @Override
    public Bitmap getBitmap()
    {
        return bitmap;
    }
    
    /**
     * Turning the mode on starts a fresh empty path and discards any open one; turning it off
     * drops the path.
     */
    public void setPathMode(boolean param)
    {
        if(param)
        {
            path=new Path();
        }
        else
        {
            path=null;
        }
        this.pathMode=param;
    }
    /**
     * Expects an open path.
     */
    public void closePath()
    {
        path.close();
    }
    
    /**
     * Unlike setPathMode(false), this keeps the path, so a following fill, stroke or clip can
     * still use it.
     */
    public void endPathMode()
    {
        this.pathMode=false;
    }
    
    /**
     * Strokes with the current pen whatever applyStrokePaint returns, then drops the path; an open
     * path is expected.
     */
    public void strokePath()
    {
        ensureBitmap();
        canvasState.applyStrokePaint(paint);
        paint.setStyle(Paint.Style.STROKE);
        canvasState.getCanvas().drawPath(path, paint);
        path=null;
    }
    
    /**
     * Fills with the fill rule applied, then strokes the same path, ignoring both apply results,
     * and drops the path.
     */
    public void fillAndStrokePath()
    {
        ensureBitmap();
        canvasState.applyFillPaint(paint);
        canvasState.applyFillRule(path);
        paint.setStyle(Paint.Style.FILL);
        canvasState.getCanvas().drawPath(path, paint);
        
        canvasState.applyStrokePaint(paint);
        paint.setStyle(Paint.Style.STROKE);
        canvasState.getCanvas().drawPath(path, paint);
        path=null;
    }
    
    /**
     * Draws only when a path is open and applyFillPaint reports a fill; otherwise the path is kept
     * for later calls.
     */
    public void fillPath()
    {
        ensureBitmap();
        if(path!=null)
        {
            boolean fillMode=canvasState.applyFillPaint(paint);
            if(fillMode)
            {
                canvasState.applyFillRule(path);
                paint.setStyle(Paint.Style.FILL);
                canvasState.getCanvas().drawPath(path, paint);
                path=null;
            }
        }
    }
    
    /**
     * Maps the bounds and both endpoints to device coordinates, turns each endpoint into an angle
     * about the ellipse centre, and strokes the arc from the first angle through the signed
     * difference.
     */
    public void drawArc2(int l, int t, int r, int b, int x1, int y1, int x2, int y2, boolean moveToUnusedPoint)
    {
        ensureBitmap();
        boolean strokeMode=canvasState.applyStrokePaint(paint);
        if(strokeMode)
        {
            RectF r2=canvasState.mapRect(new Rect(l, t, r, b));
            Point2 ap2=canvasState.mapPoint(x1, y1);
            Point2 bp2=canvasState.mapPoint(x2, y2);
            double Xradius=Math.abs(r2.width())/2.0;
            double Yradius=Math.abs(r2.height())/2.0;
            // A box of zero width or height draws nothing and leaves the origin unchanged.
            if(Xradius<=0 || Yradius<=0)
            {
                return;
            }
            double midx=Xradius+Math.min(r2.left, r2.right);
            double midy=Yradius+Math.min(r2.top, r2.bottom);
            // Example: centre (50,50), first point (100,50) gives 0 degrees, second point (50,100)
            // gives 90, so the sweep is 90 degrees, clockwise on screen because y grows downward.
            double s1=Math.atan2(ap2.y-midy, ap2.x-midx);
            double s2=Math.atan2(bp2.y-midy, bp2.x-midx);
            double f=180*s1/Math.PI;
            double h=(180*s2/Math.PI)-f;
            paint.setStyle(Paint.Style.STROKE);
            canvasState.getCanvas().drawArc(r2, (float)f, (float)h, false, paint);
            if(moveToUnusedPoint)
            {
                // The current position moves to the mapped end point only on request, and only
                // when a stroke was drawn.
                canvasState.setOrigin(bp2.x,bp2.y, null);
            }
        }
    }
    /**
     * Builds the block and lets the current state set its drawing size; it draws nothing.
     */
    public TextBlock addTextBlock(int x, int y, int width, int height, int pc1, boolean setFontBold, boolean setFontItalic, boolean setFontUnderline, int textAlignment, int marginXl, int marginXr, int marginYt, int marginYb, byte[] html, AssetManager am)
    {
        TextBlock td=new TextBlock(x, y, width, height, pc1, setFontBold, setFontItalic, setFontUnderline, textAlignment, marginXl, marginXr, marginYt, marginYb, html, 1025, am);
        getState().applyDrawingSize(td);        
        return td;
    }
    
    /**
     * Fills and then strokes the oval inside the mapped rectangle, each only if the state allows
     * it; path mode has no effect here.
     */
    public void drawEllipse(Rect r3)
    {
        ensureBitmap();
        RectF r4=canvasState.mapRect(r3);
        boolean fillMode=canvasState.applyFillPaint(paint);
        if(fillMode)
        {
            paint.setStyle(Paint.Style.FILL);
            canvasState.getCanvas().drawOval(r4, paint);
        }
        boolean strokeMode=canvasState.applyStrokePaint(paint);
        if(strokeMode)
        {
            paint.setStyle(Paint.Style.STROKE);
            canvasState.getCanvas().drawOval(r4, paint);
        }
    }
    
    /**
     * With an open path the segment is appended; otherwise a two-point polyline is drawn from the
     * current origin, which lineTo then moves to the end point either way.
     */
    public void lineTo(float f, float g)
    {
        if(this.path!=null)
        {
            this.path.lineTo(f, g);
        }
        else
        {
            Point2 p2[]={new Point2(canvasState.getOriginX(), canvasState.getOriginY()), new Point2(f, g)};
            drawPolyline(p2);
        }
        this.canvasState.setOrigin(f, g, null);
        
    }
    
    /**
     * Starts a new subpath only in path mode with an open path, but the origin always moves.
     */
    public void moveTo(float f, float g, Point2 unused)
    {
        if(this.pathMode)
        {
            if(this.path!=null)
            {
                this.path.moveTo(f, g);
            }
        }
        this.canvasState.setOrigin(f, g, unused);
    }

    /**
     * Intersects the Canvas clip with the open path and keeps the path.
     */
    public void clipToPath(int fillRule)
    {
        if(this.path!=null)
        {
            canvasState.getCanvas().clipPath(this.path);
        }
    }
    
    /**
     * Scales the src region of the image into the destination rectangle with the filtering paint;
     * a null image is ignored.
     */
    public void drawBitmap2(Bitmap bi, Rect src, RectF i)
    {
        if(bi!=null)
        {
            ensureBitmap();
            canvasState.getCanvas().drawBitmap(bi, src, i, paint);
        }
    }
    /**
     * The points form one closed outline; an empty array does nothing.
     */
    public void drawPolygon(Point2[] p2)
    {
        if(p2.length>0)
        {
            Path polygon=new Path();
            polygon.moveTo(p2[0].x, p2[0].y);
            for(int i=1; i<p2.length;i++)
            {
                polygon.lineTo(p2[i].x, p2[i].y);
            }
            polygon.close();
            if(pathMode)
            {
                if(this.path!=null)
                {
                    this.path.addPath(polygon);
                }
            }
            else
            {
                boolean fillMode=canvasState.applyFillPaint(paint);
                if(fillMode)
                {
                    canvasState.applyFillRule(polygon);
                    paint.setStyle(Paint.Style.FILL);
                    canvasState.getCanvas().drawPath(polygon, paint);
                }
                boolean strokeMode=canvasState.applyStrokePaint(paint);
                if(strokeMode)
                {
                    paint.setStyle(Paint.Style.STROKE);
                    canvasState.getCanvas().drawPath(polygon, paint);
                }
            }
        }
    }
    /**
     * Extends the open path with straight segments from its current point, even outside path mode;
     * without a path nothing happens.
     */
    public void appendLines(Point2[] p2)
    {
        if(p2.length>0)
        {
            ensureBitmap();
            if(this.path!=null)
            {
                for(int i=0; i<p2.length;i++)
                {
                    this.path.lineTo(p2[i].x, p2[i].y);
                }
            }
        }
    }
    
    /**
     * n points give n-1 segments: three points draw two lines, and a single point draws nothing.
     */
    public void drawPolyline(Point2[] p2)
    {
        if(p2.length>0)
        {
            ensureBitmap();
            if(this.pathMode)
            {
                if(this.path!=null)
                {
                    for(int i=0; i<p2.length;i++)
                    {
                        this.path.lineTo(p2[i].x, p2[i].y);
                    }
                }
            }
            else
            {
                boolean strokeMode=canvasState.applyStrokePaint(paint);
                if(strokeMode)
                {
                    paint.setStyle(Paint.Style.STROKE);
                    for(int i=0; i<(p2.length-1);i++)
                    {
                        canvasState.getCanvas().drawLine(p2[i].x,p2[i].y,p2[i+1].x,p2[i+1].y, paint);
                    }
                }
            }
        }
    }
    
    /**
     * Each entry of is gives the point count of one subpath, taken in order from a; e.g. is {3,2}
     * uses a[0..2] as one subpath and a[3..4] as the next. A count of zero or one still takes one
     * point, and a must hold at least the sum of the counts.
     */
    public void strokeSubpaths(int[] is, Point2[] a, boolean fill)
    {
        ensureBitmap();
        Path polygon=new Path();
        int j=0;
        for(int i=0; i<is.length;i++)
        {
            polygon.moveTo(a[j].x, a[j].y);
            j++;
            int l=1;
            while(l<is[i])
            {
                polygon.lineTo(a[j].x, a[j].y);
                j++;
                l++;
            }
        }
        // close() closes only the current contour, so only the last subpath is joined back to its
        // start.
        polygon.close();
        if(pathMode)
        {
            if(this.path!=null)
            {
                this.path.addPath(polygon);
            }
        }
        else
        {
            boolean strokeMode=canvasState.applyStrokePaint(paint);
            if(strokeMode)
            {
                paint.setStyle(Paint.Style.STROKE);
                canvasState.getCanvas().drawPath(polygon, paint);
            }
        }
    }
    
    /**
     * Each group of three points is control, control and end of one cubic from the path's current
     * point; one or two leftover points are ignored. An open path is required.
     */
    public void appendCubics(Point2[] a)
    {
        ensureBitmap();
        int i=0;
        while(i+2<a.length)
        {
            Point2 a1=a[i];
            Point2 a2=a[i+1];
            Point2 a3=a[i+2];
            path.cubicTo(a1.x, a1.y, a2.x, a2.y, a3.x, a3.y);
            i+=3;
        }
    }
    
    /**
     * a[0] is the start point and groups of three follow, so seven points give two curves and four
     * give one.
     */
    public void drawCubics(Point2[] a)
    {
        ensureBitmap();
        
        Path polygon=new Path();
        if(a.length>0)
        {
            polygon.moveTo(a[0].x, a[0].y);
        }
        int i=1;
        while(i+2<a.length)
        {
            Point2 a1=a[i];
            Point2 a2=a[i+1];
            Point2 a3=a[i+2];
            polygon.cubicTo(a1.x, a1.y, a2.x, a2.y, a3.x, a3.y);
            i+=3;
        }
        if(pathMode)
        {
            if(this.path!=null)
            {
                this.path.addPath(polygon);
            }
        }
        else
        {
            boolean fillMode=canvasState.applyFillPaint(paint);
            if(fillMode)
            {
                canvasState.applyFillRule(polygon);
                paint.setStyle(Paint.Style.FILL);
                canvasState.getCanvas().drawPath(polygon, paint);
            }
            boolean strokeMode=canvasState.applyStrokePaint(paint);
            if(strokeMode)
            {
                paint.setStyle(Paint.Style.STROKE);
                canvasState.getCanvas().drawPath(polygon, paint);
            }
        }
    }
    
    /**
     * Uses the same subpath layout as strokeSubpaths, but fills with the fill rule before
     * stroking.
     */
    public void fillSubpaths(int[] is, Point2[] a)
    {
        ensureBitmap();
        int j=0;
        Path polygon=new Path();
        for(int i=0; i<is.length;i++)
        {
            polygon.moveTo(a[j].x, a[j].y);
            j++;
            int l=1;
            while(l<is[i])
            {
                polygon.lineTo(a[j].x, a[j].y);
                j++;
                l++;
            }
        }
        polygon.close();

        if(pathMode)
        {
            if(this.path!=null)
            {
                this.path.addPath(polygon);
            }
        }
        else
        {
            boolean fillMode=canvasState.applyFillPaint(paint);
            if(fillMode)
            {
                canvasState.applyFillRule(polygon);
                paint.setStyle(Paint.Style.FILL);
                canvasState.getCanvas().drawPath(polygon, paint);
            }
            boolean strokeMode=canvasState.applyStrokePaint(paint);
            if(strokeMode)
            {
                paint.setStyle(Paint.Style.STROKE);
                canvasState.getCanvas().drawPath(polygon, paint);
            }
        }
    }
    
    /**
     * The rectangle is drawn as given, without mapRect, fill first and stroke second.
     */
    public void drawRect2(RectF r)
    {
        ensureBitmap();
        boolean fillMode=canvasState.applyFillPaint(paint);
        if(fillMode)
        {
            paint.setStyle(Paint.Style.FILL);
            canvasState.getCanvas().drawRect(r, paint);
        }
        boolean strokeMode=canvasState.applyStrokePaint(paint);
        if(strokeMode)
        {
            paint.setStyle(Paint.Style.STROKE);
            canvasState.getCanvas().drawRect(r, paint);
        }
    }
    public void drawRoundRect2(RectF r, float rx, float ry)
    {
        ensureBitmap();
        boolean strokeMode=canvasState.applyStrokePaint(paint);
        paint.setStyle(Paint.Style.STROKE);
        // The fill is drawn before the stroke so the outline stays on top.
        boolean fillMode=canvasState.applyFillPaint(paint);
        if(fillMode)
        {
            paint.setStyle(Paint.Style.FILL);
            canvasState.getCanvas().drawRoundRect(r, rx, ry, paint);
        }
        strokeMode=canvasState.applyStrokePaint(paint);
        if(strokeMode)
        {
            paint.setStyle(Paint.Style.STROKE);
            canvasState.getCanvas().drawRoundRect(r, rx, ry, paint);
        }
    }
    
    /**
     * Clones the current renderer, saves the Canvas state through the clone and pushes it, while
     * the live renderer goes on being used.
     */
    public void save()
    {
        ensureBitmap();
        ViewportRenderer st2=(ViewportRenderer)canvasState.clone();
        st2.saveCanvas();
        stateStack.add(st2);
    }

    /**
     * Only a negative count acts: -n pops n states, restoring the Canvas once for each pop, and
     * the last state popped becomes current. With three saved states, restore(-2) pops two and
     * makes the second save's clone current. A count of zero or more, or fewer than n saved
     * states, changes nothing.
     */
    public void restore(int count)
    {
        if(stateStack.size()==0)
        {
            return;
        }
        if((count<0) && (stateStack.size()>=Math.abs(count)))
        {
            ViewportRenderer st=null;
            while(true)
            {
                st=(ViewportRenderer)stateStack.removeLast();
                st.restoreCanvas();
                count++;
                if(count>=0)
                {
                    break;
                }
            }
            if(st!=null)
            {
                canvasState=st;
            }
        }
    }
    
    /**
     * FillStyle and TextStyle replace each other: setting one clears the other. A StyledElement
     * sets only the pen (layout) from its pen. Other types are ignored.
     */
    public void applyElement(Element2 arg)
    {
        if(arg instanceof FillStyle)
        {
            canvasState.setStyle((FillStyle)arg);
            canvasState.setShapeStyle((TextStyle)null);
        }
        else if(arg instanceof TextStyle)
        {
            canvasState.setShapeStyle((TextStyle)arg);
            canvasState.setStyle((FillStyle)null);
        }
        else if(arg instanceof TextBlock)
        {
            // A TextBlock updates the text properties and leaves both styles as they are.
            this.canvasState.setTextProperties((TextBlock)arg);
        }
        else if(arg instanceof Layout2)
        {
            this.canvasState.setLayout((Layout2)arg);
        }
        else if(arg instanceof StyledElement)
        {
            this.canvasState.setLayout(((StyledElement)arg).getPen());
        }
    }
    
    public void setBackgroundColor(int arg)
    {
        canvasState.setBackgroundColor(arg);
    }
    
    public void setBackgroundMode(int arg)
    {
        canvasState.setMode(arg);
    }
    
    public void setFillRule(int arg)
    {
        canvasState.setFillRule(arg);
    }
    
    public void setTextAlignment(int arg)
    {
        canvasState.setAlignment(arg);
    }
    
    
    public void setTextColor(int arg)
    {
        canvasState.setTextColor(arg);
    }
    
    /**
     * The extent is set before ensureBitmap, so a first call sizes the bitmap from it; the stroke
     * width goes back to 1.
     */
    public void setViewportExtent(int x, int y, Size sz)
    {
        this.canvasState.resize(x, y, null);
        ensureBitmap();
        paint.setStrokeWidth(1);
    }
    
    public void setViewportOrigin(int x, int y, Point2 cp)
    {
        this.canvasState.setOffset(x, y);
    }
    
    public void setWindowExtent(int x, int y, Size sz)
    {
        this.canvasState.setSize(x, y, sz);
    }
    
    /**
     * Uses the same setOrigin call that moveTo and lineTo use for the current point.
     */
    public void setWindowOrigin(int d1, int d2, Point2 cp)
    {
        this.canvasState.setOrigin(d1, d2, cp);
    }
    
    /**
     * The run draws itself through the renderer and the shared paint once the bitmap exists.
     */
    public void drawTextRun(TextRun tj)
    {
        ensureBitmap();
        tj.draw(this.canvasState, this.paint);
    }

    
    /**
     * After a restore this is a different object, so callers should not keep an old reference.
     */
    public ViewportRenderer getState()
    {
        return this.canvasState;
    }
    
    /**
     * The current fill style's colour wins over the argument, and alpha is forced to 255; a
     * separate Paint leaves the shared paint's settings untouched.
     */
    public void fillRectWithColor(RectF r, int color)
    {
        ensureBitmap();
        FillStyle fs=this.canvasState.getStyle();
        Paint brush=new Paint();
        brush.setColor((fs!=null)?fs.getColor():color);
        brush.setAlpha(255);
        brush.setStyle(Paint.Style.FILL_AND_STROKE);
        brush.setAntiAlias(true);
        this.canvasState.getCanvas().drawRect(r, brush);
    }
}
