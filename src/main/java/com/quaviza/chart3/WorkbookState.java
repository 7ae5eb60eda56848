/*
 * Holds the state shared while a workbook is read and written: the sheet list, deduplicating index
 * maps for borders and fills, style-index mappings, counters, and the reference and name lists
 * that the readers fill. The index maps hand out positions in first-seen order, so a style's index
 * depends on when it was first requested. clear resets most members between workbooks.
 */
package com.quaviza.chart3;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class WorkbookState {
   private Vector sheets = new Vector();
   public int sheetIndex;
   public int selectedSheet = -1;
   public HashMap borderIndex = new HashMap();
   public HashMap fillIndex = new HashMap();
   public HashMap fontColors = new HashMap();
   public HashMap xfs = new HashMap();
   public HashMap indexedColors = new HashMap();
   public Vector fonts = new Vector();
   boolean hasOutline = false;
   boolean hasFilter = false;
   boolean hasMerge = false;
   boolean hasHyperlink = false;
   public int cellStyleXfCount = 0;
   private HashMap styleIndexes = new HashMap();
   public int cellXfCount = 0;
   public int dxfCount = 0;
   public int bufferLimit = 33554432;
   public int biffVersion = 1536;
   public int activeSheetIndex = -1;
   public Vector colorPalette = new Vector();
   public Vector formulaRefs = new Vector();
   public Vector linkRefs = new Vector();
   public int activeTab = 1;
   public HashMap extraData = new HashMap();
   public long sharedStringCount = 0L;
   public Vector externalNames = new Vector();
   /** The names of the NAME records, by 1-based index minus one. */
   public Vector definedNames = new Vector();
   /** Texts of LABEL cells, appended to the shared strings after the book's own. */
   public Vector sharedStrings = new Vector();
   /** The next chart axis id. */
   public int nextId = 1;
   /** The number given to the next external workbook reference. */
   public int sheetIndexCounter = 1;
   /** Rows read of the current sheet. */
   public int rowNumber = 0;
   public static String[] formatCodes = new String[]{"00000000", "", "", "", "", "", "",
         "", "00000000", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "",
         "", "", ""};
   public int codePage;

   public WorkbookState(short cp) {
      this.codePage = cp;
      // Fills 0 and 1 are seeded here and again in clear, so new fills are numbered from 2.
      this.fillIndex.put(new Fill(0, 0, 0), 0);
      this.fillIndex.put(new Fill(17, 64, 65), 1);
   }

   /**
    * Leaves codePage, sheetIndex, selectedSheet, sharedStringCount and the four has- flags
    * untouched, and sets activeTab to -1.
    */
   public void clear() {
      this.sheets.clear();
      this.borderIndex.clear();
      this.fillIndex.clear();
      this.fillIndex.put(new Fill(0, 0, 0), 0);
      this.fillIndex.put(new Fill(17, 64, 65), 1);
      this.fontColors.clear();
      this.xfs.clear();
      this.indexedColors.clear();
      this.fonts.clear();
      this.styleIndexes.clear();
      this.colorPalette.clear();
      this.formulaRefs.clear();
      this.linkRefs.clear();
      this.extraData.clear();
      this.activeTab = -1;
      this.cellStyleXfCount = 0;
      this.cellXfCount = 0;
      this.dxfCount = 0;
      this.bufferLimit = 33554432;
      this.biffVersion = 1536;
      this.activeSheetIndex = -1;
      this.definedNames.clear();
      this.sharedStrings.clear();
      this.externalNames.clear();
      this.nextId = 1;
      this.sheetIndexCounter = 1;
      this.rowNumber = 0;
   }

   public SheetInfo getActiveSheet() {
      // activeSheetIndex counts from 1: a value of 1 gives the first sheet, and a negative value
      // or an empty list gives null.
      return this.activeSheetIndex >= 0 && !this.sheets.isEmpty() ? (SheetInfo)this.sheets.get(this.activeSheetIndex - 1) : null;
   }

   @Deprecated
   public void addSheet(SheetInfo sheet) {
      // The id is the sheet's position in the list.
      sheet.id = this.sheets.size();
      this.sheets.add(sheet);
   }

   public SheetInfo getSheet(int i) {
      // Any index outside the list gives null.
      return !this.sheets.isEmpty() && i >= 0 && i < this.sheets.size() ? (SheetInfo)this.sheets.get(i) : null;
   }

   /**
    * Searches linearly by externalId and never returns null: on a miss it appends a sheet whose id
    * is the list size and whose name is that id as text, e.g. id 3 and name "3" after three
    * sheets.
    */
   public SheetInfo findOrCreateSheet(long externalId) {
      Iterator it = this.sheets.iterator();

      SheetInfo info;
      do {
         if (!it.hasNext()) {
            info = new SheetInfo();
            info.id = this.sheets.size();
            info.name = "" + info.id;
            info.externalId = externalId;
            this.sheets.add(info);
            break;
         }

         info = (SheetInfo)it.next();
      } while(info.externalId != externalId);

      return info;
   }

   /**
    * Appends without searching, so two sheets may share an externalId.
    */
   public SheetInfo createSheet(long externalId) {
      SheetInfo info = new SheetInfo();
      info.id = this.sheets.size();
      info.name = "" + info.id;
      info.externalId = externalId;
      this.sheets.add(info);
      return info;
   }

   public void putStyleIndex(int xfIndex, int styleIndex) {
      this.styleIndexes.put(xfIndex, styleIndex);
   }

   public int getStyleIndex(int xfIndex) {
      // XF indexes with no stored mapping give 0.
      return this.styleIndexes.containsKey(xfIndex) ? (Integer)this.styleIndexes.get(xfIndex) : 0;
   }

   public int getBorderIndex(Border border) {
      int index;
      if (this.borderIndex.containsKey(border)) {
         index = (Integer)this.borderIndex.get(border);
      } else {
         // New borders get the next position in first-seen order; which borders count as equal
         // follows Border's equals and hashCode.
         index = this.borderIndex.size();
         this.borderIndex.put(border, this.borderIndex.size());
      }

      return index;
   }

   public int getFillIndex(Fill format) {
      int index;
      // Any fill with pattern type 0 maps to 0 without being stored; e.g. the first new patterned
      // fill gets 2.
      if (format.patternType == 0) {
         index = 0;
      } else if (this.fillIndex.containsKey(format)) {
         index = (Integer)this.fillIndex.get(format);
      } else {
         index = this.fillIndex.size();
         this.fillIndex.put(format, index);
      }

      return index;
   }

   public void putFontColor(int index, Color2 font) {
      this.fontColors.put(index, font);
   }

   public void putIndexedColor(int index, String name) {
      this.indexedColors.put(index, name);
   }

   /** The sheets added so far. */
   public int getSheetCount() {
      return this.sheets.size();
   }

   /** The position among the written cellXfs of the cell XF with this record index (0 if none). */
   public int mapStyleIndex(int xfIndex) {
      return this.getStyleIndex(xfIndex);
   }
}
