/*
 * Draws a pie from the first data row. loadData drops NaN values and sums the rest into a shared
 * total. Each kept value becomes a slice whose angle is its share of 360 degrees rounded to a
 * whole number, along with fill, stroke, offset factor and joined label text. drawOverlay sets the
 * radius to half the shorter view side, moves the origin to the center, then draws the slices and
 * their labels, both walking the same angles from startAngle. loadData must run before drawing,
 * and subclasses reuse the radius, start angle and direction fields.
 */
package com.quaviza.chart2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.chart.model.SeriesModel;
import com.quaviza.chart.model.ValueEntry;
import com.quaviza.chart.PointLabelInfo;
import com.quaviza.geometry.GeometryUtils;
import com.quaviza.ooxml.format.FormatUtils;

import java.util.ArrayList;

public class PieChart extends ChartLayer {
    /**
     * When false, slice angles are negated, so slices run counter-clockwise from startAngle.
     */
    protected boolean clockwise = true;
    protected float radius = 0.0f;
    /**
     * Canvas degrees, with 0 pointing right and positive angles turning clockwise; -90 starts the
     * first slice at the top.
     */
    protected int startAngle = -90;
    private ArrayList slices = new ArrayList();
    /**
     * Sum of the non-NaN values of the first row; every slice angle and percent is a fraction of
     * it.
     */
    private double total = 0.0d;

    @Override
    public void loadData() {
        Float[] rawValues = this.data.getValueRow(0);
        ArrayList values = new ArrayList();
        ArrayList indexes = new ArrayList();
        // A null value row leaves the slice list empty, so nothing is drawn.
        if (rawValues != null) {
            for (int iPoint = 0; iPoint < rawValues.length; iPoint++) {
                if (!Float.isNaN(rawValues[iPoint].floatValue())) {
                    values.add(rawValues[iPoint]);
                    indexes.add(Integer.valueOf(iPoint));
                    this.total += rawValues[iPoint].floatValue();
                }
            }
        }
        for (int iSlice = 0; iSlice < values.size(); iSlice++) {
            ValueEntry slice = new ValueEntry();
            // The slice index counts kept values only, while iPoint keeps the original position,
            // so styles and category labels still line up when NaN values are skipped.
            slice.index = iSlice;
            slice.weight = ((Float) values.get(iSlice)).floatValue();
            int iPoint = ((Integer) indexes.get(iSlice)).intValue();
            slice.numberFormat = this.data.getRow(0).getMarker(iPoint);
            slice.labelStyle = this.data.getRow(0).getMarkerStyle(iPoint);
            slice.opacity = this.data.getRow(0).getValue(iPoint);
            // Angles round to whole degrees; values 1 and 2 give 120 and 240, while seven equal
            // values give 51 each and total only 357.
            slice.precision = (int) (slice.weight * 360.0d / this.total + 0.5d);
            PointLabelInfo labels = new PointLabelInfo();
            applyPointStyle(labels, 0, iPoint);
            labels.value = (float) slice.weight;
            // Label parts are appended in a fixed order through joinLabel: series name, category
            // name, value, then percent.
            if (!(this.data.getRow(0).getLabelFormat() == null || !this.data.getRow(0).getLabelFormat().showSeriesName)) {
                slice.title = joinLabel(slice.title, this.data.getRow(0).getTitle());
            }
            if (!(this.data.getRow(0).getLabelFormat() == null || !this.data.getRow(0).getLabelFormat().showCategoryName)) {
                slice.title = joinLabel(slice.title, this.data.getDataSource().getLabel(iPoint));
            }
            if (labels.showLabel) {
                slice.title = joinLabel(slice.title, "" + FormatUtils.formatDecimal(slice.weight, 1));
            }
            if (!(this.data.getRow(0).getLabelFormat() == null || !this.data.getRow(0).getLabelFormat().showPercent)) {
                // The percent rounds to a whole number; a value of 1 out of a total of 3 gives 33
                // %.
                slice.title = joinLabel(slice.title, (int) (slice.weight / this.total * 100.0d + 0.5d) + " %");
            }
            slice.fillPattern = labels;
            this.slices.add(slice);
        }
    }

    /**
     * Returns extra alone when existing is null or empty, otherwise both joined by a comma and a
     * space; "Q1" and "25" become "Q1, 25".
     */
    private String joinLabel(String existing, String extra) {
        return TextUtils.isEmpty(existing) ? extra : existing + ", " + extra;
    }

