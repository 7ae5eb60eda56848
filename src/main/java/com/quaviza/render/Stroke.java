/*
 * Describes a line style (width, cap, join, colour, dash and compound pattern, plus optional start
 * and end markers) and turns it into a STROKE-style Paint. getPaint builds that paint, with
 * getPathEffect combining a width-scaled dash pattern and a stamped multi-line pattern. The stroke
 * methods apply the canvas colour filter and draw a path, a PathShape with its markers, or a
 * rectangle, each inside a saved canvas state. Markers use a paint without the path effect, and
 * copy makes an independent duplicate.
 */
package com.quaviza.render;

import android.graphics.ComposePathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.RectF;
import com.quaviza.geometry.LineEnd;
import com.quaviza.canvas.RenderCanvas;

public class Stroke
{
    public LineEnd startMarker;
    public LineEnd endMarker;
    /**
     * When set, strokePath replaces the path effect with this preset's array at phase 0; the other
     * draw methods do not read it.
     */
    public DashPreset dashPreset;
    public float width;
    public Paint.Cap cap;
    public boolean roundJoin;
    public boolean bevelJoin;
    public boolean miterJoin;
    public float miterLimit;
    /**
     * A case-insensitive name looked up by getPathEffect, whose dash lengths are multiples of
     * width.
     */
    public String dashStyle;
    public SolidColor color;
    /**
     * Returned as is by getPaint when set, and duplicated by copy.
     */
    private Paint cachedPaint;
    /**
     * A case-insensitive name (dbl, thinThick, thickThin or tri) read by getPathEffect; any other
     * value adds no compound effect.
     */
    public String compoundStyle;
    public float dashOffset;

    @Override
    public Object clone() {
    	// Delegates to copy, so no super.clone call and no Cloneable interface are involved.
    	return this.copy();
      }

    public Stroke()
    {
        this.startMarker = null;
        this.endMarker = null;
        this.width = 1.0f;
        this.cap = Paint.Cap.BUTT;
        this.roundJoin = false;
        this.bevelJoin = false;
        this.miterJoin = false;
        this.miterLimit = 1.0f;
        this.dashStyle = null; // specify dashstyle (dashDot/sysDot)
        this.color = null;
        this.cachedPaint = null;
        this.compoundStyle = null;
        this.dashOffset = 0.0f;
    }

    // returns null when there is no visible color
    public Paint getPaint()
    {
        // When cachedPaint is set, it is returned without rechecking the colour; otherwise a new
        // paint is built on each call.
        Paint result = null;
        if (this.cachedPaint != null)
        {
            result = this.cachedPaint;
        }
        else
        {
            result = new Paint();

            result.setStyle(Paint.Style.STROKE);
            result.setAntiAlias(true);

            result.setStrokeWidth(this.width);
            result.setStrokeCap(this.cap);

            // The join flags are checked in order, so when several are true the last one wins:
            // miter over bevel over round. With none set, the Paint default join stays.
            if (this.roundJoin)
                result.setStrokeJoin(Paint.Join.ROUND);
            if (this.bevelJoin)
                result.setStrokeJoin(Paint.Join.BEVEL);
            if (this.miterJoin)
            {
                result.setStrokeJoin(Paint.Join.MITER);
                result.setStrokeMiter(this.miterLimit);
            }

            PathEffect pathEffect = getPathEffect();
            if (pathEffect != null)
                result.setPathEffect(pathEffect);

            // A null or transparent colour yields null, which each stroke method treats as nothing
            // to draw.
            if (this.color != null && !this.color.transparent)
                result.setColor(this.color.color);
            else
                result = null;
        }
        return result;
    }

    private Paint createPaintUncached()
    {
        // Uses the same settings as getPaint but no path effect, so dash and compound patterns are
        // not stamped onto markers; it always builds a new paint and never uses cachedPaint.
        Paint result = new Paint();

        result.setStyle(Paint.Style.STROKE);
        result.setAntiAlias(true);

        result.setStrokeWidth(this.width);
        result.setStrokeCap(this.cap);

        if (this.roundJoin)
            result.setStrokeJoin(Paint.Join.ROUND);
        if (this.bevelJoin)
            result.setStrokeJoin(Paint.Join.BEVEL);
        if (this.miterJoin)
        {
            result.setStrokeJoin(Paint.Join.MITER);
            result.setStrokeMiter(this.miterLimit);
        }
        // no path effect here
        if (this.color != null && !this.color.transparent)
            result.setColor(this.color.color);
        else
            result = null;

        return result;
    }

