/*
 * Checked exception that carries an optional detail message.
 */
package com.quaviza.xml2;

public class XmlException extends Exception {

	public XmlException() {
		super();
	}

	public XmlException(String detailMessage) {
		super(detailMessage);
	}

	
}
