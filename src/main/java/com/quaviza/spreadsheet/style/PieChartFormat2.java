/*
 * Reads the settings of a secondary pie and writes them as sibling elements under parent in this
 * order: c:ofPieType, c:gapWidth, optional c:splitType and c:splitPos, optional c:custSplit, then
 * c:secondPieSize. The custom split points come from customSplit, a PieSplitRecord that read never
 * sets, so it stays null unless assigned from outside.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.PackedValueRecord;
import com.quaviza.util.CellFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// Define o tipo do gráfico de pizza secundário, como ele será dividido em porções e seus tamanhos relativos.

public class PieChartFormat2 extends BaseRecord
  {
  boolean varyColors;
  int chartType; // 0 = bar-of-pie, 1 = pie-of-pie
  int splitMode; // 0 = divisão dada por splitType
  int splitType; // 0 = pos, 1 = val, 2 = percent, 3 = cust, outros = auto
  short splitPos;
  short secondPieSize; // tamanho percentual do segundo gráfico
  short unusedShort;
  public PieSplitRecord customSplit;
  PackedValueRecord dataFormat;
  short gapWidth; // largura da separação entre os gráficos, em percentual

  public PieChartFormat2()
    {
    }

  @Override
  public int getType()
    {
    return 0x1061;
    }

  @Override
  public void read(Record record)
    {
    // Fields are read in record order, which differs from declaration order. unusedShort sits
    // between splitPos and secondPieSize, and the PackedValueRecord comes before the options word
    // whose bit 0 gives varyColors.
    this.chartType = record.readUnsignedByte();
    this.splitMode = record.readUnsignedByte();
    this.splitType = record.readUnsignedShort();
    this.splitPos = record.readShort();
    this.unusedShort = record.readShort();
    this.secondPieSize = record.readShort();
    this.gapWidth = record.readShort();
    this.dataFormat = new PackedValueRecord();
    this.dataFormat.read(record);
    this.varyColors = CellFormat.testBit(record.readUnsignedShort(), 0);
    }

  @Override
  public int serialize(Document doc, Element parent)
    {
    Element tag = doc.createElement("c:ofPieType");
    parent.appendChild(tag);
    // Only chartType 1 gives pie; 0 and any other value give bar.
    if (chartType == 1)
      tag.setAttribute("val", "pie");
    else
      tag.setAttribute("val", "bar");
    Element tag2 = doc.createElement("c:gapWidth");
    parent.appendChild(tag2);
    tag2.setAttribute("val", String.valueOf(this.gapWidth));
    // c:splitType and c:splitPos are written only when splitMode is 0, and a splitType outside 0
    // to 3 is written as auto.
    if (splitMode==0)
      {
      Element tag3 = doc.createElement("c:splitType");
      parent.appendChild(tag3);
      switch (this.splitType)
        {
        case 0:
          tag3.setAttribute("val", "pos");
          break;
        case 1:
          tag3.setAttribute("val", "val");
          break;
        case 2:
          tag3.setAttribute("val", "percent");
          break;
        case 3:
          tag3.setAttribute("val", "cust");
          break;
        default:
          tag3.setAttribute("val", "auto");
          break;
        }
      tag3 = doc.createElement("c:splitPos");
      parent.appendChild(tag3);
      tag3.setAttribute("val", String.valueOf(this.splitPos));

      }
    // custSplit depends only on splitType 3, not on splitMode. Each index in the point list
    // becomes a c:secondPiePt, so indices 0 and 3 give two elements with val 0 and 3.
    if (splitType==3 && this.customSplit!=null)
      {
      Element tag3 = doc.createElement("c:custSplit");
      parent.appendChild(tag3);
      for (int n=0; n<customSplit.points.indices.size(); n++)
        {
        Element tag4 = doc.createElement("c:secondPiePt");
        tag3.appendChild(tag4);
        tag4.setAttribute("val", String.valueOf(customSplit.points.indices.get(n)));
        }
      }
    Element tag4 = doc.createElement("c:secondPieSize");
    parent.appendChild(tag4);
    tag4.setAttribute("val", String.valueOf(this.secondPieSize));
    return 0;
    }

  }
