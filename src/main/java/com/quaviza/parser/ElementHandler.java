/*
 * Base of a chain of SAX-style handlers, in which each handler either handles an event itself or
 * forwards it to its current childHandler. beginElement resets the handler for a new root element,
 * and startElement and isElementClosed move depth up and down so the handler can tell when that
 * root closes. When a child handler's root closes, onElementEnd runs and the child is dropped, so
 * later events return to this handler's own hooks. Subclasses override createElement,
 * onElementStart, onElementEnd and onCharacters; here those hooks do nothing. document.prepare()
 * runs on every element start, before any delegation.
 */
package com.quaviza.parser;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;

import org.xml.sax.Attributes;

public class ElementHandler {
	
	// Nesting depth of the elements seen by this handler
	public int depth;
	
	protected XmlNode element = null;
	protected ElementHandler childHandler = null;
	private ElementHandler spareHandler = null;
	protected BaseColorParser document = null;
	
	public ElementHandler(BaseColorParser doc){
		document = doc;
	}
	
	/**
	 * Created on first call, then the same handler is returned each time, bound to the same
	 * document.
	 */
	public ElementHandler getSpareHandler(){
		if(spareHandler==null){
			spareHandler = new ElementHandler(document);
		}
		return spareHandler;
	}
	
	public XmlNode getElement(){
		return element;
	}

	public void onElementStart(String uri, String name, String qName, Attributes atts){
	}
	
	public void createElement(String uri, String name, String qName, Attributes atts){
	}
	
	public void onElementEnd(String uri, String name, String qName){
	}
	
	public void onCharacters(char[] ch, int start, int length){
	}
	
	public void startElement(String uri, String name, String qName, Attributes atts) {
		document.prepare();
		if(childHandler!=null){
			childHandler.startElement(uri, name, qName, atts);
		} else {
			onElementStart(uri, name, qName, atts);
		}
		// Depth rises even when a child handled the start, because isElementClosed lowers it on
		// every end before delegating.
		depth++;
	}
	
	public void beginElement(String uri, String name, String qName, Attributes atts) {
		// Depth 1 counts the root passed in here; its matching end brings depth back to 0.
		depth=1;
		childHandler = null;
		element = null;
		// A subclass's createElement may leave element null, in which case no name is set.
		createElement(uri, name, qName, atts);
		if(element!=null){
			element.name = name;
		}
	}
	
	public boolean isElementClosed(String uri, String name, String qName) {
		depth--;
		// Close in child handler
		if(childHandler!=null && childHandler.isElementClosed(uri, name, qName)){
			// Runs while childHandler is still set so an override can read
			// childHandler.getElement(); clearing it afterward routes the next start to
			// onElementStart.
			onElementEnd(uri, name, qName);
			childHandler = null;
		}
		return depth==0;
	}
	
	public void characters(char[] ch, int start, int length){
		if(childHandler!=null){
			childHandler.characters(ch, start, length);
		} else {
			onCharacters(ch, start, length);
		}
	}
	
	/**
	 * Keys are local names and values are stored in index order; this does nothing if element or
	 * atts is null.
	 */
	protected void copyAttributes(Attributes atts){
		if(element!=null && atts!=null){
			int count = atts.getLength();		
			for(int i=0; i<count; i++){
				String key = atts.getLocalName(i);
				String tag = atts.getValue(i);
				element.putAttribute(key, tag);
			}
		}
	}
	
}
