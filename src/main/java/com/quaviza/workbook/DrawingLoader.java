/*
 * Turns a sheet's drawing part into ShapeElement objects and appends them to a list the caller
 * passes in, for both DrawingML (xlsx) and VML drawings. Each load first parses the part's
 * relationships file with a listener on the shared HtmlParser, so relationship ids in the drawing
 * can be resolved to part paths. It then parses the drawing itself with a second listener. Each
 * listener is removed in a finally block, so the same parser can serve the next part. The drawing
 * stream sits in a field while it is parsed, so abort can close it; the static helpers convert EMU
 * and angle units.
 */
package com.quaviza.workbook;

import com.IxraNia.SpreadsheetLoader;
import com.IxraNia.DocumentPage;
import com.quaviza.context.DocumentException;
import com.quaviza.html.parser.HtmlParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.sheet.model.OpenXmlConstants;
import com.quaviza.sheet.model.drawing.AnchorPosition;
import com.quaviza.sheet.model.drawing.CellRangeAnchor;
import com.quaviza.sheet.model.drawing.DrawingRelationship;
import com.quaviza.sheet.model.drawing.DrawingRelationships;
import com.quaviza.sheet.model.drawing.Graphic;
import com.quaviza.sheet.model.drawing.GraphicContainer;
import com.quaviza.sheet.model.drawing.OneCellAnchor;
import com.quaviza.sheet.model.drawing.TwoCellAnchor;
import com.quaviza.xlsx.parser.RelationshipsHandler;
import com.quaviza.xlsx.parser.WorksheetDrawingHandler;
import com.quaviza.drawing.parse.ParserContext;
import com.quaviza.drawing.parse.ShapeBodyParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class DrawingLoader
{
  /**
   * Shape list used only by getShapes, setShapes and recycle; the load methods fill the list
   * passed to them instead.
   */
  protected ArrayList shapes = null;
  protected SheetController controller = null;
  /**
   * Drawing stream of the load under way; a load that finishes normally closes it and sets it back
   * to null, so abort does nothing between loads.
   */
  private InputStream stream = null;
  
  public DrawingLoader(SheetController sc)
  {
    controller = sc;
  }
  
  // angles are stored in 60000ths of a degree
  public static double toDegrees(double angle)
  {
    // Example: 5400000 gives 90.0.
    return angle / 60000.0D;
  }
  
  // 9525 EMU make one pixel
  public static float emuToPixels(double emu)
  {
    // Example: 952500 EMU gives 100.0 pixels; the division is done in double before narrowing to
    // float.
    return (float)(emu / 9525L);
  }
  

  public static float pixelsToEmu(float pixels)
  {
    // Inverse of emuToPixels: 10 pixels give 95250 EMU.
    return 9525L * pixels;
  }
  
  public static float parsePixels(String pixels)
  {
    // Reads an EMU count written as an integer string and returns pixels, e.g. "95250" gives 10.0.
    // Null, empty, decimal or other unparsable text makes Long.parseLong throw, and the empty
    // catch leaves the result at 0.
    float result = 0.0F;
    try
    {
      result = Long.parseLong(pixels) / 9525.0F;
    } catch (Exception e) {}
    return result;
  }
  


  /**
   * Closes the drawing stream a load currently holds in the field. Failures while closing are
   * printed, never thrown, since every Throwable is caught.
   */
  public void abort()
  {
    try
    {
      if (stream != null)
        stream.close();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }
  

  public ArrayList getShapes()
  {
    return shapes;
  }
  

  public void setShapes(ArrayList list)
  {
    shapes = list;
  }
  



  /**
   * Reads an xlsx drawing part at uri and appends one ShapeElement per anchor to list; a null
   * parser or a null or empty uri adds nothing. Read failures are printed and the method goes on
   * with whatever drawing it got. A missing relationships file only means ids cannot be resolved.
   */
  public void loadXlsxDrawing(ArrayList list, HtmlParser parser, String uri)
  {
    if ((parser == null) || (uri == null) || (uri.isEmpty()))
      return;
    DrawingRelationships relationships = new DrawingRelationships();
    

    try
    {
      // The relationships part is parsed before the drawing so the id-to-path map is already in
      // relationships when the drawing context gets it as its lookup.
      String relsPath = OpenXmlConstants.resolvePath(OpenXmlConstants.relsPathFor(uri));
      InputStream in = SpreadsheetLoader.getInstance().openStream(relsPath);
      if (in != null)
      {
        RelationshipsHandler relHandler = new RelationshipsHandler(new ParserContext());
        relHandler.setPath(OpenXmlConstants.parentPath(uri));
        parser.addListener(relHandler);
        try
        {
          parser.parseStream(in);
        }
        finally
        {
          // Removing the listener in finally keeps it from receiving events of later parses on the
          // shared parser, even when this parse throws.
          parser.removeListener(relHandler);
          in.close();
        }
        relationships.setDrawingRelationship(relHandler.getElement());
      }
      stream = SpreadsheetLoader.getInstance().openStream(uri);
      
      ParserContext ctx = new ParserContext();
      ctx.setLookup(relationships);
      WorksheetDrawingHandler sdHandler = new WorksheetDrawingHandler(ctx);
      parser.addListener(sdHandler);
      try
      {
        parser.parseStream(stream);
      }
      finally
      {
        parser.removeListener(sdHandler);
      }
      XmlNode drawing = sdHandler.getElement();
      if (drawing != null)
      {
        // The root node is stored in relationships and read back below; if parsing failed it stays
        // unset and nothing is added.
        relationships.setDrawing((TwoCellAnchor)drawing);
      }
      stream.close();
      stream = null;

    }
    catch (IOException e)
    {
      e.printStackTrace();
    } catch (Throwable e) {
      e.printStackTrace();
    }
    
    TwoCellAnchor drawingObj = relationships.getDrawing();
    if ((drawingObj == null) || (drawingObj.childList == null) || (drawingObj.childList.isEmpty()))
    {
      return;
    }
    

    try
    {
      for (Iterator iterator = drawingObj.childList.iterator(); iterator.hasNext();) { 
        // Cancellation is checked before each anchor, so elements made for earlier anchors are
        // already in list when a load is cancelled.
        DocumentPage.checkCancelled();
    

        XmlNode ca = (XmlNode)iterator.next();
        
        // The element is added before the anchor type is known, so every child node yields one,
        // including unrecognised anchor names, which keep the element's default wrap mode and
        // kind.
        ShapeElement elem = new ShapeElement(controller);
        list.add(elem);
        if (ca.name.equalsIgnoreCase("twoCellAnchor"))
        {
          CellRangeAnchor cell2Anchor = (CellRangeAnchor)ca;
          AnchorPosition from = cell2Anchor.getFrom();
          AnchorPosition to = cell2Anchor.getTo();
          

          // Rows, columns and offsets are copied from the from and to markers as given, with no
          // unit conversion.
          elem.wrapMode = AnchorType.TWO_CELL_ANCHOR;
          

          elem.topAnchorIndex = Integer.valueOf(from.getRowIndex());
          elem.topOffset = Float.valueOf(from.getRowOffset());
          

          elem.bottomAnchorIndex = Integer.valueOf(to.getRowIndex());
          elem.bottomOffset = Float.valueOf(to.getRowOffset());
          

          elem.leftAnchorIndex = Integer.valueOf(from.getColumn());
          elem.leftOffset = Float.valueOf(from.getColumnOffset());
          

          elem.rightAnchorIndex = Integer.valueOf(to.getColumn());
          elem.rightOffset = Float.valueOf(to.getColumnOffset());
        }
        else if (ca.name.equalsIgnoreCase("oneCellAnchor"))
        {
          OneCellAnchor anchor = (OneCellAnchor)ca;
          AnchorPosition from = anchor.getFrom();
          XmlNode ext = anchor.getExt();
          

          elem.wrapMode = AnchorType.ONE_CELL_ANCHOR;
          

          elem.topAnchorIndex = Integer.valueOf(from.getRowIndex());
          elem.topOffset = Float.valueOf(from.getRowOffset());
          

          elem.leftAnchorIndex = Integer.valueOf(from.getColumn());
          elem.leftOffset = Float.valueOf(from.getColumnOffset());
          

          // cx and cy are stored as read, in EMU, unlike the absolute case, which converts to
          // pixels. A missing attribute makes Float.valueOf throw; the outer catch then ends the
          // whole loop.
          elem.extentWidth = Float.valueOf(ext.getAttribute("cx"));
          elem.extentHeight = Float.valueOf(ext.getAttribute("cy"));

        }
        else if (ca.name.equalsIgnoreCase("absoluteAnchor"))
        {
          // No cell indices or offsets are set for absolute anchors: pos and ext (EMU) give the
          // sheet pixels at once.
          elem.wrapMode = AnchorType.ABSOLUTE;
          XmlNode pos = ca.getChild("pos");
          XmlNode ext = ca.getChild("ext");
          // Example: x "952500" and cx "1905000" give left 100 and right 300.
          elem.left = parsePixels(pos.getAttribute("x"));
          elem.top = parsePixels(pos.getAttribute("y"));
          elem.right = elem.left + parsePixels(ext.getAttribute("cx"));
          elem.bottom = elem.top + parsePixels(ext.getAttribute("cy"));
        }
        
        // Child shapes are tried in this order and the first one found is stored; sp, grpSp, cxnSp
        // and pic all become SHAPE.
        XmlNode pic;
        if ((pic = ca.getChild("sp")) != null) {
          elem.kind = ShapeType.SHAPE;
          elem.shapeNode = pic;
        }
        else if ((pic = ca.getChild("grpSp")) != null) {
          elem.kind = ShapeType.SHAPE;
          elem.shapeNode = pic;
        }
        else if ((pic = ca.getChild("cxnSp")) != null) {
          elem.kind = ShapeType.SHAPE;
          elem.shapeNode = pic;
        }
        else if ((pic = ca.getChild("pic")) != null) {
          elem.kind = ShapeType.SHAPE;
          elem.shapeNode = pic;
        }
        else if ((pic = ca.getChild("graphicFrame")) != null)
        {
          // A graphic frame becomes GRAPHIC only when its chart part loads and yields a chart;
          // otherwise the element keeps its default kind and has no chart model.
          Graphic graphic = ((GraphicContainer)pic).getGraphic();
          if (graphic != null)
          {
            // The id attribute is a relationship id, mapped to a part path through the
            // relationships read above.
            String vmlId = graphic.getAttribute("id");
            String path = relationships.getPartPath(vmlId);
            

            try
            {
              InputStream in = SpreadsheetLoader.getInstance().openStream(path);
              ChartProvider provider = new ChartProvider();
              try
              {
                boolean loadRc = provider.load(in);
                if (loadRc && provider.getChart() != null)
                {
                  elem.kind = ShapeType.GRAPHIC;
                  elem.chartModel = provider.getChartModel();
                }
              }
              finally
              {
                // The provider is released and the stream closed even when loading throws. The
                // catch around this keeps one failing chart from ending the loop.
                provider.release();
                if (in != null) {
                  in.close();
                }
              }
            } catch (Exception e) { e.printStackTrace();
            }
          }
        }
      }
      
    }
    catch (DocumentException e)
    {
      e.printStackTrace();
    } catch (Exception ex) {
      ex.printStackTrace(); }
    return;
  }
  
  // reads one VML style entry (in points) into the element's bounds
  void applyStyle(ShapeElement elem, String style)
  {
    // Only the first key found in the entry is applied, with keys tried in the listed order.
    if ((style == null) || (elem == null))
      return;
    String[] endPoint = { "margin-left:", 
      "margin-top:", 
      "height:", 
      "width:" };
    for (int x = 0; x < endPoint.length; x++)
    {
      int mLeft = style.indexOf(endPoint[x]);
      if (mLeft >= 0)
      {
        // Every "pt" is removed from the text after the key, and the rest must parse as a float:
        // "12.5pt" gives 12.5, while text in other units fails to parse and the entry is ignored.
        String scan = style.substring(mLeft + endPoint[x].length());
        scan = scan.replaceAll("pt", "");
        
        try
        {
          float pos = Float.parseFloat(scan);
          if (x == 0)
          {
            elem.left = pos;
            
            return;
          }
          if (x == 1)
          {
            elem.top = pos;
            return;
          }
          if (x == 2)
          {
            // bottom and right are built from the top and left set by earlier entries, so entry
            // order matters: margin-top:10pt followed by height:30pt gives bottom 40.
            elem.bottom = (elem.top + pos);
            return;
          }
          if (x == 3)
          {
            elem.right = (elem.left + pos);
          }
          return;
        }
        catch (Exception e)
        {
          return;
        }
      }
    }
  }
  



  /**
   * Reads a VML drawing part and appends one ShapeElement for each node that has an imagedata
   * child; other nodes are skipped. Unlike the xlsx path, it returns at once and adds nothing when
   * the relationships file cannot be opened.
   */
  public void loadVmlDrawing(ArrayList list, HtmlParser parser, String uri)
  {
    if ((parser == null) || (uri == null) || (uri.isEmpty()))
      return;
    String relsPath = OpenXmlConstants.resolvePath(OpenXmlConstants.relsPathFor(uri));
    InputStream in = SpreadsheetLoader.getInstance().openStream(relsPath);
    if (in == null) {
      return;
    }
    

    XmlNode drawing = null;
    DrawingRelationship vmlRelationship = null; try {
      RelationshipsHandler relHandler = new RelationshipsHandler(new ParserContext());
      relHandler.setPath(OpenXmlConstants.parentPath(uri));
      parser.addListener(relHandler);
      try
      {
        parser.parseStream(in);
      }
      finally
      {
        parser.removeListener(relHandler);
        in.close();
      }
      // The relationships are held as a DrawingRelationship, which maps each relid to an image
      // part path below.
      vmlRelationship = (DrawingRelationship)relHandler.getElement();
      stream = SpreadsheetLoader.getInstance().openStream(uri);
      ShapeBodyParser sdHandler = new ShapeBodyParser(new ParserContext());
      parser.addListener(sdHandler);
      try
      {
        parser.parseStream(stream);
      }
      finally
      {
        parser.removeListener(sdHandler);
      }
      drawing = sdHandler.getElement();
      if (drawing == null)
      {
        drawing = null;
      }
      stream.close();
      stream = null;

    }
    catch (IOException e)
    {
      e.printStackTrace();
    } catch (Throwable t) {
      t.printStackTrace();
    }
    
    if ((drawing == null) || (drawing.childList == null) || (drawing.childList.isEmpty())) {
      return;
    }
    
    try
    {
      for (Iterator iterator = drawing.childList.iterator(); iterator.hasNext();) { 
        DocumentPage.checkCancelled();

        XmlNode node = (XmlNode)iterator.next();
        // A null child ends the whole method, not just this entry, so later nodes are not read.
        if (node == null)
          return;
        XmlNode pic = node.getChild("imagedata");
        if (pic != null)
        {
          String style = node.getAttribute("style");
          // Each ;-separated entry goes through applyStyle, which sets the absolute bounds in
          // points.
          String[] styles = style.split(";");
          ShapeElement elem = new ShapeElement(controller);
          elem.wrapMode = AnchorType.ABSOLUTE;
          for (int x = 0; x < styles.length; x++)
          {
            applyStyle(elem, styles[x]);
          }
          String vmlId = pic.getAttribute("relid");
          // The element is added to list even when relid is absent or does not resolve; it then
          // keeps its default kind and has no path.
          if (vmlId != null)
          {
            String picUri = vmlRelationship.getPartPath(vmlId);
            if (picUri != null)
            {
              elem.kind = ShapeType.PIC;
              elem.path = picUri;
            }
          }
          list.add(elem);
        }
      }
    } catch (DocumentException e) { e.printStackTrace();
    }
  }
  
  public void recycle()
  {
    // Empties the held list but keeps the list object; a null list is left as it is.
    if (shapes != null)
    {
      shapes.clear();
    }
  }
}
