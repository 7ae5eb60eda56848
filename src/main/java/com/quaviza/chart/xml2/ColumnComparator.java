/*
 * Orders ValueAxisRecord columns by ascending left value for ColumnSettings.forEachColumn.
 */
package com.quaviza.chart.xml2;

import com.quaviza.spreadsheet.style.ValueAxisRecord;

import java.util.Comparator;

class ColumnComparator implements Comparator {

    final ColumnSettings owner;

    ColumnComparator(ColumnSettings owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByMin((ValueAxisRecord) o1,
                (ValueAxisRecord) o2);
    }

    ;

  public int compareByMin(ValueAxisRecord first, ValueAxisRecord second) {
      // Negative when first lies left of second: left 2 against left 5 gives -3.
      return first.left - second.left;
  }
}