    public void strokePath(RenderCanvas canvas, Path path) {
		// Save and restore bracket the draw, and exceptions are swallowed before the restore so
		// the caller's canvas state is put back.
		canvas.save();
		try
		{
            Paint paint = getPaint();
			if (paint != null)
			{
				// set color filter
				if(canvas.colorFilter != null){
					paint.setColorFilter(canvas.colorFilter);
				}

				if(this.dashPreset != null)
				{
	                        // The preset's array replaces whatever getPathEffect produced, so
	                        // dashStyle and compoundStyle have no effect on this path; for
	                        // example, dotted draws 2 on and 2 off.
	                        paint.setPathEffect(new DashPathEffect(dashPreset.dashArray, 0));
				}
				canvas.drawPath(path, paint);
			}
		}
		catch(Exception e)
		{
		}
		canvas.restore();
	}

    public void strokeShape(RenderCanvas canvas, PathShape shape)
    {
        // A null shape draws nothing and leaves the canvas untouched.
        if (shape != null)
        {
            canvas.save();
            try
            {
                Paint paint = this.getPaint();
                if (paint != null)
                {
                    // set color filter
                    if(canvas.colorFilter != null){
                        paint.setColorFilter(canvas.colorFilter);
                    }

                    Path path = shape.getPath();
                    if (path != null)
                        canvas.drawPath(path, paint);

                    // Markers are drawn only when the line paint exists and the shape has the
                    // matching point. Each marker gets its own paint from createPaintUncached with
                    // the canvas filter, plus the shape's angle at that end.
                    if (this.startMarker != null && shape.startPoint != null) {
                    	
                    	Paint effect = this.createPaintUncached();
                    	 
                        // set color filter
                        if(effect != null && canvas.colorFilter != null){
                        	effect.setColorFilter(canvas.colorFilter);
                        }
                        this.startMarker.draw(canvas, shape.startPoint, shape.startAngle,effect);
                    }
                    if (this.endMarker != null && shape.endPoint != null) { 
                        Paint effect = this.createPaintUncached();
                        
                        // set color filter
                        if(effect != null && canvas.colorFilter != null){
                        	effect.setColorFilter(canvas.colorFilter);
                        }
                        this.endMarker.draw(canvas, shape.endPoint, shape.endAngle, effect);
                    }
                }
            }
            catch(Exception e)
            {
            }
            canvas.restore();
        }
    }

    public void strokeRect(RenderCanvas canvas, RectF region)
    {
        canvas.save();
        try
        {
            Paint paint = this.getPaint();
            if (paint != null)
            {
                // set color filter
                if(canvas.colorFilter != null){
                    // The filter is cleared after drawing so that a paint held in cachedPaint does
                    // not keep this canvas's filter for later draws.
                    paint.setColorFilter(canvas.colorFilter);
                    canvas.drawRect(region, paint);
                    paint.setColorFilter(null);
                }
                else
                    canvas.drawRect(region, paint);

            }
        }
        catch(Exception e)
        {
        }
        canvas.restore();
    }

