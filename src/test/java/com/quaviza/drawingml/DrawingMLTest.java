/*
 * Parses DrawingML shape XML with ShapeParser and checks the resulting model: transform, preset
 * geometry with its adjust values, and fill colours, including a system colour resolved through a
 * luminance modifier. Further tests feed the parsed adjust values into ShapeGeometry to evaluate
 * the preset's guides, play a hand-built EMF through MetafileRenderer, and compare an
 * ElementSnapshot's drawing transform with that of the ElementBox it copies. parse() drives the
 * handler with the JDK SAX parser the same way the drawing part is read, so each shape test works
 * from SHAPE or a variant of it.
 */
package com.quaviza.drawingml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.quaviza.drawing.convert.ShapeConverter;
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
import com.quaviza.render.ElementBox;
import com.quaviza.render.ElementSnapshot;
import com.quaviza.render2.MetafileRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingMLTest {
    /**
     * A right arrow of 952500 x 476250 EMU with a rotation of 5400000, adj1 set to 25000 and a
     * highlight system colour darkened by lumMod 50000.
     */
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
                    // Only the first element goes to beginElement; every later start goes to
                    // startElement and every end to isElementClosed, so the root is never started
                    // twice.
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
        // The handler builds its node tree during the parse; the root node is read back once the
        // SAX parse ends.
        return handler.getElement();
    }

    @Test
    public void shapeXmlParsesIntoGeometryFillAndSystemColour() throws Exception {
        ShapeElement sp = (ShapeElement) parse(SHAPE, new ShapeParser(new ParserContext()));

        // Transform and geometry values stay the strings from the XML, not converted numbers.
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
        // Height 476250 with adj1 25000 makes a shaft 119062.5 high, centred on 238125: top 238125
        // - 59531.25 = 178593.75, bottom 238125 + 59531.25 = 297656.25.
        assertEquals(297656.25, geometry.textBounds.bottom, 0.01);
        // adj2 keeps its default 50000: the head is half the short side long
        assertEquals(714375.0, geometry.resolveValue("x1"), 0.01);
        // x1 above is 952500 - 476250 x 50000 / 100000 = 714375; setRect must also leave a
        // non-empty path list.
        assertTrue(geometry.getPathList().childList.size() > 0);
    }

    @Test
    public void emfRecordsArePlayedOntoTheBitmap() {
        // Size: header 88, brush 24, two selects of 12, rectangle 24 and end of file 20; the
        // header gives this capacity as the file size and 6 as the record count.
        ByteBuffer emf = ByteBuffer.allocate(88 + 24 + 12 + 12 + 24 + 20).order(ByteOrder.LITTLE_ENDIAN);
        emf.putInt(1).putInt(88).putInt(0).putInt(0).putInt(100).putInt(50)       // header, bounds
                .putInt(0).putInt(0).putInt(2646).putInt(1323).putInt(0x464D4520)  // frame, signature
                .putInt(0x10000).putInt(emf.capacity()).putInt(6).putShort((short) 2).putShort((short) 0)
                .putInt(0).putInt(0).putInt(0).putInt(1024).putInt(768).putInt(320).putInt(240);
        // The brush colour is a little-endian COLORREF with red in its lowest byte, so 0x000000FF
        // is pure red.
        emf.putInt(39).putInt(24).putInt(1).putInt(0).putInt(0x000000FF).putInt(0); // red solid brush
        emf.putInt(37).putInt(12).putInt(1);                                           // select it
        emf.putInt(37).putInt(12).putInt(0x80000008);                                  // stock NULL_PEN
        // Rectangle from 10,10 to 60,40 within the 100 x 50 bounds.
        emf.putInt(43).putInt(24).putInt(10).putInt(10).putInt(60).putInt(40);         // rectangle
        emf.putInt(14).putInt(20).putInt(0).putInt(16).putInt(20);                     // end of file

        // A width of 200 with 0 as the height argument gives the 200 x 100 bitmap asserted below,
        // keeping the 2 : 1 bounds; the rectangle then spans 20 to 120 across and 20 to 80 down,
        // so 70,50 is inside and 150,90 is outside and left transparent.
        Bitmap bitmap = new MetafileRenderer(null, new ByteArrayInputStream(emf.array()),
                MetafileRenderer.TYPE_EMF, 200, 0).getBitmap();

        assertEquals(200, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(70, 50));   // inside the rectangle, scaled by 2
        assertEquals(0, Color.alpha(bitmap.getPixel(150, 90)));
    }

    private static XmlNode fillColour(String colour, String name) throws Exception {
        // The greedy pattern replaces the whole sysClr element, modifiers included, with the given
        // colour element.
        String xml = SHAPE.replaceFirst("<a:sysClr.*</a:sysClr>", colour);
        return ((ShapeElement) parse(xml, new ShapeParser(new ParserContext()))).getFill().getChild(name);
    }

    @Test
    public void rgbColourNodesAreReadAsTheirOwnTypes() throws Exception {
        // each parser takes the node type its element parses into, without a cast failure
        ShapeConverter.parseSrgbColor(fillColour("<a:srgbClr val='FF0000'/>", "srgbClr"));
        // No assertion: each call passes by returning without an exception.
        ShapeConverter.parseScrgbColor(fillColour("<a:scrgbClr r='0' g='0' b='0'/>", "scrgbClr"));
    }

    @Test
    public void snapshotDrawsWithTheFlipPivotAndScaleOfItsBox() {
        // Only width, flip, pivot and scale are set, the fields the snapshot must carry over.
        ElementBox box = new ElementBox();
        box.width = 10;
        box.flipHorizontal = true;
        box.pivotX = 2;
        box.scaleX = 3;
        ElementSnapshot snapshot = new ElementSnapshot();
        snapshot.copyFrom(box);
        Canvas boxCanvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        Canvas snapshotCanvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        box.draw(boxCanvas);
        snapshot.draw(snapshotCanvas);

        // Equal matrices on two fresh 1 x 1 canvases mean snapshot.draw applied the same transform
        // as box.draw.
        assertEquals(boxCanvas.getMatrix(), snapshotCanvas.getMatrix());
    }
}
