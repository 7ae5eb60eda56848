package com.quaviza.richtext;

public class FontSpec {
	public int weight;
	
	public int styleCode;
	/**
	 * Family name handed to the marker text's appearance span.
	 */
	public String familyName;

}
