/*
 * Adapts a map from qualified attribute names to string values to the SAX Attributes interface.
 * Index-based methods walk the entry set in the map's iteration order, so each lookup is linear
 * and indexes hold only while the map is unchanged. URI and type queries return nothing useful. A
 * lookup by namespace URI first turns the URI into a fixed prefix and then reads the prefixed key.
 */
package com.quaviza.xml2;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;

public class MapAttributes implements Attributes {

	/**
	 * Keys and values are cast to String, so other types throw ClassCastException.
	 */
	private Map attributes = null;
	private String prefix = null;
	
	public MapAttributes(Map attributes, String uri) {
		this.attributes = attributes;
		prefix = null;
	}

	/**
	 * Returns null for an out-of-range index; the index getters dereference it, so a bad index
	 * throws NullPointerException.
	 */
	private Map.Entry getEntry(int index) {
		int i = 0;
		for(Iterator it = attributes.entrySet().iterator(); it.hasNext(); i++) {
			Map.Entry item = (Map.Entry) it.next();
			if(i == index) {
				return item;
			}
		}
		return null;
	}

	@Override
	public int getLength() {
		return attributes.size();
	}

	@Override
	public String getURI(int index) {
		return null;
	}

	@Override
	public String getLocalName(int index) {
		String value = (String)getEntry(index).getKey();
		// Drops the prefix: "w:val" gives "val", and a key without a colon is returned whole.
		return value.substring(value.lastIndexOf(':')+1);
	}

	@Override
	public String getQName(int index) {
		return (String)getEntry(index).getKey();
	}

	@Override
	public String getType(int index) {
		return null;
	}

	@Override
	public String getValue(int index) {
		return (String)getEntry(index).getValue();
	}

	@Override
	public int getIndex(String uri, String localName) {
		return -1;
	}

	@Override
	public int getIndex(String qName) {
		int i = 0;
		for(Iterator it = attributes.entrySet().iterator(); it.hasNext(); i++) {
			Map.Entry item = (Map.Entry) it.next();
			if(TextUtils.equals((CharSequence)item.getKey(), qName)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public String getType(String uri, String localName) {
		return null;
	}

	@Override
	public String getType(String qName) {
		return null;
	}

	@Override
	public String getValue(String uri, String localName) {
		if(TextUtils.equals(uri, "http://schemas.openxmlformats.org/drawingml/2006/main")) {
			localName = "a:" + localName;
		} else if(TextUtils.equals(uri, "http://schemas.openxmlformats.org/officeDocument/2006/relationships")) {
			localName = "r:" + localName;
		} else if(TextUtils.equals(uri, "http://schemas.openxmlformats.org/presentationml/2006/main")) {
			localName = "p:" + localName;
		} else if(TextUtils.equals(uri, "http://schemas.openxmlformats.org/wordprocessingml/2006/main")) {
			localName = "w:" + localName;
		} else if(TextUtils.equals(uri, "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing")) {
			localName = "wp:" + localName;
		} else if(TextUtils.equals(uri, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing")) {
			localName = "v:" + localName;
		}
		// For example, the wordprocessing URI with "val" reads the key "w:val". Any other URI
		// leaves the name unprefixed.
		return (String) attributes.get(localName);
	}

	@Override
	public String getValue(String qName) {
		String ret = (String)attributes.get(qName);
		if(ret != null) {
			return ret;
		}
		// Only a bare name falls back to matching the part after the colon. The first match in
		// iteration order wins, so with both "a:val" and "w:val" present the map's order decides.
		if(qName.lastIndexOf(':') == -1) {
			for(Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
				Map.Entry item = (Map.Entry) it.next();
				String key = (String)item.getKey();
				if(TextUtils.equals(key.substring(key.lastIndexOf(':')+1), qName)) {
					return (String)item.getValue();
				}
			}
		}
		return null;
	}

}
