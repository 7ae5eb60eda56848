/*
 * Records replacement or new texts for a workbook's shared-string table, keyed by zero-based
 * index, and applies them to the parsed sst part in one pass. An entry whose si already exists has
 * the text of its t replaced. The rest are rendered as new si elements, appended after the last
 * si, and added to the sst count and uniqueCount attributes. setOriginalCounts should run before
 * write so those totals start from the part's own values, and stored strings stay unescaped until
 * writeStrings escapes them.
 */
package com.quaviza.l.c.sheet;

import com.quaviza.office.xlsx.richtext.RichTextItem;
import com.quaviza.office.xlsx.richtext.TextElement;
import com.quaviza.workbook.WorkbookProvider;
import com.ximpleware.AutoPilot;
import com.ximpleware.ModifyException;
import com.ximpleware.NavException;
import com.ximpleware.TranscodeException;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;
import com.ximpleware.XPathParseException;
import com.ximpleware.XPathEvalException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class SharedStringsWriter
{
  private final String TAG = "SharedStringModifyRecorder";
  
  /**
   * Pending texts by zero-based index. putString creates the map on first use, and a repeated
   * index keeps only its last value.
   */
  TreeMap strings = null;
  /**
   * Both stay -1 until setOriginalCounts runs, and the updated count attributes are these values
   * plus the number of appended si elements.
   */
  private int originalCount = -1;
  private int originalUniqueCount = -1;
  
  public SharedStringsWriter() { }
  
  public void setOriginalCounts(int count, int uniqueCount)
  {
    this.originalCount = count;
    this.originalUniqueCount = uniqueCount;
  }
  
  /**
   * Returns a rich-text item whose single t child holds the pending text, or null when nothing is
   * pending for that index.
   */
  public RichTextItem getRichText(int index)
  {
    if (this.strings != null)
    {
      String value = (String)this.strings.get(Integer.valueOf(index));
      if (value != null)
      {
        RichTextItem richText = new RichTextItem();

        TextElement textElement = new TextElement();
        textElement.value = value;
        richText.putChild("t", textElement);
        return richText;
      }
    }
    return null;
  }
  
  public void putString(int index, String value)
  {
    if (this.strings == null) {
      this.strings = new TreeMap();
    }
    this.strings.put(Integer.valueOf(index), value);
  }
  
  public boolean hasStrings()
  {
    return (this.strings != null) && (!this.strings.isEmpty());
  }
  
  public boolean write(OutputStream stream, VTDNav vn, AutoPilot ap)
    throws XPathParseException, XPathEvalException, ModifyException, NavException, TranscodeException, IOException
  {
    boolean written = false;
    // Returns false without writing any output when vn or ap is missing or when no string is
    // pending. The modifier is bound to vn before any edit is queued.
    if ((vn != null) && (ap != null))
    {
      XMLModifier vum = new XMLModifier();
      vum.bind(vn);
      if (writeStrings(vum, vn, ap))
      {
        vum.output(stream);
        written = true;
      }
    }
    return written;
  }
  
  private boolean writeStrings(XMLModifier vum, VTDNav vn, AutoPilot ap)
    throws XPathParseException, XPathEvalException, ModifyException, NavException, UnsupportedEncodingException
  {
    if ((this.strings != null) && (!this.strings.isEmpty()))
    {
      Iterator iter = this.strings.entrySet().iterator();
      
      StringBuffer buff = new StringBuffer();
      int writeCount = 0;
      while (iter.hasNext())
      {
        Map.Entry entry = (Map.Entry)iter.next();
        int index = ((Integer)entry.getKey()).intValue();
        // Escaping happens here, once per entry, and a null result is written as empty text.
        String string = WorkbookProvider.escapeXml((String)entry.getValue());
        if (string == null) {
          string = "";
        }
        // siPath adds one because XPath positions start at 1, so index 0 selects /sst/si[1].
        ap.selectXPath(siPath(index));
        if (-1 != ap.evalXPath())
        {
          // 2 = first child
          if (vn.toElement(VTDNav.FIRST_CHILD, "t"))
          {
            // An si with no t child is left unchanged. An empty t has no text token, so the value
            // goes through vum.insertBeforeTail instead of updateToken.
            int ti = vn.getText();
            if (-1 != ti) {
              vum.updateToken(ti, string);
            } else {
              vum.insertBeforeTail(string);
            }
          }
        }
        else
        {
          // Keys with no matching si are appended in ascending key order after the existing
          // elements, so their position follows the current si count and not the key.
          buff.append(siXml(string));
          writeCount++;
        }
      }
      if (writeCount > 0)
      {
        // New si elements follow the last existing one. If there is none, sst's own text is
        // replaced, or the elements go through vum.insertBeforeTail when sst has no text.
        ap.selectXPath(lastSiPath());
        if (ap.evalXPath() != -1)
        {
          vum.insertAfterElement(buff.toString());
        }
        else
        {
          ap.selectXPath(sstPath());
          if (ap.evalXPath() != -1)
          {
            if (-1 == vn.getText()) {
              vum.insertBeforeTail(buff.toString());
            } else {
              vum.updateToken(vn.getText(), buff.toString());
            }
          }
        }
        // sst is looked up again because the earlier queries moved the navigator, and each
        // attribute is updated only if it exists. Example: original counts of 40 and 12 with 3
        // appended strings give a count of 43 and a uniqueCount of 15.
        ap.selectXPath(sstPath());
        if (-1 != ap.evalXPath())
        {
          int ci = vn.getAttrVal("count");
          if (-1 != ci) {
            vum.updateToken(ci, String.valueOf(this.originalCount + writeCount));
          }
          int uci = vn.getAttrVal("uniqueCount");
          if (-1 != uci) {
            vum.updateToken(uci, String.valueOf(this.originalUniqueCount + writeCount));
          }
        }
      }
      return true;
    }
    return false;
  }
  
  private String sstPath()
  {
    return "/sst";
  }
  
  private String siPath(int index)
  {
    StringBuffer path = new StringBuffer();
    path.append("/sst/si[");
    path.append(index + 1);
    path.append("]");
    return path.toString();
  }
  
  private String lastSiPath()
  {
    return "/sst/si[last()]";
  }
  
  private String siXml(String value)
  {
    StringBuffer si = new StringBuffer();
    si.append("<si><t>");
    si.append(value);
    si.append("</t></si>\n");
    return si.toString();
  }
}
