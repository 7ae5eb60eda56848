package com.quaviza.styles.reader;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.office.xlsx.styles.Borders;
import com.quaviza.office.xlsx.styles.ColorList;
import com.quaviza.office.xlsx.styles.Fills;
import com.quaviza.office.xlsx.styles.Fonts;
import com.quaviza.parser.ElementHandler;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Copies a styles section with its whole subtree into the style model. Each element becomes the
 * model class that createNode gives for its name, with its attributes, and its val attribute as
 * value (as a font's b, sz and u are read). The items of a list (fonts, fills, borders,
 * indexedColors) are added in document order; other children are stored under their local name.
 */
public abstract class StyleNodeHandler extends ElementHandler {
	/** The elements open below this handler's own, innermost last. */
	private final ArrayList<XmlNode> open = new ArrayList<XmlNode>();

	public StyleNodeHandler(BaseColorParser document) {
		super(document);
	}

	/** The model node for an element of this section; a plain XmlNode for the others. */
	protected abstract XmlNode createNode(String localName);

	private XmlNode readNode(String localName, Attributes attributes) {
		XmlNode node = createNode(localName);
		node.name = localName;
		for (int i = 0; i < attributes.getLength(); i++) {
			node.putAttribute(attributes.getLocalName(i), attributes.getValue(i));
		}
		node.value = attributes.getValue(null, "val");
		return node;
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		open.clear();
		element = readNode(localName, attributes);
	}

	@Override
	public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
		XmlNode parent = open.isEmpty() ? element : open.get(open.size() - 1);
		XmlNode node = readNode(localName, attributes);
		if (parent instanceof Fonts || parent instanceof Fills || parent instanceof Borders
				|| parent instanceof ColorList) {
			parent.addChild(node);
		} else {
			parent.putChild(localName, node);
		}
		open.add(node);
	}

	/**
	 * No child handler runs, so the nested end tags are counted here.
	 */
	@Override
	public boolean isElementClosed(String uri, String localName, String qName) {
		boolean closed = super.isElementClosed(uri, localName, qName);
		if (!closed && !open.isEmpty()) {
			open.remove(open.size() - 1);
		}
		return closed;
	}
}
