/*
 * Named dash patterns for Stroke.strokePath; none carries a null array.
 */
package com.quaviza.render;

public enum DashPreset {

	dashSmallGap(new float[] { 4, 1 }), dotted(new float[] { 2, 2 }), none(null);
	float[] dashArray;

	DashPreset(float[] dashArray) {
		this.dashArray = dashArray;
	}
}
