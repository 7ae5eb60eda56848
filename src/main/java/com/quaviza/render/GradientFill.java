/*
 * Builds and caches a fill Paint whose shader is a linear or radial gradient over the stops'
 * colours and sortKey positions. Each draw call asks createPaint, which reuses the cached paint
 * while bounds, filter type and canvas filter all match. Otherwise it runs createShader and the
 * inherited createColorFilter and replaces the cache. A linear gradient takes its end points from
 * rotatedBounds using the angle field, while the radial kinds scale the bounds field by the
 * drawing size.
 */
package com.quaviza.render;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import com.quaviza.canvas.RenderCanvas;

import java.util.ArrayList;
import java.util.List;

public class GradientFill extends Painter
{
    public String gradientType;
    /**
     * Radians; the default π/2 gives a top-to-bottom gradient, as traced in rotatedBounds.
     */
    public float angle;
    public List stops;
    /**
     * Fractional multipliers read only by the radial branches of createShader, which scale them by
     * the drawing bounds' width and height.
     */
    public RectF bounds;
    /**
     * The cache key is cachedBounds, cachedFilterType and cachedColorFilter; cachedPaint is reused
     * only while all three match.
     */
    private Paint cachedPaint;
    private RectF cachedBounds;
    private int cachedFilterType;
    private ColorMatrixColorFilter cachedColorFilter;
    public String description;
    public String identifier;

    public GradientFill()
    {
        angle = (float) (Math.PI / 2);
        stops = new ArrayList();
        bounds = null;
        cachedPaint = null;
        description = null;
        identifier = null;
    }

    // returns null when there are no stops
    public Shader createShader(RectF bounds, int filterType)
    {
        Shader result = null;
        if (this.stops == null || this.stops.size() == 0)
        {
            return result;
        }

        // An empty or null gradientType means linear; any other value is radial, with "rect"
        // matched ignoring case.
        if (TextUtils.isEmpty(this.gradientType))
        {
            //linear
            int[] colors = new int[this.stops.size()];
            // Positions come from each stop's sortKey in list order and are not sorted here;
            // Android's gradient constructors need at least two colours and one position per
            // colour.
            float[] positions = new float[this.stops.size()];
            for (int i = 0; i < this.stops.size(); i++)
            {
                colors[i] = ((ColorStop) this.stops.get(i)).color;
                positions[i] = ((ColorStop) this.stops.get(i)).sortKey;
            }
            // For example, angle π/2 on (0,0)-(100,50) yields a line from (0,0) to (0,50).
            RectF extents = rotatedBounds(this.angle, bounds);
            result = new LinearGradient(extents.left, extents.top, extents.right, extents.bottom, colors, positions, Shader.TileMode.CLAMP);
        }
        else
        {
            int[] colors = new int[this.stops.size()];
            float[] positions = new float[this.stops.size()];
            for (int i = 0; i < this.stops.size(); i++)
            {
                colors[i] = ((ColorStop) this.stops.get(i)).color;
                positions[i] = ((ColorStop) this.stops.get(i)).sortKey;
            }
            //radial
            if (this.gradientType.equalsIgnoreCase("rect"))
            {
                // Corners are this.bounds scaled by the drawing size and measured from (0,0); for
                // 100 by 50 with left 0.2, right 0.8, top 0 and bottom 1 they are (20,0) and
                // (80,50).
                float gradientX = this.bounds.left * bounds.width();
                float gradientX1 = this.bounds.right * bounds.width();
                float gradientY = this.bounds.top * bounds.height();
                float gradientY1 = this.bounds.bottom * bounds.height();
                float centerX = gradientX;
                float centerY = gradientY;
                // The centre is the scaled left/top corner, unless left exceeds right or top
                // exceeds bottom, in which case that coordinate becomes their difference.
                if (gradientX > gradientX1)
                {
                    centerX = gradientX - gradientX1;
                }
                if (gradientY > gradientY1)
                {
                    centerY = gradientY - gradientY1;
                }
                // radius is the distance between the unadjusted corners
                double dist = Math.sqrt(Math.pow(gradientX1 - gradientX, 2) + Math.pow(gradientY1 - gradientY, 2));
                // In the example above, the centre is (20,0) and the radius is sqrt(60²+50²),
                // about 78.1.
                result = new RadialGradient(centerX, centerY, (float) dist, colors, positions, Shader.TileMode.CLAMP);
            }
            else
            {
                // The left and right insets are averaged, as are the top and bottom ones; for 100
                // by 50 with every side at 0.5 this gives cX 50, cY 25 and radius 50, the larger
                // of the two.
                float awtX = (this.bounds.left) * bounds.width();
                float awtXw = (1.0f - this.bounds.right) * bounds.width();
                float awtY = (this.bounds.top) * bounds.height();
                float awtYh = (1.0f - this.bounds.bottom) * bounds.height();
                float cX = (awtX + awtXw) / 2;
                float cY = (awtY + awtYh) / 2;
                float radius = Math.max(cX, cY);
                result = new RadialGradient(cX, cY, radius, colors, positions, Shader.TileMode.CLAMP);
            }
        }
        return result;
    }

