/*
 * Reads a tag name up to '>', then emits it as an end tag and enters content.
 */
package com.quaviza.html.parser.state;

import com.quaviza.html.parser.HtmlParser;
import com.quaviza.html.parser.ParserState;

public class TagNameState implements ParserState {
  private final HtmlParser parser;

  public TagNameState(HtmlParser parser) {
    this.parser = parser;
  }

  public void consume(final char c) {
    if(c == '>') {
      parser.getContext().setTagName(parser.getCurrentText());

      parser.emitEndTag();
      parser.flush();
      parser.getContext().clearNamespace();
      parser.getStateMachine().enterContent();

      return;
    }

    // Text before ':' becomes the namespace, so 'svg:rect>' gives namespace svg and name rect.
    if(c == ':') {
      parser.getContext().setNamespace(parser.getCurrentText());
      parser.flush();
      return;
    }

    // Whitespace is dropped wherever it appears, so 'a b>' reads as ab.
    if(Character.isWhitespace(c)) {
      return;
    }

    parser.appendChar(c);
  }

}
