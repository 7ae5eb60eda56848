/*
 * Per-parse scratch state shared by HtmlParser and every state: the main text buffer, side buffers
 * for entities, held delimiters and raw tag text, the current tag name, namespace and attributes,
 * and the last char and tag name used for whitespace collapsing.
 */
package com.quaviza.html.parser;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class ParserContext {

    private String tagName;
    private String attributeName;
    /**
     * Holds up to seven chars of an entity name while EntityState reads it.
     */
    private final StringBuilder entityBuffer = new StringBuilder();
    /**
     * Holds chars not yet known to end a construct: dashes in comments, ']' in CDATA, '*' in style
     * comments.
     */
    private final StringBuilder delimiterBuffer = new StringBuilder();
    private final StringBuilder textBuffer = new StringBuilder();
    private final StringBuilder tagBuffer = new StringBuilder();
    /**
     * Last char accepted by WhitespaceCollapsingState or written by EntityState; a whitespace
     * value here makes the next whitespace char be dropped.
     */
    private char lastChar;
    private String lastTagName = "";
    /**
     * Fed from HtmlParser's cleanWhitespace flag.
     */
    private final boolean lowerCaseAttributeNames;
    private String namespace = "";
    /**
     * Keeps attributes in source order; a repeated name replaces the value but keeps its first
     * position.
     */
    private final Map attributes = new LinkedHashMap();
    private String styleCommentOpener;

    public ParserContext(boolean lowerCaseAttributeNames) {
        this.lowerCaseAttributeNames = lowerCaseAttributeNames;
    }

    /**
     * Also clears the attributes, so a tag's attributes must be added after its name is set.
     */
    public void setTagName(String name) {
        this.tagName = name;
        this.lastTagName = name;
        this.attributes.clear();
    }

    public void setAttributeName(String name) {
        this.attributeName = name;
    }

    public boolean hasAttributeName() {
        return this.attributeName != null;
    }

    /**
     * Stores the value under the pending name, then clears that name; with no pending name the
     * value is dropped. Lower-casing uses the root locale.
     */
    public void addAttribute(String value) {
        if (this.attributeName != null) {
            if (lowerCaseAttributeNames) {
                this.attributes.put(this.attributeName.toLowerCase(Locale.ROOT), value);
            } else {
                this.attributes.put(this.attributeName, value);
            }
            this.attributeName = null;
        }
    }

    public StringBuilder getTextBuffer() {
        return this.textBuffer;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map getAttributes() {
        return this.attributes;
    }

    public StringBuilder getEntityBuffer() {
        return entityBuffer;
    }

    public StringBuilder getDelimiterBuffer() {
        return delimiterBuffer;
    }

    public StringBuilder getTagBuffer() {
        return tagBuffer;
    }

    public String getLastTagName() {
        return lastTagName;
    }

    public void setLastTagName(String lastTagName) {
        this.lastTagName = lastTagName;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void clearNamespace() {
        this.namespace = "";
    }

    public String getNamespace() {
        return namespace;
    }

    public void clearTextBuffer() {
        this.textBuffer.setLength(0);
    }

    public void setLastChar(char lastChar) {
        this.lastChar = lastChar;
    }

    public char getLastChar() {
        return lastChar;
    }

    public String getStyleCommentOpener() {
        return styleCommentOpener;
    }

    public void setStyleCommentOpener(String styleCommentOpener) {
        this.styleCommentOpener = styleCommentOpener;
    }
}
