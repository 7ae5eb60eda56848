/*
 * Builds one chart as a DOM document rooted at c:chartSpace and collects the relations that chart
 * needs. The constructor creates the root with its r, a and c namespace declarations and a c:lang
 * child. Callers fill the root through getChartSpace and getDocument, and writeRelationships later
 * copies the collected entries into a Relationships set.
 */
package com.quaviza.util;

import com.quaviza.openxml.MediaType;
import com.quaviza.openxml.Relationship;
import com.quaviza.openxml.Relationships;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ChartPart
{
	Vector relations = new Vector();

	Document chartDocument;

	Element chartSpace;
	
	public ChartPart() {
		
		try {
			chartDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		
        chartSpace = chartDocument.createElementNS("http://schemas.openxmlformats.org/drawingml/2006/chart", "c:chartSpace");
        
        chartDocument.appendChild(chartSpace);

        chartSpace.setAttribute("xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        chartSpace.setAttribute("xmlns:a", "http://schemas.openxmlformats.org/drawingml/2006/main");
        chartSpace.setAttribute("xmlns:c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        
		Element lang = chartDocument.createElement("c:lang");
		lang.setAttribute("val", "zh-CN");
		
        chartSpace.appendChild(lang);
        
	}
	
	public void addRelation(boolean externalTarget, String id, String target, MediaType type) {
		
		// An entry counts as already present only when both its id and its target match: adding
		// rId1 with a.png twice keeps one entry, but adding rId1 with b.png adds a second entry.
		boolean contained = false;
		Iterator itr = relations.iterator();
		while(itr.hasNext()) {
			RelationEntry entry = (RelationEntry)itr.next();
			contained = entry.id.equals(id) ? (entry.target.equals(target) ?  true : contained) : contained;
		}

		if(!contained) {
			relations.add(new RelationEntry(this, externalTarget, id, target, type));
		}
	}
	
	public Element getChartSpace() {
		return chartSpace;
	}
	
	public void writeRelationships(Relationships sheetRels) {

		if(relations == null || relations.isEmpty()) {
			return;
		}
		
		// Only image and hyperlink entries become relationships, matched by identity against the
		// MediaType constants; entries of any other type are skipped. Hyperlinks always get the
		// hyperlink relationship type and External mode.
		Iterator it = relations.iterator();
		while(it.hasNext()) {
			RelationEntry entry = (RelationEntry)it.next();
			if(entry.type == MediaType.typeImage) {
				sheetRels.addRelationship(new Relationship(entry.id, RelationshipTypes.uriFor(entry.type), entry.external ? "../" + entry.target : entry.target, entry.external ? "" : "External"));
			}
			else if(entry.type == MediaType.typeHyperlink) {
				sheetRels.addRelationship(new Relationship(entry.id, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", entry.target, "External"));
			}
		}
	}

	public Document getDocument() {
		return chartDocument;
	}
}
