/*
 * Builds the category list for an axis from data groups. loadGroups visits each group's items and
 * registers this object as their data source. From each series it collects integer tooltip keys
 * into values and the first label text seen for each key. buildLabels then sorts the values,
 * builds labels in that order and drops the key map. getLabel formats a label with format, taken
 * from the last series name seen. Labels are built only when some series had a label map;
 * otherwise only values are counted.
 */
package com.quaviza.chart.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.quaviza.format.NumberFormatter;

public class CategoryData {

    String format;
    private ArrayList values = null;
    private ArrayList labels = null;
    private HashMap labelMap = null;

    public int getLabelCount() {
        int count = 0;
        if(labels != null) {
            count = labels.size();
        }
        return count;
    }

    public int getValueCount() {
        int count = 0;
        if(values != null) {
            count = values.size();
        }
        return count;
    }

    public ArrayList getValues() {
        return values;
    }

    /**
     * Returns null for an index outside the labels, or when no labels were built.
     */
    public String getLabel(int i) {
        String value = null;
        try {
            value = NumberFormatter.formatText(
                    (String)labels.get(i), format);
        } catch( NullPointerException | IndexOutOfBoundsException npe) {
        } return value;
    }

    public void loadGroups(Collection groups) {

        DataGroup group = null;
        Iterator itr = groups.iterator();
        while(itr.hasNext()) {
            group = (DataGroup)itr.next();
            processGroup(group);
        }
        buildLabels();

    }

    private void processGroup(DataGroup group) {
        DrawingAreaData item = null;
        for(int i = 0; i < group.getItemCount(); i++) {
            item = group.getItem(i);
            item.setDataSource(this);
            collectValues(item);
        }
    }

    private void collectValues(DrawingAreaData item) {
        ChartSeries row = null;
        ArrayList rows = item.getRows();
        for(int i = 0; i < rows.size(); i++) {
            row = (ChartSeries)rows.get(i);
            collectValueKeys(row);
            collectLabels(row);
        }
    }

    private void collectValueKeys(ChartSeries row) {
        HashMap map = row.getTooltipMap();
        if(map != null) {
            Set keys = map.keySet();
            Iterator itr = keys.iterator();
            while(itr.hasNext()) {
                String item = (String)itr.next();
                // Keys that are not integers leave val at -1 and are skipped; the values list is
                // created even when nothing parses.
                int val = -1;
                try {
                    val = Integer.parseInt(item);
                }
                catch(Exception ex) {
                }
                if(this.values == null) {
                    this.values = new ArrayList();
                }
                // Integer equality keeps each key once in values.
                if(val > -1 && !this.values.contains(new Integer(val))) {
                    this.values.add(new Integer(val));
                }
            }
        }
    }

    private void collectLabels(ChartSeries row) {
        HashMap map = row.getLabelMap();
        if(map != null) {
            Set keys = map.entrySet();
            Iterator itr = keys.iterator();
            Map.Entry me = null;
            while(itr.hasNext()) {
                me = (Map.Entry)itr.next();
                String key = (String)me.getKey();
                String val = (String)me.getValue();
                if(val != null) {
                    if(this.labelMap == null) {
                        this.labelMap = new HashMap();
                    }
                    // The first text seen for a key wins; null texts are ignored.
                    if(!this.labelMap.containsKey(key)) {
                        this.labelMap.put(key, val);
                    }
                }
            } }
        // Overwritten for every row, so the last row's name becomes the format.
        this.format = row.seriesName;
    }

    private void buildLabels() {

        if(this.values != null) {
            // Numeric sort, so keys "10" and "2" become 2 then 10; labels follow this order, and a
            // value with no text gets an empty string.
            Collections.sort(this.values);
            String key = null;
            String value = null;

            if(this.labelMap != null) {
                for(int i = 0; i < this.values.size(); i++) {
                    key = ((Integer)this.values.get(i)).toString();
                    if(this.labelMap.containsKey(key)) {
                        value = (String)this.labelMap.get(key);
                    } else {
                        value = null;
                    }
                    if(value == null) {
                        value = "";
                    }
                    if(this.labels == null) {
                        this.labels = new ArrayList();
                    }
                    this.labels.add(value);
                }
                this.labelMap.clear();
                this.labelMap = null;
            }
        }

    }

}
