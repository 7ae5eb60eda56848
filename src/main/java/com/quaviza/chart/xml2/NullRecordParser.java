/*
 * A chart part whose parse reads nothing and always succeeds; its constructor ignores its
 * argument.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.RecordCursor;

import java.util.Vector;

public class NullRecordParser extends ChartPartBase {
  public NullRecordParser(Vector group) {}
  
  @Override
  public boolean parse(RecordCursor source) {
    return true;
  }
}
