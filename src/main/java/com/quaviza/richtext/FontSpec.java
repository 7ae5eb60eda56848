/*
 * Font of a marker; Paragraph reads only typeface, for the marker span.
 */
package com.quaviza.richtext;

public class FontSpec {
	public int charset;
	
	public int pitchFamily;
	public String typeface;

}
