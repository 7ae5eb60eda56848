/*
 * Holds a name set by the constructor or by setName; read consumes nothing, so the name never
 * comes from a record.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Named object record
 * 
 *
 */
public class NamedObject extends BaseObject {

	String name;

	public NamedObject() {
		super();
	}

	public NamedObject(String name) {
		super();
		this.name = name;
	}

	public void setName(String n) {
		name = n;
	}

	@Override
	public void read(Record s) {

	}
}
