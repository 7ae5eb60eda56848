package com.quaviza.html.parser.state;

import com.quaviza.html.parser.HtmlParser;
import com.quaviza.html.parser.ParserState;

public class DataState implements ParserState {
  private final HtmlParser parser;

  public DataState(HtmlParser parser) {
    this.parser = parser;
  }


  /**
   * Start state, and the state after ClosingTagState: everything before the next '<' is dropped.
   */
  public void consume(final char c) {
    if(c == '<') {
      parser.getStateMachine().enterTagOpen();
    }
  }

}
