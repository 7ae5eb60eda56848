package com.quaviza.ooxml.geometry;

import com.quaviza.drawing.parse.ParserContext;
import com.quaviza.geometry.CustomGeometry;
import com.quaviza.i.shape.BlipHandler;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * The ECMA-376 preset geometries (prstGeom prst), read once from the presetShapeDefinitions.xml
 * that the Apache POI library ships. Each preset element is parsed by the custGeom handler, so a preset comes
 * back as the same CustomGeometry tree a custGeom gives.
 */
public final class PresetShapes {
	private static final String RESOURCE = "/org/apache/poi/sl/draw/geom/presetShapeDefinitions.xml";
	private static Map<String, CustomGeometry> shapes;

	private PresetShapes() {
	}

	/**
	 * The geometry of the named preset, or null for an unknown name. The returned tree is shared:
	 * callers read it and do not change it.
	 */
	public static synchronized CustomGeometry get(String name) {
		if (shapes == null) {
			shapes = load();
		}
		return name == null ? null : shapes.get(name);
	}

	private static Map<String, CustomGeometry> load() {
		final Map<String, CustomGeometry> result = new HashMap<String, CustomGeometry>();
		try (InputStream in = PresetShapes.class.getResourceAsStream(RESOURCE)) {
			if (in == null) {
				return result;
			}
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(in, new DefaultHandler() {
				private final ParserContext context = new ParserContext();
				private BlipHandler handler;
				private int depth;

				@Override
				public void startElement(String uri, String localName, String qName, Attributes atts) {
					depth++;
					if (depth == 2) {
						handler = new BlipHandler(context);
						handler.beginElement(uri, localName, qName, atts);
					} else if (depth > 2 && handler != null) {
						handler.startElement(uri, localName, qName, atts);
					}
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					if (depth >= 2 && handler != null && handler.isElementClosed(uri, localName, qName)) {
						result.put(localName, (CustomGeometry) handler.getElement());
						handler = null;
					}
					depth--;
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					if (handler != null) {
						handler.characters(ch, start, length);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