    @Override
    public boolean drawOverlay(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The radius is recomputed on every draw, so it follows size changes.
        this.radius = Math.min(getWidth(), getHeight()) * 0.5f;
        canvas.translate(getWidth() / 2, getHeight() / 2);
        try {
            drawSlices(canvas);
            drawSliceLabels(canvas);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        canvas.restore();
        return true;
    }

    private void drawSlices(Canvas canvas) {
        canvas.save();
        int cumulativeAngle = this.startAngle;
        for (int iSlice = 0; iSlice < this.slices.size(); iSlice++) {
            ValueEntry slice = (ValueEntry) this.slices.get(iSlice);
            int angle = slice.precision;
            if (!this.clockwise) {
                angle = -angle;
            }
            float radius2 = this.radius;
            // The slice radius is 60 % of the full radius when there is no label format or labels
            // go outside the end, otherwise 80 %; with a radius of 100 that is 60 or 80.
            if (this.data.getRow(0).getLabelFormat() == null || this.data.getRow(0).getLabelFormat().labelPosition == SeriesModel.LABEL_POSITION_OUTSIDE_END) {
                radius2 *= 0.6f;
            } else {
                radius2 *= 0.8f;
            }
            // The slice apex moves out from the center along its bisector by the offset value
            // times the slice radius, so an offset of 0 keeps it at the center.
            PointF node = GeometryUtils.polarToPoint(0.0f, 0.0f, slice.opacity * radius2, cumulativeAngle + angle / 2.0f);
            Path p = new Path();
            p.moveTo(node.x, node.y);
            // A sweep of 360 degrees or more is drawn as a whole oval, because arcTo treats the
            // sweep modulo 360 and would draw nothing.
            if (Math.abs(angle) < 360) {
                p.arcTo(new RectF(node.x - radius2, node.y - radius2, node.x + radius2, node.y + radius2), cumulativeAngle, angle);
            } else {
                p.addOval(new RectF(node.x - radius2, node.y - radius2, node.x + radius2, node.y + radius2), Path.Direction.CW);
            }
            p.close();
            // Fill and stroke are each optional; a null leaves that part undrawn.
            if (slice.numberFormat != null) {
                // The canvas must be a RenderCanvas here; otherwise the cast throws and
                // drawOverlay's catch ends the drawing.
                slice.numberFormat.drawPath((RenderCanvas) canvas, new RectF(node.x - radius2, node.y - radius2, node.x + radius2, node.y + radius2), p);
            }
            if (slice.labelStyle != null) {
                slice.labelStyle.strokePath((RenderCanvas) canvas, p);
            }
            cumulativeAngle += angle;
        }
        canvas.restore();
    }

    protected void drawSliceLabels(Canvas canvas) {
        canvas.save();
        TextPaint tp = new TextPaint();
        tp.setAntiAlias(true);
        int cumulativeAngle = this.startAngle;
        for (int iSlice = 0; iSlice < this.slices.size(); iSlice++) {
            ValueEntry slice = (ValueEntry) this.slices.get(iSlice);
            PointLabelInfo label = slice.fillPattern;
            String txt = slice.title;
            // A slice is labelled when it has title text or its label info asks for a label.
            if (!TextUtils.isEmpty(txt) || label.showLabel) {
                int angle = slice.precision;
                if (!this.clockwise) {
                    angle = -angle;
                }
                // With no joined title, the label's own text is used, or failing that the
                // formatted value.
                if (TextUtils.isEmpty(txt) && label.showLabel) {
                    if (TextUtils.isEmpty(label.text)) {
                        txt = FormatUtils.formatDecimal(label.value, 1);
                    } else {
                        txt = label.text;
                    }
                }
                if (!TextUtils.isEmpty(txt)) {
                    // Black at size 20 is the default unless the label info carries a style.
                    tp.setColor(Color.BLACK);
                    tp.setTextSize(20.0f);
                    if (label.labelStyle != null) {
                        tp.setColor(label.labelStyle.color);
                        tp.setTextSize(label.labelStyle.textSize);
                    }
                    // Inside labels wrap within half the radius and are centered at half the
                    // radius along the bisector; radius 200 at a bisector of 0 degrees puts the
                    // text center at (100, 0).
                    if (this.data.getRow(0).getLabelFormat().labelPosition != SeriesModel.LABEL_POSITION_OUTSIDE_END) {
                        StaticLayout staticLayout = new StaticLayout(txt, tp, (int) (this.radius * 0.5d), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                        int width = staticLayout.getWidth();
                        int height = staticLayout.getHeight();
                        double angleRadians = 3.141592653589793d * (cumulativeAngle + angle * 0.5f) / 180.0d;
                        float tx = (float) (this.radius * 0.5f * Math.cos(angleRadians) - (float) (width * 0.5d));
                        float ty = (float) (Math.sin(angleRadians) * (this.radius * 0.5f) - (float) (height * 0.5d));
                        canvas.save();
                        canvas.translate(tx, ty);
                        staticLayout.draw(canvas);
                        canvas.restore();
                    } else {
                        // Outside labels are pushed outward by half their size along the slice direction
                        StaticLayout staticLayout2 = new StaticLayout(txt, tp, (int) (this.radius * 0.5d), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                        int width2 = staticLayout2.getWidth();
                        int height2 = staticLayout2.getHeight();
                        double angleRadians2 = 3.141592653589793d * (cumulativeAngle + angle * 0.5f) / 180.0d;
                        float dsx = (float) (width2 * 0.5d * Math.cos(angleRadians2));
                        float dsy = (float) (height2 * 0.5d * Math.sin(angleRadians2));
                        // Outside labels start at 60 % of the radius and shift outward; with
                        // radius 100, bisector 0 and a 40-wide layout, tx = 60 - 20 + 20 = 60, so
                        // the text's left edge sits on that point.
                        float tx2 = (float) (this.radius * 0.6f * Math.cos(angleRadians2) - width2 * 0.5f + dsx);
                        float ty2 = (float) (Math.sin(angleRadians2) * (this.radius * 0.6f) - height2 * 0.5f + dsy);
                        canvas.save();
                        canvas.translate(tx2, ty2);
                        staticLayout2.draw(canvas);
                        canvas.restore();
                    }
                }
                cumulativeAngle += angle;
            }
        }
        canvas.restore();
    }
}
