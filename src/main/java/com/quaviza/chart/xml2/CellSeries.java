/*
 * Turns a formula cell read from a RecordCursor into a spreadsheet c element with an f child and
 * an optional v child. parse reads a fixed sequence of records, keeping a FormulaRecord plus
 * optional array, shared-flag, shared-master and text records. serialize writes the result into a
 * DOM tree and serializeSax writes the same markup as SAX events. The Vector of ranges handed to
 * the constructor is shared with other instances: parse appends each shared-formula master's range
 * to it, and a shared cell's si is its position in that list. A shared cell only finds ranges
 * already added, so masters must be parsed before the cells that use them.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.formula.ptg.CellRef;
import com.quaviza.formula.ptg.RangeRef;
import com.quaviza.spreadsheet.style.ChartLinkRecord;
import com.quaviza.spreadsheet.style.ChartTitleRecord;
import com.quaviza.spreadsheet.style.ContinueRecord;
import com.quaviza.spreadsheet.style.FormulaRecord;
import com.quaviza.spreadsheet.style.SeriesFlagsRecord;
import com.quaviza.spreadsheet.style.SeriesFormulaRecord;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.xml.SaxAttributes;

import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CellSeries extends ChartPartBase
  {
  // Célula com fórmula, podendo ser fórmula de array ou compartilhada.

  private int sharedIndex = -1;                    // Default to unique Index
  FormulaRecord cellRecord;
  CellRef cellRef;
  SeriesFormulaRecord arrayRecord;
  SeriesFlagsRecord sharedRecord;
  ChartLinkRecord sharedFormulaRecord;
  public ChartTitleRecord textValue;
  Vector extraRecords;
  /**
   * Entries are cast to RangeRef in parse, so any other object in this list throws
   * ClassCastException there.
   */
  Vector formulaList; // Herdado

  /**
   * Keeps the caller's Vector itself, not a copy, so appends made by parse are seen by every
   * holder of the list.
   */
  public CellSeries(Vector formulaList2)
    {
    this.extraRecords = new Vector();
    this.formulaList = formulaList2;
    }

  /**
   * Returns false only when the record of type 6 is missing, and the type-94 record has already
   * been consumed by then. Every later record is optional: readRecord returning null just leaves
   * that field null.
   */
  @Override
  public boolean parse(RecordCursor cursor)
    {
    boolean ok = false;
    // The type-94 record is consumed and its contents dropped, whether or not a formula follows.
    cursor.readRecord(94);
    // Leitura do Formula
    Record record1 = cursor.readRecord(6);
    if (record1!=null)
      {
      this.cellRecord = new FormulaRecord();
      this.cellRecord.read(record1);
      this.cellRef = this.cellRecord.getCell();
      // Array data is tried first, then the shared-formula flags; both are built around the cell
      // reference just read.
      SeriesFormulaRecord adlData = new SeriesFormulaRecord(this.cellRef);
        {
        Record record = cursor.readRecord(adlData.getType());
        if (record!=null)
          {
          adlData.read(record);
          this.arrayRecord = adlData;
          }
        }
      SeriesFlagsRecord seriesFl = new SeriesFlagsRecord();
        {
        Record record = cursor.readRecord(seriesFl.getType());
        if (record!=null)
          {
          seriesFl.read(record);
          this.sharedRecord = seriesFl;
          }
        }
      // Only a cell with neither array nor shared-flag data can be a shared master. Its range
      // takes the next list slot, so with two ranges already listed it gets sharedIndex 2.
      if (this.arrayRecord==null && this.sharedRecord==null)
        {
        ChartLinkRecord seriesRecord2 = new ChartLinkRecord(this.cellRef);
          {
          Record record = cursor.readRecord(seriesRecord2.getType());
          if (record!=null)
            {
            seriesRecord2.read(record);
            this.sharedFormulaRecord = seriesRecord2;
            this.sharedIndex = this.formulaList.size();
            this.formulaList.add(this.sharedFormulaRecord.formulaRef);
            }
          }
        }
      // A shared cell takes the index of a listed range that contains it. The loop does not stop
      // at a match, so with [A1:A5, A1:B5] and cell A3 the later range wins and sharedIndex is 1.
      if (this.cellRecord!=null && this.cellRecord.shared)
        {
        for (int n=0; n<this.formulaList.size(); n++)
          {
          if (((RangeRef)formulaList.get(n)).contains(this.cellRef))
            this.sharedIndex = n;
          }
        }
      ChartTitleRecord seriesRecord3 = new ChartTitleRecord();
        {
        Record record = cursor.readRecord(seriesRecord3.getType());
        if (record!=null)
          {
          seriesRecord3.read(record);
          this.textValue = seriesRecord3;
          // Continuation records after the text record are wrapped as ContinueRecords and kept in
          // extraRecords.
          Vector records = cursor.readRecords(60, 0, 0);
          if (records!=null && !records.isEmpty())
            {
            for (Record record2 : (Vector<Record>)records)
              {
              ContinueRecord cont = new ContinueRecord();
              cont.read(record2);
              this.extraRecords.add(cont);
              }
            }
          }
        }
      ok = true;
      }
    return ok;
    }

  /**
   * Returns the formula's cached token value, or the ChartTitleRecord text when that value is
   * empty. Any exception, including a NullPointerException when parse never set cellRecord, is
   * printed and yields an empty string.
   */
  public String getCellText()
    {
    String text;
    try
      {
      text = this.cellRecord.tokens.getValue();
      if (text.isEmpty() && this.textValue!=null)
        text = this.textValue.titleText.getValue();
      }
    catch (Exception e)
      {
      e.printStackTrace();
      text = "";
      }
    return text;
    }
  public CellRef getCellRef()
    {
    return this.cellRef;
    }

  /**
   * Writes nothing unless parse stored at least one formula-related record; otherwise appends one
   * c element to parent. Always returns 0.
   */
  @Override
  public int serialize(Document doc, Element parent)
    {
    FormulaRecord formulaRecord = this.cellRecord;
    SeriesFormulaRecord adlRecord = this.arrayRecord;
    SeriesFlagsRecord sharedRecord = this.sharedRecord;
    ChartLinkRecord sharedFormulaRecord = this.sharedFormulaRecord;
    //
    if (formulaRecord != null || sharedFormulaRecord!=null || adlRecord != null || sharedRecord != null)
      {
      // r is taken from cellRecord even when only other records are set; parse sets those only
      // after cellRecord, so after parse it is non-null.
      String s = cellRecord.cellRef.getRange().toString();
      String form = "";
      String value = "";
      Element element = doc.createElement("c");
      parent.appendChild(element);
      element.setAttribute("r", s);
      if (formulaRecord != null)
        {
        // The token type picks the t attribute: 0 gives str, 1 gives b and 2 gives e, while 3 and
        // any other value leave t unset.
        switch (formulaRecord.tokens.getType())
          {
          case 0:
            element.setAttribute("t", "str");
            break;

          case 1:
            element.setAttribute("t", "b");
            break;
          case 2:
            element.setAttribute("t", "e");
            break;
          case 3:
            break;
          default:
            break;
          }

        // s is written only when xfIndex is strictly above the default cellStyleXfCount, and its
        // value is their difference. xfIndex 20 with a count of 15 gives s="5", while 15 gives no
        // s.
        if(formulaRecord.cellRef.xfIndex>WorkbookExporter.getDefaultStyles().cellStyleXfCount)
          element.setAttribute("s", String.valueOf(formulaRecord.cellRef.xfIndex-WorkbookExporter.getDefaultStyles().cellStyleXfCount));
        }
      // An f element is always appended, even when it ends up with no text or attributes.
      Element celCalc = doc.createElement("f");
      element.appendChild(celCalc);
      if (formulaRecord != null)
        {
        form = formulaRecord.result.toFormulaString(false);
        value = formulaRecord.tokens.getValue();
        }
      // A master (sharedFormulaRecord set) replaces the formula text with its own and adds the ref
      // range. Dependent shared cells only get t and si, and keep the text from result.
      if (sharedFormulaRecord!=null || (formulaRecord!=null && formulaRecord.shared && this.sharedIndex>=0))
        {
        if (sharedFormulaRecord!=null)
          {
          form = sharedFormulaRecord.linkData.toFormulaString(false);
          celCalc.setAttribute("ref", sharedFormulaRecord.formulaRef.toString(true));
          }
        celCalc.setAttribute("t", "shared");
        celCalc.setAttribute("si", String.valueOf(this.sharedIndex));
        }
      // Array data is applied last, so it overrides form, and setAttribute replaces any t="shared"
      // with array.
      if (adlRecord != null)
        {
        celCalc.setAttribute("ref", adlRecord.formulaRef.toString());
        celCalc.setAttribute("t", "array");
        celCalc.setAttribute("ca", "true");
        if (adlRecord.isCategory)
          celCalc.setAttribute("aca", "true");
        form = adlRecord.cellRangeData.getText();
        }
      if (!form.isEmpty())
        {
        celCalc.setTextContent(form);
        }
      // With no cached value, the text record supplies v; v is left out when both are empty.
      if (value.isEmpty() && this.textValue!=null)
        value = this.textValue.titleText.getValue();
      if (!value.isEmpty())
        {
        Element celValue = doc.createElement("v");
        celValue.setTextContent(value);
        element.appendChild(celValue);
        }
      }
    return 0;
    }
  /**
   * Emits the same elements as serialize, as SAX events. Here the s value comes from mapStyleIndex
   * on the default styles, under the same strictly-greater guard.
   */
  @Override
  public int serializeSax(TransformerHandler hd)
    {
    FormulaRecord formulaRecord = this.cellRecord;
    SeriesFormulaRecord adlRecord = this.arrayRecord;
    SeriesFlagsRecord sharedRecord = this.sharedRecord;
    ChartLinkRecord sharedFormulaRecord = this.sharedFormulaRecord;
    //
    if (formulaRecord != null || sharedFormulaRecord!=null || adlRecord != null || sharedRecord != null)
      {
      boolean cStarted = false;
      try
        {
        String s = cellRecord.cellRef.getRange().toString();
        String form = "";
        String value = "";
        SaxAttributes attrs = new SaxAttributes();
        attrs.addPlainAttribute("r", s);
        if (formulaRecord != null)
          {
          switch (formulaRecord.tokens.getType())
            {
            case 0:
              attrs.addPlainAttribute("t", "str");
              break;

            case 1:
              attrs.addPlainAttribute("t", "b");
              break;
            case 2:
              attrs.addPlainAttribute("t", "e");
              break;
            case 3:
              break;
            default:
              break;
            }

          if(formulaRecord.cellRef.xfIndex>WorkbookExporter.getDefaultStyles().cellStyleXfCount)
            attrs.addPlainAttribute("s", String.valueOf(WorkbookExporter.getDefaultStyles().mapStyleIndex(formulaRecord.cellRef.xfIndex)));
          }
        hd.startElement("", "", "c", attrs);
        cStarted = true;
        // attrs is cleared and reused for f, so the attributes of c are not repeated on it.
        attrs.clear();
        if (formulaRecord != null)
          {
          form = formulaRecord.result.toFormulaString(false);
          value = formulaRecord.tokens.getValue();
          }
        // Shared masters, shared dependents and array formulas follow the same rules as in
        // serialize.
        if (sharedFormulaRecord!=null || (formulaRecord!=null && formulaRecord.shared && this.sharedIndex>=0))
          {
          if (sharedFormulaRecord!=null)
            {
            form = sharedFormulaRecord.linkData.toFormulaString(false);
            attrs.addPlainAttribute("ref", sharedFormulaRecord.formulaRef.toString(true));
            }
          attrs.addPlainAttribute("t", "shared");
          attrs.addPlainAttribute("si", String.valueOf(this.sharedIndex));
          }
        if (adlRecord != null)
          {
          attrs.addPlainAttribute("ref", adlRecord.formulaRef.toString());
          attrs.addPlainAttribute("t", "array");
          attrs.addPlainAttribute("ca", "true");
          if (adlRecord.isCategory)
            attrs.addPlainAttribute("aca", "true");
          form = adlRecord.cellRangeData.getText();
          }
        // f is opened and closed even when form is empty, as in the DOM output.
        hd.startElement("", "", "f", attrs);
        if (!form.isEmpty())
          hd.characters(form.toCharArray(), 0, form.length());
        hd.endElement("", "", "f");
        if (value.isEmpty() && this.textValue!=null)
          value = this.textValue.titleText.getValue();
        if (!value.isEmpty())
          {
          // v carries no attributes, so null is passed instead of an attribute list.
          hd.startElement("", "", "v", null);
          hd.characters(value.toCharArray(), 0, value.length());
          hd.endElement("", "", "v");
          }
        hd.endElement("", "", "c");
        // Reset once c is closed, so the catch block does not close c a second time.
        cStarted = false;
        }
      catch (Exception e)
        {
        // Exceptions are printed and swallowed; the method still returns 0. A c already started
        // is closed so the output stays balanced.
        e.printStackTrace();
        try
          {
          if (cStarted)
            hd.endElement("", "", "c");
          }
        catch (Exception e2)
          {
          e2.printStackTrace();
          }
        }
      }
    return 0;
    }
  }
