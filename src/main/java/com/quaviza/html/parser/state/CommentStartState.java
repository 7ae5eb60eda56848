/*
 * Collects comment body chars into the text buffer; a '-' is held as a delimiter and hands over to
 * CommentState to test for the end.
 */
package com.quaviza.html.parser.state;

import com.quaviza.html.parser.HtmlParser;
import com.quaviza.html.parser.ParserState;

public class CommentStartState implements ParserState {

  private final HtmlParser parser;

  public CommentStartState(HtmlParser parser) {
    this.parser = parser;
  }


  public void consume(final char c) {
    if(c == '-') {
      parser.getContext().getDelimiterBuffer().append('-');
      parser.getStateMachine().enterComment();
      return;
    }

    parser.appendChar(c);
  }
}
