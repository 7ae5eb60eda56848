/*
 * Skips every char up to '>', then enters the data state without emitting any event.
 */
package com.quaviza.html.parser.state;

import com.quaviza.html.parser.HtmlParser;
import com.quaviza.html.parser.ParserState;

public class ClosingTagState implements ParserState {

  private final HtmlParser parser;

  public ClosingTagState(HtmlParser parser) {
    this.parser = parser;
  }


  public void consume(final char c) {
    if(c == '>') {
      parser.getStateMachine().enterData();
    }
  }

}
