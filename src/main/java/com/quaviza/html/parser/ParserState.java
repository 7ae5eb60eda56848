/*
 * Handles one input char per call; HtmlParser routes each char to the current state.
 */
package com.quaviza.html.parser;

import com.quaviza.xml2.XmlException;

public interface ParserState {
    void consume(final char c) throws XmlException;
}
