/*
 * Draws a trend line through a series' screen points in the style of its DataItem. drawLinearTrend
 * fits a least-squares line and draws it between the first and last point's x. drawCurvedTrend
 * fits a SplineCurve and draws it as short straight segments over the same x span. Both use the
 * item's markerStyle paint, or else a round-capped paint coloured by a ColorFill marker or
 * magenta.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.quaviza.chart.model.DataItem;
import com.quaviza.math.SplineCurve;
import com.quaviza.render.ColorFill;

public class TrendLineDrawer {

    private DataItem model = null;

    public TrendLineDrawer( DataItem model ) {
        this.model = model;
    }

    public void drawLinearTrend(Canvas canvas, PointF[] points ) {

        float sumX = 0;
        float sumY = 0;

        for(int i = 0; i < points.length; i++) {
            sumX += points[i].x;
            sumY += points[i].y;
        }

        float avgX = sumX/points.length;
        float avgY = sumY/points.length;

        float b1, b2 = 0;

        // least-squares slope and intercept
        sumX = 0;
        sumY = 0;
        for (int i = 0; i < points.length; i++) {
            sumX += ( points[i].x - avgX ) * (points[i].y - avgY );
            sumY += (points[i].x - avgX ) * (points[i].x - avgX );
        }

        // Slope is the sum of dx*dy over the sum of dx*dx; e.g. (0,0) and (2,4) average (1,2),
        // giving 4/2 = 2 and intercept 2 - 2*1 = 0.
        b1 = sumX/sumY;
        b2 = avgY - (b1 * avgX);

        PointF p1 = new PointF( points[0].x,(b1 * points[0].x) + b2 );
        PointF p2 = new PointF( points[ points.length-1 ].x,
                (b1 * points[ points.length-1 ].x) + b2 );

        Paint paint = new Paint();
        if( this.model.markerStyle != null ){
            paint = this.model.markerStyle.getPaint();
        }else {
            if( this.model.marker instanceof ColorFill ) {
                paint.setColor(((ColorFill)this.model.marker).getColor());
            }else {
                paint.setColor( Color.MAGENTA );
            }
            paint.setAntiAlias(true);
            paint.setStrokeCap( Paint.Cap.ROUND );
        }

        canvas.drawLine( p1.x, p1.y, p2.x, p2.y, paint );

    }

    public void drawCurvedTrend(Canvas canvas, PointF[] points ) {

        int len = points.length;
        double[] x = new double[len];
        double[] y = new double[len];

        for(int i = 0; i < len; i++) {
            x[i] = (double)points[i].x;
            y[i] = (double)points[i].y;
        }

        // Caps order so order+1 never exceeds the point count, e.g. 3 points with order 5 become
        // order 2; the change is written back to the model.
        if( this.model.order+1 > len ) {
            this.model.order = len-1;
        }

        SplineCurve curve = new SplineCurve(x, y, this.model.order+1);

        Paint paint = new Paint();
        if( this.model.markerStyle != null ){
            paint = this.model.markerStyle.getPaint();
        }else {
            if( this.model.marker instanceof ColorFill ) {
                paint.setColor(((ColorFill)this.model.marker).getColor());
            }else {
                 paint.setColor( Color.MAGENTA );
            }
            paint.setAntiAlias(true);
            paint.setStrokeCap( Paint.Cap.ROUND );
        }

        // draw the fitted curve as a chain of short segments
        int POINTS = 150;
        // The span is cut into 150 steps; the loop draws segments 1 to 149, each joining curve
        // values at adjacent steps.
        float step = (points[len-1].x - points[0].x)/(float)POINTS;

        for( int idx = 1; idx < POINTS; idx++ ) {
            canvas.drawLine(
                    points[0].x+(idx-1)*step,
                    (float)(curve.f(points[0].x+(idx-1)*step)),
                    points[0].x+idx*step,
                    (float)(curve.f(points[0].x+idx*step)),
                    paint );
        }

    }

}
