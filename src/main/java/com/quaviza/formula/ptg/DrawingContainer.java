/*
 * A container of type 0xF000 with version 0xF that parses its children exactly as ContainerRecord
 * does.
 */
package com.quaviza.formula.ptg;

public class DrawingContainer extends ContainerRecord{
    	public DrawingContainer(ChartSourceKind cKind) {
			super(0xF, 0xF000, cKind);
		}
}
