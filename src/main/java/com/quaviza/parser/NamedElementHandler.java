package com.quaviza.parser;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;

import org.xml.sax.Attributes;

/**
 * Collects the child XML element with the target name,
 * or all child elements if no target name is given.
 * @see com.quaviza.parser.ElementHandler
 */
public class NamedElementHandler extends ElementHandler {
	
	/**
	 * Set once the target element is found; after that no new child handlers start.
	 */
	private boolean matched = false;
	private String targetName;
	private ElementHandler targetHandler;
	
	public NamedElementHandler(BaseColorParser doc){
		super(doc);
	}
	
	public NamedElementHandler(BaseColorParser doc, String tag, ElementHandler handler){
		super(doc);
		targetName = tag;
		targetHandler = handler;
	}

	/*
	 * Root element including descendants will be collected with this handler 
	 * if "targetName" is not specified.
	 */
	@Override
	public void onElementStart(String uri, String localName, String qName, Attributes atts){		
		// Name comparisons ignore case.
		if(targetName!=null){
			// Match only the first tier
			if(matched==false){
				if(localName.equalsIgnoreCase(targetName)){
					// Root element now found
					matched = true;
					childHandler = targetHandler;
					childHandler.beginElement(uri, localName, qName, atts);
				} else {
					// No match at this level, so the search goes one level deeper with the same
					// target and handler.
					childHandler = new NamedElementHandler(document, targetName, targetHandler);
					childHandler.beginElement(uri, localName, qName, atts);
				}
			}
		} else {
			// Without a target, every child gets its own handler, so the whole subtree is copied
			// into XmlNode children.
			childHandler = new NamedElementHandler(document, targetName, targetHandler);
			childHandler.beginElement(uri, localName, qName, atts);
		}
	}
	
	@Override
	public void createElement(String uri, String localName, String qName, Attributes atts){		
		// A new XmlNode is created for every element, so element is never null once beginElement
		// has run.
		element = new XmlNode();
		copyAttributes(atts);
	}	
	
	/**
	 * 
	 * @see com.quaviza.ooxml.XmlNode#putChild(String key, XmlNode child)
	 */
	@Override
	public void onElementEnd(String uri, String localName, String qName){
		// With a target, a found element passes upward: a nested handler replaces its own element
		// with the match, and each parent then sees the target name.
		XmlNode e = childHandler.getElement();
		if(targetName!=null){
			if(e.name!=null && e.name.equalsIgnoreCase(targetName)){
				matched = true;
				element = e;
			}
		} else {
			if(e != null){
				// Without a target, the child is stored under its local name.
				element.putChild(localName, e);
			}
		}
	}
	
	@Override
	public void onCharacters(char[] ch, int start, int length){
		// Appends, because text content can arrive in several chunks.
		String str = new String(ch, start, length);
		if(element.value!=null){
			element.value += str;
		} else {
			element.value = str;
		}
	}
	

}
