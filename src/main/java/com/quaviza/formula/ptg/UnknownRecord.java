/*
 * Logs a warning with this class name and the record's own description; read consumes no bytes.
 */
package com.quaviza.formula.ptg;

import com.quaviza.log.DocLogger;
import com.quaviza.biff.Record;

/**
 * Unknown record
 * 
 *
 */
public class UnknownRecord extends BaseObject {

	int type;

	public UnknownRecord() {
		super();
	}

	@Override
	public void read(Record s) {
		DocLogger.warn("BiffRecord", getClass().getSimpleName() + "->"
				+ s.describe());
	}
}
