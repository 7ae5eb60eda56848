/*
 * After '=', a quote selects the matching quoted state, whitespace is skipped, and any other char
 * starts an unquoted value.
 */
package com.quaviza.html.parser.state;

import com.quaviza.html.parser.HtmlParser;
import com.quaviza.html.parser.ParserState;

public class AttributeValueStartState implements ParserState {

  private final HtmlParser parser;

  public AttributeValueStartState(HtmlParser parser) {
    this.parser = parser;
  }


  public void consume(final char c) {
    if(c == '\'') {
      parser.getStateMachine().enterSingleQuotedValue();
      return;
    }

    if(c == '"') {
      parser.getStateMachine().enterDoubleQuotedValue();
      return;
    }
    if(!Character.isWhitespace(c)) {
      // Buffered here since this char is consumed before the unquoted state is entered.
      parser.appendChar(c);
      parser.getStateMachine().enterUnquotedValue();
      return;
    }
  }
}
