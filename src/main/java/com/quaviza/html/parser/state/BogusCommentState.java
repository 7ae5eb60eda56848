package com.quaviza.html.parser.state;

import com.quaviza.html.parser.HtmlParser;
import com.quaviza.html.parser.ParserState;

public class BogusCommentState implements ParserState {
  private final HtmlParser parser;

  public BogusCommentState(HtmlParser parser) {
    this.parser = parser;
  }


  /**
   * Skips a markup declaration that is neither a comment nor CDATA, such as "<!DOCTYPE x>", up to
   * its '>'.
   */
  public void consume(final char c) {
    if(c == '>') {
      parser.flush();
      parser.getStateMachine().enterContent();
    }
  }

}
