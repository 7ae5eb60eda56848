/*
 * Holds a series' text as a formula reference, a literal value or both, read from a RecordCursor
 * and written as c:tx. Output prefers the reference: the literal is used only when the reference
 * formula is empty.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.SeriesDataRecord3;
import com.quaviza.spreadsheet.style.SheetNameRecord;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SeriesText extends ChartPartBase
  {
  // Define o texto que será usado para definir a série, por referência ou por valor literal.

  public SeriesDataRecord3 formulaRef;
  public SheetNameRecord literalValue;

  /**
   * True when neither part is set or every set part yields empty text; an empty formula with a
   * literal of Sales gives false. A non-empty formula returns false without checking the literal.
   */
  public boolean empty()
    {
    boolean ok = true;
    if (this.literalValue!=null || this.formulaRef!=null)
      {
      if (this.formulaRef!=null)
        ok = this.formulaRef.formatRef.toFormulaString(false).isEmpty();
      if (this.literalValue!=null && ok)
        ok = this.literalValue.sheetName.getValue().isEmpty();
      }
    return ok;
    }

  @Override
  public boolean parse(RecordCursor cursor)
    {
    boolean ok;
    Record record = cursor.readRecord(0x1051);
    if (record==null)
      ok = false;
    else
      {
      this.formulaRef = new SeriesDataRecord3();
      this.formulaRef.read(record);
      Record record2 = cursor.readRecord(4109);
      if (record2!=null)
        {
        this.literalValue = new SheetNameRecord();
        this.literalValue.read(record2);
        }
      ok = true;
      }
    return ok;
    }

  @Override
  public int serialize(Document doc, Element parent)
    {
    String ref = "";
    if (this.formulaRef!=null)
      ref = this.formulaRef.formatRef.toFormulaString(false);
    // A non-empty reference is written as c:tx/c:strRef/c:f and the method returns at once, so the
    // literal is then ignored.
    if (!ref.isEmpty())
      {
      Element element = doc.createElement("c:tx");
      parent.appendChild(element);
      Element element2 = doc.createElement("c:strRef");
      element.appendChild(element2);
      Element element3 = doc.createElement("c:f");
      element2.appendChild(element3);
      element3.setTextContent(ref);
      return 0;
      }

    if (this.literalValue!=null && !this.literalValue.sheetName.getValue().isEmpty())
      {
      Element element = doc.createElement("c:tx");
      parent.appendChild(element);
      Element element2 = doc.createElement("c:v");
      element.appendChild(element2);
      element2.setTextContent(this.literalValue.sheetName.getValue());
      }
    return 0;
    }

  }
