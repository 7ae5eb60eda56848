package com.quaviza.chart.model;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

/**
 * Value axis scale (GridData) and stacking of a drawing area, as DataTable.prepare runs them.
 */
public class ChartScaleTest {

    private static void assertScale(GridData grid, float min, float max, float step, int ticks) {
        assertEquals(min, grid.getMinValue(), 1e-4);
        assertEquals(max, grid.getMaxValue(), 1e-4);
        assertEquals(step, grid.getTickStep(), 1e-4);
        assertEquals(ticks, grid.getTickCount());
    }

    @Test
    public void axisScaleRoundsTheDataRange() {
        // positive data start at 0 and end on the next nice step
        assertScale(new GridData(47f, 0f, 10), 0f, 50f, 5f, 10);
        // a range across zero snaps its start down to a whole step
        assertScale(new GridData(30f, -7f, 3), -10f, 40f, 5f, 10);
        // c:max, c:min and a major unit from the file win over the data
        GridData fixed = new GridData(47f, 0f, 10);
        fixed.configure(100f, 0f, 20f, 0, 4, null);
        assertScale(fixed, 0f, 100f, 20f, 5);
    }

    private static ChartSeries series(String... values) {
        HashMap map = new HashMap();
        for (int i = 0; i < values.length; i++) {
            map.put(String.valueOf(i), values[i]);
        }
        ChartSeries series = new ChartSeries();
        series.setTooltipMap(map);
        return series;
    }

    @Test
    public void percentStackedAreaSumsToOneAndSkipsGaps() {
        DrawingAreaData area = new DrawingAreaData();
        area.setChartType(2);
        area.setStyle(3);
        area.setName("1");
        area.addRow(series("1", "", "3"));
        area.addRow(series("3", "2", "1"));
        DataTable table = new DataTable();
        table.addSeries(area.getName(), area);
        table.prepare();

        assertEquals(0.25f, area.getValue(0, 0), 1e-6);
        assertEquals(1f, area.getValue(1, 0), 1e-6);
        // each row keeps its own share for its labels
        assertEquals(0.75f, area.getAdjustedValue(1, 0), 1e-6);
        // a missing point counts as nothing: the other row alone makes 100 %
        assertEquals(Float.NaN, area.getValue(0, 1), 0f);
        assertEquals(1f, area.getValue(1, 1), 1e-6);
        assertScale(table.getGrid("1"), 0f, 1f, 0.1f, 10);
    }
}
