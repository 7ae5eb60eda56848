/*
 * Lazily creates one SAXParserFactory and returns that same instance on every later call.
 */
package com.IxraNia;

import javax.xml.parsers.SAXParserFactory;

/**
 * One SAXParserFactory shared by the package readers.
 */
public class SaxParserProvider {

    private static SAXParserFactory factory = null;

    public static synchronized SAXParserFactory getFactory() {
        // The method lock keeps two first callers from each creating a factory.
        if (factory == null) {
            factory = SAXParserFactory.newInstance();
        }
        return factory;
    }
}
