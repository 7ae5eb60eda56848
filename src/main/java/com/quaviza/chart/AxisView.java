/*
 * Measures, places and draws one row of axis labels. onMeasure must run first: it sets stepSize
 * and labelInterval and builds the labels array that onLayout positions and onDraw paints. With a
 * GridData range, the labels are numbers that start at the range minimum and go up in tick steps.
 * Without a range they are category labels, or 1-based positions when the categories have no
 * labels. If any label is too wide, every label is drawn rotated.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Point;
import android.text.TextUtils;

import com.quaviza.format.NumberFormatter;
import com.quaviza.widget.ChartBaseView;
import android.view.View.MeasureSpec;
import com.quaviza.chart.model.AxisSettings;
import com.quaviza.chart.model.CategoryData;
import com.quaviza.chart.model.GridData;

public class AxisView extends ChartBaseView {

    /**
     * Smallest slot width in pixels for one label; narrower steps make onMeasure skip labels.
     */
    private static int minStep = 40;

    private int paddingStart  = 0;
    private int paddingEnd = 0;
    private int paddingTop    = 10;
    private int paddingBottom = 10;

    private GridData axisRange = null;
    private AxisSettings axisSettings = null;
    private CategoryData categories = null;

    private float stepSize = 0;
    private int labelInterval = 1;

    /**
     * Null until onMeasure builds it, so onLayout and onDraw need a measure first.
     */
    private AxisLabel [] labels = null;

    public void setAxisRange( GridData range ) {
        this.axisRange = range;
    }

    public void setCategories( CategoryData categories ){
        this.categories = categories;
    }

    public void setAxisSettings( AxisSettings axisSettings ){
        this.axisSettings = axisSettings;
    }

    public AxisSettings getAxisSettings() {
        return this.axisSettings;
    }

    @Override
    public void onMeasure(
            int widthMeasureSpec,
            int heightMeasureSpec ) {

        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int observedHeight = MeasureSpec.getSize(heightMeasureSpec);

        int maxHeight = 0;
        boolean rotated = false;
        boolean fix = false;
        String txt = null;

        // Number of label positions: category labels, else category values with fix set, else
        // (when a range is set) one per tick boundary plus extras; e.g. 5 ticks and no extras give
        // 6. Categories and axis settings must be set before this runs.
        int fullRun = this.categories.getLabelCount();
        if (fullRun == 0) {
            fullRun = this.categories.getValueCount();
            fix = true;
        }
        if (this.axisRange != null) {
            fullRun = this.axisRange.getExtraCount()+
                    this.axisRange.getTickCount()+1;
        }
        int runningSteps = 0;

        float plotWidth = maxWidth -
                this.paddingStart -
                this.paddingEnd;

        if (this.axisRange == null) {
            // Category axis: width split evenly and rounded up, e.g. 400px over 7 categories is
            // 57.14, so 58.
            this.stepSize = (float) Math.ceil(plotWidth / (float) fullRun);
        } else {
            // Value axis: pixels per unit times tick step, e.g. 400px over a 0 to 100 range with
            // step 20 gives 4 x 20 = 80px.
            this.stepSize = (float) (
                    (double)(plotWidth/(this.axisRange.getMaxValue()-this.axisRange.getMinValue())) *
                            this.axisRange.getTickStep() );
        }

        this.labelInterval = this.axisSettings.getInterval();

        // Only an interval of 1 is widened; e.g. a 15px step gives 40/15, truncated to 2, while a
        // 25px step gives 1.6 and stays 1.
        if (this.labelInterval == 1 && this.stepSize < this.minStep) {
            this.labelInterval = (int)(this.minStep/this.stepSize);
        }

        // Label count is the ceiling of fullRun over the interval; e.g. 10 positions at interval 3
        // visit 0, 3, 6 and 9, so 4.
        for(int i = 0; i < fullRun; i += this.labelInterval) {
            runningSteps++;
        }

        int labelIndex = 0;
        float value = 0;
        if (this.axisRange != null) {
            value = axisRange.getMinValue();
            runningSteps = fullRun;
        }

        float maxLength = this.stepSize*this.labelInterval;
        this.labels = new AxisLabel[runningSteps];

        // runningSteps is reused as the category index, stepping by the interval; the last label
        // is pinned to fullRun-1 so the final category is always named, e.g. 11 positions at
        // interval 3 give 0, 3, 6 and 10.
        for(labelIndex=0,runningSteps= 0;labelIndex<this.labels.length;labelIndex++,
                runningSteps = runningSteps + this.labelInterval) {

            if(labelIndex == this.labels.length-1) {
                runningSteps = fullRun-1;
            }

            this.labels[labelIndex] = new AxisLabel();
            this.labels[labelIndex].setMaxWidth( maxLength );
            this.labels[labelIndex].setMaxHeight( getContainerView().getHeight()*0.25f );
            this.labels[labelIndex].color = this.axisSettings.color;

            txt = null;
            if (this.axisRange != null) {

                // Label n shows min plus tickStep times (n minus extraCount); e.g. min 0, step 20
                // and no extras make label 3 read 60.
                if (labelIndex == 0) {
                    txt = formatValue(
                            value,
                            this.axisRange.decimalPlaces );
                } else {
                    txt = formatValue(
                            this.axisRange.getTickStep()*(labelIndex-this.axisRange.getExtraCount()) + value,
                            this.axisRange.decimalPlaces );
                }

            } else{

                if(fix){
                    txt = String.valueOf(runningSteps+1);
                } else{
                    txt = this.categories.getLabel(runningSteps);
                    txt = NumberFormatter.formatText(txt,
                            this.axisSettings.getLabel());
                }

            }

            this.labels[labelIndex].setText(txt);

            // once any label is too wide, all labels are drawn rotated
            if (!rotated && !this.labels[labelIndex].isTextWider()) {
                rotated = false;
            } else {
                rotated = true;
            }

        }

        // A second pass is needed because the shared mode is known only after every text was
        // checked, and measure must follow setMode.
        for(int i = 0; i < this.labels.length; i++) {
            if(rotated) {
                this.labels[i].setMode( AxisLabel.MODE_ROTATED );
            } else {
                this.labels[i].setMode( AxisLabel.MODE_HORIZONTAL );
            }
            this.labels[i].measure();
        }

        for(int i = 0; i < this.labels.length; i++) {
            int h = (int) this.labels[i].getHeight();
            if(h > maxHeight) {
                maxHeight = h;
            }
        }

        // Width is the offered size whatever the spec mode; height is the tallest label plus 20px
        // of padding.
        setMeasuredDimension(
                maxWidth,
                maxHeight +
                        this.paddingTop +
                        this.paddingBottom);

    }

    /**
     * Uses the axis label string as the pattern with the given decimal places; with no pattern, or
     * when the formatter throws, it falls back to the float's own text, e.g. "2.5".
     */
    private String formatValue(float input, int significant) {

        String d = null;
        if( this.axisSettings != null &&
                !TextUtils.isEmpty(this.axisSettings.getLabel()) ) {
            try {
                d = NumberFormatter.formatNumber(
                        input,
                        this.axisSettings.getLabel(),
                        significant );
            }
            catch(Exception nfe) {
                d ="" + input;
            }
        } else {
            d ="" + input;
        }

        return d;

    }

    /**
     * Value labels sit on tick boundaries at pos x stepSize, category labels at slot centres,
     * (pos+0.5) x stepSize; e.g. a 58px step at interval 2 puts category label 1 at 145. All are
     * centred vertically.
     */
    @Override
    protected void onLayout(
            boolean changed,
            int left,
            int top,
            int right,
            int bottom) {

        int pos = 0;

        for(int i = 0; i < this.labels.length; i++) {

            if (this.axisRange != null) {
                this.labels[i].setPosition(
                new Point(
                  (int) ((pos)*this.stepSize),
                        this.getHeight()/2));
                pos += this.labelInterval;
            } else {
                this.labels[i].setPosition(
                        new Point(
                                (int) ((pos+0.5)*this.stepSize),
                                this.getHeight()/2));
                pos += this.labelInterval;
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Label positions are relative to the padded origin; save and restore keep this
        // translation out of later drawing.
        canvas.save();
        canvas.translate(
                this.paddingStart,
                this.paddingTop);
        for (AxisLabel label: this.labels) {
            label.drawText(canvas);
        }
        canvas.restore();
    }

}
