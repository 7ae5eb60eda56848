/*
 * Reads a series title whose layout depends on the shared biffVersion. Older files give a single
 * name string, while newer ones give a counted list of StyleFlags entries.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.StringType;
import com.quaviza.formula.ptg.StyleFlags;
import com.quaviza.formula.ptg.UnicodeString;
import com.quaviza.util.WorkbookExporter;

import java.util.Vector;

public class SeriesTitleRecord extends BaseRecord {

  public int count;
  String name;
  public Vector properties;

  public SeriesTitleRecord() {
    properties = new Vector();
  }

  @Override
  public int getType() {
    return 23;
  }

  @Override
  public void read(Record ds) {
    UnicodeString unicodestring;
    if (WorkbookExporter.getDefaultStyles().biffVersion < 1536) {
      unicodestring = new UnicodeString(StringType.ShortXLAnsiString);
      // One byte before the string is read and dropped.
      ds.readUnsignedByte();
      unicodestring.read(ds);
      name = unicodestring.getValue();
    } else {
      count = ds.readUnsignedShort();
      // Each read appends to properties without clearing it; a count of 3 adds three entries and a
      // count of 0 adds none.
      for (int k = 0; k < count; k++) {
        StyleFlags basefrtrecord = new StyleFlags();
        basefrtrecord.read(ds);
        properties.add(basefrtrecord);
      }
    }
  }
}
