/*
 * Reads a one-byte code and then a string. Code 0 uses the string as the name. Codes 1 to 14
 * replace it with a fixed _xlnm name, so for these the string is read only to move past its bytes.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * BuiltInName
 * 
 *
 */
public class BuiltInName extends BaseObject {

	String name;

	public BuiltInName() {
		super();
	}

	@Override
	public void read(Record s) {
		int specialName = s.readUnsignedByte();
		UnicodeString ucs = new UnicodeString(StringType.XLUnicodeString);
		ucs.read(s);
		switch (specialName) {
		case 0:
			name = ucs.getValue();
			break;
		case 1:
			name = "_xlnm.Consolidate_Area";
			break;
		case 2:
			name = "_xlnm.Auto_Open";
			break;
		case 3:
			name = "_xlnm.Auto_Close";
			break;
		case 4:
			name = "_xlnm.Extract";
			break;
		case 5:
			name = "_xlnm.Database";
			break;
		case 6:
			name = "_xlnm.Criteria";
			break;
		case 7:
			name = "_xlnm.Print_Area";
			break;
		case 8:
			name = "_xlnm.Print_Titles";
			break;
		case 9:
			name = "_xlnm.Recorder";
			break;
		case 10:
			name = "_xlnm.Data_Form";
			break;
		case 11:
			name = "_xlnm.Auto_Activate";
			break;
		case 12:
			name = "_xlnm.Auto_Deactivate";
			break;
		case 13:
			name = "_xlnm.Sheet_Title";
			break;
		case 14:
			name = "_xlnm._FilterDatabase";
			break;
		// Codes above 14 leave name unchanged, which is null on a new object, so toString then
		// returns null.
		default:
			break;
		}
	}

	@Override
	public String toString() {
		return name;
	}

}
