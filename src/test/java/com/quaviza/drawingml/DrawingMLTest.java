package com.quaviza.drawingml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.quaviza.drawing.parse.ParserContext;
import com.quaviza.drawingml.shape.ShapeParser;
import com.quaviza.geometry.CustomGeometry;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.PresetGeometry;
import com.quaviza.ooxml.dml.ShapeElement;
import com.quaviza.ooxml.geometry.Bounds;
import com.quaviza.ooxml.geometry.PresetShapes;
import com.quaviza.ooxml.geometry.ShapeGeometry;
import com.quaviza.parser.ElementHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class DrawingMLTest {
    private static final String SHAPE =
            "<xdr:sp xmlns:xdr='http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing'"
            + " xmlns:a='http://schemas.openxmlformats.org/drawingml/2006/main'><xdr:spPr>"
            + "<a:xfrm rot='5400000'><a:off x='9525' y='19050'/><a:ext cx='952500' cy='476250'/></a:xfrm>"
            + "<a:prstGeom prst='rightArrow'><a:avLst><a:gd name='adj1' fmla='val 25000'/></a:avLst></a:prstGeom>"
            + "<a:solidFill><a:sysClr val='highlight' lastClr='000000'><a:lumMod val='50000'/></a:sysClr></a:solidFill>"
            + "</xdr:spPr></xdr:sp>";

    /** Feeds a document to a handler the way the drawing part is fed: root via beginElement. */
    private static XmlNode parse(String xml, final ElementHandler handler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
                new DefaultHandler() {
                    private boolean started;

                    @Override
                    public void startElement(String uri, String local, String qName, Attributes atts) {
                        if (started) {
                            handler.startElement(uri, local, qName, atts);
                        } else {
                            started = true;
                            handler.beginElement(uri, local, qName, atts);
                        }
                    }

                    @Override
                    public void endElement(String uri, String local, String qName) {
                        handler.isElementClosed(uri, local, qName);
                    }
                });
        return handler.getElement();
    }

    @Test
    public void shapeXmlParsesIntoGeometryFillAndSystemColour() throws Exception {
        ShapeElement sp = (ShapeElement) parse(SHAPE, new ShapeParser(new ParserContext()));

        assertEquals("952500", sp.getXfrm().getExtCx());
        assertEquals("5400000", sp.getXfrm().getRot());
        PresetGeometry geometry = (PresetGeometry) sp.getGeometry();
        assertEquals("rightArrow", geometry.getPreset());
        assertEquals("val 25000", geometry.getAdjustValues().getFormula("adj1"));

        XmlNode fill = sp.getFill();
        assertEquals("solidFill", fill.name);
        // sysClr "highlight" is #316AC5 in the system colour table; lumMod 50% halves its lightness
        int color = Color.parseColor(BaseColorParser.resolveSchemeColor(fill.getChild("sysClr")));
        assertEquals(0x18, Color.red(color), 2);
        assertEquals(0x35, Color.green(color), 2);
        assertEquals(0x62, Color.blue(color), 2);
    }

    @Test
    public void presetGuidesUseTheShapesAdjustValues() throws Exception {
        ShapeElement sp = (ShapeElement) parse(SHAPE, new ShapeParser(new ParserContext()));
        CustomGeometry rightArrow = PresetShapes.get("rightArrow");
        assertNotNull(rightArrow);
        Bounds frame = new Bounds();
        frame.right = 952500;
        frame.bottom = 476250;
        ShapeGeometry geometry = new ShapeGeometry(frame);
        geometry.setRect(rightArrow, ((PresetGeometry) sp.getGeometry()).getAdjustValues());

        // adj1 25000 (not the preset's 50000): the shaft is a quarter of the height, centred
        assertEquals(178593.75, geometry.textBounds.top, 0.01);
        assertEquals(297656.25, geometry.textBounds.bottom, 0.01);
        // adj2 keeps its default 50000: the head is half the short side long
        assertEquals(714375.0, geometry.resolveValue("x1"), 0.01);
        assertTrue(geometry.getPathList().childList.size() > 0);
    }
}