    /**
     * Builds an optional dash effect and an optional compound effect and then composes them;
     * returns null when neither applies.
     */
    private PathEffect getPathEffect()
    {
        PathEffect result = null;
        DashPathEffect dashEffect = null;
        if (this.dashStyle != null)
        {
            float[] dashArray = null;

            // dot, sysDashDot, sysDashDotDot and unknown names leave dashArray null, so no dash
            // effect is made.
            if (this.dashStyle.equalsIgnoreCase("dot"))
            {
                // no dash array
            }
            else if (this.dashStyle.equalsIgnoreCase("dash"))
            {
                // Lengths scale with width; for example, width 2 gives 6 on and 8 off.
                dashArray = new float[] {3 * this.width, 4 * this.width};
            }
            else if (this.dashStyle.equalsIgnoreCase("shortDash"))
            {
                dashArray = new float[] {this.width, 4 * this.width};
            }
            else if (this.dashStyle.equalsIgnoreCase("hyphen"))
            {
                dashArray = new float[] {4 * this.width, this.width};
            }
            else if (this.dashStyle.equalsIgnoreCase("lgDash"))
            {
                dashArray = new float[] {8 * this.width, 3 * this.width};
            }
            else if (this.dashStyle.equalsIgnoreCase("dashDot"))
            {
                // The four entries repeat dash, gap, dot, gap; for example, width 1 gives 4, 3, 1,
                // 3.
                dashArray = new float[] {4 * this.width, 3 * this.width, this.width, 3 * this.width};
            }
            else if (this.dashStyle.equalsIgnoreCase("lgDashDot"))
            {
                dashArray = new float[] {8 * this.width, 3 * this.width, this.width, 3 * this.width};
            }
            else if (this.dashStyle.equalsIgnoreCase("shortDashDot"))
            {
                dashArray = new float[] {this.width, 3 * this.width, this.width, 3 * this.width};
            }
            else if (this.dashStyle.equalsIgnoreCase("lgDashDotDot"))
            {
                dashArray = new float[] {8 * this.width, 3 * this.width, this.width, 3 * this.width, this.width, 3 * this.width};
            }
            else if (this.dashStyle.equalsIgnoreCase("shortDashDotDot"))
            {
                dashArray = new float[] {this.width, 3 * this.width, this.width, 3 * this.width, this.width, 3 * this.width};
            }
            else if (this.dashStyle.equalsIgnoreCase("sysDash"))
            {
                dashArray = new float[] {2 * this.width, 2 * this.width};
            }
            else if (this.dashStyle.equalsIgnoreCase("sysDot"))
            {
                dashArray = new float[] {this.width, this.width};
            }
            else if (this.dashStyle.equalsIgnoreCase("sysDashDot"))
            {
            }
            else if (this.dashStyle.equalsIgnoreCase("sysDashDotDot"))
            {
            }

            // Phase 0 starts the pattern at its first on-segment.
            if (dashArray != null)
                dashEffect = new DashPathEffect(dashArray, 0.0f);

            result = (PathEffect) dashEffect;
        }

        PathDashPathEffect compoundEffect = null;
        // Builds a stamp one unit long whose bands across the line make up the compound stroke. It
        // is advanced one unit at a time with MORPH, so the bands bend along the path.
        if (this.compoundStyle != null)
        {
            // stamp shape describing the parallel lines of the compound stroke
            Path compoundPath = null;
            if (this.compoundStyle.equalsIgnoreCase("dbl")) //two equal lines
            {
                compoundPath = new Path();
                // The width is split in thirds: two bands with a gap between them. For example,
                // width 3 gives bands from -1.5 to -0.5 and from 0.5 to 1.5 across the line.
                float eachStrokeWidth = width / 3.0f;
                float breadth = eachStrokeWidth / 2.0f;
                float startingPoint = -eachStrokeWidth - breadth;
                float endingPoint = 2 * eachStrokeWidth - breadth;
                compoundPath.moveTo(0.0f, -breadth);
                compoundPath.lineTo(0.0f, startingPoint);
                compoundPath.lineTo(1.0f, startingPoint);
                compoundPath.lineTo(1.0f, -breadth);
                compoundPath.moveTo(0.0f, breadth);
                compoundPath.lineTo(0.0f, endingPoint);
                compoundPath.lineTo(1.0f, endingPoint);
                compoundPath.lineTo(1.0f, breadth);
            }
            else if (this.compoundStyle.equalsIgnoreCase("thinThick"))
            {
                // The width is split in fifths; for example, width 5 gives a thin band from -2.5
                // to -1.5 and a thick one from -0.5 to 2.5.
                float w = width / 5.0f;
                float breadth = w / 2.0f;
                float thickeningDifference = breadth + 2 * w;
                compoundPath = new Path();
                compoundPath.moveTo(0.0f, -w - breadth);
                compoundPath.lineTo(0.0f, -thickeningDifference);
                compoundPath.lineTo(1.0f, -thickeningDifference);
                compoundPath.lineTo(1.0f, -w - breadth);
                compoundPath.moveTo(0.0f, -breadth);
                compoundPath.lineTo(0.0f, thickeningDifference);
                compoundPath.lineTo(1.0f, thickeningDifference);
                compoundPath.lineTo(1.0f, -breadth);
            }
            else if (this.compoundStyle.equalsIgnoreCase("thickThin"))
            {
                // Mirrors thinThick across the line: for width 5, the thin band runs from 1.5 to
                // 2.5 and the thick one from -2.5 to 0.5.
                float w = width / 5.0f;
                float breadth = w / 2.0f;
                float thickeningDifference = breadth + 2 * w;
                compoundPath =  new Path();
                compoundPath.moveTo(0.0f, w + breadth);
                compoundPath.lineTo(0.0f, thickeningDifference);
                compoundPath.lineTo(1.0f, thickeningDifference);
                compoundPath.lineTo(1.0f, w + breadth);
                compoundPath.moveTo(0.0f, breadth);
                compoundPath.lineTo(0.0f, -thickeningDifference);
                compoundPath.lineTo(1.0f, -thickeningDifference);
                compoundPath.lineTo(1.0f, breadth);
            }
            else if (this.compoundStyle.equalsIgnoreCase("tri"))
            {
                // The width is split in sixths; for example, width 6 gives outer bands from 2 to 3
                // and from -3 to -2 around a middle band from -1 to 1.
                float w = width / 6.0f;
                float thickeningDifference = 3 * w;
                compoundPath =  new Path();
                compoundPath.moveTo(0.0f, 2 * w);
                compoundPath.lineTo(0.0f, thickeningDifference);
                compoundPath.lineTo(1.0f, thickeningDifference);
                compoundPath.lineTo(1.0f, 2 * w);
                compoundPath.moveTo(0.0f, w);
                compoundPath.lineTo(0.0f, -w);
                compoundPath.lineTo(1.0f, -w);
                compoundPath.lineTo(1.0f, w);
                compoundPath.moveTo(0.0f, -2 * w);
                compoundPath.lineTo(0.0f, -thickeningDifference);
                compoundPath.lineTo(1.0f, -thickeningDifference);
                compoundPath.lineTo(1.0f, -w * 2.0f);
            }

            // otherwise - no compound style, compoundPath stays null

            if (compoundPath != null)
                compoundEffect = new PathDashPathEffect(compoundPath, 1.0f, 0.0f, PathDashPathEffect.Style.MORPH);
        }

        // With both effects, ComposePathEffect dashes the path first and stamps the bands onto the
        // dashed result. With only a dash, result keeps the dash effect; otherwise it is the
        // compound effect or null.
        if (compoundEffect != null && dashEffect != null)
            result = new ComposePathEffect((PathEffect) compoundEffect, dashEffect);
        else if (dashEffect == null)
            result = compoundEffect;

        return result;
    }

