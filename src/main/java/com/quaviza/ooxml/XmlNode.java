/*
 * Generic tree node for parsed XML, holding a name, a text value, an attribute map and two
 * separate child collections. children is an insertion-ordered map used for lookups by name or
 * number, while childList keeps children by position. putChild and addChild fill the two
 * independently. Both maps and the list are created lazily, so each stays null until its first
 * insert, and every reader checks for null first.
 */
package com.quaviza.ooxml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class XmlNode {
	/**
	 * Null until the first putAttribute. It is a HashMap, so attribute order is not preserved.
	 */
	public Map attributes = null;
	public Map children = null;
	public List childList = null;
	public String name = null;
	/**
	 * Defaults to TYPE_0; some subclasses replace it in their constructors.
	 */
	public int type = Namespaces.TYPE_0;
	public String value = null;
	public boolean marked = false;
	public int depth = 0;

	public XmlNode() {

	}

	/**
	 * Putting an existing key replaces the child but keeps that key's original position in the
	 * LinkedHashMap.
	 */
	public void putChild(String key, XmlNode node) {
		if(children == null) {
			children = new LinkedHashMap();
		}
		children.put(key, node);
	}

	public XmlNode getChild(String key) {
		XmlNode node = null;
		if(children != null && children.containsKey(key)) {
			node = (XmlNode)children.get(key);
		}
		return node;
	}

	public void addChild(XmlNode node) {
		if(childList == null) {
			childList = new ArrayList();
		}
		childList.add(node);
	}

	public void putAttribute(String key, String value) {
		if(attributes == null) {
			attributes = new HashMap();
		}
		attributes.put(key, value);
	}

	public String getAttribute(String key) {
		String v = null;
		if(attributes != null && attributes.containsKey(key)) {
			v = (String)attributes.get(key);
		}
		return v;
	}
	
	public String getValue() {
		return value;
	}
	
	/**
	 * Copies references, not nodes, so the same child objects end up shared by both trees. Keys
	 * already present here are overwritten.
	 */
	public void copyChildren(XmlNode node) {
		if(node == null || node.children == null) {
			return;
		}
		Set entries = node.children.entrySet();
		Iterator iterator = entries.iterator();
		while(iterator.hasNext()) {
			Entry entry = (Entry)iterator.next();
			if(entry != null) {
				XmlNode child = (XmlNode)entry.getValue();
				putChild((String)entry.getKey(), child);
			}
		}
	}
	
	/**
	 * Copies attributes, then children; neither step depends on the other.
	 */
	public void copyAll(XmlNode node) {
		copyAttributes(node);
		copyChildren(node);
	}
	
	public void copyAttributes(XmlNode node) {
		if(node == null || node.attributes == null) {
			return;
		}
		Set entries = node.attributes.entrySet();
		Iterator iterator = entries.iterator();
		while(iterator.hasNext()) {
			Entry entry = (Entry)iterator.next();
			if(entry != null) {
				String attr = (String)entry.getValue();
				putAttribute((String)entry.getKey(), attr);
			}
		}
	}
	
	/**
	 * Returns null, rather than throwing, for a negative or out-of-range index or a missing list.
	 */
	public XmlNode getChildAt(int index) {
		XmlNode node = null;
		if(childList != null && childList.size() > index && index >= 0) {
			node = (XmlNode)childList.get(index);
		}
		return node;
	}
}
