/*
 * namespaceForType yields the relationships namespace whatever type is passed, since both branches
 * return the same field.
 */
package com.quaviza.sheet.model.drawing;

public class RelationshipConstants {
	public static String relationshipsNamespace = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
	public static int typeRelationships = 2;

	public static String namespaceForType(int type) {
		if (type == typeRelationships) {
			return relationshipsNamespace;
		}
		return relationshipsNamespace;
	}
}
