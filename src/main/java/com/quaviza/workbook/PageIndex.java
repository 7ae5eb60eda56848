/*
 * Lays spans end to end along one axis, each giving an index a half-open position range, and
 * answers lookups both ways. addPages appends at endPosition, so spans stay sorted by position,
 * and hidden runs get zero-length spans and an entry in hiddenRanges. findPage maps a position to
 * an index by binary search, and getSpan maps an index to its span through spanIndex. Beyond the
 * stored spans, both estimate with Metrics.maxCellWidth per index, and getVisibleSpans and
 * getPageMap rely on both.
 */
package com.quaviza.workbook;

import android.os.Bundle;

import com.IxraNia.DocumentPage;
import com.quaviza.l.c.model.SheetEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PageIndex {
    private float endPosition;
    /**
     * Last index added, hidden or not; estimates past endPosition count on from it.
     */
    private int lastIndex;
    private int lastVisibleIndex;
    ArrayList spans;
    /**
     * Maps an index to its slot in spans; a repeated index points at the newest span.
     */
    HashMap spanIndex;
    HashMap cache;
    /**
     * Maps the first index of each hidden run to its last; created on first use.
     */
    HashMap hiddenRanges;

    public PageIndex() {
        this.hiddenRanges = null;
        this.spans = null;
        this.spanIndex = new HashMap();
        this.cache = null;
        this.endPosition = 0.0f;
        this.lastIndex = 0;
        this.lastVisibleIndex = 0;
    }

    private void addHiddenRange(int i, int i2) {
        if (this.hiddenRanges == null) {
            this.hiddenRanges = new HashMap();
        }
        this.hiddenRanges.put(i, i2);
    }

    // Returns the end of the hidden range that contains i, or i itself.
    private int skipHidden(int i) {
        if (!(this.hiddenRanges == null || this.hiddenRanges.isEmpty())) {
            Iterator it = this.hiddenRanges.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (i >= ((Integer) entry.getKey()).intValue() && i <= ((Integer) entry.getValue()).intValue()) {
                    i = ((Integer) entry.getValue()).intValue();
                    break;
                }
            }
        }
        return i;
    }

    /**
     * Adds indices i to i2 inclusive; str is the size, str2 the hidden flag and str3 whether str
     * applies. On an empty index with padding p, addPages(1, 3, "2.5", null, null) gives [0,
     * 20+p), [20+p, 40+2p) and [40+2p, 60+3p).
     */
    public void addPages(int i, int i2, String str, String str2, String str3) {
        if (this.spans == null) {
            this.spans = new ArrayList();
        }
        // Hidden only for "1", "t" or "true" in any case; null is visible.
        boolean z2 = str2 != null && (str2.equalsIgnoreCase("1") || str2.equalsIgnoreCase("t") || str2.equalsIgnoreCase("true"));
        // Anything but "0", "f" or "false", null included, lets str set the size.
        boolean z3 = str3 == null || (!str3.equalsIgnoreCase("0") && !str3.equalsIgnoreCase("f") && !str3.equalsIgnoreCase("false"));
        float c2 = Metrics.maxCellWidth;
        if (!(str == null || !z3)) {
            try {
                // For example "2.5" gives 20 plus Metrics.cellPadding.
                c2 = Float.valueOf(str) * 8.0f + Metrics.cellPadding;
            } catch (NumberFormatException e) {
                // not a number: keep the default size
            }
        }
        if (z2) {
            addHiddenRange(i, i2);
        }
        while (i <= i2) {
            // A hidden span has top equal to bottom, so it takes no room and contains never
            // matches it.
            float end = z2 ? this.endPosition : this.endPosition + c2;
            PageSpan pageSpan = new PageSpan(this, i, this.endPosition, end);
            pageSpan.size = c2;
            pageSpan.hidden = z2;
            this.spans.add(pageSpan);
            this.spanIndex.put(i, this.spans.size() - 1);
            this.endPosition = end;
            this.lastIndex = i;
            if (!z2) {
                this.lastVisibleIndex = i;
            }
            i++;
        }
    }

    public void addPageList(ArrayList arrayList) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            SheetEntry sheetEntry = (SheetEntry) it.next();
            addPages(sheetEntry.index, sheetEntry.count, sheetEntry.label, sheetEntry.flag, sheetEntry.target);
        }
    }

    /**
     * Let w be Metrics.maxCellWidth. Negative f gives -1. Past endPosition, endPosition 100,
     * lastIndex 5, w 20 and f 130 give (int)(1.5 + 1 + 5) = 7. Before endPosition, stored spans
     * are ignored and f 45 gives 3.
     */
    private int estimatePage(float f) {
        if (f < 0.0f) {
            return -1;
        }
        return f >= this.endPosition ? (int) ((((f - this.endPosition) / Metrics.maxCellWidth) + 1.0f) + ((float) this.lastIndex)) : (int) ((f / Metrics.maxCellWidth) + 1.0f);
    }

    // Binary search over the spans, which are ordered by position.
    private int findPage(float f) {
        if (this.spans == null || this.spans.isEmpty()) {
            return estimatePage(f);
        }
        ArrayList arrayList = this.spans;
        int i3 = 0;
        int i2 = arrayList.size() - 1;
        int i5;
        while (true) {
            if (i3 > i2) {
                i5 = -1;
                break;
            }
            DocumentPage.checkInterrupted();
            int i4 = ((i2 - i3) / 2) + i3;
            PageSpan pageSpan = (PageSpan) arrayList.get(i4);
            if (pageSpan.contains(f)) {
                i5 = pageSpan.getPage();
                break;
            } else if (pageSpan.isAbove(f)) {
                // At slot 0 nothing comes earlier, so a position before the first span maps to the
                // first stored index.
                if (i4 != 0) {
                    i2 = i4 - 1;
                } else {
                    i5 = pageSpan.getPage();
                    break;
                }
            } else {
                i3 = i4 + 1;
            }
        }
        // Here f equal to endPosition gets lastIndex + 1; any other miss returns -1.
        if (i5 == -1 && f >= this.endPosition) {
            return estimatePage(f);
        }
        return i5;
    }

    /**
     * Matches estimatePage: with the numbers above, index 7 gets [120, 140), which maps back to 7,
     * and index 3 gets [40, 60) from the origin.
     */
    private PageSpan createEstimatedSpan(int i) {
        float f2 = i > this.lastIndex ? this.endPosition + (Metrics.maxCellWidth * ((float) ((i - this.lastIndex) - 1))) : Metrics.maxCellWidth * ((float) (i - 1));
        return new PageSpan(this, i, f2, f2 + Metrics.maxCellWidth);
    }

    private PageSpan getSpan(int i) {
        if (this.spans == null || this.spanIndex == null) {
            return createEstimatedSpan(i);
        }
        try {
            Integer obj = (Integer) this.spanIndex.get(i);
            if (obj != null) {
                return (PageSpan) this.spans.get(obj.intValue());
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return createEstimatedSpan(i);
    }

    public PageSpan getPageSpan(int i) {
        return getSpan(i);
    }

    public Bundle getRangeBounds(int i, int i2) {
        PageSpan span = getSpan(i);
        PageSpan span2 = getSpan(i2);
        if (span == null || span2 == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putFloat("left", span.top);
        bundle.putFloat("right", span2.bottom);
        return bundle;
    }

    /**
     * On a hidden span, skipHidden jumps to the end of its run and the increment steps past it, so
     * with 2 to 3 hidden the walk is 1, 2, 4. getPageMap walks the same way but keys the result by
     * index.
     */
    public ArrayList getVisibleSpans(float f, float f2) {
        ArrayList arrayList = new ArrayList();
        int findPage = findPage(f);
        int findPage2 = findPage(f2);
        while (findPage <= findPage2) {
            PageSpan span = getSpan(findPage);
            if (span.hidden) {
                findPage = skipHidden(findPage);
                if (findPage >= findPage2) {
                    break;
                }
            } else {
                arrayList.add(span);
            }
            findPage++;
        }
        return arrayList;
    }

    public TreeMap getPageMap(float f, float f2) {
        TreeMap treeMap = new TreeMap();
        int findPage = findPage(f);
        int findPage2 = findPage(f2);
        while (findPage <= findPage2) {
            PageSpan span = getSpan(findPage);
            if (span.hidden) {
                findPage = skipHidden(findPage);
                if (findPage >= findPage2) {
                    break;
                }
            } else {
                treeMap.put(findPage, span);
            }
            findPage++;
        }
        return treeMap;
    }

    /**
     * Clears the collections but keeps them for later addPages, and resets the counters so new
     * spans start at 0.
     */
    public void recycle() {
        if (this.spans != null) {
            this.spans.clear();
        }
        if (this.spanIndex != null) {
            this.spanIndex.clear();
        }
        if (this.hiddenRanges != null) {
            this.hiddenRanges.clear();
        }
        if (this.cache != null) {
            this.cache.clear();
        }
        this.endPosition = 0.0f;
        this.lastIndex = 0;
        this.lastVisibleIndex = 0;
    }
}
