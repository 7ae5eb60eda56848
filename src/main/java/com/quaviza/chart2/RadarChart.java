/*
 * Draws a radar chart: a polygon grid of rings, one closed line per data row, optional markers or
 * a filled area, and value and axis labels. loadData takes the ring count and value range from the
 * axis context when one exists; otherwise it scans every value of every row for the extremes.
 * drawLabels centers the origin, sets the radius to half the shorter side, and runs the grid,
 * series and label passes in that order. The series pass refills the shared points list that the
 * label pass reads, and spokes are spaced by 360 divided by the category count in whole degrees.
 */
package com.quaviza.chart2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.chart.model.ChartSeries;
import com.quaviza.chart.model.MarkerShape;
import com.quaviza.chart.PointLabelInfo;
import com.quaviza.ooxml.format.FormatUtils;
import com.quaviza.render.ColorFill;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

import java.util.ArrayList;

public class RadarChart extends ChartLayer {
    /**
     * Optional stroke whose paint outlines the grid; when it is null or yields no paint, a black
     * anti-aliased stroke paint is used instead.
     */
    public Stroke paintSource = null;
    private int startAngle = -90;
    private float radius = 0.0f;
    private double minValue = 0.0d;
    private double maxValue = 0.0d;
    /**
     * Number of concentric grid polygons, replaced by the context's tick count in loadData.
     */
    private int ringCount = 4;
    /**
     * Labels collected by drawSeries, already in canvas coordinates; the list is created by
     * loadData, so loadData must run before drawing.
     */
    ArrayList points = null;

    @Override
    public void loadData() {
        this.points = new ArrayList();
        if (this.context != null) {
            this.ringCount = this.context.getTickCount();
            this.maxValue = this.context.getMaxValue();
            this.minValue = this.context.getMinValue();
        } else {
            // Without a context, the range always includes zero because both fields start at zero;
            // values 3 and 8 give a range of 0 to 8.
            for (int iSeries = 0; iSeries < this.data.getRowCount(); iSeries++) {
                for (int iCategory = 0; iCategory < this.data.getValueCount(); iCategory++) {
                    Float fValue = this.data.getValue(iSeries, iCategory);
                    if (fValue.floatValue() > this.maxValue) {
                        this.maxValue = fValue.floatValue();
                    }
                    if (fValue.floatValue() < this.minValue) {
                        this.minValue = fValue.floatValue();
                    }
                }
            }
        }
    }

