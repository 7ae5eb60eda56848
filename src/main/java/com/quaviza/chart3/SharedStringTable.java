/*
 * Holds the workbook's shared strings. readTable fills them from the table record and its
 * continuations, getString hands back trimmed entries by position, and writeXml emits them as an
 * XML document that carries both counts. accept and addString append strings found later, counting
 * each once as unique and once in total with no duplicate check, so getCount reports uniqueCount
 * rather than the list size.
 */
package com.quaviza.chart3;

import com.quaviza.l.c.sheet.CellModification;
import com.quaviza.l.c.sheet.RowFilter;
import com.quaviza.biffrecord.RichTextString;
import com.quaviza.biffrecord.WorkBook;
import com.quaviza.ole.OleStreamReader;
import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class SharedStringTable implements RowFilter {
   public List strings = new ArrayList();
   public long totalCount = 0L;
   public long uniqueCount = 0L;

   public void readTable(OleStreamReader reader, WorkBook doc, Record record) {
      // Both counts are 32-bit unsigned values read from the record; the string loop then runs on
      // the separate stream reader, bounded by the record's end.
      reader.setLimit(record.getEnd());
      this.totalCount = record.readUnsignedInt();
      this.uniqueCount = record.readUnsignedInt();
      reader.seek(record.getPosition());
      // uniqueCount is cast to int, so the loop asks for that many strings but stops early on a
      // read error or when no continuation follows.
      this.readStrings(reader, this.strings, (int)this.uniqueCount, doc);
   }

   private void readStrings(OleStreamReader reader, List strings, int count, WorkBook doc) {
      boolean err = false;

      for(int i = 0; i < count && !err; ++i) {
         // Strings may continue in a following record
         if (reader.getRecordRemaining() == 0) {
            try {
               if (!reader.isContinueRecord()) {
                  break;
               }

               int continueLimit = reader.readUnsignedShort();
               reader.setLimit(reader.getPosition() + continueLimit);
               doc.decodeRange(reader.getPosition(), continueLimit, 0);
            } catch (IOException e) {
               e.printStackTrace();
               err = true;
            }
         }

         try {
            RichTextString str = new RichTextString(reader, true, doc);
            strings.add(str.getString());
         } catch (IOException e) {
            e.printStackTrace();
            err = true;
         }
      }

   }

   public long getCount() {
      return this.uniqueCount;
   }

   public String getString(int i) {
      // Indexes outside the list give null.
      return i >= 0 && i < this.strings.size() ? this.trimSpaces((String)this.strings.get(i)) : null;
   }

   private String trimSpaces(String item) {
      String dataCell = item;
      int last = item.length() - 1;

      int st;
      // Leading and trailing characters at or below a space, and character 12288, are dropped;
      // e.g. " ab\t" gives "ab", a string of only blanks gives "", and "" comes back as is.
      for(st = 0; st <= last && (item.charAt(st) == 12288 || item.charAt(st) == ' ' || item.charAt(st) <= ' '); ++st) {
      }

      int end;
      for(end = last; end >= st && (item.charAt(end) == 12288 || item.charAt(end) == ' ' || item.charAt(end) <= ' '); --end) {
      }

      if (st != 0 || end != last) {
         dataCell = item.substring(st, end + 1);
      }

      return dataCell;
   }

   public void writeXml(TransformerHandler serializer) {
      try {
         serializer.startDocument();
         AttributesImpl attrs = new AttributesImpl();
         attrs.addAttribute("", "", "count", "", String.valueOf(this.totalCount));
         attrs.addAttribute("", "", "uniqueCount", "", String.valueOf(this.uniqueCount));
         serializer.startElement("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "", "", attrs);
         Iterator it = this.strings.iterator();

         while(it.hasNext()) {
            String item = (String)it.next();
            // Each string becomes two nested elements around its trimmed, XML-escaped text.
            attrs.clear();
            serializer.startElement("", "", "", attrs);
            serializer.startElement("", "", "", attrs);
            String name = this.trimSpaces(item);
            name = CellFormat.escapeXmlName(name);
            serializer.characters(name.toCharArray(), 0, name.length());
            serializer.endElement("", "", "");
            serializer.endElement("", "", "");
         }

         serializer.endElement("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "", "");
         serializer.endDocument();
      } catch (SAXException e) {
         e.printStackTrace();
      }

   }

   @Override
   public boolean accept(CellModification mod) {
      boolean added = false;
      // A negative stringIndex means the cell takes no shared string; empty or null text turns a
      // non-negative index into -1 instead of adding an entry.
      if (mod.stringIndex >= 0) {
         if (mod.text != null && !mod.text.isEmpty()) {
            this.strings.add(mod.text);
            mod.stringIndex = this.strings.size() - 1;
            ++this.uniqueCount;
            ++this.totalCount;
            added = true;
         } else {
            mod.stringIndex = -1;
         }
      }

      return added;
   }

   public int addString(String string) {
      this.strings.add(string);
      ++this.uniqueCount;
      ++this.totalCount;
      // Returns the new position, e.g. 3 when the list held 3 strings.
      return this.strings.size() - 1;
   }
}
