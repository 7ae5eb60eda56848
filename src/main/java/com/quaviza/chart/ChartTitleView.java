/*
 * Measures and draws a chart title from an AxisLabel as a StaticLayout held in layout, which
 * onMeasure builds and draw reads. onMeasure takes the height from a centred layout at the offered
 * width, capped at the offered height. It may then rebuild the layout for drawing: at a fraction
 * of the width when the title's view sets w, or left-aligned when the title fits on one line. draw
 * places the layout by the view's fractions of the container, or centres it, clips it to a box,
 * and ignores any exception thrown while drawing.
 */
package com.quaviza.chart;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.TextAppearanceSpan;

import com.quaviza.widget.BaseView;
import android.view.View.MeasureSpec;
import com.quaviza.chart.model.AxisLabel;

/**
 * Lays out an AxisLabel with a StaticLayout in onMeasure and draws it in draw. A missing title or
 * missing title text measures to 0x0.
 */
public class ChartTitleView extends BaseView {

    private AxisLabel title = null;

    public void setTitle( AxisLabel title ) {
        this.title = title;
    }

    /**
     * Null until the first measure with a title.
     */
    protected StaticLayout layout;

    @Override
    protected void onMeasure(
            int widthMeasureSpec,
            int heightMeasureSpec ) {

        int observedWidth = MeasureSpec.getSize(widthMeasureSpec);
        int observedHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (this.title == null || this.title.getTitle() == null ) {
            setMeasuredDimension(0, 0);
            return;
        }

        SpannableStringBuilder text = this.buildCenteredTitle();
        TextPaint tp = new TextPaint();
        tp.setAntiAlias(true);
        // The colour span from buildSpannedTitle overrides this black for the title text.
        tp.setColor( Color.BLACK );
        // The title's text size is in pixels. buildSpannedTitle puts the
        // same value on its span.
        tp.setTextSize( this.title.getTextSize() );

        layout = new StaticLayout(
                text, tp, observedWidth,
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false );

        int measuredHeight = 0;
        // Height comes from this full-width layout and is capped, e.g. 60px of text in 40px
        // offered measures 40; later rebuilds change only what draw uses.
        if (layout != null && layout.getLineCount() > 0) {
            int layoutHeight = layout.getHeight();
            measuredHeight = Math.min(layoutHeight, observedHeight);
        }

        if (title.getView() != null) {
            if (!Float.isNaN(title.getView().w)) {
                // view.w is a fraction of the offered width. For example, 0.5 of 400px gives a
                // 200px wide layout.
                layout = new StaticLayout(
                        text, tp,
                        (int)(title.getView().w*observedWidth),
                        Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false );
            } else {
                // A one-line title is rebuilt with normal alignment so it starts at the left edge
                // instead of the centre.
                if (layout != null && layout.getLineCount() == 1) {
                    text = this.buildSpannedTitle(Layout.Alignment.ALIGN_NORMAL);
                    layout = new StaticLayout(
                            text, tp,
                            observedWidth,
                            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false );
                }
            }
        }

        setMeasuredDimension(observedWidth, measuredHeight);

    }

    @Override
    public void draw(Canvas canvas) {

        // A zero size also covers a null title, since onMeasure then gives 0x0, so the title is
        // read below only after a measure that had one.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        super.draw(canvas);

        canvas.save();

        try {

            if (this.title.getView() != null) {

                if (this.layout != null) {

                    // Default box: three quarters of the view width starting at one eighth, e.g. a
                    // 400px view gives a 300px box at x 50.
                    float width = getWidth() * 3 / 4;
                    float height = getHeight();
                    float x = getWidth() / 8;
                    float y = 0;

                    // Each fraction that is set overrides its default, measured against the
                    // container, e.g. x 0.1 of a 1000px container gives 100px.
                    if (!Float.isNaN(this.title.getView().w)) {
                        width = getContainerView().getWidth() * this.title.getView().w;
                    }
                    if (!Float.isNaN(this.title.getView().height)) {
                        height = getContainerView().getHeight() * this.title.getView().height;
                    }
                    if (!Float.isNaN(this.title.getView().x)) {
                        x = getContainerView().getWidth() * this.title.getView().x;
                    }
                    if (!Float.isNaN(this.title.getView().y)) {
                        y = getContainerView().getHeight() * this.title.getView().y;
                    }

                    // Translating first makes the clip box relative to the title's position.
                    canvas.translate(x, y);
                    canvas.clipRect(new RectF(0, 0, width, height));
                    this.layout.draw(canvas);
                }

            } else {

                if (this.layout != null) {
                    // Centres the layout horizontally; the clip is set before the translate, so
                    // this box is measured from the view's left edge.
                    float left = (getWidth() - this.layout.getWidth()) / 2;
                    float top = 0;
                    float width = getWidth() * 3 / 4;
                    float height = getHeight();
                    canvas.clipRect(new RectF(0, 0, width, height));
                    canvas.translate(left, top);
                    this.layout.draw(canvas);
                }

            }

        } catch (Exception ex) {


        }

        canvas.restore();
    }

    /**
     * Applies a bold TextAppearanceSpan with the label's size and colour and an alignment span
     * over the whole text; a null or empty title returns null.
     */
    public SpannableStringBuilder buildSpannedTitle(Layout.Alignment align) {

        final SpannableStringBuilder text = null;
        String title = this.title.getTitle();
        if( !TextUtils.isEmpty(title) ){

            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            ColorStateList cst = ColorStateList.valueOf(this.title.textColor);
            int textSize = this.title.getTextSize();
            ssb.setSpan(
                    new TextAppearanceSpan(null,
                            android.graphics.Typeface.BOLD, textSize, cst, cst),
                            0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
            ssb.setSpan(
                    new AlignmentSpan.Standard(align),
                    0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return ssb;

        }

        return text;

    }

    public SpannableStringBuilder buildCenteredTitle() {
        return this.buildSpannedTitle( Layout.Alignment.ALIGN_CENTER );
    }

}
