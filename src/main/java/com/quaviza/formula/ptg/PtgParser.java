/*
 * Reads the extra data that some formula tokens carry after the token stream, building a separate
 * object for each one. readAll walks an already parsed token list and, for each type code, creates
 * and reads one object from the record, so the list order must match the order of that trailing
 * data. The results build up in tokens across calls.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Storage for ptg instances.
 * 
 *
 */

public class PtgParser extends BaseObject {

	private LinkedList tokens;

	@Override
	public void read(Record s) {
	}

	public PtgParser() {
		super();
		tokens = new LinkedList();
	}

	public void readAll(Record s, Vector list, boolean dataTable) {
		if (list == null || list.isEmpty())
			return;
		Iterator itr = list.iterator();
		while (itr.hasNext()) {
			Ptg p = (Ptg) itr.next();
			int type = p.getTypeCode();
			readOne(s, type, dataTable);
		}
	}

	private void readOne(Record s, int type, boolean dataTable) {
		Ptg p = null;
		// Types without a case create nothing and consume no bytes, and so do the name,
		// extern-sheet and no-op groups when dataTable is false; for example, 0x23 with dataTable
		// false is skipped.
		switch (type) {
		case 0x20:
		case 0x40:
		case 0x60:
			p = new ArrayToken();
			break;
		case 0x39:
		case 0x59:
		case 0x79:
			if (dataTable)
				p = new NoOpPtg2();
			break;
		case 0x3a:
		case 0x5a:
		case 0x7a:
		case 0x3c:
		case 0x5c:
		case 0x7c:
		case 0x3d:
		case 0x5d:
		case 0x7d:
		case 0x3b:
		case 0x5b:
		case 0x7b:
			if (dataTable)
				p = new ExternSheetRefPtg();
			break;
		case 0x180b:
		case 0x180d:
		case 0x180f:
			p = new VolatileAttrToken();
			break;
		case 0x23:
		case 0x43:
		case 0x63:
			if (dataTable)
				p = new NameRefPtg();
			break;
		case 0x26:
		case 0x46:
		case 0x66:
			p = new SkipAttrToken();
			break;
		}
		if (p != null) {
			p.read(s);
			tokens.add(p);
		}
	}

	public LinkedList getTokens() {
		return tokens;
	}
}
