/*
 * Reads a start tag's attributes. Name chars collect in the text buffer, and whitespace or '='
 * moves them into the pending attribute name. The value states then store a value under that name,
 * and a name followed by another name gets an empty value. At '>' it stores any pending name,
 * emits the start tag and enters content.
 */
package com.quaviza.html.parser.state;

import com.quaviza.xml2.XmlException;
import com.quaviza.html.parser.HtmlParser;
import com.quaviza.html.parser.ParserState;

public class AttributeState implements ParserState {

  protected final HtmlParser parser;

  public AttributeState(HtmlParser parser) {
    this.parser = parser;
  }

  public void consume(final char c) throws XmlException {
    if(c == '/') {
      this.parser.getStateMachine().enterSelfClosingTag();
      return;
    }

    if(c == '=') {
      // A buffered name becomes pending; otherwise a pending name is kept; with neither, the empty
      // buffer text becomes the name.
      if(!flushAttributeName() && !parser.getContext().hasAttributeName()) {
        parser.getContext().setAttributeName(parser.getCurrentText());
      }
      parser.getStateMachine().enterAttributeValue();
      return;
    }

    if(Character.isWhitespace(c)) {
      flushAttributeName();
      return;
    }

    if(c == '<') {
      throw new XmlException("TagAttributeState parser error");
    }

    if(c == '>') {
      finishAttribute();

      parser.emitStartTag();

      parser.flush();

      parser.getStateMachine().enterContent();
      return;
    }

    // Example: in 'disabled href', the 'h' stores disabled="" and starts buffering href.
    if(parser.getContext().hasAttributeName() && !Character.isWhitespace(c)) {
      parser.getContext().addAttribute("");
      parser.appendChar(c);
      return;
    }

    parser.appendChar(c);
  }

  /**
   * Stores the name in the text buffer, or else the pending name, with an empty value; adds nothing
   * when neither is present.
   */
  protected void finishAttribute() {
    if(flushAttributeName() || parser.getContext().hasAttributeName()) {
      parser.getContext().addAttribute("");
    }
  }

  protected boolean flushAttributeName() {
    String text = parser.getCurrentText();

    if(text.length() > 0) {
      parser.getContext().setAttributeName(text);
      parser.flush();

      return true;
    }

    return false;
  }

}