    @Override
    public Paint createPaint(RectF bounds, int filterType, ColorMatrixColorFilter colorFilter)
    {
        // With no stops, or on a cache hit, the stored cachedPaint is returned as is; the colour
        // filter is compared by reference, not by content.
        if (this.stops == null || this.stops.size() == 0
                || (this.cachedPaint != null && bounds != null && bounds.equals(this.cachedBounds)
                && filterType == this.cachedFilterType && colorFilter == this.cachedColorFilter))
        {
            return this.cachedPaint;
        }

        // Any Throwable while building, such as a gradient rejecting its stops, clears the cache
        // and makes this method return null.
        try
        {
            Paint result = new Paint();
            result.setStyle(Paint.Style.FILL);
            result.setAntiAlias(true);

            Shader shader = createShader(bounds, filterType);
            result.setShader(shader);
            ColorFilter filter = createColorFilter(filterType, colorFilter);
            result.setColorFilter(filter);
            this.cachedPaint = result;
            // Bounds are copied so that later changes to the caller's RectF cannot alter the cache
            // key.
            this.cachedBounds = new RectF(bounds);
            this.cachedFilterType = filterType;
            this.cachedColorFilter = colorFilter;
        }
        catch (Throwable e)
        {
            this.cachedPaint = null;
            e.printStackTrace();
        }
        return this.cachedPaint;
    }

    // the angle argument is ignored; the field's angle is used
    private RectF rotatedBounds(float angle, RectF bounds)
    {
        // Start and end points are picked by the quadrant of the angle field, and angles outside
        // [0, 2π) fall to the last branch. On (0,0)-(100,50), angle 0 gives (0,0) to (100,0) and
        // angle π gives (100,0) to (0,0). The result is used as two points, not as a normalised
        // rectangle.
        RectF result = null;
        double x0, y0, x1, y1;
        double ox = (double) bounds.left;
        double oy = (double) bounds.top;
        double w = (double) bounds.width();
        double h = (double) bounds.height();
        if (0.0f <= this.angle && this.angle < Math.PI / 2.0f)
        {
            double sign = Math.sin(this.angle);
            double cosign = Math.cos(this.angle);
            x0 = ox + w * sign * sign;
            y0 = oy - w * cosign * sign;
            x1 = ox + w + h * cosign * sign;
            y1 = oy + h * sign * sign;
        }
        else if (Math.PI / 2.0f <= this.angle && this.angle < Math.PI)
        {
            double sign = Math.sin(Math.PI - this.angle);
            double cosign = Math.cos(Math.PI - this.angle);
            x0 = ox + w * cosign * cosign;
            y0 = oy - w * cosign * sign;
            x1 = ox - h * cosign * sign;
            y1 = oy + h * sign * sign;
        }
        else if (Math.PI <= this.angle && this.angle < Math.PI * 3 / 2)
        {
            double sign = Math.sin(this.angle);
            double cosign = Math.cos(this.angle);
            x0 = ox + w + h * cosign * sign;
            y0 = oy + h * sign * sign;
            x1 = ox + w * sign * sign;
            y1 = oy - w * cosign * sign;
        }
        else
        {
            double sign = Math.sin(Math.PI * 2 - this.angle);
            double cosign = Math.cos(Math.PI * 2 - this.angle);
            x0 = ox - h * cosign * sign;
            y0 = oy + h * sign * sign;
            x1 = ox + w * cosign * cosign;
            y1 = oy - w * cosign * sign;
        }
        //construct and return the rect
        result = new RectF();
        result.set((float) x0, (float) y0, (float) x1, (float) y1);
        return result;
    }

    @Override
    public void drawRect(RenderCanvas canvas, final RectF bounds)
    {
        try
        {
            // A fixed filter type of 0 is passed, and exceptions are swallowed so a failing fill
            // only skips this draw.
            canvas.drawRect(bounds, this.createPaint(bounds, 0, canvas.colorFilter));
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void drawPath(RenderCanvas canvas, final RectF bounds, Path path)
    {
        try
        {
            canvas.drawPath(path, this.createPaint(bounds, 0, canvas.colorFilter));
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void drawPathWithFilter(RenderCanvas canvas, final RectF bounds, Path path, int filterType)
    {
        try
        {
            // Works like drawPath but passes the caller's filter type, which is also part of the
            // paint cache key.
            canvas.drawPath(path, this.createPaint(bounds, filterType, canvas.colorFilter));
        }
        catch (Exception e)
        {
        }
    }
}
