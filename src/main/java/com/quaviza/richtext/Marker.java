package com.quaviza.richtext;

public class Marker {
	public String text = null;
	public boolean visible = true;
	public boolean autoSize = true;
	public boolean bold = false;
	public boolean italic = false;
	public int fontSize = 24;
	/**
	 * Zero means the marker uses the paragraph's first run color.
	 */
	public int color = 0x00000000;
	public FontSpec font = new FontSpec();
	
	/** 
	 * Image drawn as the marker when there is no text
	 */
	public LocalImage image = null;
	
	public boolean hasText() {
		if (text != null && text.length() > 0) {
			return true;
		}
		return false;
	}
	
}
