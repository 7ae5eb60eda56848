/*
 * Parses a graphicData element into a GraphicData node whose children are its parsed contents.
 * Tables, pictures, shapes, shape groups, OLE objects and AlternateContent each go to a child
 * handler, and onElementEnd appends that handler's result. Diagram relIds and chart references are
 * built inline at the start tag instead: their node is made from namespaced attributes, resolved
 * through the document, and appended at once rather than through a child handler.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.Namespaces;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.DiagramRelIds;
import com.quaviza.ooxml.dml.GraphicData;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GraphicDataNode extends ElementHandler
{
    public GraphicDataNode(BaseColorParser document)
    {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name,
        Attributes atts)
    {
        if (localName.equalsIgnoreCase("tbl"))
        {
            // Tables are parsed by whatever handler the document returns from getEffectNode(), not
            // by a new instance made here.
            childHandler = document.getEffectNode();
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("relIds"))
        {
            DiagramRelIds diagramRef = new DiagramRelIds();
            XmlNode diagram_node = null;

            // All four ids are read in the namespace returned by Namespaces.getNamespace(2); an id
            // absent there reads as null and is not set as an attribute.
            String dm = atts.getValue(Namespaces.getNamespace(2), "dm");
            if (dm != null)
               diagramRef.putAttribute("dm", dm);

            String cs = atts.getValue(Namespaces.getNamespace(2), "cs");
            if (cs != null)
               diagramRef.putAttribute("cs", cs);

            String qs = atts.getValue(Namespaces.getNamespace(2), "qs");
            if (qs != null)
               diagramRef.putAttribute("qs", qs);

            String lo = atts.getValue(Namespaces.getNamespace(2), "lo");
            if (lo != null)
               diagramRef.putAttribute("lo", lo);

            // createNode receives all four values, including any that are null; with no document,
            // diagram_node stays null and is still put under the diagram_node key.
            if (document != null)
               diagram_node = document.createNode(dm,cs,qs,lo);

            diagramRef.name = "relIds";

            diagramRef.putChild("diagram_node", diagram_node);

            element.addChild(diagramRef);
        }
        else if (localName.equalsIgnoreCase("AlternateContent"))
        {
            childHandler = new FallbackHandler(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("chart"))
        {
            XmlNode node = new XmlNode();
            node.name = "chart";

            XmlNode chartStyle = null;
            // The chart is kept only if findStyle returns a node for its id; with no document or
            // no match, nothing is appended for this chart.
            String id = atts.getValue(Namespaces.getNamespace(2), "id");
            if (document != null)
               chartStyle = document.findStyle(id);

            if (chartStyle != null)
            {
		 node.putChild("chart", chartStyle);
		 element.addChild(node);
	    }
        }
        else if (localName.equalsIgnoreCase("oleObj"))
        {
            childHandler = new OleObjectNode(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("pic"))
        {
            childHandler = new PictureParser(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("wsp"))
        {
            childHandler = new ShapeParser(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("wgp") ||
                   localName.equalsIgnoreCase("wpc") ||
                   localName.equalsIgnoreCase("lockedCanvas"))
        {
            // wgp, wpc and lockedCanvas all go to GroupShapeNode, the same handler that nested
            // grpSp elements use.
            childHandler = new GroupShapeNode(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else
        {
            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, atts);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name,
        Attributes atts)
    {
        element = new GraphicData();
        // The name is set here because GraphicFrameNode recognizes this node by node.name being
        // graphicData.
        element.name = "graphicData";
    }

    @Override
    public void onElementEnd(String uri, String localName, String name)
    {
        // Every non-null child result is appended in document order, whatever its name.
        XmlNode node = childHandler.getElement();
        if (node != null)
            element.addChild(node);
    }
}
