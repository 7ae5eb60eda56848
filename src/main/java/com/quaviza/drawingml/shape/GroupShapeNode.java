/*
 * Parses a group shape into a GroupShape node and recurses into itself for nested groups. The two
 * property blocks, nvGrpSpPr and grpSpPr, are stored under fixed keys. Every other parsed member
 * is appended as an ordinary child, so member order follows the document. Each recognized child
 * gets a new handler instance, so one handler never builds two siblings.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.GroupShape;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GroupShapeNode extends ElementHandler
{
    public GroupShapeNode(BaseColorParser document)
    {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name,
        Attributes atts)
    {
        if (localName.equalsIgnoreCase("nvGrpSpPr"))
        {
            childHandler = new GroupNvProps(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("grpSpPr"))
        {
            childHandler = new GroupShapeProps(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("sp") || localName.equalsIgnoreCase("wsp"))
        {
            // sp and wsp share ShapeParser, so either spelling yields the same kind of node.
            childHandler = new ShapeParser(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("grpSp"))
        {
            // A new GroupShapeNode for each nested grpSp gives each level its own element, so
            // groups can nest to any depth.
            childHandler = new GroupShapeNode(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("graphicFrame"))
        {
            childHandler = new GraphicFrameNode(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("pic"))
        {
            childHandler = new PictureParser(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("cxnSp"))
        {
            // Connection shapes use ShapeHandler rather than ShapeParser.
            childHandler = new ShapeHandler(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("AlternateContent"))
        {
            childHandler = new FallbackHandler(document);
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
        element = new GroupShape();
    }

    @Override
    public void onElementEnd(String uri, String localName, String name)
    {
        XmlNode node = childHandler.getElement();
        if (node != null)
        {
            // Property blocks are matched by the result's name. A result with any other name,
            // whichever handler produced it, is appended in arrival order.
            if (node.name.equalsIgnoreCase("nvGrpSpPr"))
                element.putChild("nvGrpSpPr", node);
            else if (node.name.equalsIgnoreCase("grpSpPr"))
                element.putChild("grpSpPr", node);
            else
                element.addChild(node);
        }
    }
}
