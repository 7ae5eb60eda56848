/*
 * Acts as a minimal document context whose one working lookup maps relationship ids to part paths
 * through a DrawingRelationships table set with setLookup. The node, fill, line, effect and style
 * methods all return null.
 */
package com.quaviza.drawing.parse;

import com.quaviza.sheet.model.drawing.DrawingRelationships;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.format.NumberNode;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

/**
 * 仅通过关系表解析 ID 的文档上下文，其余方法均为空实现。
 */
public class ParserContext extends BaseColorParser {

	DrawingRelationships lookup = null;

	public void setLookup(DrawingRelationships map) {
		lookup = map;
	}

	@Override
	public void prepare() {/**do nothing*/
	}

	@Override
	public XmlNode createNode(String uri, String localName, String qname, String NodeName) {
		return null;
	}

	@Override
	public String resolveText(String id, boolean suppressErrors) {
		// Before setLookup is called, or after null is passed to it, every id resolves to null;
		// suppressErrors is not used.
		return lookup != null ? lookup.getPartPath(id) : null;
	}

	@Override
	public ElementHandler getFillNode() {
		return null;
	}

	@Override
	public ElementHandler getLineNode() {
		return null;
	}

	@Override
	public ElementHandler getEffectNode() {
		return null;
	}

	@Override
	public NumberNode findStyle(String name) {
		return null;
	}
}
