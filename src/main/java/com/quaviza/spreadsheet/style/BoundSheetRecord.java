package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.chart3.SheetInfo;
import com.quaviza.formula.ptg.StringType;
import com.quaviza.formula.ptg.UnicodeString;
import com.quaviza.util.CellFormat;
import com.quaviza.util.WorkbookExporter;

public class BoundSheetRecord extends BaseRecord
  {
  // Registro que mostra a definição da planilha. Deve ser colocado para cada aba.
  // Os sheets são registrados pela ordem de ocorrência.

  String visibility; // 2 bits, 0 = visible, 1 = hidden, 2 = very hidden.
  String sheetName;
  long sheetPosition; // bof
  int sheetKind; // 1 byte, bits 8-15 das opções

  public BoundSheetRecord()
    {
    }

  @Override
  public int getType()
    {
    return 0x0085;
    }

  @Override
  public void read(Record record)
    {
    this.sheetPosition = record.readUnsignedInt();
    int options = record.readUnsignedShort();
    // Versions below 0x0600 store the name as an ANSI string, later ones as a Unicode string.
    if (WorkbookExporter.getDefaultStyles().biffVersion<0x0600)
      {
      UnicodeString ustr = new UnicodeString(StringType.ShortXLAnsiString);
      ustr.read(record);
      this.sheetName = ustr.getValue();
      }
    else
      {
      UnicodeString ustr = new UnicodeString(StringType.ShortXLUnicodeString);
      ustr.read(record);
      this.sheetName = ustr.getValue();
      }
    // Only bits 0-1 hold visibility. Value 3 matches no case and leaves visibility null.
    switch (CellFormat.extractBits(options, 0, 1))
      {
      case 0:
        this.visibility="visible";
        break;
      case 1:
        this.visibility="hidden";
        break;
      case 2:
        this.visibility="veryHidden";
        break;
      }
    // Trimming sheet name
    if (this.sheetName.length()>31)
      this.sheetName = this.sheetName.substring(0, 31);
    // nome padrão quando vazio
    if (this.sheetName.isEmpty())
      this.sheetName = "Sheet_"+String.valueOf(WorkbookExporter.getDefaultStyles().getSheetCount()+1);
    // registra cada sheet
    SheetInfo sh = new SheetInfo();
    // The sheet is registered only after the name is trimmed and defaulted, so it is at most 31
    // characters and never empty. With sheetCount 2, an empty name becomes Sheet_3.
    sh.visibility = this.visibility;
    sh.name = this.sheetName;
    sh.externalId = this.sheetPosition;
    WorkbookExporter.getDefaultStyles().addSheet(sh);
    // The high byte of options holds the sheet kind.
    this.sheetKind = CellFormat.extractBits(options, 8, 15);
    }


  }
