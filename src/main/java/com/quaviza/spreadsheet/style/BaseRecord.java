/*
 * Every record has a numeric type and a read that consumes bytes from a Record. The three output
 * hooks only log a warning and write no XML, so a subclass that doesn't override them produces no
 * output. serialize and serializeSax then return 0.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.log.DocLogger;
import com.quaviza.biff.Record;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class BaseRecord {
	public abstract int getType();

	public abstract void read(Record param1);

	// Writes only attributes onto an existing element
	public void serializeAttributes(Element parent) {
		DocLogger.warn("BaseObject", "uncompleted serialize_attribute function !!!");
	}

	public int serialize(Document document, Element parent) {
		DocLogger.warn("BaseObject", "uncompleted serialize function !!!");
		return 0;
	}

	public int serializeSax(TransformerHandler handler) {
		DocLogger.warn("BaseObject", "uncompleted serialize function !!!");
		return 0;
	}

}
