/*
 * Keeps two children under fixed keys: a DrawingRelationship and a drawing node read back as
 * TwoCellAnchor. The setters accept any XmlNode, but the getters cast, so a node of another type
 * makes the getter throw. getPartPath delegates to the stored DrawingRelationship and returns null
 * until setDrawingRelationship has been called.
 */
package com.quaviza.sheet.model.drawing;

import com.quaviza.ooxml.XmlNode;

public class DrawingRelationships extends XmlNode {
	public String getPartPath(String partKey) {
		DrawingRelationship relationship = getDrawingRelationship();
		if (relationship != null) {
			return relationship.getPartPath(partKey);
		}
		return null;
	}

	public void setDrawingRelationship(XmlNode drawingRelationship) {
		putChild("TAG_KEY_Drawing_RelationShip", drawingRelationship);
	}

	public DrawingRelationship getDrawingRelationship() {
		DrawingRelationship drawingRelationship = (DrawingRelationship) getChild("TAG_KEY_Drawing_RelationShip");
		if (drawingRelationship != null) {
			return drawingRelationship;
		}
		return null;
	}

	public void setDrawing(XmlNode drawing) {
		putChild("TAG_KEY_Drawing", drawing);
	}

	public TwoCellAnchor getDrawing() {
		TwoCellAnchor drawing = (TwoCellAnchor) getChild("TAG_KEY_Drawing");
		if (drawing != null) {
			return drawing;
		}
		return null;
	}
}
