/*
 * Holds one index's half-open range [top, bottom) plus its size and hidden flag; PageIndex's
 * binary search uses contains and isAbove, and a hidden span with top equal to bottom contains
 * nothing.
 */
package com.quaviza.workbook;

public class PageSpan {
    int page;
    float top;
    float bottom;
    float size;
    boolean hidden;
    final PageIndex pageIndex;

    PageSpan(PageIndex pageRuleIndex, int index, float minVal, float maxVal) {
        this.page = 0;
        this.top = 0.0f;
        this.bottom = 0.0f;
        this.size = Metrics.maxCellWidth;
        this.hidden = false;
        this.pageIndex = pageRuleIndex;
        this.page = index;
        this.top = minVal;
        this.bottom = maxVal;
    }

    boolean contains(float f) {
        return f >= this.top && f < this.bottom;
    }

    boolean isAbove(float f) {
        return f < this.top;
    }

    public int getPage() {
        return this.page;
    }
}