    @Override
    public boolean drawLabels(Canvas canvas) {
        this.radius = Math.min(getWidth(), getHeight()) * 0.5f;
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        try {
            drawGrid(canvas);
            drawSeries(canvas);
            drawValueLabels(canvas);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        canvas.restore();
        return true;
    }

    private void drawGrid(Canvas canvas) {
        canvas.save();
        Paint gridPaint = null;
        if (this.paintSource != null) {
            gridPaint = this.paintSource.getPaint();
        }
        if (gridPaint == null) {
            gridPaint = new Paint();
            gridPaint.setAntiAlias(true);
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setColor(Color.BLACK);
        }
        int categoryCount = this.data.getValueCount();
        // Grid vertices are indexed by ring, then category, so both ring edges and spokes read
        // from the same table.
        RadarVertex[][] grid = new RadarVertex[this.ringCount][];
        // Spoke spacing uses integer division; 7 categories give 51 degrees each, so the gap from
        // the last spoke back to the first is 54 degrees.
        int delta = 360 / categoryCount;
        for (int iRing = 0; iRing < this.ringCount; iRing++) {
            // Ring 0 is the outermost; radius 100 with 4 rings gives ring radii of 100, 75, 50 and
            // 25.
            float ringRadius = this.radius * (this.ringCount - iRing) / this.ringCount;
            int angle = this.startAngle;
            grid[iRing] = new RadarVertex[categoryCount];
            for (int iCategory = 0; iCategory < categoryCount; iCategory++) {
                RadarVertex v = new RadarVertex(this);
                grid[iRing][iCategory] = v;
                double angleRadians = 3.141592653589793d * angle / 180.0d;
                v.x = (float) (ringRadius * Math.cos(angleRadians));
                v.y = (float) (Math.sin(angleRadians) * ringRadius);
                angle += delta;
            }
        }
        for (int iRing2 = 0; iRing2 < this.ringCount; iRing2++) {
            for (int iCategory2 = 0; iCategory2 < categoryCount; iCategory2++) {
                // The modulo wraps the last vertex back to the first, closing each ring.
                canvas.drawLine(grid[iRing2][iCategory2].x, grid[iRing2][iCategory2].y, grid[iRing2][(iCategory2 + 1) % categoryCount].x, grid[iRing2][(iCategory2 + 1) % categoryCount].y, gridPaint);
            }
        }
        for (int iCategory3 = 0; iCategory3 < categoryCount; iCategory3++) {
            // Spokes run from the center to the outer ring; starting at index 1 through the modulo
            // still reaches every vertex once.
            canvas.drawLine(0.0f, 0.0f, grid[0][(iCategory3 + 1) % categoryCount].x, grid[0][(iCategory3 + 1) % categoryCount].y, gridPaint);
        }
        canvas.restore();
    }

    /**
     * Keeps a label only when the point style asks for one, turning the style's x and y into an
     * offset scaled by the view width and height and added to the vertex position.
     */
    void addPoint(float x, float y, float value, int series, int index) {
        PointLabelInfo label = new PointLabelInfo();
        label.value = value;
        applyPointStyle(label, series, index);
        if (label.showLabel) {
            label.x = label.x * getWidth() + x;
            label.y = label.y * getHeight() + y;
            this.points.add(label);
        }
    }

    private void drawSeries(Canvas canvas) {
        canvas.save();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        int seriesCount = this.data.getRowCount();
        int categoryCount = this.data.getValueCount();
        RadarVertex[][] vertices = new RadarVertex[seriesCount][];
        // drawSeries runs on every draw, so clearing here stops labels from piling up across
        // redraws.
        this.points.clear();
        int delta = 360 / categoryCount;
        for (int iSeries = 0; iSeries < seriesCount; iSeries++) {
            int angle = this.startAngle;
            Float[] rawValues = this.data.getValueRow(iSeries);
            ArrayList values = new ArrayList();
            for (int j = 0; j < rawValues.length; j++) {
                values.add(rawValues[j]);
            }
            vertices[iSeries] = new RadarVertex[categoryCount];
            for (int iCategory = 0; iCategory < categoryCount; iCategory++) {
                // Distance from the center scaled into the min..max range
                float fValue = (float) (this.radius * (((Float) values.get(iCategory)).floatValue() - this.minValue) / (this.maxValue - this.minValue));
                // With radius 100, range 0 to 8 and value 6 the distance is 75; a value below the
                // minimum gives a negative distance and plots on the opposite side of the center.
                RadarVertex v = new RadarVertex(this);
                vertices[iSeries][iCategory] = v;
                double angleRadians = 3.141592653589793d * angle / 180.0d;
                v.x = (float) (fValue * Math.cos(angleRadians));
                v.y = (float) (Math.sin(angleRadians) * fValue);
                // The label shows the adjusted value, while the vertex position uses the raw
                // value.
                addPoint(vertices[iSeries][iCategory].x, vertices[iSeries][iCategory].y, this.data.getAdjustedValue(iSeries, iCategory), iSeries, iCategory);
                angle += delta;
            }
        }
        for (int iSeries2 = 0; iSeries2 < seriesCount; iSeries2++) {
            ChartSeries dataSeries = this.data.getRow(iSeries2);
            dataSeries.getOrder();
            Painter mark = dataSeries.getMarker(0);
            Stroke style = dataSeries.getMarkerStyle(0);
            int color = -16711681;
            // A row without a stroke style draws with its marker's color when the marker is a
            // ColorFill, otherwise with the default color, at width 5.
            if (style != null) {
                paint = style.getPaint();
            } else {
                if (mark instanceof ColorFill) {
                    color = ((ColorFill) mark).getColor();
                }
                paint.setColor(color);
                paint.setStrokeWidth(5.0f);
            }
            for (int iCategory2 = 0; iCategory2 < categoryCount; iCategory2++) {
                canvas.drawLine(vertices[iSeries2][iCategory2].x, vertices[iSeries2][iCategory2].y, vertices[iSeries2][(iCategory2 + 1) % categoryCount].x, vertices[iSeries2][(iCategory2 + 1) % categoryCount].y, paint);
            }
            // Style 7 fills the closed polygon at alpha 128, style 6 adds a marker at each vertex,
            // and any other style keeps only the outline.
            if (this.data.getStyle() != 7) {
                if (this.data.getStyle() == 6) {
                    for (int iCategory3 = 0; iCategory3 < categoryCount; iCategory3++) {
                        int shapeIndex = 0;
                        try {
                            // A symbol of -2 picks a shape by cycling on the row index, -1 draws
                            // no marker, and any exception leaves shape 0.
                            shapeIndex = dataSeries.getMarkerSymbol();
                            if (shapeIndex == -2) {
                                shapeIndex = MarkerShape.cycleIndex(iSeries2);
                            }
                        } catch (Exception e) {
                        }
                        if (shapeIndex != -1) {
                            new MarkerShape(vertices[iSeries2][iCategory3].x, vertices[iSeries2][iCategory3].y, shapeIndex, mark, style, 20).draw(canvas);
                        }
                    }
                }
            } else {
                Path p = new Path();
                paint.setStyle(Paint.Style.FILL);
                for (int iCategory4 = 0; iCategory4 < categoryCount; iCategory4++) {
                    if (iCategory4 == 0) {
                        p.moveTo(vertices[iSeries2][iCategory4].x, vertices[iSeries2][iCategory4].y);
                    }
                    p.lineTo(vertices[iSeries2][(iCategory4 + 1) % categoryCount].x, vertices[iSeries2][(iCategory4 + 1) % categoryCount].y);
                }
                paint.setAlpha(128);
                p.close();
                canvas.drawPath(p, paint);
            }
        }
        canvas.restore();
    }

    protected void drawValueLabels(Canvas canvas) {
        // Category names around the rim are drawn only when a context exists and its autoRange
        // flag is set.
        if (!(this.context == null || !this.context.autoRange)) {
            drawAxisLabels(canvas);
        }
        canvas.save();
        TextPaint tp = new TextPaint();
        tp.setAntiAlias(true);
        for (int iLabels = 0; iLabels < this.points.size(); iLabels++) {
            PointLabelInfo pt = (PointLabelInfo) this.points.get(iLabels);
            if (pt != null && pt.showLabel) {
                // Each label resets to black at size 20, then takes its style's color and size
                // when it has a style.
                tp.setTextSize(20.0f);
                tp.setColor(Color.BLACK);
                if (pt.labelStyle != null) {
                    tp.setColor(pt.labelStyle.color);
                    tp.setTextSize(pt.labelStyle.textSize);
                }
                String txt = pt.text;
                if (TextUtils.isEmpty(txt)) {
                    txt = FormatUtils.formatDecimal(pt.value, 1);
                }
                // The layout is the measured text width plus one, so a single line does not wrap.
                StaticLayout layout = new StaticLayout(txt, tp, ((int) tp.measureText(txt)) + 1, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                canvas.save();
                float tx = pt.x;
                float ty = pt.y;
                // The label's top-left corner sits on the stored point, so the label is not
                // centered on it.
                canvas.translate(tx, ty);
                layout.draw(canvas);
                canvas.restore();
            }
        }
        canvas.restore();
    }

    void drawAxisLabels(Canvas canvas) {
        canvas.save();
        TextPaint tp = new TextPaint();
        tp.setAntiAlias(true);
        tp.setTextSize(20.0f);
        tp.setColor(Color.BLACK);
        int delta = 360 / this.data.getValueCount();
        int angle = this.startAngle;
        for (int iCategory = 0; iCategory < this.data.getValueCount(); iCategory++) {
            // Each category name wraps within half the radius and is centered.
            StaticLayout layout = new StaticLayout(this.data.getDataSource().getLabel(iCategory), tp, (int) (this.radius * 0.5d), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
            int width = layout.getWidth();
            int height = layout.getHeight();
            double angleRadians = 3.141592653589793d * angle / 180.0d;
            float dsx = (float) (width * 0.5d * Math.cos(angleRadians));
            float dsy = (float) (height * 0.5d * Math.sin(angleRadians));
            // Names sit at the full radius and are pushed outward by half their layout size; at
            // -90 degrees a 30-high layout gets ty = -radius - 15 - 15, so it ends just above the
            // top vertex.
            float tx = (float) (this.radius * Math.cos(angleRadians) - width * 0.5f + dsx);
            float ty = (float) (Math.sin(angleRadians) * this.radius - height * 0.5f + dsy);
            canvas.save();
            canvas.translate(tx, ty);
            layout.draw(canvas);
            canvas.restore();
            angle += delta;
        }
        canvas.restore();
    }
}
