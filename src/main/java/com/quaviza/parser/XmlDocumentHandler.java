package com.quaviza.parser;

import android.text.TextUtils;

import com.quaviza.context.DocumentException;
import com.quaviza.xml2.MapAttributes;
import com.quaviza.html.parser.HtmlListener;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;

import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Top-level adapter that turns HtmlListener callbacks into SAX-style calls: startTag becomes
 * startElement, endTag becomes endElement, precedingText becomes characters, and close becomes
 * endDocument. Like ElementHandler, it routes each event to a single childHandler if one is set
 * and otherwise to its own hooks, but it tracks no depth. Instead, it relies on the child's
 * isElementClosed to report when the child's root element has ended. Subclasses set childHandler
 * in onElementStart and keep the child's result in onElementEnd. End tags that arrive while no
 * child is set are ignored.
 */
public class XmlDocumentHandler extends Object implements HtmlListener{
	
	protected XmlNode element = null;
	protected ElementHandler childHandler = null;
	private ElementHandler spareHandler = null;
	protected BaseColorParser document = null;
	
	public XmlDocumentHandler(BaseColorParser doc){
		document = doc;
	}
	
	public XmlNode getElement(){
		return element;
	}

	public void onElementStart(String uri, String name, String qName, Attributes atts) throws DocumentException{
	}
	
	public void onElementEnd(String uri, String name, String qName){
	}
	
	public void onCharacters(char[] ch, int start, int length){
	}	
	
	public void onDocumentStart(){
	}
	
	public void onDocumentEnd(){
	}
	
	public void startDocument() {
		onDocumentStart();
	}
	
	public void startElement(String uri, String name, String qName, Attributes atts) throws DocumentException {	
		// prepare() runs before every element start, whether or not a child takes the event.
		document.prepare();
		try{
			if(childHandler!=null){
				childHandler.startElement(uri, name, qName, atts);
			} else {
				onElementStart(uri, name, qName, atts);
			}
		}catch(DocumentException e){
			throw e;
		}
	}
	
	public void endDocument() {
		onDocumentEnd();	
	}
	
	public void endElement(String uri, String name, String qName) {
		// Only the child's own depth count decides when delegation stops.
		if(childHandler!=null){
			// Close in child handler?
			boolean bEnd = childHandler.isElementClosed(uri, name, qName);
			if(bEnd){
				onElementEnd(uri, name, qName);
				childHandler = null;
			}
		}
		
	}
	
	public void characters(char[] ch, int start, int length) {
		if(childHandler!=null){
			childHandler.characters(ch, start, length);
		} else {
			onCharacters(ch, start, length);
		}
	}

	@Override
	public void startTag(String name, Map attrs, String origContent) {
		try{
			MapAttributes atts = new MapAttributes(attrs,origContent);
			// uri is always null; qName is prefix:name when origContent is non-empty, so
			// origContent "a" with name "theme" gives "a:theme", and otherwise it is just name.
			startElement(null, name, TextUtils.isEmpty(origContent) ? name : origContent + ":" +name, atts);
		}
		catch (DocumentException e){
			// A DocumentException is printed and swallowed, so later tags are still processed.
			e.printStackTrace();
		}
		
	}

	@Override
	public void endTag(String name, String origContent) {
		// Builds qName the same way as startTag so start and end names match.
		endElement(null, name, TextUtils.isEmpty(origContent) ? name : origContent + ":" +name);
		
	}

	/**
	 * Ignored; character data reaches the handlers only through precedingText.
	 */
	@Override
	public void text(String text) {
		
	}

	@Override
	public void comment(String cText) {
		
	}

	// Not an HtmlListener method: the listener's startDocument is the method above.
	public void startDocument2() {
		startDocument();		
	}

	@Override
	public void close() {
		// Closing the listener ends the document through onDocumentEnd.
		endDocument();		
	}

	@Override
	public void precedingText(String text) {
		
		// Passes the whole string as one chunk, starting at offset 0.
		characters(text.toCharArray(), 0, text.length());
	}
}
