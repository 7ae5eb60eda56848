/*
 * Loads the file whose path SpreadsheetLoader holds, trying three formats in turn. load detects
 * the charset, reads the whole file into a string and first tries SpreadsheetML XML, which gives
 * one Sheet2 per Worksheet. Next it tries the text from the first to the last table tag as HTML,
 * then CSV, reading the file again line by line with the same charset. The first attempt that
 * returns true has already handed its unparsed Sheet2 objects to the listener, so its format name
 * is logged and OK is returned. If no attempt returns true, or anything throws, the result is
 * ERROR_90018.
 */
package com.quaviza.workbook;

import android.os.Bundle;
import android.text.TextUtils;

import com.IxraNia.SpreadsheetLoader;
import com.quaviza.context.ErrorCode;
import com.quaviza.util.io.FileUtils2;
import com.quaviza.l.c.sheet.RowFilter;
import com.quaviza.text.EncodingUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WorkbookReader implements FileHandler{
  SheetController host = null;
  SourceFormat format = SourceFormat.UNKNOWN;
  
  public WorkbookReader(SheetController host) {
    this.host = host;
  }
  
  @Override
  public int getActiveTab() {
    return 0;
  }
  
  @Override
  public boolean isDate1904() {
    return false;
  }
  
  /**
   * Decodes the whole file with the given charset into one string, with the buffer sized from
   * available(); returns null if opening, reading or decoding throws.
   */
  private static String readFile(String filepath, String charset) {
    String flieString = null;
    File filename = new File(filepath);
    FileInputStream fs;
    try {
      fs = new FileInputStream(filename);
      byte[] buffer = new byte[fs.available()];
      fs.read(buffer);
      fs.close();
      flieString = new String(buffer, charset);
    } catch (IOException e) {
      e.printStackTrace();
    }catch (Exception e) {
      e.printStackTrace();
    }
    return flieString;
  }
  
  @Override
  public ErrorCode load(EncryptListener listener) {
    try {
      String charset = EncodingUtils.detectCharset(SpreadsheetLoader.getInstance().getFilePath());
      String flieString = readFile(SpreadsheetLoader.getInstance().getFilePath(),charset);
      // XML goes first because a SpreadsheetML file contains Table tags that the HTML check would
      // also accept. CSV goes last because every line yields at least one field, so it takes
      // almost any text file.
      if(parseXml(listener, flieString)){
        host.logFormat("xml");
        return ErrorCode.OK;
      }
      if(parseHtml(listener, flieString)){
        host.logFormat("html");
        return ErrorCode.OK;
      }
      if(parseCsv(listener, charset)){
        host.logFormat("csv");
        return ErrorCode.OK;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ErrorCode.ERROR_90018;
  }
  
  private boolean parseCsv(EncryptListener listener, String charset) {
    boolean ok = false;
    List list = new ArrayList();
    File filename = new File(SpreadsheetLoader.getInstance().getFilePath());
    String lineString = "";
    BufferedReader reader = null;
    try {
      FileInputStream fis = new FileInputStream(filename);
      InputStreamReader isr = new InputStreamReader(fis, charset);
      reader= new BufferedReader(isr);
      // A field is any run of quoted parts followed by non-comma text and ended by a comma, so the
      // line a,"b,c",d, read as a,"b,c",d, gives the fields a, b,c and d.
      Pattern pat = Pattern.compile("(\"[^\"]*(\"{2})*[^\"]*\")*[^,]*,");
      Matcher mat;
      while ((lineString = reader.readLine()) != null ) {
        if (!lineString.endsWith(",")) {  //正则要求每个字段以逗号结尾，行尾补一个逗号
          lineString += ",";
        }
        mat = pat.matcher(lineString);
        List<String> resultlist = new ArrayList<String>();
        while (mat.find()) {
          // A quoted field loses its outer quotes, "" inside it stands for one quote.
          resultlist.add(mat.group().replaceAll("(?s)^\"(.*)\",$|^(.*),$",
                  "$1$2").replaceAll("(?sm)(\"(\"))", "$2"));
        }
        if(!resultlist.isEmpty()){
          list.add(resultlist.toArray(new String[resultlist.size()]));
        }
      }
      if(!list.isEmpty()){
        // Every line goes into a single sheet, named after the file's base name, or Sheet1 when
        // that is empty.
        Sheet2 newSheet = new Sheet2(host, SourceFormat.CSV, list);
        String fileName = FileUtils2.getBaseName(SpreadsheetLoader.getInstance().getFilePath());
        newSheet.mName = TextUtils.isEmpty(fileName)?"Sheet1":fileName;
        listener.onSheetParsed(newSheet);
      }
      ok = !list.isEmpty();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }catch (IOException e) {
      e.printStackTrace();
    }catch (OutOfMemoryError e) {
      e.printStackTrace();
    }finally{
      try {
        if(reader!=null)
          reader.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return ok;
  }
  
  private boolean parseHtml(EncryptListener listener, String content) {
    boolean ok = false;
    try {
      // Succeeds as soon as a table tag is found; rows are not checked until Sheet2.parseHtml
      // runs.
      String table = extractTable(content);
      if(!TextUtils.isEmpty(table)){
        Document html_table = Jsoup.parse(table);
        if(html_table!=null){
          Sheet2 newSheet = new Sheet2(host, SourceFormat.HTML, html_table);
          String fileName = FileUtils2.getBaseName(SpreadsheetLoader.getInstance().getFilePath());
          newSheet.mName = TextUtils.isEmpty(fileName)?"Sheet1":fileName;
          listener.onSheetParsed(newSheet);
          ok = true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ok;
  }
  
  private boolean parseXml(EncryptListener listener, String content) {
    boolean ok = false;
    try {
      Document doc = Jsoup.parse(content, "", Parser.xmlParser());
      if (doc!=null){
        Elements nodes = doc.select("Workbook");
        if (nodes!=null){
          int sheets = 0;
          // Makes one Sheet2 per Worksheet; an unnamed one is called Sheet plus its 1-based
          // position, so the third becomes Sheet3.
          for (Element node : nodes.select("Worksheet")) {
            ++sheets;
            Sheet2 newSheet = new Sheet2(host, SourceFormat.XML, node);
            
            String name = node.attr("SS:Name"); 
            if (TextUtils.isEmpty(name))
              name = "Sheet" + sheets;
            newSheet.mName = name;
            listener.onSheetParsed(newSheet);
          }
          ok = sheets>0;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ok;
  }
 
  private static String extractTable(String html)
  {
    // Searches a lowercased copy so that <TABLE also matches, but cuts from the original string.
    // The end index e + 6 takes in the whole table>, and with no closing tag the rest of the text
    // is taken with <table> appended. A null html throws here, and parseHtml's catch turns that
    // into false.
    String lower = html.toLowerCase();
    int b = lower.indexOf("<table");
    if (b == -1)
      return null;
    int e = lower.lastIndexOf("table>");
    return e == -1 ? html.substring(b) + "<table>" : html.substring(b, e + 6);
  }
  
  @Override
  public RowFilter getSharedStrings() {
    return null;
  }
  @Override
  public String save(Bundle arg0) {
    return null;
  }
}
