/*
 * Lays out and draws the points of one series inside a plot rectangle. computeLayout, which needs
 * bounds, dataModel and pageData set first, parses the series maps into nodes and scales them by
 * the primary (y) and secondary (x) ranges. drawElements and drawLabels then paint markers, trend
 * annotations and labels in a canvas translated by offsetX and offsetY plus extraOffsetY and
 * flipped vertically, so nodes sit relative to the range minimums and larger values appear higher.
 * markers supplies per-point label settings by index and must be filled before computeLayout.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.quaviza.chart.model.ChartSeries;
import com.quaviza.chart.model.SeriesModel;
import com.quaviza.chart.model.DataItem;
import com.quaviza.chart.model.DrawingAreaData;
import com.quaviza.chart.model.GridData;
import com.quaviza.chart.model.MarkerShape;
import com.quaviza.canvas.RenderCanvas;
import com.quaviza.render.ColorFill;
import com.quaviza.render.Painter;
import com.quaviza.render.PictureShape;
import com.quaviza.render.Stroke;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PointLayout {
    private DrawingAreaData dataModel;
    private ChartSeries pageData;
    /**
     * One node per value of dataModel, created by parseNodeData; x, y and w hold raw values until
     * computeLayout turns them into pixels.
     */
    public PointNode nodes[];
    private float offsetY = 0.0f;
    public RectF bounds = new RectF();
    private Painter currentShape = null;
    private Stroke currentStyle = null;
    /**
     * Set only when there is a secondary range; otherwise a value set by a caller stays in use.
     */
    public float offsetX = 0.0f;
    public float extraOffsetY = 0;
    private float scaleX = 0, scaleY = 0;
    /**
     * PointLabelInfo entries matched to nodes by index in parseNodeData; changes take effect at
     * the next computeLayout.
     */
    public ArrayList markers = new ArrayList();
    /**
     * DataItem entries; while null, no trend lines are drawn.
     */
    public ArrayList annotations = null;
    private LinkedHashMap yMap = new LinkedHashMap();
    private LinkedHashMap xMap = new LinkedHashMap();
    private LinkedHashMap widthMap = new LinkedHashMap();
    private GridData primaryRange;
    private GridData secondaryRange;
    private Paint paint;

    public PointLayout(GridData primaryRangeData, GridData secondaryRangeData) {
        primaryRange = primaryRangeData;
        secondaryRange = secondaryRangeData;
    }

    public void setPageData(ChartSeries aData) {
        pageData = aData;
    }

    public void setDataModel(DrawingAreaData dataModel2) {
        dataModel = dataModel2;
    }

    public void computeLayout() {
        // All three series maps must be non-null, since toIntKeyMap calls entrySet on them.
        parseNodeData(pageData.getExtraMap(), pageData.getTooltipMap(), pageData.getMetaMap());

        float valueRangeN = primaryRange.getMaxValue() - primaryRange.getMinValue();
        // Without a secondary range the x axis reuses the value range.
        float timeRangeH = secondaryRange != null ? secondaryRange.getMaxValue() - secondaryRange.getMinValue() : valueRangeN;

        scaleX = bounds.width() / timeRangeH;
        scaleY = bounds.height() / valueRangeN;
        // Example: range 0 to 50 and height 200 give scaleY 4 and offsetY 200; a value of 50
        // becomes 200 and is drawn at 200 - 200 = 0, the top edge, while 0 lands at the bottom.
        offsetY = scaleY * primaryRange.getMaxValue();
        // Shifts x so the secondary minimum lands on the left edge: minimum 10 with scaleX 2 gives
        // offsetX -20.
        if (secondaryRange != null)
            offsetX = 0 - this.scaleX * (secondaryRange.getMinValue());

        // Example: largest 100, a size of 25 and a 400 by 300 plot give sqrt(0.25) * 300 / 4 =
        // 37.5. With no parsable size anywhere, every w becomes 0.
        float largest = largestBubbleSize();
        for (int i = 0; i < this.dataModel.getValueCount(); i++) {
            nodes[i].x = nodes[i].x * scaleX;
            nodes[i].y = nodes[i].y * scaleY;

            // A bubble's area follows its size: the largest bubble of the chart spans a quarter
            // of the plot's shorter side, as a bubbleScale of 100 draws it.
            nodes[i].w = largest > 0 ? (float) Math.sqrt(Math.abs(nodes[i].w) / largest)
                    * Math.min(bounds.width(), bounds.height()) / 4 : 0;

        }
    }

    /**
     * The largest bubble size of all series of the chart group, 0 without sizes.
     */
    private float largestBubbleSize() {
        float largest = 0;
        // Scans every row of the data model, each cast to ChartSeries; a missing meta map counts
        // as empty, and a value that is not a number is printed and skipped.
        for (Object row : dataModel.getRows()) {
            HashMap sizes = ((ChartSeries) row).getMetaMap();
            for (Object size : sizes == null ? new ArrayList() : sizes.values()) {
                try {
                    largest = Math.max(largest, Math.abs(Float.parseFloat(String.valueOf(size))));
                } catch (NumberFormatException exception) {
                    exception.printStackTrace();
                }
            }
        }
        return largest;
    }

    public void drawElements(Canvas canvas) {

        canvas.save();
        // With the flip below, a node at (x, y) is drawn at offsetX + x and offsetY + extraOffsetY
        // - y.
        canvas.translate(offsetX, offsetY + extraOffsetY);
        canvas.scale(1, -1);

        for (int aIterator = 0; aIterator < dataModel.getValueCount(); aIterator++) {
            // Shape and style are looked up per value index; the canvas must be a RenderCanvas
            // whenever a shape is present, as both drawing calls cast it.
            currentShape = pageData.getMarker(aIterator);
            currentStyle = pageData.getMarkerStyle(aIterator);
            if (currentShape != null) {
                // The shape is handed the whole plot rectangle here, before any per-point mark.
                currentShape.drawPath((RenderCanvas) canvas, bounds, null);
            }
            if (currentStyle != null && currentStyle.getPaint() != null) {
                paint = currentStyle.getPaint();
            } else {
                paint = new Paint();
                if (currentShape instanceof ColorFill)
                    paint.setColor(((ColorFill) currentShape).getColor());
                else
                    paint.setColor(Color.MAGENTA);
            }

            // Only ColorFill and PictureShape markers draw a per-point mark; other shapes get only
            // the drawPath call above.
            if (currentShape instanceof ColorFill) {
                new MarkerShape(nodes[aIterator].x, nodes[aIterator].y, 5, currentShape, currentStyle, nodes[aIterator].w).draw(canvas);
            } else if (currentShape instanceof PictureShape) {
                // A square of side w centered on the point, with its edges truncated to whole
                // pixels: x 100.6, y 50 and w 20 give 90, 40, 110, 60.
                RectF rect = new RectF((int) (nodes[aIterator].x - (nodes[aIterator].w) / 2),
                        (int) (nodes[aIterator].y - (nodes[aIterator].w) / 2),
                        (int) (nodes[aIterator].x + (nodes[aIterator].w) / 2),
                        (int) (nodes[aIterator].y + (nodes[aIterator].w) / 2));

                ((PictureShape) currentShape).drawRect((RenderCanvas) canvas, rect);
            }

        }
        // Runs before restore, so trend lines share the translated and flipped space of the
        // markers.
        drawAnnotations(canvas);
        canvas.restore();

    }

    private void drawAnnotations(Canvas canvas) {
        if (annotations != null) {
            // For each annotation the point list is rebuilt from every node and sorted by x, so
            // the trend drawer gets points from left to right; nodes must already exist from
            // computeLayout.
            for (int i = 0; i < annotations.size(); i++) {
                ArrayList annotPoints = new ArrayList();
                for (PointNode node : nodes) {
                    annotPoints.add(new PointF(node.x, node.y));
                }

                Collections.sort(annotPoints, new PointXComparator());

                PointF points[] = (PointF[]) annotPoints.toArray(new PointF[annotPoints.size()]);

                TrendLineDrawer trenDrawer = new TrendLineDrawer((DataItem)annotations.get(i));

                // TYPE_AREA draws a straight trend and TYPE_SCATTER a curved one; any other type
                // draws nothing.
                if(((DataItem)annotations.get(i)).type == DataItem.TYPE_AREA) {
                    trenDrawer.drawLinearTrend(canvas, points);
                }
                if(((DataItem)annotations.get(i)).type == DataItem.TYPE_SCATTER){
                    trenDrawer.drawCurvedTrend(canvas, points);
                }
            }
        }
    }

    /**
     * Keys are parsed as integers and values turned into strings; an entry whose key does not
     * parse is printed and dropped. Keys such as "1" and "01" collide, and which one is kept
     * depends on HashMap order.
     */
    private HashMap toIntKeyMap(HashMap inMap) {
        HashMap map = new HashMap();
        for (Object entryIterator1 : inMap.entrySet()) {
            Object key = ((Map.Entry) entryIterator1).getKey();
            Object value = ((Map.Entry) entryIterator1).getValue();
            try {
                map.put(Integer.parseInt(String.valueOf(key)), String.valueOf(value));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return map;
    }

    private void parseNodeData(HashMap anExtraMap, HashMap aTooltipMap, HashMap aWidthMap) {
        // Each node starts at x 0, y 0, w 0 and index 0, and keeps these when a map has fewer
        // entries than dataModel has values.
        nodes = new PointNode[dataModel.getValueCount()];

        for (int aIterator = 0; aIterator < dataModel.getValueCount(); aIterator++) {
            nodes[aIterator] = new PointNode();
        }

        //sort on index
        xMap.clear();
        yMap.clear();
        widthMap.clear();
        // The x values come from the extra map, sorted by integer key and stored in a
        // LinkedHashMap so the sorted order is kept.
        HashMap sortmap = toIntKeyMap(anExtraMap);
        Object[] canTotal = sortmap.keySet().toArray();
        Arrays.sort(canTotal);
        for (int i = 0; i < canTotal.length; i++) {
            int found1 = Integer.parseInt(String.valueOf(canTotal[i]));
            String pointVal = (String) sortmap.get(canTotal[i]);
            xMap.put(found1, pointVal);
        }



        int arcIterator = 0;

        // Pairing is by position: the k-th smallest key fills node k and becomes its index. An
        // entry beyond the node count raises an index error, which the catch prints before moving
        // on.
        for (Object entryIterator1 : xMap.entrySet()) {
            Object key = ((Map.Entry) entryIterator1).getKey();
            try {
                nodes[arcIterator].index = Integer.parseInt(String.valueOf(key));
                Object value = ((Map.Entry) entryIterator1).getValue();
                nodes[arcIterator].x = Float.parseFloat(String.valueOf(value));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            arcIterator++;
        }


        // The y values come from the tooltip map and, below, the sizes from the meta map, each
        // also by sorted position rather than by key, so the three maps line up only when they
        // hold the same keys.
        sortmap = toIntKeyMap(aTooltipMap);
        canTotal = sortmap.keySet().toArray();
        Arrays.sort(canTotal);
        for (int i = 0; i < canTotal.length; i++) {
            int found1 = Integer.parseInt(String.valueOf(canTotal[i]));
            String val = (String) sortmap.get(canTotal[i]);
            yMap.put(found1, val);
        }

        arcIterator = 0;
        for (Object entryIterator1 : yMap.entrySet()) {
            Object value = ((Map.Entry) entryIterator1).getValue();
            try {
                nodes[arcIterator].y = Float.parseFloat(String.valueOf(value));
                // text keeps the raw y string as the label fallback; it is set only when the value
                // parses, since it follows the parse.
                nodes[arcIterator].text = String.valueOf(value);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            arcIterator++;
        }

        sortmap = toIntKeyMap(aWidthMap);
        canTotal = sortmap.keySet().toArray();
        Arrays.sort(canTotal);

        for (int i = 0; i < canTotal.length; i++) {
            int found1 = Integer.parseInt(String.valueOf(canTotal[i]));
            String val = (String) sortmap.get(canTotal[i]);
            widthMap.put(found1, val);
        }

        arcIterator = 0;
        for (Object entryIterator1 : widthMap.entrySet()) {
            Object value = ((Map.Entry) entryIterator1).getValue();
            try {
                nodes[arcIterator].w = Float.parseFloat(String.valueOf(value));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            arcIterator++;
        }

        //identify label and color
        for (int k = 0; k < nodes.length; k++) {
            // A node whose index has no PointLabelInfo gets a null label.
            nodes[k].label = findMarkerByIndex(nodes[k].index);
        }

    }

    public void drawLabels(Canvas canvas) {
        canvas.save();
        canvas.translate(offsetX, offsetY + extraOffsetY);
        canvas.scale(1, -1);

        for (int aIterator = 0; aIterator < dataModel.getValueCount(); aIterator++) {
            // Each label starts as 20-pixel black text; a point label's text, falling back to the
            // node's text when empty, and its style replace those defaults.
            if (shouldDrawLabel(dataModel, aIterator)) {
                TextPaint T = new TextPaint();
                T.setAntiAlias(true);
                T.setTextSize(20.0f);
                T.setColor(Color.BLACK);
                String value = "";
                if (nodes[aIterator].label != null) {
                    value = nodes[aIterator].label.text;
                    if (value == null || "".equals(value))
                        try {
                            value = String.valueOf(nodes[aIterator].text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    if (nodes[aIterator].label.labelStyle != null) {
                        T.setColor(nodes[aIterator].label.labelStyle.color);
                        T.setTextSize(nodes[aIterator].label.labelStyle.textSize);
                    }
                } else {
                    try {
                        value = String.valueOf(nodes[aIterator].text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The width is the measured text plus one, so truncating to int never makes the
                // layout narrower than the text.
                float stringWidth = T.measureText(value);

                StaticLayout staticText = new StaticLayout(
                        value, T,
                        (int) stringWidth + 1, Layout.Alignment.ALIGN_CENTER, (float) 1.0, (float) 0.0, false);


                int sw = staticText.getWidth();
                int h2 = staticText.getHeight();

                canvas.save();
                if (nodes[aIterator].label != null) {
                    float x = nodes[aIterator].label.x * bounds.width();
                    float y = nodes[aIterator].label.y * bounds.height();
                }
                // The label is centered on x. Under the outer flip, translating to y + h2/2 and
                // flipping back spans the text from h2/2 above the point to h2/2 below it; TYPE_6
                // translates to y - h2/2 instead, so the text starts h2/2 below the point.
                // Example: h2 20 spans a centered label from 10 pixels above to 10 below, and a
                // TYPE_6 label from 10 to 30 below.
                if (this.dataModel.getLabelFormat() != null && this.dataModel.getLabelFormat().labelPosition == SeriesModel.TYPE_1) {
                    canvas.translate(nodes[aIterator].x - sw / 2, nodes[aIterator].y + h2 / 2);
                } else if (this.dataModel.getLabelFormat() != null && this.dataModel.getLabelFormat().labelPosition == SeriesModel.TYPE_6) {
                    canvas.translate(nodes[aIterator].x - sw / 2, nodes[aIterator].y - h2 / 2);
                } else {
                    canvas.translate(nodes[aIterator].x - sw / 2, nodes[aIterator].y + h2 / 2);
                }
                // Undoes the outer flip so the text reads upright.
                canvas.scale(1, -1);
                staticText.draw(canvas);
                canvas.restore();
            }
        }
        canvas.restore();
    }

    private boolean shouldDrawLabel(DrawingAreaData dataModel2,
                                    int aIterator) {
        boolean displayLabel = false;
        boolean rowlabel = false;
        boolean seriesLabel = false;
        boolean userLabel = false;
        if (dataModel2.getLabelFormat() != null) {
            rowlabel = dataModel2.getLabelFormat().showLabels;
        }
        if (pageData.getLabelFormat() != null) {
            seriesLabel = pageData.getLabelFormat().showLabels;
        }

        if (nodes[aIterator].label != null) {
            userLabel = nodes[aIterator].label.showLabel;
            // a point label that is switched off overrides the other settings
            if (!userLabel) return displayLabel;
        }
        // Without a point label, either the chart-level or the series-level setting is enough;
        // with both unset, no label is drawn.
        if (rowlabel || seriesLabel || userLabel) {
            displayLabel = true;
        }

        return displayLabel;
    }

    /**
     * Linear search: the first marker with the index wins, and null means none matches.
     */
    public PointLabelInfo findMarkerByIndex(int anIndex) {
        PointLabelInfo found = null;

        for (Object anObjMarker : markers) {
            PointLabelInfo aMarker = (PointLabelInfo) anObjMarker;
            if (anIndex == aMarker.index) {
                found = aMarker;
                break;
            }
        }

        return found;
    }
}
