/*
 * Draws concentric pie rings, one per data row, around a central hole. loadData builds a slice
 * list per row with the same NaN skipping and rounded-degree angles as the pie. Each ring has its
 * own total, and rings are stored from the last row to the first. drawOverlay centers the canvas
 * and calls drawSlices, which splits the space between the hole and the outer edge into equal
 * bands and clips each ring to paint only outside its inner radius. No labels are drawn.
 */
package com.quaviza.chart2;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.chart.model.ValueEntry;
import com.quaviza.geometry.GeometryUtils;

import java.util.ArrayList;

public class SunburstChart extends PieChart {
    private ArrayList rings = new ArrayList();

    @Override
    public void loadData() {
        // Rings are stored from the last series to the first; index 0 is drawn outermost
        for (int iRing = this.data.getRowCount() - 1; iRing >= 0; iRing--) {
            ArrayList ring = new ArrayList();
            this.rings.add(ring);
            Float[] rawValues = this.data.getValueRow(iRing);
            ArrayList values = new ArrayList();
            ArrayList indexes = new ArrayList();
            // Each ring has its own total, so every ring covers a full circle regardless of the
            // others' values.
            double total = 0.0d;
            for (int iPoint = 0; iPoint < rawValues.length; iPoint++) {
                if (!Float.isNaN(rawValues[iPoint].floatValue())) {
                    values.add(rawValues[iPoint]);
                    indexes.add(Integer.valueOf(iPoint));
                    total += rawValues[iPoint].floatValue();
                }
            }
            for (int iSlice = 0; iSlice < values.size(); iSlice++) {
                ValueEntry slice = new ValueEntry();
                slice.index = iSlice;
                slice.weight = ((Float) values.get(iSlice)).floatValue();
                int iPoint = ((Integer) indexes.get(iSlice)).intValue();
                slice.numberFormat = this.data.getRow(iRing).getMarker(iPoint);
                slice.labelStyle = this.data.getRow(iRing).getMarkerStyle(iPoint);
                slice.opacity = this.data.getRow(iRing).getValue(iPoint);
                // Values 2 and 6 in one ring give 90 and 270 degrees.
                slice.precision = (int) (slice.weight * 360.0d / total + 0.5d);
                ring.add(slice);
            }
        }
    }

    @Override
    @SuppressLint({"WrongCall"})
    public boolean drawOverlay(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is reset to half the shorter side here before drawSlices shrinks it to the
        // hole size.
        this.radius = Math.min(getWidth(), getHeight()) * 0.5f;
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // Any exception ends the drawing silently, and the canvas state is still restored.
        try {
            drawSlices(canvas);
        } catch (Exception e) {
        }
        canvas.restore();
        return true;
    }

    private void drawSlices(Canvas canvas) {
        canvas.save();
        float maxRadius = Math.min(getWidth(), getHeight()) * 0.5f;
        // The hole size is a percentage of the full radius
        this.radius = this.data.getHoleSize() / 100.0f * this.radius;
        // With a view side of 400 (maximum radius 200), a hole of 50 % and two rings, the hole
        // radius is 100 and each band is 50 wide.
        float delta = (maxRadius - this.radius) / this.rings.size();
        int numRings = this.rings.size() - 1;
        for (int iRing = 0; iRing < this.rings.size(); iRing++) {
            ArrayList ring = (ArrayList) this.rings.get(iRing);
            // Ring 0, built from the last row, gets the outermost band; with the numbers above,
            // ring 0 spans 150 to 200 and ring 1 spans 100 to 150.
            float ringRadius = this.radius + (numRings - iRing + 1) * delta;
            float innerRadius = this.radius + (numRings - iRing) * delta;
            canvas.save();
            Path clip = new Path();
            clip.addCircle(0.0f, 0.0f, innerRadius, Path.Direction.CW);
            // Clipping out the inner circle turns each full wedge into a ring segment and leaves
            // the inner rings and the hole untouched; the save before it keeps the clip to this
            // ring.
            canvas.clipPath(clip, Region.Op.DIFFERENCE);
            int cumulativeAngle = this.startAngle;
            for (int iSlice = 0; iSlice < ring.size(); iSlice++) {
                ValueEntry slice = (ValueEntry) ring.get(iSlice);
                int angle = slice.precision;
                if (!this.clockwise) {
                    angle = -angle;
                }
                // The wedge apex moves out along its bisector by the slice's offset value times
                // this ring's outer radius.
                PointF node = GeometryUtils.polarToPoint(0.0f, 0.0f, slice.opacity * ringRadius, cumulativeAngle + angle / 2.0f);
                Path p = new Path();
                p.moveTo(node.x, node.y);
                RectF rect = new RectF(node.x - ringRadius, node.y - ringRadius, node.x + ringRadius, node.y + ringRadius);
                if (Math.abs(angle) < 360) {
                    // The true flag starts the arc as a new contour instead of joining it to the
                    // apex with a line; the lineTo after it returns to the apex.
                    p.arcTo(rect, cumulativeAngle, angle, true);
                } else {
                    p.addOval(rect, Path.Direction.CW);
                }
                p.lineTo(node.x, node.y);
                // The fill receives the path's actual bounds, which overwrite the oval rectangle.
                p.computeBounds(rect, true);
                if (slice.numberFormat != null) {
                    // The canvas must be a RenderCanvas; otherwise the cast throws and drawing
                    // stops in drawOverlay's catch.
                    slice.numberFormat.drawPath((RenderCanvas) canvas, rect, p);
                }
                if (slice.labelStyle != null) {
                    slice.labelStyle.strokePath((RenderCanvas) canvas, p);
                }
                cumulativeAngle += angle;
            }
            canvas.restore();
        }
        canvas.restore();
    }

}