    /**
     * Builds a paint ahead of drawing and discards it; a null shape skips the work, and any
     * exception is ignored.
     */
    public void preloadShape(PathShape shape)
    {
        if (shape != null)
        {
            try
            {
                this.getPaint();
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Works like preloadShape but for rectangles, with no null check.
     */
    public void preloadRect(RectF bounds)
    {
        try
        {
            this.getPaint();
        }
        catch (Exception e)
        {

        }
    }

    public Stroke copy()
    {
        // Markers and colour are duplicated through their own copy methods, and cachedPaint
        // through the Paint copy constructor, so changing the copy's paint leaves this one alone;
        // dashPreset and the strings are shared.
        Stroke result = new Stroke();
        result.startMarker = (this.startMarker == null) ? null : this.startMarker.copy();
        result.endMarker = (this.endMarker == null) ? null : this.endMarker.copy();
        result.dashPreset = this.dashPreset;
        result.width = this.width;
        result.cap = this.cap;
        result.roundJoin = this.roundJoin;
        result.bevelJoin = this.bevelJoin;
        result.miterJoin = this.miterJoin;
        result.miterLimit = this.miterLimit;
        result.dashStyle = this.dashStyle;
        result.color = (this.color == null) ? null : this.color.copy();
        result.cachedPaint = (this.cachedPaint != null) ? new Paint(this.cachedPaint) : null;
        result.compoundStyle = this.compoundStyle;
        result.dashOffset = this.dashOffset;
        return result;
    }
}
