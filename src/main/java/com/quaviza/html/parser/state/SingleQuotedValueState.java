/*
 * Buffers a single-quoted attribute value; the closing quote stores it under the pending name and
 * returns to AttributeState, so '<' and '>' are plain value chars here.
 */
package com.quaviza.html.parser.state;

import com.quaviza.html.parser.HtmlParser;
import com.quaviza.html.parser.ParserState;

public class SingleQuotedValueState implements ParserState {

  private final HtmlParser parser;

  public SingleQuotedValueState(HtmlParser parser) {
    this.parser = parser;
  }


  public void consume(final char c) {
    if(c == '\'') {
      parser.getContext().addAttribute(parser.getCurrentText());
      parser.flush();
      parser.getStateMachine().enterAttribute();
      return;
    }

    if(c == '&') {
      parser.getStateMachine().enterEntity();
      return;
    }

    parser.appendChar(c);
  }

}
