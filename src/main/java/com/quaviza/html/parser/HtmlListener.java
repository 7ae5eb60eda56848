/*
 * Receives HtmlParser's events: startDocument before input is read, then tag, text and comment
 * callbacks, and close.
 */
package com.quaviza.html.parser;

import java.util.Map;

public interface HtmlListener {

    void startTag(String tagName, Map attributes, String namespace);

    void text(String text);

    void precedingText(String text);

    void startDocument();

    void endTag(String tagName, String namespace);

    void close();

    void comment(String text);
}
